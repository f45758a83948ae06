package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Area damage spread over strikes (CardEffects2's poison, area, rain and area-spell attacks): the
 * strikes come at even steps over duration (all at once when duration is 0). A strike with radius
 * 0 hits every member of the target group (GameHelper.getGroupByType(group)) within range of the
 * owner; with a radius it lands on a random point within range of the owner and hits the members
 * within radius of that point. An owner without a position (a spell's holder) hits the whole
 * group. The damage is shared out evenly between the strikes; without damage of its own each
 * strike deals the owner's attack damage (Projectile.radius).
 */
public class AreaStrikeState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public int group;
	public float range;
	public float radius;
	public int strikes = 1;
	public float duration;
	public float damage;

	private float elapsed;
	private int done;

	public AreaStrikeState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
		done = 0;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;
		int total = Math.max(1, strikes);
		while (done < total && (duration <= 0 || elapsed >= duration * done / total)) {
			strike(engine, owner, damage > 0 ? damage / total : attackOf(owner));
			done++;
		}
		if (done >= total) {
			finish(engine, fsm, owner, delta);
		}
	}

	private static float attackOf(Entity owner) {
		Projectile attack = TypeRegistry.bullets.getSafe(owner);
		return attack != null ? attack.radius : 0;
	}

	private void strike(Engine engine, Entity owner, float amount) {
		EntityBag<Entity> targets = GameHelper.getGroupByType(group);
		if (targets == null) {
			return;
		}
		Offset center = TypeRegistry.offsets.getSafe(owner);
		float x = center != null ? center.offsetX : 0, y = center != null ? center.offsetY : 0, reach = range;
		if (radius > 0) {
			float angle = MathUtils.random(MathUtils.PI2);
			float distance = MathUtils.random(range);
			x += MathUtils.cos(angle) * distance;
			y += MathUtils.sin(angle) * distance;
			reach = radius;
		}
		DispatchEventSystem events = engine.getSystem(DispatchEventSystem.class);
		for (int i = targets.size() - 1; i >= 0; i--) {
			Entity target = targets.get(i);
			Offset offset = TypeRegistry.offsets.get(target);
			if (center == null || Vector2.dst2(x, y, offset.offsetX, offset.offsetY) <= reach * reach) {
				UnitFlagEvent hit = engine.createEvent(UnitFlagEvent.class);
				hit.entity = owner;
				hit.target = target;
				hit.value = amount;
				events.sendEvent(hit);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		strikes = 1;
		radius = duration = 0;
	}
}
