package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Roam implements com.ecs.ComponentType {
	/** Current target entity. */
	public com.ecs.Entity target;
	
	public float posX,posY;
	public float elapsed;
	/** Duration to stay in one random task. */
	public float duration = 3f;
	public float maxRange = 2000.f, maxDistance = 2000.f;
	public String tag;
	/**
	 * Default bounds cover 0 to 1280 by 0 to 720.
	 */
	public float minX = 0,minY = 0,maxX = 1280,maxY = 720;
	public float spread = 600f;
	public float dirX,dirY,speedX,speedY,spin,turnRate = 0.05f;
	public float speedScale = 1;
	public boolean hasTarget;
	public void wander() {
		wanderFor(-1);
	}
	/** Picks a random point inside the bounds; a negative duration means a random 4 to 7. */
	public void wanderFor(float duration) {
		hasTarget = false;
		target = null;
		elapsed = 0;
		// Picks across the whole bounds on both axes.
		posX = MathUtils.random(minX, maxX);
		posY = MathUtils.random(minY, maxY);
		this.duration = duration<0?4+MathUtils.random()*3:duration;
	}
	/**
	 * Only Y is clamped to the bounds; X is used as given.
	 */
	public void setPosition(float x,float y,float duration) {
		target = null;
		elapsed = 0;
		this.posX  = x;
		posY = y;
		if(posY<minY) posY = minY;
		if(posY>maxY) posY = maxY;
		this.duration = duration;
	}
	public void follow(com.ecs.Entity target, float duration) {
	 	this.target = target;
		elapsed = 0;
		this.duration = duration;
		// Zeroes the stored point while following the target.
		posX = posY = 0;
	}
	public void setBounds(Rectangle bounds) {
		minX = bounds.x;
		minY = bounds.y;
		maxX = bounds.x+bounds.width;
		maxY = bounds.y+bounds.height;
	}
	/**
	 * Boost sets speedScale to 1.9; off sets it back to 1.
	 */
	public void setBoost(boolean b) {
		if(b)
			speedScale = 1.9f;
		else
			speedScale = 1f;
	}
	/** Moves at the given fraction of the normal speed, e.g. 0.1 while stunned or slowed. */
	public void slowDown(float scale) {
		speedScale = scale;
	}
	@Override
	public void reset() {
		// Reset keeps posX, posY, elapsed, dirX, dirY, speedX and spin.
		target = null;
		tag = null;
		hasTarget  = false;
		maxRange = maxDistance = 2000.f;
		turnRate = 0.05f;
		duration = 3f;
		speedScale = 1;
		speedY = 0;
	 	spread = 600f;
	 	minX = minY = 0;
		maxX = 1280;
		maxY = 720;
	}

}
