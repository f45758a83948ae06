package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.utils.ObjectFloatMap;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The barrier spell (CardEffects2, spell 3): for time seconds every defender takes back the damage
 * it suffers, up to amount each, so the barrier absorbs amount of damage per defender. It runs on
 * a throwaway holder whose Stamina lasts the same time.
 */
public class BarrierState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public float time;
	public float amount;

	private float elapsed;
	/** Health each guarded defender is held at. */
	private final ObjectFloatMap<Entity> guarded = new ObjectFloatMap<Entity>();
	/** Absorption left for each guarded defender. */
	private final ObjectFloatMap<Entity> left = new ObjectFloatMap<Entity>();

	public BarrierState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
		EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
		for (int i = 0, n = defenders.size(); i < n; i++) {
			Entity defender = defenders.get(i);
			Health health = TypeRegistry.healths.getSafe(defender);
			if (health != null && health.isAlive()) {
				guarded.put(defender, health.current);
				left.put(defender, amount);
			}
		}
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		for (ObjectFloatMap.Entry<Entity> entry : guarded) {
			Entity defender = entry.key;
			Health health = defender.id == -1 ? null : TypeRegistry.healths.getSafe(defender);
			if (health == null || !health.isAlive()) {
				continue;
			}
			float lost = entry.value - health.current;
			float absorbed = Math.min(lost, left.get(defender, 0));
			if (absorbed > 0) {
				health.heal(absorbed);
				left.put(defender, left.get(defender, 0) - absorbed);
			}
			guarded.put(defender, health.current);
		}
		elapsed += delta;
		if (elapsed >= time) {
			finish(engine, fsm, owner, delta);
		}
	}

	@Override
	public void reset() {
		super.reset();
		guarded.clear();
		left.clear();
	}
}
