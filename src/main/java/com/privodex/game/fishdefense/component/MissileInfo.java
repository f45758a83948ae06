package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.model.Bullet;

public class MissileInfo implements com.ecs.ComponentType {
	public float speed;
	public int damage;
	public int lifetime;
	public boolean homing;
	public Object payload;
	public Bullet config;
	/**
	 * Reset keeps speed, lifetime and config, which toString still shows.
	 */
	@Override
	public void reset() {
		payload = null;
		damage = 0;
		homing = false;
	}
	
	@Override
	public String toString() {
		return "MissileInfo: missile="+config;
	}
}
