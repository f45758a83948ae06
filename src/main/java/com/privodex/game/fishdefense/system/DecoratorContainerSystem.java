package com.privodex.game.fishdefense.system;

import com.a.a_2;
import com.a.c.b_2;
import com.a.f;
import com.badlogic.gdx.utils.ObjectMap;
import com.privodex.game.fishdefense.component.DecoratorContainer;
import com.privodex.game.fishdefense.entity.Mappers;

import java.util.Iterator;

public class DecoratorContainerSystem extends b_2 {

	public DecoratorContainerSystem() {
		super(a_2.c(DecoratorContainer.class));
	}

	@Override
	protected void process(f e) {
		DecoratorContainer dc = Mappers.decoratorContainer.a(e);
		
		// Entries are dropped through the iterator, which is how the map allows removal during
		// iteration.
		Iterator<? extends ObjectMap.Entry<?, f>> ite = dc.children.iterator();
		while (ite.hasNext()) {
			f child = ite.next().value;
			if (child.a == -1) {
				ite.remove();
			}
		}
	}
	
	@Override
	protected void removed(f e) {
		// When a container leaves, every child still listed gets the same call.
		DecoratorContainer dc = Mappers.decoratorContainer.b(e);
		if (dc != null) {
			for (f ee : dc.children.values()) {
				ee.g();
			}
		}
	}

}
