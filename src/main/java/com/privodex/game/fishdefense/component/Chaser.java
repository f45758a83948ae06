/*
 * Holds an effect owner, an entity bag, a timer and a delay; reset clears owner, timer and delay
 * but keeps the bag.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.effects.EffectType;

public class Chaser implements com.ecs.ComponentType {
	public EffectType owner;
	public com.ecs.utils.EntityBag<com.ecs.Entity> handler;
	public float timer;	
	public float delay;
	@Override
	public void reset() {
		owner = null;
		timer = 0;
		delay = 0;
	}
}
