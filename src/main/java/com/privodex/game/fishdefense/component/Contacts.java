/*
 * Holds the entities currently touching this one, plus an entity bag, an owner effect and a
 * radius; reset empties the set and drops the owner but keeps the bag and radius.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.effects.EffectType;
import java.util.HashSet;

public class Contacts implements com.ecs.ComponentType {
	/**
	 * A HashSet, so each entity is recorded once however often it is added.
	 */
	public HashSet<com.ecs.Entity> touching = new HashSet<com.ecs.Entity>();
	public com.ecs.utils.EntityBag<com.ecs.Entity> handler;
	public EffectType owner;
	public float radius;
	@Override
	public void reset() {
		touching.clear();
		owner = null;
	}
}
