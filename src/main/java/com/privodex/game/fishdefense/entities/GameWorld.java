/*
 * Builds and drives the ECS Engine for the game. The constructor adds every system. initialize
 * runs only once: it wires event processors, initializes the engine, registers types and
 * components, and lays out the screen. It then spawns the saved fish and bosses, plus cubs when
 * quests are enabled, from the GameProfile's tank data. Each update advances the engine, processes
 * all systems and then updates the profile, counting caught exceptions and rethrowing once too
 * many pile up. gameData and playerData are fetched from the ServiceLocator only in initialize, so
 * the spawn helpers and update depend on initialize having run first.
 */
package com.privodex.game.fishdefense.entities;

import com.ecs.Engine;
import com.ecs.managers.GroupManager;
import com.ecs.managers.TagManager;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ErrorLogger;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.StateSystem;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.EntityEvent;
import com.privodex.game.fishdefense.events.LinkEvent;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.events.ProtectorEvent;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.combat.BattleEventSystem;
import com.privodex.game.fishdefense.combat.BossDefeatHandler;
import com.privodex.game.fishdefense.combat.CombatEventHandler;
import com.privodex.game.fishdefense.combat.CombatSystem;
import com.privodex.game.fishdefense.combat.DamageHandler;
import com.privodex.game.fishdefense.combat.DropHandler;
import com.privodex.game.fishdefense.combat.FishHuntEventHandler;
import com.privodex.game.fishdefense.combat.MissionEventHandler;
import com.privodex.game.fishdefense.combat.ProtectorHandler;
import com.privodex.game.fishdefense.combat.SkillEffectSystem;
import com.privodex.game.fishdefense.combat.SpawnHandler;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.PlayerData;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.AccelerateVelocitySystem;
import com.privodex.game.fishdefense.system.AimByVelocitySystem;
import com.privodex.game.fishdefense.system.AttackSystem;
import com.privodex.game.fishdefense.system.BitmapFontDrawSystem;
import com.privodex.game.fishdefense.system.BoundsSystem;
import com.privodex.game.fishdefense.system.BubbleSystem;
import com.privodex.game.fishdefense.system.BuffContainerSystem;
import com.privodex.game.fishdefense.system.ChainAttackSystem;
import com.privodex.game.fishdefense.system.ColorAnimationSystem;
import com.privodex.game.fishdefense.system.DecoratorContainerSystem;
import com.privodex.game.fishdefense.system.DecoratorSystem;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.DropObjectSystem;
import com.privodex.game.fishdefense.system.DropableSystem;
import com.privodex.game.fishdefense.system.EntityActionSystem;
import com.privodex.game.fishdefense.system.ExpiringSystem;
import com.privodex.game.fishdefense.system.FadeSystem;
import com.privodex.game.fishdefense.system.FlyCoinSystem;
import com.privodex.game.fishdefense.system.HealingSystem;
import com.privodex.game.fishdefense.system.LightningRenderSystem;
import com.privodex.game.fishdefense.system.MissionSystem;
import com.privodex.game.fishdefense.system.MorphSystem;
import com.privodex.game.fishdefense.system.MovementSystem;
import com.privodex.game.fishdefense.system.Particle2System;
import com.privodex.game.fishdefense.system.ParticleSystem;
import com.privodex.game.fishdefense.system.PierceDamageSystem;
import com.privodex.game.fishdefense.system.PlayerInputSystem;
import com.privodex.game.fishdefense.system.RigidCollisionSystem;
import com.privodex.game.fishdefense.system.ScaleSystem;
import com.privodex.game.fishdefense.system.SpriteAnimationSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.system.StatisticsSystem;
import com.privodex.game.fishdefense.system.TopBarRenderSystem;
import com.privodex.game.fishdefense.system.edu.AwardSystem;
import com.privodex.game.fishdefense.system.edu.BatchCollectBonusSystem;
import com.privodex.game.fishdefense.system.edu.BoxAwardSystem;
import com.privodex.game.fishdefense.system.edu.ChallengeStatisticSystem;
import com.privodex.game.fishdefense.system.edu.CubFishSystem;
import com.privodex.game.fishdefense.system.edu.EduBossSystem;
import com.privodex.game.fishdefense.system.edu.EduFishModelSystem;
import com.privodex.game.fishdefense.system.edu.EduSpellSystem;
import com.privodex.game.fishdefense.system.edu.PersistDataSystem;
import com.privodex.game.fishdefense.system.edu.TankFishBuffSystem;
import com.privodex.game.fishdefense.system.edu.TankSystem;
import com.privodex.game.fishdefense.system.edu.WarningRangeSystem;
import com.privodex.game.fishdefense.system.game.ClearFlagSystem;
import com.privodex.game.fishdefense.system.game.DropGameSystem;
import com.privodex.game.fishdefense.system.game.DungeonSystem;
import com.privodex.game.fishdefense.system.game.GameControllerSystem;
import com.privodex.game.fishdefense.system.game.GameSpriteRenderSystem;
import com.privodex.game.fishdefense.system.game.GeometryRendererSystem;
import com.privodex.game.fishdefense.system.game.HealthReviveSystem;
import com.privodex.game.fishdefense.system.game.HuntFishSystem;
import com.privodex.game.fishdefense.system.game.HuntMissionSystem;
import com.privodex.game.fishdefense.system.game.HuntSpriteRenderSystem;
import com.privodex.game.fishdefense.system.game.MissionFishSystem;
import com.privodex.game.fishdefense.system.game.RageSystem;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public class GameWorld {
	/**
	 * Created in initSystems, which the constructor calls, so it is never null after construction.
	 */
	public Engine world;
	/**
	 * Null until initialize fetches it; the spawn helpers, restoreSave and update all read it.
	 */
	public GameProfile gameData;
	/**
	 * Null until initialize fetches it; passed to EntityFactory for every fish and boss spawned.
	 */
	public FishConfigs playerData;
	/**
	 * Typed handle kept from addSystem so registerEventProcessors can map event classes to their
	 * processors.
	 */
	public DispatchEventSystem eventDispatcher;

	/**
	 * Set first thing inside initialize, so it stays true even if a later step throws and
	 * initialize is not retried.
	 */
	boolean initialized;

	public GameWorld() {


		// Systems are added here, so the engine exists with all its systems but without processors
		// or entities until initialize is called.
		initSystems();
	}

	/**
	 * Adds TagManager and GroupManager first, then the logic systems without a flag, then the
	 * render systems with the second argument true, and finally ClearFlagSystem again without the
	 * flag.
	 */
	private void initSystems() {
		world = new Engine();
		// mandatory systems
		world.addSystem(new TagManager());
		world.addSystem(new GroupManager());
		// addSystem returns the system it was given, which gives a typed reference to the
		// dispatcher.
		eventDispatcher = world.addSystem(new DispatchEventSystem());

		// normal systems
		world.addSystem(new RageSystem());
		world.addSystem(new TankFishBuffSystem());
		world.addSystem(new BuffContainerSystem());
		world.addSystem(new StateSystem());
		world.addSystem(new HealthReviveSystem());
		world.addSystem(new MovementSystem());
		world.addSystem(new DropObjectSystem());
		world.addSystem(new ScaleSystem());
		world.addSystem(new AccelerateVelocitySystem());
		world.addSystem(new EntityActionSystem());

		world.addSystem(new AttackSystem());
		world.addSystem(new StackFSMSystem());
		world.addSystem(new MorphSystem());

		world.addSystem(new ExpiringSystem());
		world.addSystem(new FadeSystem());
		world.addSystem(new ColorAnimationSystem());
		world.addSystem(new ParticleSystem());
		world.addSystem(new ChainAttackSystem());
		world.addSystem(new HealingSystem());
		world.addSystem(new DecoratorSystem());
		world.addSystem(new DecoratorContainerSystem());
		world.addSystem(new FlyCoinSystem());

		world.addSystem(new AimByVelocitySystem());
		world.addSystem(new PierceDamageSystem());
		world.addSystem(new RigidCollisionSystem());

		world.addSystem(new StatisticsSystem());

		world.addSystem(new DropableSystem());

		world.addSystem(new EduSpellSystem());
		world.addSystem(new TankSystem());
		world.addSystem(new EduFishModelSystem());
		world.addSystem(new PersistDataSystem());
		world.addSystem(new BoxAwardSystem());
		world.addSystem(new EduBossSystem());
		world.addSystem(new WarningRangeSystem());
		world.addSystem(new CubFishSystem());

		world.addSystem(new ChallengeStatisticSystem());
		world.addSystem(new DropGameSystem());
		world.addSystem(new PlayerInputSystem());
		world.addSystem(new MissionFishSystem());
		world.addSystem(new DungeonSystem());
		world.addSystem(new MissionSystem());
		world.addSystem(new HuntFishSystem());
		world.addSystem(new HuntMissionSystem());
		
		
		world.addSystem(new SpriteAnimationSystem());
		world.addSystem(new GameControllerSystem());
		world.addSystem(new AwardSystem());
		world.addSystem(new BubbleSystem());

		// Render systems
		world.addSystem(new BatchCollectBonusSystem(), true);
		world.addSystem(new BoundsSystem(), true);
		world.addSystem(new SpriteRenderSystem(), true);
		world.addSystem(new LightningRenderSystem(), true);
		world.addSystem(new Particle2System(), true);
		world.addSystem(new GameSpriteRenderSystem(), true);
		world.addSystem(new HuntSpriteRenderSystem(), true);
		world.addSystem(new BitmapFontDrawSystem(), true);
		world.addSystem(new GeometryRendererSystem(), true);
		world.addSystem(new TopBarRenderSystem(), true);
		
		// ClearFlagSystem comes after all render systems in the add order.
		world.addSystem(new ClearFlagSystem());
	}

	/**
	 * Only applies spell bonuses to gameData; initialize calls it after both spawn passes.
	 */
	private void restoreSave() {
		SpellBonuses.applySpells(gameData);
	}


	/**
	 * Spawns one boss entity per saved boss in tank.bosses at a random point. Saved bosses with hp
	 * at or below zero are not spawned; they are collected and removed from the tank after the
	 * loop.
	 */
	private void spawnInitialFish() {
		PlayerData userTank = gameData.tank;
		if (userTank != null) {

			ArrayList<SavedFish> list = userTank.bosses;
			ArrayList<SavedFish> deadfish = new ArrayList<SavedFish>();

			// n is read once, so the list must not shrink during the loop; that is why dead bosses
			// are removed only after it ends.
			for (int i = 0, n = list.size(); i < n; i++) {
				// This is the int overload of MathUtils.random, so x is a whole number from 0 to
				// 1280 inclusive, widened to float.
				final float x = MathUtils.random(1280);
				final float y = MathUtils.random(720);
				// A failing entry is logged and skipped so the remaining bosses still spawn; such
				// an entry is neither spawned nor removed.
				try {
					SavedFish b = list.get(i);
					if (b.hp <= 0) {
						deadfish.add(b);
					} else {
						EntityFactory.createBoss(world, list.get(i),
								playerData, x,y);
					}
				} catch (Exception e) {
			        ErrorLogger.logException(e);
				}
			}

			for (int i = 0, n = deadfish.size(); i < n; i++) {
				userTank.removeBoss(deadfish.get(i));
			}
		}
	}

	/**
	 * Creates one fish entity per active Fish in tank.fishes at a random point; inactive fish stay
	 * in the data with no entity.
	 */
	private void spawnItems() {
		PlayerData userTank = gameData.tank;
		if (userTank != null) {

			ArrayList<Fish> fishList = userTank.fishes;
			for (int i = 0, n = fishList.size(); i < n; i++) {
				Fish f = fishList.get(i);
				if (f.isActive()) {
					final float x = MathUtils.random(1280);
					final float y = MathUtils.random(720);
					EntityFactory.createEduFish(world, f,
							x, y, playerData);

				}

			}
		}
	}

	/**
	 * Creates one cub entity per CubFishComponent in the tank's kCubs list, each at a random
	 * point; initialize calls this only when BuildFlags.questEnabled is set.
	 */
	private void spawnQuestEntities() {
		PlayerData user = gameData.tank;
		if (user != null) {
			Array<CubFishComponent> list = user.kCubs;
			
			for(int i=0,len=list.size;i<len;i++){
				CubFishComponent cub=list.get(i);
		
				
                final float x = MathUtils.random(1280);
                final float y =MathUtils.random(720);
           
                EntityFactory.createCub(world, x, y, cub);
                
			}
		}
	}
	
	/**
	 * Maps each event class to exactly one processor on the dispatcher; initialize calls this
	 * before world.initialize.
	 */
	private void registerEventProcessors(){
		eventDispatcher.registerEventProcessor(LinkEvent.class, new CombatSystem());
		eventDispatcher.registerEventProcessor(BossEvent.class, new BattleEventSystem());
		eventDispatcher.registerEventProcessor(UnitFlagEvent.class, new DamageHandler());
		eventDispatcher.registerEventProcessor(MoveEvent.class, new MissionEventHandler());
		eventDispatcher.registerEventProcessor(EntityEvent.class, new ProtectorHandler());
		eventDispatcher.registerEventProcessor(ProtectorEvent.class, new DropHandler());
		eventDispatcher.registerEventProcessor(SpawnEvent.class, new SpawnHandler());
		eventDispatcher.registerEventProcessor(DamageEvent.class, new BossDefeatHandler());
		
		eventDispatcher.registerEventProcessor(AttackEvent.class, new CombatEventHandler());
		eventDispatcher.registerEventProcessor(RemoveEvent.class, new SkillEffectSystem());
		eventDispatcher.registerEventProcessor(SkillEvent.class, new FishHuntEventHandler());
	}
	
	/**
	 * synchronized together with the initialized flag makes concurrent or repeated calls run the
	 * body at most once.
	 */
	public synchronized void initialize() {
		if (!initialized) {
			initialized = true;
			registerEventProcessors();
			world.initialize();
			TypeRegistry.registerTypes(world);
			ComponentRegistry.register();
			ScreenLayout.layout();

			// Fetched here rather than in the constructor; the spawn helpers below read both
			// fields, so these lines must stay before them.
			gameData = ServiceLocator.getInstance().get(GameProfile.class);
			playerData = ServiceLocator.getInstance().get(FishConfigs.class);
			// Fish spawn before bosses, and spell bonuses are applied only after both passes.
			spawnItems();
			spawnInitialFish();
					
			
			restoreSave();
			if (BuildFlags.questEnabled) {
				spawnQuestEntities();
			}
			
			

		}

	}
	
	/**
	 * Counts update calls; it is incremented before the try, so frames whose processing throws are
	 * counted too.
	 */
	public long frameCount;

	
	public void update(float delta) {
		
		// Sits outside the try, so an exception here propagates at once and is not added to
		// errorCount.
		world.update(delta);

		frameCount++;

		try {
			
			world.process();

			gameData.update(delta);
			
		} catch (Exception e) {
	        ErrorLogger.logException(e);
			e.printStackTrace();
			// The old value is compared before the increment: errors at counts 0 through 5 are
			// only logged, so the seventh caught exception sees 6 and is rethrown wrapped in a
			// RuntimeException.
			if (errorCount++ > 5) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Running total of exceptions caught by update; this class only ever increments it.
	 */
	public int errorCount;
}
