/*
 * Groups hits that land within 1.5 seconds of the first hit into one batch, and pays coins when
 * that window closes. hit starts a batch on its first call and counts every call. processSystem
 * advances the window with world.delta and calls finishBatching once the window exceeds
 * BATCH_DURATION. finishBatching applies one of two payout formulas, adds the coins, reports them
 * to tracking, the event bus, the stat router and game progress, and then clears the count.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.systems.EntitySystemBase;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.StatRouter;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.common.gdx.service.ServiceLocator;

public class BatchCollectBonusSystem extends EntitySystemBase implements GameModule {

	private static final float BATCH_DURATION = 1.5f;
	private int score, exp;
	private boolean batching;
	private float batchTime;
	private int batchCount;
	GameProfile gameData;

	public void finishBatching() {
		batching = false;
		batchTime = 0;
		// The SpellBonuses formula applies when flag 1024 is set, when there are 10 or fewer hits,
		// when any edu boss is alive, or when tank.has(1) holds. Otherwise the fixed formula in
		// the else branch is used.
		if (GameFlags.hasFlag(1024) || batchCount <= 10 || TypeRegistry.eduBossGroup.size() != 0 || gameData.tank.has(1)){
			if(SpellBonuses.bonusCount != 0 && batchCount >= SpellBonuses.bonusCount){
				int minusCap = batchCount - SpellBonuses.bonusCount;
				// Example: bonusCount 5, 8 hits, bonusDuration 20 and bonusCap 3 pay 20 + 3*3 = 29
				// coins. Fewer hits than bonusCount, or a bonusCount of 0, pays nothing.
				int goldDiff =  SpellBonuses.bonusDuration + minusCap * SpellBonuses.bonusCap;
				gameData.tank.addCoins(goldDiff);
				ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("连切奖励", "金币", goldDiff, gameData.tank.getCoins());
				GameHelper.postGameEvent(3007, goldDiff);

				StatRouter statRouter = ServiceLocator.getInstance().get(StatRouter.class);
				statRouter.routeStat(11, goldDiff);
				statRouter.routeStat(15, goldDiff);
				ServiceLocator.getInstance().get(GameProgress.class).applyProgress(17, goldDiff, 0);
			}
		}
		else{
			int minusCap = batchCount - 10;
			// This branch is only reached with more than 10 hits; 14 hits pay 10 + 4*40 = 170
			// coins.
			int goldDiff = 10 + minusCap * 40;
			gameData.tank.addCoins(goldDiff);
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("连切奖励", "金币", goldDiff, gameData.tank.getCoins());
			GameHelper.postGameEvent(3007, goldDiff);
			StatRouter statRouter = ServiceLocator.getInstance().get(StatRouter.class);
			statRouter.routeStat(11, goldDiff);
			statRouter.routeStat(15, goldDiff);
			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(17, goldDiff, 0);
			GameHelper.postGameEvent(3036, null);

		}
		batchCount = 0;
		score = 0;
	}

	public void hit(int point, int expPoint) {
		if (!batching) {
			batching = true;
			// batchTime is reset only here, so later hits do not extend the window.
			batchTime = 0;
			batchCount = 0;
			score = 0;
			exp = 0;
		}
		++batchCount;
		if (batching) {
			score += point;
			exp += expPoint;
		}
	}

	@Override
	public void initGame(MainGame game) {
	}

	@Override
	protected void initialize() {
		super.initialize();
		gameData = ServiceLocator.getInstance().get(GameProfile.class);
	}

	@Override
	protected void processSystem() {
		if (batching) {
			batchTime += world.delta;
			if (batchTime > BATCH_DURATION) {
				finishBatching();
			}
		}
	}

}
