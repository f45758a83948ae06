/*
 * A timed behavior: on enter it resets its clock and publishes boostValue as the static
 * SpellBonuses.speedBonus, each update adds deltaTime to elapsed, and once elapsed passes duration
 * it calls finish; exit sets speedBonus back to 0.
 */
package com.privodex.game.fishdefense.model;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class TimedState extends AbstractBehavior {

	public static final int stateId = StateIds.nextId();
	public float duration, elapsed, boostValue;
	
	public TimedState() {
		this.typeId = stateId;
	}
	@Override
	protected void update(Engine engine, StackFSMSystem sys,
			Entity owner, float deltaTime) {
		this.elapsed += deltaTime;
		// Strictly greater: with duration 2 and steps of 1, elapsed reaches 2 after two updates
		// and finish runs on the third.
		if (elapsed > duration) {
			this.finish(engine, sys, owner, deltaTime);
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem sys, Entity owner,
			float deltaTime) {
		super.enter(engine, sys, owner, deltaTime);
		elapsed = 0;
		// speedBonus is static, so it holds one value for the whole game, and the exit of any
		// TimedState sets it to 0.
		com.privodex.game.fishdefense.model.SpellBonuses.speedBonus = this.boostValue;
	}
	@Override
	public void exit(Engine engine, StackFSMSystem sys, Entity owner,
			float deltaTime) {
		com.privodex.game.fishdefense.model.SpellBonuses.speedBonus = 0;
	}

}
