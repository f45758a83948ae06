package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Decorator;
import com.privodex.game.fishdefense.component.Position;
import com.privodex.game.fishdefense.entity.Mappers;

public class DecoratorSystem extends EntityProcessingSystem {

	public DecoratorSystem() {
		super(EntityAspect.all(Decorator.class,Position.class));
	}
	
	@Override
	protected void process(Entity e) {
		Decorator d = Mappers.decorator.b(e);
		// Each frame the position is the parent's plus the offset, e.g. parent (100, 50) with
		// offset (0, 20) gives (100, 70).
		if (d != null && d.parent != null && d.parent.a != -1) {
			Position t = Mappers.position.a(e);
			Position pt = Mappers.position.a(d.parent);
			
			t.x = pt.x + d.offsetX;
			t.y = pt.y + d.offsetY;
		}
	}
	
}
