/*
 * Draws a weighted random event type whenever a spawn is requested at a point, then acts on it.
 * Possible actions include drop bursts, missiles aimed at a random member of eduFishGroup, swipe
 * hints, quest offers, big stuff, tips, and video or ad offers. Offers that need the platform or a
 * free quest slot fall back: the video and ad offers to spawnDrops, and the quest offer to a fresh
 * roll. UI work is deferred through Gdx.app.postRunnable onto the render thread.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Engine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.platform.PlatformService;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.util.IntWeightedPool;

public class EventSpawner
{
	/**
	 * A shared pool built once; pick returns one of the event types registered in SpawnWeights.
	 */
	static IntWeightedPool weights = new SpawnWeights();
	/**
	 * spawnDrops indexes this table with the result of EventHelper.rollIndex, which must stay
	 * within these 13 entries.
	 */
	private static final int[] spawnIds = new int[] { 5007, 5006, 5006, 5006,
			5007, 5007, 5007, 5001, 5001, 5002, 5003, 4002, 5005 };

	public static void spawnRandomEvent(Engine world, float x, float y)
	{
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		// This runs on each call, including the re-roll made for case 5.
		ServiceLocator.getInstance().get(GameProgress.class).updateCounters(5, 1);
		int eventType = weights.pick();
		switch (eventType)
		{
		case 1:
			spawnDrops(world, x, y, profile);
			break;
		case 2:
			// Skipped when the group is empty. MathUtils.random(n) is inclusive, so size - 1 keeps
			// the index in range.
			if (TypeRegistry.eduFishGroup.size() > 0)
			{
				EntityFactory.createMissile(world, x, y, TypeRegistry.eduFishGroup.get(MathUtils.random(TypeRegistry.eduFishGroup.size() - 1)), 1136, 3,
						0.0F);
			}
			break;
		case 3:
			if (TypeRegistry.eduFishGroup.size() > 0)
			{
				EntityFactory.createMissile(world, x, y, TypeRegistry.eduFishGroup.get(MathUtils.random(TypeRegistry.eduFishGroup.size() - 1)), 1137, 3,
						0.0F);
			}
			break;
		case 4:
		{
			world.getSystem(DispatchEventSystem.class).sendEmptyMessage(2010);
			ColoredText message = new ColoredText();
			message.setTextAndColor(ServiceLocator.getInstance().get(Localizer.class).getText("tip_big_stuff_swipe_hint"), Color.YELLOW);
			GameHelper.postGameEvent(1025, message);
			break;
		}
		case 5:
			if (profile.userInfo.canAddQuest())
			{
				Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
				ColoredText message = new ColoredText();
				message.text = localizer.getText("tip_receive_quest");
				message.color = new QuestCallback(profile, localizer);
				ServiceLocator.getInstance().get(EventBus.class).post(1011, message);
				break;
			}
			// no quest slot free: roll another event instead
			spawnRandomEvent(world, x, y);
			break;
		case 6:
		{
			PlatformService platform = ServiceLocator.getInstance().get(PlatformService.class);
			int status = platform.getStatus().getCode();
			// A status code of 3, or a game that is not running, turns the video offer into an
			// ordinary drop.
			if (MainGame.isGameRunning() && status != 3)
			{
				Gdx.app.postRunnable(new VideoBonusTask(ServiceLocator.getInstance().get(GameLoop.class), status, eventType));
				break;
			}
			spawnDrops(world, x, y, profile);
			break;
		}
		case 7:
		{
			int itemId = 100;
			// With over 20 fish, item 101 comes half the time. 102 is tried only when that coin
			// fails, so with over 30 fish 102 comes 0.5 × 0.2 = 10% of the time and 100 the other
			// 40%.
			if (profile.tank.fishes.size() > 20 && MathUtils.randomBoolean())
			{
				itemId = 101;
			}
			else if (profile.tank.fishes.size() > 30 && MathUtils.randomBoolean(0.2F))
			{
				itemId = 102;
			}
			EntityFactory.createBigStuff(world, profile.throwStuff.getByLevel(itemId));
			ColoredText message = new ColoredText();
			message.setTextAndColor(ServiceLocator.getInstance().get(Localizer.class).getText("tip_big_egg_swipe_hint"), Color.YELLOW);
			GameHelper.postGameEvent(1025, message);
			break;
		}
		case 8:
			if (profile.userInfo.gameTime > 600.0F && MainGame.isGameRunning())
			{
				Gdx.app.postRunnable(new PlayGameTipTask());
			}
			break;
		case 9:
		case 10:
		case 11:
		case 12:
		{
			PlatformService platform = ServiceLocator.getInstance().get(PlatformService.class);
			int status = platform.getStatus().getCode();
			if (MainGame.isGameRunning() && status != 3)
			{
				Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
				// Type 11 takes the last branch, so any type other than 9, 10 and 12 that reaches
				// here gets the boost text.
				String tip = eventType == 9
						? localizer.formatText("tip_watch_video_buff", Integer.valueOf(2), localizer.getText("magic_recycle_name"))
						: eventType == 10
						? localizer.formatText("tip_watch_video_buff", Integer.valueOf(2), localizer.getText("magic_double_coin_name"))
						: eventType == 12
						? localizer.formatText("tip_watch_video_buff", Integer.valueOf(2), localizer.getText("magic_challenge_name"))
						: localizer.formatText("tip_watch_video_buff", Integer.valueOf(2), localizer.getText("magic_boost_name"));
				Gdx.app.postRunnable(new AdPlacementTask(tip, ServiceLocator.getInstance().get(GameLoop.class), status, eventType));
				break;
			}
			spawnDrops(world, x, y, profile);
			break;
		}
		default:
			break;
		}
	}

	private static void spawnDrops(Engine world, float x, float y, GameProfile profile)
	{
		// Drops per successful roll grow by one for every ten fish after the first: 0 or 1 fish
		// give 2, and 25 fish give 24 / 10 + 2 = 4.
		int perRoll = Math.max(0, profile.tank.fishes.size() - 1) / 10 + 2;
		float chance = 1.0F;
		// Five rolls. The first always succeeds because chance starts at 1, and each success picks
		// a fresh drop id and multiplies the chance by 0.55 (1, 0.55, 0.3025). A failed roll
		// leaves the chance unchanged for the next one.
		for (int roll = 0; roll < 5; roll++)
		{
			if (MathUtils.randomBoolean(chance))
			{
				int dropId = spawnIds[EventHelper.rollIndex(3, 4)];
				for (int k = 0; k < perRoll; k++)
				{
					EntityFactory.createDropBurst(world, dropId, x, y, 10.0F);

				}
				chance *= 0.55F;
			}
		}
	}
}
