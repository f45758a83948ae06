/*
 * Pool that creates a new FishCardTable whenever it is empty; newObject delegates to createUnit,
 * so a subclass can override creation.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui.FishCardTable;

class UnitSlotPool extends Pool<FishCardTable> {
	final LevelResultPanel panel;

	UnitSlotPool(LevelResultPanel panel) {
		this.panel = panel;
	}

	@Override
	protected FishCardTable newObject() {
		return createUnit();
	}

	protected FishCardTable createUnit() {
		return new FishCardTable();
	}

}
