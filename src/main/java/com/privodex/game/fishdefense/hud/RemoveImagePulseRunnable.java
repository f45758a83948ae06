/*
 * Removes an Image from the stage, returns it to imagePool, then pulses the challenge button and
 * refreshes its label through updateChallengeLabel.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// 飞行图标到达后挑战按钮震荡
class RemoveImagePulseRunnable implements Runnable {
	final GameHud2 hud;
	private final Image image;
	
	RemoveImagePulseRunnable(GameHud2 GameHud2, final Image image) {
		this.hud = GameHud2;
		this.image = image;
	}
	
	@Override
	public void run() {
		image.remove();
		hud.imagePool.free(image);

		// 挑战图标放大并缩小回来
		hud.challengeButton.addAction(Actions.sequence(
				Actions.scaleTo(1, 1), Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.pow3Out), Actions.scaleTo(1, 1, 0.15f, Interpolation.pow3Out)));
		// The label is updated right after the pulse is queued; the pulse takes 0.3 in total,
		// starting from a forced scale of 1.
		hud.updateChallengeLabel();
	}
	
}
