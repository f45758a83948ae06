/*
 * Supplies a new floating-text label to GameHud's pool whenever no freed label is available; each
 * has empty text, the default font and a white style colour.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class LabelPool extends Pool<Label> {
	final GameHud hud;

	LabelPool(GameHud hud) {
		this.hud = hud;
	}

	@Override
	protected Label newObject() {
		GameAssets g = ServiceLocator.getInstance().get(GameAssets.class);
		Label label  =  new Label("", new LabelStyle(g.getDefaultFont(), Color.WHITE));
		return label;
	}
}
