package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.effects.EffectType;
import java.util.HashSet;

public class Contacts implements com.a.b_2 {
	public HashSet<com.a.f> touching = new HashSet<com.a.f>();
	public com.a.d.b_2<com.a.f> handler;
	public EffectType owner;
	public float radius;
	/**
	 * The set is cleared in place; handler and radius are kept.
	 */
	@Override
	public void reset() {
		touching.clear();
		owner = null;
	}
}
