/*
 * When an instance is applied, stops the entity's roam distance and limits it to a horizontal band
 * starting at x 0 with width 1280. The band's offset and height both come from the render
 * settings.
 */
package com.privodex.game.fishdefense.actions;

import com.badlogic.gdx.math.Rectangle;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.EduFishLevel;

public class BoundsEffect extends EntitySetup {
	@Override
	protected void onInstanceApplied(Engine engine, Entity entity, Fish value,
			EduFishLevel level) {
		Roam roam = TypeRegistry.roams.get(entity);
		RenderSettings settings = TypeRegistry.renderSettings.get(entity);
		roam.maxDistance = 0;
		// The Rectangle arguments are x, y, width and height. For example, frameIndex 100 gives y
		// 50 and height 50.
		roam.setBounds(new Rectangle(0, settings.frameIndex / 2, 1280, settings.frameIndex / 2));
		roam.wander();
	}
}
