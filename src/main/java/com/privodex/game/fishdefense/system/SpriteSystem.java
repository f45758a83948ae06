/*
 * Matches entities that have both RenderSettings and Offset. When the world initializes the
 * system, it fetches the shared AssetResourceRegistry from the ServiceLocator into res.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SpriteSystem extends EntitySystem {
	
	AssetResourceRegistry res;
	
	public SpriteSystem() {
		super(EntityAspect.all(RenderSettings.class, Offset.class));
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// Fetched after super.initialize, so res is null until the world has set the system up.
		res=ServiceLocator.getInstance().get(AssetResourceRegistry.class);
	}

	@Override protected void processEntities(EntityBag<Entity> entity) {
		
		
		
	}
}
