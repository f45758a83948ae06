/*
 * Removes an Image from the stage, returns it to imagePool, then pulses the tank button and
 * refreshes the fish count.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// 飞行图标到达后鱼缸按钮震荡
class RemoveImageFadeRunnable implements Runnable {
	final GameHud2 hud;
	private final Image image;
	
	RemoveImageFadeRunnable(GameHud2 GameHud2, final Image image) {
		this.hud = GameHud2;
		this.image = image;
	}
	
	@Override
	public void run() {
		image.remove();
		hud.imagePool.free(image);

		// The sequence first snaps the scale to 1, so a new pulse starts from normal size, then
		// grows to 1.2 and back over 0.15 each.
		hud.tankButton.addAction(Actions.sequence(
			Actions.scaleTo(1, 1), Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.pow3Out), Actions.scaleTo(1, 1, 0.15f, Interpolation.pow3Out)));

		hud.updateFishCount();
	}
}
