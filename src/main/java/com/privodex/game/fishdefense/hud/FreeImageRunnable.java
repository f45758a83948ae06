/*
 * Deferred action that returns an Image to the HUD's imagePool; it does not detach the image from
 * its parent.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

// 图标回收到池
class FreeImageRunnable implements Runnable {
	final GameHud2 hud;
	private final Image image;
	
	FreeImageRunnable(GameHud2 GameHud2, final Image image) {
		this.hud = GameHud2;
		this.image = image;
	}
	
	@Override
	public void run() {
		hud.imagePool.free(image);
	}
	
}
