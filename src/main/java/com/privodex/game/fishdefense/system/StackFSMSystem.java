/*
 * Each frame, steps every entity's StateStack with the world, the entity and the frame time. It
 * passes itself so that states can reach DispatchEventSystem through getDispatchEventSystem.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class StackFSMSystem extends EntityProcessingSystem {
	DispatchEventSystem des;
	
	public StackFSMSystem() {
		super(EntityAspect.all(StateStack.class));
	}

	/**
	 * Returns null until initialize has run.
	 */
	public DispatchEventSystem getDispatchEventSystem () {
		return des;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		des=world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		TypeRegistry.stateStacks.get(e).update(world, this, e, world.delta);
	}
}
