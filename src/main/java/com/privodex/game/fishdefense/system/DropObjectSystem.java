package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.DropObject;
import com.privodex.game.fishdefense.component.Expires;
import com.privodex.game.fishdefense.component.Position;
import com.privodex.game.fishdefense.config.EduConfig;
import com.privodex.game.fishdefense.entity.Mappers;

public class DropObjectSystem extends EntityProcessingSystem {

	// Minimum y position after it will stay at the position
	public static final float MIN_Y = 180f;
	public static final float MIN_DUNGEON_Y = 150f;
	public static final float MIN_EDU_Y = 20f;
	
	DispatchEventSystem des;

	@SuppressWarnings("unchecked")
	public DropObjectSystem() {
		super(EntityAspect.all(DropObject.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}

	@Override
	protected void process(Entity e) {
		Position t = Mappers.position.a(e);
		// Only bound with y not x
		if (t.y < MIN_Y) {
			DropObject eo = Mappers.dropObject.a(e);

			// Types 1 and 3 rest at MIN_Y. The Expires check gives the 30 delay only once, so it
			// is not reset every frame while resting.
			switch (eo.type) {
			case 1:
			case 3:
				t.y = MIN_Y;
				if (!Mappers.expires.c(e)) {
					Mappers.velocity.a(e).stop();
					Expires eu = world.createComponent(Expires.class);
					eu.delay = 30f;
					e.removeComponent(eu).f();
				}
				break;
			case 2:
				t.y = MIN_Y;
				e.deleteFromWorld();
				break;
			// Can fall down to dungeon and stays there
			case 4:
				// Type 4 falls past MIN_Y and settles at MIN_DUNGEON_Y with a delay of 10.
				if (t.y < MIN_DUNGEON_Y) {
					t.y = MIN_DUNGEON_Y;
					if (!Mappers.expires.c(e)) {
						Mappers.velocity.a(e).stop();
						Expires eu = world.createComponent(Expires.class);
						eu.delay = 10f;
						e.removeComponent(eu).f();
					}
				} 
				break;
			case 6:
				// Type 6 has no floor and keeps falling until below -30.
				if (t.y < -30f) {
					e.deleteFromWorld();
				}
				break;
			case 5:
			case 7:
			case 8:
			case 9:
				// Types 5, 7, 8 and 9 rest at MIN_EDU_Y. Velocity is stopped every frame there,
				// but the delay is set once: 30 for type 9, otherwise 6 plus
				// EduConfig.extraDropLifetime.
				if (t.y < MIN_EDU_Y) {
					t.y = MIN_EDU_Y;
					Mappers.velocity.a(e).stop();
					
					if (!Mappers.expires.c(e)) {
						Expires eu = world.createComponent(Expires.class);
						if (eo.type == 9) {
							eu.delay = 30f;
						} else {
							eu.delay = 6f + EduConfig.extraDropLifetime;
						}
						e.removeComponent(eu).f();
					}
				}
				break;
			}
		}
	}

}
