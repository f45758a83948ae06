/*
 * Stops falling objects at floor heights chosen by FlagComponent.right, checked only once offsetY
 * drops below MIN_Y. Each kind is then clamped, deleted, or left to fall to a lower floor. When an
 * object is clamped, its accumulators are cleared and a Stamina component is added once, which
 * brings it under ExpiringSystem with that many seconds to live. Kinds not listed in the switch
 * keep falling with no bound.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.config.EduConfig;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class DropObjectSystem extends EntityProcessingSystem {

	// Minimum y position after it will stay at the position
	public static final float MIN_Y = 180f;
	public static final float MIN_DUNGEON_Y = 150f;
	public static final float MIN_EDU_Y = 20f;
	
	DispatchEventSystem des;

	@SuppressWarnings("unchecked")
	public DropObjectSystem() {
		super(EntityAspect.all(FlagComponent.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}

	@Override
	protected void process(Entity e) {
		Offset t = TypeRegistry.offsets.get(e);
		// Only bound with y not x
		if (t.offsetY < MIN_Y) {
			FlagComponent eo = TypeRegistry.flags.get(e);

			switch (eo.right) {
			case 1:
			case 3:
				t.offsetY = MIN_Y;
				// The has check adds stamina only once, and later frames only clamp the height.
				if (!TypeRegistry.staminas.has(e)) {
					TypeRegistry.accumulators.get(e).clear();
					Stamina eu = world.createComponent(Stamina.class);
					eu.value = 30f;
					e.addComponent(eu).changedInWorld();
				}
				break;
			case 2:
				t.offsetY = MIN_Y;
				e.deleteFromWorld();
				break;
			// Can fall down to dungeon and stays there
			case 4:
				// Kind 4 passes through 180 and stops at 150, with 10 seconds of stamina.
				if (t.offsetY < MIN_DUNGEON_Y) {
					t.offsetY = MIN_DUNGEON_Y;
					if (!TypeRegistry.staminas.has(e)) {
						TypeRegistry.accumulators.get(e).clear();
						Stamina eu = world.createComponent(Stamina.class);
						eu.value = 10f;
						e.addComponent(eu).changedInWorld();
					}
				} 
				break;
			case 6:
				// Kind 6 falls past every floor and is deleted once below -30.
				if (t.offsetY < -30f) {
					e.deleteFromWorld();
				}
				break;
			case 5:
			case 7:
			case 8:
			case 9:
				if (t.offsetY < MIN_EDU_Y) {
					t.offsetY = MIN_EDU_Y;
					// Unlike kinds 1, 3 and 4, accumulators are cleared on every frame the object
					// sits on the floor, not just when stamina is added.
					TypeRegistry.accumulators.get(e).clear();
					
					if (!TypeRegistry.staminas.has(e)) {
						Stamina eu = world.createComponent(Stamina.class);
						// Kind 9 gets 30 seconds, and the others get 6 plus the extra lifetime.
						// For example, an extra of 2 gives 8 seconds.
						if (eo.right == 9) {
							eu.value = 30f;
						} else {
							eu.value = 6f + EduConfig.extraDropLifetime;

						}
						e.addComponent(eu).changedInWorld();
					}
				}
				break;
			}
		}
	}

}
