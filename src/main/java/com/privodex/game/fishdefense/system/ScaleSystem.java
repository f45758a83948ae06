/*
 * Each frame, grows an entity's uniform scale by Alpha.fadeIn per second, clamped with fadeOut as
 * the floor and alpha as the ceiling. scaleY is overwritten with the result.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class ScaleSystem extends EntityProcessingSystem {
	
	public ScaleSystem() {
		super(EntityAspect.all(Alpha.class, RenderSettings.class));
	}
	
	@Override
	protected void process(Entity e) {
		Alpha rs=TypeRegistry.alphaMapper.get(e);
		
		RenderSettings re=TypeRegistry.renderSettings.get(e);
		// For example, scaleX 0.5 with fadeIn 2 and delta 0.1 gives 0.7 unless clamped.
		re.scaleX=re.scaleY= MathUtils.clamp(re.scaleX+rs.fadeIn*world.delta,rs.fadeOut,rs.alpha);
		
	}
	
}
