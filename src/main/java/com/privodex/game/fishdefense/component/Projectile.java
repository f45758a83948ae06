/*
 * Holds a projectile's motion, damage, pierce count, hits and a weighted int pool named trail.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.util.IntWeightedPool;

public class Projectile implements com.ecs.ComponentType {
	public float lifetime = 3f;
	public float radius;
	public int pierce;
	public float velocityX;
	public float velocityY;
	public Object owner;
	public float damage;
	public boolean alive;
	public int hits;
	public IntWeightedPool trail = new IntWeightedPool();

	@Override
	public void reset() {
		// Reset keeps lifetime, radius, hits and velocityX from the previous use.
		velocityY = damage = 0;
		owner = null;
		alive = false;
		pierce = 0;
		trail.clear();
	}
	

}
