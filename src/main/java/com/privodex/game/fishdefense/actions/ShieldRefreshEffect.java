/*
 * When a theme is applied, sets the entity's Roam bounds to ScreenLayout.centerBlock only. Unlike
 * the other centerBlock effects, it never calls wander.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;

public class ShieldRefreshEffect extends EntitySetup {
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.centerBlock);
	}
}
