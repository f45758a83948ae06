package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.util.IntWeightedPool;

public class Weapon implements com.ecs.ComponentType {
	public TankInfo2 target;
	public IntWeightedPool hitLog = new IntWeightedPool();
	public float range;
	public float timer;
	public float cooldown;
	public float damage;
	public float knockback;
	public int burstCount;
	public float critChance;
	public float critMultiplier;
	/** A card effect waiting to run with the next hit (cleared when it runs); 0 for none. */
	public int pendingEffect;
	/** Extra units and extra duration of the weapon's summons, as fractions; 0 adds nothing. */
	public float amountBoost;
	public float durationBoost;
	/** Extra size of the weapon's area as a fraction of the base size; 0 keeps the base. */
	public float scaleX;
	public float scaleY;
	/**
	 * The hitLog is cleared in place rather than replaced.
	 */
	@Override
	public void reset() {
		target = null;
		range = 0;
		damage = 0;
		cooldown = 0;
		burstCount = 0;
		timer  =0;
		knockback = critChance = critMultiplier = 0;
		pendingEffect = 0;
		scaleX = scaleY = 0;
		amountBoost = durationBoost = 0;
		hitLog.clear();
	}

	

}
