/*
 * Every 0.2 seconds of accumulated time, scans the defender group and gives a Cooldown component
 * to each defender whose Offset lies strictly inside the circle at centerX, centerY with the given
 * radius. pushedEntities ensures each defender gets the component at most once per activation.
 * enter and exit clear that set, so a later activation can affect the same defenders again.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

import java.util.HashSet;

public class AreaPushState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();
	
	/**
	 * Seconds since the last scan. It is set to 0 rather than reduced, so any time beyond 0.2 is
	 * dropped.
	 */
	float timer;
	
	public float centerX;
	public float centerY;
	public float radius;
	
	public float pushX = 5000;
	public float pushY = 5000;
	
	HashSet<com.ecs.Entity> pushedEntities = new HashSet<com.ecs.Entity>();
	
	public AreaPushState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		timer += deltaTime;
		if (timer > 0.2f) {
			timer = 0;
			
			com.ecs.utils.EntityBag<com.ecs.Entity> units = TypeRegistry.defenderGroup;
			
			// Squared distances are compared, which avoids a square root. With radius 100, a
			// defender 99 away qualifies (9801 < 10000), but one exactly 100 away does not.
			float rr = radius * radius;
			
			int n = units.size();
			for (int i = 0; i < n; i++) {
				com.ecs.Entity unit = units.get(i);
				if (pushedEntities.contains(unit)) continue;
				
				Offset offset = TypeRegistry.offsets.get(unit);
				float dist = Vector2.dst2(centerX, centerY, offset.offsetX, offset.offsetY);
				
				if (dist < rr) {
					pushedEntities.add(unit);
					
					// pushX and pushY go into the cooldown's duration and timer fields as they
					// stand, and count is fixed at 2.
					Cooldown cooldown = engine.createComponent(Cooldown.class);
					cooldown.duration = pushX;
					cooldown.timer = pushY;
					cooldown.count = 2;
					unit.addComponent(cooldown).changedInWorld();
				}
			}
		}
	}

	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		timer = 0;
		pushedEntities.clear();
	}
	
	@Override
	public void exit(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		pushedEntities.clear();
	}

}
