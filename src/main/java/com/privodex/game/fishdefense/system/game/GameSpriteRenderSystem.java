/*
 * Declares a BaseRenderSystem for entities with RenderSettings, Offset and Marker that is created
 * disabled through setDisable(true).
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.EntityAspect;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.system.BaseRenderSystem;

public class GameSpriteRenderSystem extends BaseRenderSystem {
	public GameSpriteRenderSystem() {
		super(EntityAspect.all(RenderSettings.class, Offset.class, Marker.class));
		setDisable(true);
	}
}
