package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.schedule.EventSchedule;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The bonus round of the scheduled events 4 and 5 (CardEffects2.applyPlacement): while that event
 * runs the unit attacks twice as often, since its attack timer (Projectile.velocityY, advanced by
 * AttackSystem) also advances here. It ends when the event is over.
 */
public class BonusRoundState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	private int eventType;

	public BonusRoundState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		eventType = EventSchedule.getCurrentType();
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		if (EventSchedule.getCurrentType() != eventType) {
			finish(engine, fsm, owner, delta);
			return;
		}
		Projectile attack = TypeRegistry.bullets.getSafe(owner);
		if (attack != null && !attack.alive) {
			attack.velocityY += delta;
		}
	}
}
