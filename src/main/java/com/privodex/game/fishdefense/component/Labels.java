/*
 * Holds four text fields for an entity, title through description, all set to null on reset.
 */
package com.privodex.game.fishdefense.component;

public class Labels implements com.ecs.ComponentType {
	public String title;
	public String subtitle;
	public String eatAnimation;
	public String description;
	@Override
	public void reset() {
		title = null;
		subtitle = null;
		eatAnimation = null;
		description = null;
	}

}
