package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.model.Bullet;

public class MissileInfo implements com.ecs.ComponentType {
	public float speed;
	public float damage;
	public int lifetime;
	public boolean homing;
	public Object payload;
	public Bullet config;
	/** Shows the damage as a floating number when the missile hits. */
	public boolean showDamage;
	/** The shot was a freezing critical hit. */
	public boolean slowed;
	/** Config id of the fish that fired the missile. */
	public int typeId;
	/** Sideways offset of the shot, taken from the firing fish's config in SpawnAction modes 5 and 6. */
	public float offsetX;
	/**
	 * Reset keeps speed, lifetime and config, which toString still shows.
	 */
	@Override
	public void reset() {
		payload = null;
		damage = 0;
		homing = false;
		showDamage = false;
		slowed = false;
		typeId = 0;
		offsetX = 0;
	}
	
	@Override
	public String toString() {
		return "MissileInfo: missile="+config;
	}
}
