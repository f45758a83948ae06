package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

/** The effect the entity shows now, e.g. its skill thumbnail once a skill has fired. */
public class EffectTypeHolder implements ComponentType {
	public EffectType type;

	public void set(EffectType type) {
		this.type = type;
	}

	@Override
	public void reset() {
		type = null;
	}
}
