package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.effects.EffectType;

public class Chaser implements com.a.b_2 {
	public EffectType owner;
	public com.a.d.b_2<com.a.f> handler;
	public float timer;	
	public float delay;
	/**
	 * Reset keeps handler.
	 */
	@Override
	public void reset() {
		owner = null;
		timer = 0;
		delay = 0;
	}
}
