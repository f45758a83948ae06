/*
 * Resets per-frame markers on several fish groups: defender flag bits are set to zero, counters on
 * eduFishGroup combats are cleared, status effects on hunt defenders are reset, and mission
 * defender timers are set to zero.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.systems.EntitySystemBase;
import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/** 清理各种特殊处理的Fish的Target数据位 */
public class ClearFlagSystem extends EntitySystemBase
{

	private void clearBattleFishFlag()
	{
		EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
		final int count = defenders.size();
		for (int i = 0; i < count; i ++)
		{
			Entity entity = defenders.get(i);
			// Defenders without a flags component are skipped; only those that carry one have
			// every bit cleared.
			if (TypeRegistry.flags.has(entity)) TypeRegistry.flags.get(entity).flags = 0;
		}
		EntityBag<Entity> eduFish = TypeRegistry.eduFishGroup;
		final int eduCount = eduFish.size();
		for (int i = 0; i < eduCount; i ++)
		{
			Entity entity = eduFish.get(i);
			// Unlike the defender loop there is no has check, so each entity in this group is
			// expected to carry a combats component.
			TypeRegistry.combats.get(entity).clearCounters();
		}
	}

	private void clearHuntFishFlag()
	{
		EntityBag<Entity> hunt = TypeRegistry.huntDefenderGroup;
		final int count = hunt.size();
		for (int i = 0; i < count; i ++)
		{
			Entity entity = hunt.get(i);
			TypeRegistry.creatureType.get(entity).statusEffects.reset();
		}
	}

	private void clearMissionFishFlag()
	{
		EntityBag<Entity> mission = TypeRegistry.missionDefenderGroup;
		final int count = mission.size();
		for (int i = 0; i < count; i ++)
		{
			Entity entity = mission.get(i);
			TypeRegistry.fishes.get(entity).timer = 0;
		}
	}

	@Override protected void processSystem()
	{
		clearBattleFishFlag();
		clearMissionFishFlag();
		clearHuntFishFlag();
	}
	
}
