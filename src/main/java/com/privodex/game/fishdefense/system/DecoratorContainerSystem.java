package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.privodex.game.fishdefense.component.DecoratorContainer;
import com.privodex.game.fishdefense.entity.Mappers;

import java.util.Iterator;

public class DecoratorContainerSystem extends EntityProcessingSystem {

	public DecoratorContainerSystem() {
		super(EntityAspect.all(DecoratorContainer.class));
	}

	@Override
	protected void process(Entity e) {
		DecoratorContainer dc = Mappers.decoratorContainer.a(e);
		
		// Entries are dropped through the iterator, which is how the map allows removal during
		// iteration.
		Iterator<? extends ObjectMap.Entry<?, Entity>> ite = dc.children.iterator();
		while (ite.hasNext()) {
			Entity child = ite.next().value;
			if (child.id == -1) {
				ite.remove();
			}
		}
	}
	
	@Override
	protected void removed(Entity e) {
		// When a container leaves, every child still listed gets the same call.
		DecoratorContainer dc = Mappers.decoratorContainer.b(e);
		if (dc != null) {
			for (Entity ee : dc.children.values()) {
				ee.deleteFromWorld();
			}
		}
	}

}
