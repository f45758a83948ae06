/*
 * Supplies pooled PopIcon actors for the HUD: when the pool has no free icon, newObject builds a
 * new one from the shared skin's "tip_recycled" drawable, handing this pool to the icon, and
 * callers return icons with free so they can be reused.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui2.PopIcon;
import com.common.gdx.service.ServiceLocator;

// "tip_recycled" 图标对象池
class CardImagePool extends Pool<PopIcon> {
	final GameHud2 hud;
	
	CardImagePool(GameHud2 GameHud2) {
		super();
		hud = GameHud2;
	}
	
	protected PopIcon createCardImage() {
		Skin uiSkin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		return new PopIcon(uiSkin.getDrawable("tip_recycled"), Scaling.fit, this);
	}
	
	@Override
	protected PopIcon newObject() {
		return createCardImage();
	}
}
