/*
 * Adjusts the entity's vertical position per hook. Category application pins the Roam to a single
 * height and wanders. Theme, level-entry and wave-entry application delegate to the inherited
 * placeHigh, placeMid and placeCenter helpers respectively.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankInfo2;

public class SizeEffect extends EntitySetup {

	@Override
	protected void onCategoryApplied(Engine engine, Entity entity,
			SavedFish saved, EduFishLevel level) {
		Roam roam = TypeRegistry.roams.get(entity);
		// Setting minY and maxY to the same value fixes the vertical range to one line. For
		// example, frameIndex 100 gives 100 / 2 - 10 = 40.
		roam.minY = roam.maxY = TypeRegistry.renderSettings.get(entity).frameIndex / 2 - 10;
		roam.wander();
	}
	
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		placeHigh(entity);
	}

	@Override
	protected void onLevelEntryApplied(Engine engine, Entity entity,
			int levelNo, int entryNo) {
		placeMid(entity);
	}

	@Override
	protected void onWaveEntryApplied(Engine engine, Entity entity,
			int levelNo, int entryNo) {
		placeCenter(entity);
	}
}
