/*
 * Does all its work in one update. It walks the alien group once, pushes a freeze state onto each
 * alien's state stack that lacks one, sends each alien a UnitFlagEvent carrying strength, and then
 * finishes at once.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The freeze spell (CardEffects2, spell 2): every alien takes strength damage and, unless it is
 * frozen already, freezes for duration seconds (FreezingState).
 */
public class FreezeState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public int strength;
	public float duration;

	public FreezeState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		DispatchEventSystem events = engine.getSystem(DispatchEventSystem.class);
		EntityBag<Entity> aliens = TypeRegistry.alienGroup;
		for (int i = aliens.size() - 1; i >= 0; i--) {
			Entity alien = aliens.get(i);
			StateStack stack = TypeRegistry.stateStacks.getSafe(alien);
			// The contains check keeps a second freeze from stacking on an alien that is already
			// frozen, so recasting neither doubles nor restarts it; an alien without a StateStack
			// is not frozen but still gets the event.
			if (stack != null && !stack.contains(FreezingState.TYPE_ID)) {
				stack.push(ActionFactory.obtain5(duration));
			}
			if (strength > 0) {
				UnitFlagEvent hit = engine.createEvent(UnitFlagEvent.class);
				hit.target = alien;
				hit.value = strength;
				events.sendEvent(hit);
			}
		}
		finish(engine, fsm, owner, delta);
	}
}
