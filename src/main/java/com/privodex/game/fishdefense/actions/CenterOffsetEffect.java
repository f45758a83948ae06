/*
 * When a theme is applied, sets current health to half the render frame count and confines roaming
 * to ScreenLayout.leftColumn before wandering.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;

public class CenterOffsetEffect extends EntitySetup {
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		RenderSettings settings = TypeRegistry.renderSettings.get(entity);
		Health health = TypeRegistry.healths.get(entity);
		// Only current health changes, not the maximum. For example, frameCount 8 gives a current
		// health of 4.
		health.current = settings.frameCount / 2;
		
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.leftColumn);
		roam.wander();
	}
}
