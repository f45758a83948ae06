/*
 * Keeps the effect map in EffectMapComponent in step with the world. Each frame, entries whose
 * child entity has id -1 are dropped through the iterator. When the owner leaves this system, each
 * remaining child is deleted from the world. removed uses getSafe with a null check, so an entity
 * without the component is skipped.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;

import java.util.Iterator;

public class DecoratorContainerSystem extends EntityProcessingSystem {

	public DecoratorContainerSystem() {
		super(EntityAspect.all(EffectMapComponent.class));
	}

	@Override
	protected void process(Entity e) {
		EffectMapComponent dc = TypeRegistry.effectMaps.get(e);
		
		Iterator<? extends ObjectMap.Entry<?, Entity>> ite = dc.effects.iterator();
		while (ite.hasNext()) {
			Entity child = ite.next().value;
			// An id of -1 marks a child as gone. Removing through the iterator keeps the iteration
			// valid.
			if (child.id == -1) {
				ite.remove();
			}
		}
	}
	
	@Override
	protected void removed(Entity e) {
		EffectMapComponent dc = TypeRegistry.effectMaps.getSafe(e);
		if (dc != null) {
			for (Entity ee : dc.effects.values()) {

				ee.deleteFromWorld();
			}
		}
	}

}
