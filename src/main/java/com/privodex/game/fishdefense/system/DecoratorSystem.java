/*
 * Pins each entity that has an ObjectComponent and an Offset to its effect entity. Each frame its
 * offset is set to the effect's offset plus the component's fixed x and y. For example, an effect
 * at (100, 50) with x 10 and y -5 gives (110, 45). When the effect is null or has id -1, the
 * offset is left unchanged.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ObjectComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class DecoratorSystem extends EntityProcessingSystem {

	public DecoratorSystem() {
		super(EntityAspect.all(ObjectComponent.class,Offset.class));
	}
	
	@Override
	protected void process(Entity e) {
		ObjectComponent d = TypeRegistry.objectMapper.getSafe(e);
		if (d != null && d.effect != null && d.effect.id != -1) {
			Offset t = TypeRegistry.offsets.get(e);
			Offset pt = TypeRegistry.offsets.get(d.effect);
			
			t.offsetX = pt.offsetX + d.x;
			t.offsetY = pt.offsetY + d.y;

		}
	}
	
}
