package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * One shot of a unit's weapon (CardEffects2): fires a missile of weaponId from the unit at target,
 * or at the unit's roam target when target is null, then ends. side is the group the missile
 * hits (1 aliens, 2 defenders). Nothing is fired when there is no target left.
 */
public class AttackState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public int weaponId;
	public Entity target;
	public int side;
	public float damage;

	public AttackState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		Entity aim = target != null ? target : TypeRegistry.roams.get(owner).target;
		if (aim != null && aim.id != -1) {
			Offset offset = TypeRegistry.offsets.get(owner);
			EntityFactory.createMissile(engine, offset.offsetX, offset.offsetY, aim, weaponId, side, damage);
		}
		finish(engine, fsm, owner, delta);
	}

	@Override
	public void reset() {
		super.reset();
		target = null;
	}
}
