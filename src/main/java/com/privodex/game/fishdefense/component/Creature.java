/*
 * Holds a fish's live combat state: the config model it came from, health, energy, timers for
 * stun, burn, idle and cooldown, and a set of status bits. rollSpeed draws the next speed from the
 * model's cd and cdOffset. Reset returns every field except speed, distance and range to its empty
 * value.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.model.FishData;
import com.privodex.game.fishdefense.model.StateBits;
import com.privodex.game.fishdefense.model.TankInfo;

public class Creature implements com.ecs.ComponentType {
	public FishData model;
	public float timer;
	public float speed;
	public float distance;
	public float health;
	public float energy;
	public float damageTaken;
	public float stunTime;
	public float baseSpeed;
	public float speedJitter;
	public float cooldownTimer;
	public float fallSpeed;
	public float idleTime;
	public float burnTime;
	public float range = 10f;
	public int phase;
	public TankInfo owner;
	public StateBits statusEffects = new StateBits();
	public boolean active;
	/** A card effect waiting to run with the next hit (cleared when it runs); 0 for none. */
	public int pendingEffect;
	public void clearIdleTime() {
		idleTime = 0;
	}
	public boolean isActive() {
		// Depends only on the model's bombId, not on the active field; a missing model gives
		// false.
		return model != null && model.bombId != 0;
	}
	/**
	 * Rolls the speed based on the model's configurable random offset.
	 */
	public void rollSpeed() {
		// Each roll restarts timer at zero.
		timer = 0;
		// A zero offset skips the random draw; otherwise cd 2 with cdOffset 1, for example, gives
		// a speed between 1 and 3.
		if (model.cdOffset == 0) {
			speed = model.cd;
		} else {
			speed = model.cd + MathUtils.random(-model.cdOffset, model.cdOffset);
		}
	}
	@Override
	public void reset() {
		model = null;
		timer = 0;
		health = 0;
		energy = 0;
		burnTime = 0;
		stunTime = 0;
		damageTaken = 0;
		baseSpeed = 0;
		speedJitter = 0;
		cooldownTimer = 0;
		fallSpeed = 0;
		idleTime = 0;
		phase = 0;
		active = false;
		pendingEffect = 0;
		owner = null;
		statusEffects.reset();
	}

	
}
