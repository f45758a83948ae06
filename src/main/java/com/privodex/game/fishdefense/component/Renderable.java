/*
 * Holds one trail view for drawing, set back to null when the component resets.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.effects2.TrailBuilder;

public class Renderable implements com.ecs.ComponentType {
	public TrailBuilder view;
	@Override
	public void reset() {
		view = null;
	}
}
