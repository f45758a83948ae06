package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;

import java.util.Comparator;

/**
 * Collects the entities that can be touched: those with touch bounds (StateComponent, parsed from
 * the "bounds" key: state = bounds type, speed = radius, progress/delay = width/height,
 * previousState = z_index) and a position. PlayerInputSystem hit-tests getActives() in order and
 * takes the first match, so the bag is kept sorted with the highest z_index first: a drop
 * (z_index 1000) lying over a fish is hit before the fish. Registered passive; it does no
 * per-frame work, the order is restored on the game thread whenever an entity joins.
 */
public class BoundsSystem extends EntitySystem {

	private static final Comparator<Entity> TOP_FIRST = new Comparator<Entity>() {
		@Override
		public int compare(Entity a, Entity b) {
			return Integer.compare(TypeRegistry.stateMapper.get(b).previousState,
					TypeRegistry.stateMapper.get(a).previousState);
		}
	};

	public BoundsSystem() {
		super(EntityAspect.all(StateComponent.class, Offset.class));
	}

	@Override
	protected void inserted(Entity e) {
		super.inserted(e);
		getActives().sort(TOP_FIRST);
	}

	@Override
	protected void processEntities(EntityBag<Entity> entities) {
	}
}
