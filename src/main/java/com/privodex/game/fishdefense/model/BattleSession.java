/*
 * Holds the state of one hunt battle: the stage, the upgrade stats for the player's battle level,
 * three spell cooldowns, the score and a 0 to 3 rating, plus a timestamped message log. start
 * fills the session from the profile and announces the mission, tickSpellCooldowns counts the
 * cooldowns down, and updateRating turns the summed defender health against targetValue into the
 * rating. Logged messages wait in pendingLog until pollLog or flushLog moves them into a history
 * kept near 50 entries. reset clears the battle data for the next run.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.HuntMessages;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Singleton;

@Singleton
public class BattleSession
{
	public StageData stage;
	public UpgradeStats stats;
	public TankInfo leftTarget;
	public TankInfo rightTarget;
	public int score;

	public boolean finished;

	public boolean hasCollection;

	public int spell1Cooldown;
	public int spell2Cooldown;
	public int spell3Cooldown;

	public float targetValue;

	public Array<CubInfo> hits = new Array<CubInfo>();

	private Array<String> pendingLog = new Array<String>();
	private Array<String> logHistory = new Array<String>();

	private int rating;
	private boolean resultReady;

	private SimpleDateFormat logFormat = new SimpleDateFormat("[HH:mm:ss]: ");

	/**
	 * Only positive cooldowns drop by one per call, so a ready spell (0) and a locked spell (-1)
	 * keep their values.
	 */
	public void tickSpellCooldowns()
	{
		if (spell1Cooldown > 0) --spell1Cooldown;
		if (spell2Cooldown > 0) --spell2Cooldown;
		if (spell3Cooldown > 0) --spell3Cooldown;
	}

	/**
	 * Ids 8006 and 8007 pass 50 and 100 to spendMoney, and any other id is collected as one item
	 * of that id; every path then posts event 5003.
	 */
	public void applyReward(int pid)
	{
		GameProfile game = ServiceLocator.getInstance().get(GameProfile.class);
		switch (pid)
		{
		case 8006:
			game.huntModel.spendMoney(50);
			break;
		case 8007:
			game.huntModel.spendMoney(100);
			break;
		default:
			game.huntModel.collectItem(pid);
			break;
		}

		GameHelper.postGameEvent(5003, null);
	}

	public void start(Array<CubInfo> cubs, StageData inStage)
	{
		// updateRating clears this flag again, so isResultReady is true between start and
		// updateRating.
		resultReady = true;

		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
		hits.clear();
		hits.addAll(cubs);
		stage = inStage;

		score = 0;
		rating = 0;

		// The stats row is looked up by the player's current battle level.
		stats = gameProfile.huntBattleLevel.getLevel(gameProfile.huntModel.battleLevel.get());
		Tower spell;

		// A spell level of -1 marks the spell as locked: its cooldown becomes -1 so
		// tickSpellCooldowns skips it, while an unlocked spell starts on its full cooldown.
		spell = gameProfile.huntSpell.get(1);
		if (spell.level == -1)
		{
			spell1Cooldown = -1;
		}
		else
		{
			spell1Cooldown = spell.getCd();
		}
		spell = gameProfile.huntSpell.get(2);
		if (spell.level == -1)
		{
			spell2Cooldown = -1;
		}
		else
		{
			spell2Cooldown = spell.getCd();
		}
		spell = gameProfile.huntSpell.get(3);
		if (spell.level == -1)
		{
			spell3Cooldown = -1;
		}
		else
		{
			spell3Cooldown = spell.getCd();
		}

		// With both targets cleared, hasPendingDialog reports false.
		leftTarget = null;
		rightTarget = null;

		HuntMessages.announceMissionStart(stage);


	}

	public void log(String message)
	{
		// Each message is prefixed with the local time in the form [HH:mm:ss]: .
		pendingLog.add(logFormat.format(new Date()) + message);

	}

	public String pollLog()
	{
		if (pendingLog.size > 0)
		{
			String item = pendingLog.removeIndex(0);
			// The history is trimmed toward its 50-entry cap before the new item is appended.
			if (logHistory.size > 50)
			{
				logHistory.removeRange(0, logHistory.size - 50);
			}
			logHistory.add(item);
			return item;
		}
		return null;
	}

	public Array<String> flushLog()
	{
		if (pendingLog.size > 0)
		{
			// All pending messages are appended before the trim, so the oldest entries are the
			// ones dropped; the returned array is the history field itself.
			logHistory.addAll(pendingLog);
			pendingLog.clear();

			if (logHistory.size > 50)
			{
				logHistory.removeRange(0, logHistory.size - 50);
			}
		}
		return logHistory;
	}

	public boolean hasPendingDialog()
	{
		return leftTarget != null || rightTarget != null;
	}

	public void updateRating()
	{
		// eval the rating

		resultReady = false;

		// For example, a progress of 0.85 gives 3, 0.6 gives 2 and 0.3 gives 1; without
		// hasCollection the rating is 0 whatever the progress.
		if (hasCollection)
		{
			float progress = computeProgress();
			if (progress >= 0.80f)
			{
				rating = 3;
			}
			else if (progress >= 0.50f)
			{
				rating = 2;
			}
			else
			{
				rating = 1;
			}
		}
		else
		{
			rating = 0;
		}

	}

	// Sum of the defenders' values relative to the target value
	public float computeProgress()
	{

		EntityBag<Entity> group = TypeRegistry.huntDefenderGroup;
		GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
		float progress = 0.0f;

		int n = group.size();

		for (int i = 0; i < n; i++)
		{
			Entity entity = group.get(i);
			progress += TypeRegistry.healths.get(entity).current;
		}


		// A targetValue of 0, the value reset leaves, counts as full progress instead of dividing
		// by zero. Otherwise, a health sum of 40 against a target of 50 gives 0.8.
		if (targetValue == 0) return 1.0f;
		return progress / targetValue;
	}

	public int getRating()
	{
		return rating;
	}

	public boolean isResultReady()
	{
		return resultReady;
	}

	public void reset()
	{
		resultReady = false;
		hits.clear();
		finished = false;
		leftTarget = null;
		rightTarget = null;
		rating = 0;
		targetValue = 0;
		// reset leaves score, hasCollection and the spell cooldowns as they are; start sets score
		// and the cooldowns again.
		pendingLog.clear();
	}
}
