/*
 * Works in a single update. It measures the squared distance from the owner's offset to each
 * defender's offset, gives each defender within range the shield decorator and, if it is alive,
 * power health, and then finishes.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * A unit's shield skill (CardEffects2, attack type 14): every defender within range of the unit,
 * the unit included, gets the shield decorator and power health back.
 */
public class ShieldState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public float range;
	public float power;

	public ShieldState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		Offset center = TypeRegistry.offsets.get(owner);
		EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
		for (int i = 0, n = defenders.size(); i < n; i++) {
			Entity defender = defenders.get(i);
			Offset offset = TypeRegistry.offsets.get(defender);
			// Comparing squared distances avoids a square root. With range 100, a defender offset
			// (60, 80) from the centre has dst2 10000 and is included, because the bound is
			// inclusive.
			if (Vector2.dst2(center.offsetX, center.offsetY, offset.offsetX, offset.offsetY) <= range * range) {
				// The decorator goes even on a dead defender or one without Health; only the heal
				// needs a live Health.
				GameHelper.placeTower(engine, defender, EffectType.BUFF_SHIELD, 0);
				Health health = TypeRegistry.healths.getSafe(defender);
				if (health != null && health.isAlive()) {
					health.heal(power);
				}
			}
		}
		finish(engine, fsm, owner, delta);
	}
}
