/*
 * Picks entities that have RenderSettings and Offset but no Flag for drawing. The drawing itself
 * is done by BaseRenderSystem.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.privodex.game.fishdefense.component.Flag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;

public class SpriteRenderSystem extends BaseRenderSystem {

	public SpriteRenderSystem() {
		super(
			EntityAspect.all(RenderSettings.class, Offset.class)
				.exclude(Flag.class));
	}
}
