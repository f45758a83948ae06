/*
 * Every 0.2 seconds, checks the alien group and damages each living alien strictly inside the
 * circle at centerX, centerY with the given radius. Each hit sends a UnitFlagEvent carrying damage
 * to the dispatch system, spawns a HIT5 effect at the alien, and pushes an action from
 * ActionFactory.obtain(0.4f) onto the alien's state stack. hitEntities keeps any alien from being
 * hit twice per activation; enter and exit clear it.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

import java.util.HashSet;

public class DamageAreaState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();
	
	public float centerX;
	public float centerY;
	public float radius;
	public float damage = 5000;
	
	/**
	 * Seconds since the last scan. It is zeroed rather than reduced, so time beyond 0.2 is lost.
	 */
	float timer;
	
	HashSet<com.ecs.Entity> hitEntities = new HashSet<com.ecs.Entity>();
	
	public DamageAreaState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		timer += deltaTime;
		if (timer > 0.2f) {
			timer = 0;
			
			com.ecs.utils.EntityBag<com.ecs.Entity> units = TypeRegistry.alienGroup;
			
			float rr = radius * radius;
			
			DispatchEventSystem des = engine.getSystem(DispatchEventSystem.class);

			int n = units.size();
			for (int i = 0; i < n; i++) {
				com.ecs.Entity unit = units.get(i);
				
				Health health = TypeRegistry.healths.getSafe(unit);
				// Skips aliens already hit, aliens without a Health component, and dead ones;
				// getSafe is used because Health may be absent.
				if (hitEntities.contains(unit) || health == null || health.isAlive() == false) continue;
				
				Offset offset = TypeRegistry.offsets.get(unit);
				// Squared distance against squared radius. With radius 50, an alien 40 away (1600
				// < 2500) is hit.
				float dist = Vector2.dst2(centerX, centerY, offset.offsetX, offset.offsetY);
				if (dist < rr) {
					hitEntities.add(unit);
					UnitFlagEvent unitFlagEvent = engine.createEvent(UnitFlagEvent.class);
					unitFlagEvent.value = damage;
					unitFlagEvent.target = unit;
					des.sendEvent(unitFlagEvent);
					
					EntityFactory2.createSkillEffect(engine, offset.offsetX, offset.offsetY, EffectType.HIT5, 1f);
					
					StateStack stateStack = TypeRegistry.stateStacks.get(unit);
					// The action goes on top of the alien's state stack.
					stateStack.push(ActionFactory.obtain(0.4f));
				}
			}
		}
	}

	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		timer = 0;
		hitEntities.clear();
	}
	
	@Override
	public void exit(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		hitEntities.clear();
	}

}
