/*
 * Holds a particle effect with its path and name, an on switch, and count limits.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;

public class ParticleEmitter implements com.ecs.ComponentType {
	public ParticleEffect effect;

	public String pathName;
	public String effectName;
	public boolean enabled;
	public int maxCount = 3;
	public int spawnLimit = 15;
	@Override
	public void reset() {
		enabled = false;
		// A pooled effect goes back to its pool on reset; any other effect is only dropped.
		if(effect != null) {
			if(effect instanceof PooledEffect) {
				((PooledEffect)effect).free();
			}
			effect = null;
		}
	}
}
