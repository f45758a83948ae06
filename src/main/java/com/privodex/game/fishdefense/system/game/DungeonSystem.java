/*
 * Drives an adventure stage, one interval at a time, after startDungeon loads a StageInfo. Each
 * step advances the shared BattleState step and counter. A boss countdown spawns single mission
 * fish and a wave countdown spawns groups, and the score range they pick from widens after each
 * spawn. Pass types 5 and 7 get their own progress handling. When progress reaches 1 a flag is
 * set, and on a later step message 4011 is sent once the "dungeon_progress" tagged entity is gone
 * or disabled; until then the system checks the failure conditions and the first-stage guide.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.MonsterConfig;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class DungeonSystem extends IntervalEntitySystem
{
	/**
	 * Counters are in interval steps; a CD of -1 turns that spawn kind off.
	 */
	public int tickCD, waveCD, tickElapsed, waveElapsed;
	private int bossRangeStart, bossRangeEnd, waveRangeStart, waveRangeEnd;
	public StageInfo currentDungeonInfo;
	boolean completeLastTick;
	
	public DungeonSystem()
	{
		// processEntities ignores the entity bag it is given and reads its groups from
		// TypeRegistry instead.
		super(EntityAspect.all(), 1);
		setDisable(true);
	}

	private void checkMissionFailure()
	{
		EntityBag<Entity> group = TypeRegistry.missionDefenderGroup;
		if(group.size() == 0)
		{
			world.getSystem(DispatchEventSystem.class).sendEmptyMessage(4011);
		} else 
		{
			switch(currentDungeonInfo.passType)
			{
				case 3:
					// 杀死指定类型
					int type = currentDungeonInfo.passParami1;
					final int count = group.size();
					boolean failed = true;
					for(int i = 0; i < count; i ++)
					{
						Entity entity = group.get(i);
						if(TypeRegistry.fishes.get(entity).config.id == type)
						{
							failed = false;
							break;
						}
					}
					if(failed)
					{
						world.getSystem(DispatchEventSystem.class).sendEmptyMessage(4011);
					}
				break;
			}
		}
	}
	
	/** 针对不同关卡做引导处理 */
	private void checkGuides()
	{
		// Flag 128 makes this guide fire at most once; the first gameDoGroup entity with x between
		// 300 and 900 and y above 300 gets event 3034 at its position.
		if(!GameFlags.hasFlag(128) && currentDungeonInfo.id == 1 && TypeRegistry.gameDoGroup.size() > 0)
		{
			// 获取一个合适的位置
			EntityBag<Entity> group = TypeRegistry.gameDoGroup;
			final int count = group.size();
			for(int i =0; i < count; i ++)
			{
				Entity entity = group.get(i);
				Offset offset = TypeRegistry.offsets.get(entity);
				if(offset.offsetX > 300 && offset.offsetX < 900 && offset.offsetY > 300)
				{
					GameFlags.addFlags(128);
					GameHelper.postGameEvent(3034, new Vector2(offset.offsetX, offset.offsetY));
					break;
				}
			}
		}
	}
	
	private void onTick()
	{
		// 随机抽取一条鱼生成
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		// bossRangeEnd grows by step after each spawn, so later picks draw from a wider range.
		MonsterConfig fish = profile.getMissionFish().pickInRange(bossRangeStart, bossRangeEnd);
		float px = MathUtils.random(1280);
		float py = MathUtils.random(150f, 720f);
		EntityFactory.createMissionEntity(world, fish.id, fish.level, px, py);
		bossRangeEnd += currentDungeonInfo.step;
	}
	
	private void onWave()
	{
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		int quantity = currentDungeonInfo.waveQuantity;
		// 可以实现从3个方向生成鱼儿
		Rectangle[] boxes = new Rectangle[]{ScreenLayout.leftBar, ScreenLayout.topBar, ScreenLayout.rightBar};
		for(int i = 0; i < quantity; i ++)
		{
			MonsterConfig fish = profile.getMissionFish().pickInRange(waveRangeStart, waveRangeEnd);
			// 抽取位置点
			Vector2 position = GameHelper.randomPointIn(boxes[i % boxes.length]);
			Entity entity = EntityFactory.createMissionEntity(world, fish.id, fish.level, position.x, position.y);
			// 然后选择一个点
			Roam roam = TypeRegistry.roams.get(entity);
			Vector2 target = GameHelper.randomPointIn(ScreenLayout.centerBox);
			// The integer random gives 0, 1 or 2, so the third argument is 0.5, 1.5 or 2.5.
			roam.setPosition(target.x, target.y, 0.5f + MathUtils.random(2));
		}
		waveRangeEnd += currentDungeonInfo.waveStep;
	}
	
	@Override protected void processEntities(EntityBag<Entity> entities)
	{
		if(currentDungeonInfo != null)
		{
			tickElapsed ++;
			waveElapsed ++;
			BattleState state = com.common.gdx.service.ServiceLocator.getInstance().get(BattleState.class);
			state.step ++;
			state.counter.add(state.rate);
			if(tickCD != -1 && tickElapsed >= tickCD)
			{
				tickElapsed = 0;
				// The next delay is bossCd plus a random value in [-offset, offset]; bossCd 10
				// with offset 3 gives 7 to 13 steps.
				tickCD = currentDungeonInfo.bossCd + MathUtils.random(-currentDungeonInfo.offset, currentDungeonInfo.offset);
				onTick();
			}
			if(waveCD != -1 && waveElapsed >= waveCD)
			{
				waveElapsed = 0;
				waveCD = currentDungeonInfo.waveCd + MathUtils.random(-currentDungeonInfo.offset, currentDungeonInfo.offset);
				onWave();
			}
			// This runs before progress is evaluated, so completion is reported at least one step
			// after progress first reaches 1.
			if(completeLastTick)
			{
				Entity e = world.getManager(com.ecs.managers.TagManager.class).getEntity("dungeon_progress");
				if(e == null || !e.isEnabled())
				{
					state.active = true;
					world.getSystem(DispatchEventSystem.class).sendEmptyMessage(4011);
				}
			}
			switch(currentDungeonInfo.passType)
			{
				case 5:
					// 坚持一段时间，通过时间粒度
					int targetStep = currentDungeonInfo.passParami1;
					// With passParami1 600 and step 300, progress is 0.5; at step 600 it reaches 1
					// and starts completion.
					state.progress = (float)state.step / targetStep;
					GameHelper.postGameEvent(3032, null);
				break;
				case 7:
					// 坚持一段时间，通过时间粒度，期间
					if(state.step == 360)
					{
						int randomType = currentDungeonInfo.passParami1;
						int level = (int)currentDungeonInfo.passParamf1;
						for(int i = 0; i < currentDungeonInfo.passParami2; i ++)
						{
							Vector2 p = GameHelper.randomPointIn(ScreenLayout.centerBox);
							EntityFactory.createMissionEntity(world, randomType, level, p.x, p.y);
						}
					}
				break;
			}
			// Failure and guide checks stop once the stage counts as complete.
			if(state.progress >= 1)
			{
				completeLastTick = true;
			} else
			{
				checkMissionFailure();
				checkGuides();
			}
			GameHelper.postGameEvent(3029, null);
		}
	}
	
	public void startDungeon(int level)
	{
		// When the lookup is null the system stays as it was, and processEntities does nothing
		// while currentDungeonInfo is null.
		this.currentDungeonInfo = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class).dungeons.get(level);
		if(this.currentDungeonInfo != null)
		{
			setDisable(false);
			tickElapsed = waveElapsed = 0;
			completeLastTick = false;
			if(currentDungeonInfo.bossCd != -1)
			{
				tickCD = currentDungeonInfo.bossCd + MathUtils.random(-currentDungeonInfo.offset, currentDungeonInfo.offset);
				// bossScore gives the start and end of the first pick range; onTick widens only
				// the end.
				bossRangeStart = currentDungeonInfo.bossScore[0];
				bossRangeEnd = currentDungeonInfo.bossScore[1];
			} else
			{
				tickCD = -1;
			}
			if(currentDungeonInfo.waveCd != -1)
			{
				waveCD = currentDungeonInfo.waveCd + MathUtils.random(-currentDungeonInfo.offset, currentDungeonInfo.offset);
				waveRangeStart = currentDungeonInfo.waveScore[0];
				waveRangeEnd = currentDungeonInfo.waveScore[1];
			} else
			{
				waveCD = -1;
			}
		}
	}
	
	public void stop()
	{
		setDisable(true);
	}

	/** Stops the adventure's spawning until restart. */
	public void clear()
	{
		stop();
	}

	/** Starts the current adventure's spawning again from its first tick and wave. */
	public void restart()
	{
		if (currentDungeonInfo != null)
		{
			startDungeon(currentDungeonInfo.id);
		}
	}
}
