/*
 * Each frame advances the timers of Creature entities that are neither active nor owned and fires
 * their skill through BattleActions; after all entities are processed, about once a second it
 * checks whether the hunt should exit and moves each hunt alien's RefComponent toward its Offset.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class HuntFishSystem extends EntityProcessingSystem {
	
	private float tickElapsed;
	
	public HuntFishSystem() {
		super(EntityAspect.all(Creature.class));
	}
	
	/**
	 * While HuntMissionSystem is disabled, creatures remain and the game is not running, this
	 * sends SkillEvent 10 on every check.
	 */
	private void checkMissionExit() {
		if (world.getSystem(HuntMissionSystem.class).isDisabled()) {
			if (getActives().size() > 0 && !GlobalState.isRunningState()) {
				SkillEvent event = SkillEvent.create(10);
				world.getSystem(DispatchEventSystem.class).sendEvent(event);
			}
		}
	}
	
	private void updateDamageLabelContainer() {
		tickElapsed += world.delta;
		// The tick runs once tickElapsed exceeds 1 and restarts from 0, dropping the excess; with
		// a delta of 0.4 it runs on every third frame.
		if (tickElapsed <= 1) return;
		tickElapsed = 0;
		checkMissionExit();

		EntityBag<Entity> aliens = TypeRegistry.huntAlienGroup;
		final int size = aliens.size();
		for (int i = 0; i < size; i++) {
			Entity entity = aliens.get(i);
			if (!TypeRegistry.refMapper.has(entity)) continue;
			RefComponent refComp = TypeRegistry.refMapper.get(entity);
			Offset barOffset = TypeRegistry.offsets.get(entity);
			
			// step by a fixed amount when far, otherwise snap to the entity
			float factor = 100;
			// Example: bar x 500 and ref x 150 step the ref to 250, 350, 450, then snap it to 500.
			if (Math.abs(barOffset.offsetX - refComp.offsetX) > factor) {
				refComp.offsetX += factor * Math.signum(barOffset.offsetX - refComp.offsetX);
			} else {
				refComp.offsetX = barOffset.offsetX;
			}
			
			refComp.offsetY = barOffset.offsetY;
			refComp.kind = 0;
		}
		
	}
	
	@Override
	protected void process(Entity e) {
		Creature creature = TypeRegistry.creatureType.get(e);
		if (!creature.active && creature.owner == null) {
			creature.distance += world.delta;
			// Once distance exceeds range it wraps to 0, and that frame skips the timer; timer is
			// not zeroed in this method, so each later frame checks it against speed again after
			// rollSpeed.
			if (creature.distance > creature.range) {
				creature.distance = 0;
			} else {
				creature.timer += world.delta;
				if (creature.timer >= creature.speed) {
					BattleActions.triggerSkill(world, e, creature);
					creature.rollSpeed();
				}
			}
		}
	}
	
	@Override
	protected void processEntities(EntityBag<Entity> entities) {
		// The tick runs only after every creature has been processed this frame.
		super.processEntities(entities);
		updateDamageLabelContainer();
	}

}
