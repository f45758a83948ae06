/*
 * Runs a timed falling-item round. start picks a level row, sets the countdown and the first item
 * pool, then enables the system. Each frame it spawns one fish from the current pool every level
 * tick while time remains, and switches to a new pool every six seconds. Once time is up and
 * gameDoGroup is empty, it stores a new best score, disables itself and posts event 3011 with the
 * tracker.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.systems.EntitySystemBase;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.LevelInfo;
import com.privodex.game.fishdefense.model.LevelTable;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.util.WeightedPool;

/** 接东西游戏的动态场景刷新处理
 * <p>计时，产生物品
 */
public class DropGameSystem extends EntitySystemBase
{
	/**
	 * Seconds between switches of the weighted pool that supplies templates.
	 */
	private static final float PACKAGE_INTERVAL = 6;
	public float tickElapsed, gameTime;
	LevelTable dropGameData;
	LevelInfo dropLevel;
	WeightedPool<Integer> dropPackage;
	/**
	 * The five pools share templates 6001 to 6005 and differ only in weights; later pools shift
	 * weight toward the higher templates, e.g. 6005 rises from 10 in item1 to 90 in item5.
	 */
	WeightedPool<Integer> item1 = new WeightedPool<Integer>(){{
		putItemProbability(6001, 100);
	    putItemProbability(6002, 50);
	    putItemProbability(6003, 20);
	    putItemProbability(6004, 10);
	    putItemProbability(6005, 10);
	}};
	WeightedPool<Integer> item2 = new WeightedPool<Integer>(){{
		putItemProbability(6001, 50);
	    putItemProbability(6002, 100);
	    putItemProbability(6003, 20);
	    putItemProbability(6004, 10);
	    putItemProbability(6005, 10);
	}};
	WeightedPool<Integer> item3 = new WeightedPool<Integer>(){{
		putItemProbability(6001, 10);
	    putItemProbability(6002, 50);
	    putItemProbability(6003, 80);
	    putItemProbability(6004, 20);
	    putItemProbability(6005, 10);
	}};
	WeightedPool<Integer> item4 = new WeightedPool<Integer>(){{
		putItemProbability(6001, 5);
	    putItemProbability(6002, 10);
	    putItemProbability(6003, 30);
	    putItemProbability(6004, 50);
	    putItemProbability(6005, 30);
	}};
	WeightedPool<Integer> item5 = new WeightedPool<Integer>(){{
		putItemProbability(6001, 5);
	    putItemProbability(6002, 10);
	    putItemProbability(6003, 30);
	    putItemProbability(6004, 50);
	    putItemProbability(6005, 90);
	}};
	/**
	 * Indexed by dropLevel.rollChance(), so that call must return 0 to 4.
	 */
	WeightedPool<Integer>[] packages = new WeightedPool[]{item1, item2, item3, item4, item5};
	
	public DropGameSystem()
	{
		// 只有在接东西界面运行
		setDisable(true);
	}

	@Override protected void initialize()
	{
		super.initialize();
		// The level table is cached here, so start must not run before initialize.
		dropGameData = ServiceLocator.getInstance().get(GameProfile.class).dropGame;
	}
	
	private float packageTick = 0;
	@Override protected void processSystem()
	{
		// 每帧更新一些东西
		// 更新计时次数
		// 判据1：判断游戏物品生成数量和生成概率平移时间
		// 判据2：判断游戏时间截止以及游戏对象全部清除
		gameTime -= world.delta;
		tickElapsed += world.delta;
		packageTick += world.delta;
		if(packageTick >= PACKAGE_INTERVAL)
		{
			// Subtracting instead of zeroing keeps the six-second cadence when a frame overshoots;
			// 6.02 leaves 0.02.
			packageTick -= PACKAGE_INTERVAL;
			dropPackage = packages[dropLevel.rollChance()];
		}
		// At most one fish spawns per frame, because tickElapsed loses only one tick even if
		// several have passed.
		if(gameTime > 0 && tickElapsed > dropLevel.tick)
		{
			tickElapsed -= dropLevel.tick;
			float x = MathUtils.random(350, 930);
			float y = MathUtils.random(-100, 150) + 720;
			int template = dropPackage.poll();
			float vy = - MathUtils.random(80, 150);
			EntityFactory2.createFish(world, template, x, y, vy);
		} else if(gameTime < 0 && TypeRegistry.gameDoGroup.size() == 0)
		{
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			// 游戏结束后主动更新
			ComboTracker tracker = ServiceLocator.getInstance().get(ComboTracker.class);
			if(tracker.totalScore > profile.userInfo.maxDropGameScore)
			{
				profile.userInfo.maxDropGameScore = tracker.totalScore;
				// active is set only on a new best, but the event below is posted either way.
				tracker.active = true;
			}
			// Disabling keeps this branch from posting the event again next frame.
			setDisable(true);
			ServiceLocator.getInstance().get(EventBus.class).post(3011, tracker);
		}
	}
	
	public void start(int level) 
	{
		// Levels beyond the table are clamped to the last row, e.g. level 9 with 5 rows uses row
		// 4.
		dropLevel = dropGameData.getLevel(Math.min(level, dropGameData.getCount() - 1));
		tickElapsed = 0;
		gameTime = dropLevel.gameTime;
		dropPackage = packages[dropLevel.rollChance()];
		setDisable(false);
	}
}
