/*
 * Image that shows a collapse bar, starting with the left drawable. showLeft and showRight swap
 * the drawable, looking the skin up again on each call.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.common.gdx.service.ServiceLocator;

public class CollapseBar extends Image {

	public CollapseBar() {
		super(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("collapse_bar_left"));
	}
	
	public void showLeft() {
		setDrawable(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("collapse_bar_left"));
	}
	
	public void showRight() {
		setDrawable(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("collapse_bar_right"));
	}
}
