/*
 * Declares a sprite render pass over entities with RenderSettings, Offset and Flag, built disabled
 * so it draws nothing until something enables it.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.EntityAspect;
import com.privodex.game.fishdefense.component.Flag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.system.BaseRenderSystem;

public class HuntSpriteRenderSystem extends BaseRenderSystem {

    public HuntSpriteRenderSystem() {
        super(EntityAspect.all(RenderSettings.class, Offset.class, Flag.class));
        setDisable(true);
    }

}
