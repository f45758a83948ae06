package com.privodex.game.fishdefense.system.game;

import com.a.c.e_2;
import com.a.d.b_2;
import com.a.f;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/** 清理各种特殊处理的Fish的Target数据位 */
public class ClearFlagSystem extends e_2
{

	/**
	 * Defenders get their flag zeroed, while edu fish get a full reset of their battle state
	 * component.
	 */
	private void clearBattleFishFlag()
	{
		b_2<f> defenders = TypeRegistry.defenderGroup;
		final int count = defenders.b();
		for (int i = 0; i < count; i ++)
		{
			f entity = defenders.a(i);
			TypeRegistry.battleFishMapper.a(entity).flag = 0;
		}
		b_2<f> eduFish = TypeRegistry.eduFishGroup;
		final int eduCount = eduFish.b();
		for (int i = 0; i < eduCount; i ++)
		{
			f entity = eduFish.a(i);
			TypeRegistry.battleFishStateMapper.a(entity).reset();
		}
	}

	/**
	 * Every hunt defender's hunt component is reset, not only those that changed.
	 */
	private void clearHuntFishFlag()
	{
		b_2<f> hunt = TypeRegistry.huntDefenderGroup;
		final int count = hunt.b();
		for (int i = 0; i < count; i ++)
		{
			f entity = hunt.a(i);
			TypeRegistry.huntFishMapper.a(entity).reset();
		}
	}

	/**
	 * Only the timer is cleared; other mission component fields keep their values.
	 */
	private void clearMissionFishFlag()
	{
		b_2<f> mission = TypeRegistry.missionDefenderGroup;
		final int count = mission.b();
		for (int i = 0; i < count; i ++)
		{
			f entity = mission.a(i);
			TypeRegistry.missionFishMapper.a(entity).timer = 0;
		}
	}

	/**
	 * Runs all three clears on every pass this system gets.
	 */
	@Override protected void processSystem()
	{
		clearBattleFishFlag();
		clearMissionFishFlag();
		clearHuntFishFlag();
	}
	
}
