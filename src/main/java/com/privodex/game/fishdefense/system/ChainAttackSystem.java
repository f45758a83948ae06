package com.privodex.game.fishdefense.system;

import com.a.a_2;
import com.a.c.b_2;
import com.a.f;
import com.privodex.game.fishdefense.component.ChainAttack;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.event.GameEvent;

public class ChainAttackSystem extends b_2 {

	DispatchEventSystem des;

	public ChainAttackSystem() {
		super(a_2.c(ChainAttack.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.b(DispatchEventSystem.class);
	}
	
	/**
	 * The first attack is counted and sent on insertion, so totalAttacks includes it and the timer
	 * only paces the later ones.
	 */
	@Override
	protected void inserted(f e) {
		super.inserted(e);
		ChainAttack ca = Mappers.chainAttack.a(e);
		ca.attackCount++;
		GameEvent ce = GameEvent.obtain(1006);
		ce.target = ca;
		des.sendEvent(ce);
	}
	
	@Override
	protected void process(f e) {
		ChainAttack ca = Mappers.chainAttack.a(e);
		if (ca.attackCount < ca.totalAttacks) {
			ca.timer += world.a;
			if (ca.timer > ca.interval) {
				// Keeping the overshoot stops later attacks from drifting.
				ca.timer -= ca.interval;
				
				ca.attackCount++;
				GameEvent ce = GameEvent.obtain(1006);
				ce.target = ca;
				des.sendEvent(ce);
				
				// After the last attack the entity is deleted
				if (ca.attackCount >= ca.totalAttacks) {
					e.g();
				}
			}
		} else {
			// Reached when the insertion attack already used up totalAttacks, e.g. a total of 1.
			e.g();
		}
	}
	
}
