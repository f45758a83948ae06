/*
 * Runs once per INTERVAL second for each entity with a LockComponent. It advances d.speed as a
 * progress counter toward d.maxDistance, and when that is reached it either lets SkillEffects take
 * the cycle or sends a SpawnEvent. Entities with Velocity also turn energy into extra progress and
 * experience. Their dx and dy act as inputs for one tick and are reset to 0 afterward. Having a
 * Velocity implies a CombatComponent, since combats.get is used without a check.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.Velocity;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.effects2.SkillEffects;

public class DropableSystem extends IntervalEntitySystem {

	// 1 s per generated
	private static final float INTERVAL = 1;
	DispatchEventSystem des;

	public DropableSystem() {
		super(EntityAspect.all(LockComponent.class), INTERVAL);
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		LockComponent d = TypeRegistry.lockMapper.get(e);
		Velocity p = TypeRegistry.velocityMapper.getSafe(e);

		// Base progress is one unit per interval.
		d.speed += INTERVAL;
		if (p != null) {
			CombatComponent pt = TypeRegistry.combats.get(e);
			if (pt.secondary.energy > 0) {
				p.dx += pt.secondary.dropRate;
				p.dy += pt.secondary.expRate;
				
				if (pt.secondary.overCapacity > 0.5f) {
					// An overCapacity above 0.5 adds at most 1. For example, 0.6 gives min(1,
					// 1.2), which is 1.
					p.dx += Math.min(1, pt.secondary.overCapacity * 2 / INTERVAL);
				}
				// Each tick with energy costs dx + 2 + dy, and energy is kept from going below 0.
				pt.secondary.energy -= p.dx + 2 + p.dy;
				if (pt.secondary.energy < 0) {
					pt.secondary.energy = 0;
				}
			}
			
			// Below 90% energy: drop the boost and reset the color animation
			if (pt.secondary.energy / pt.secondary.maxEnergy < 0.9f) {
				pt.secondary.overCapacity = 0;
				if (TypeRegistry.scaleMapper.has(e)) {
					RenderSettings ce = TypeRegistry.renderSettings.get(e);
					ce.scaleY = 1;
					ce.scaleX = 1;
					
					ce.green = 1;
					ce.red = 1;
					ce.blue = 1;
					e.removeComponent(ScaleComponent.class);
					e.changedInWorld();
				}
			}

			// Multiplier for the production speed from pt
			float multiplier = Math.min(1.0f, (float)pt.secondary.levelCounter.get()/ pt.primary.level);
			d.speed += p.dx * multiplier;
			pt.secondary.expCounter.add(multiplier * p.dy);
					
			p.dx = 0;
			p.dy = 0;
		}
		
		if (d.speed >= d.maxDistance) {			
			// Subtracting keeps the overflow, but only one spawn can happen per tick.
			d.speed -= d.maxDistance;

			CombatComponent pt = TypeRegistry.combats.getSafe(e);
			
			if (pt != null) {
				// A true return means a skill took this cycle, and no SpawnEvent is sent.
				if (SkillEffects.dispatchSkillEvent(world, e, pt, d)) {
					// ignore the rest of the processing
					return;
				}
			}
				
			// Spawn drops in the world
			SpawnEvent pe = world.createEvent(SpawnEvent.class);
			pe.entity = e;
			pe.kind = d.level;
			pe.column = d.fromIndex;
			pe.row = d.toIndex;

			des.sendEvent(pe);
		}
	}

}
