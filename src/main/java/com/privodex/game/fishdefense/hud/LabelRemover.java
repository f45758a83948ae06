/*
 * Final action of a floating text: detaches the label from the HUD, then returns it to the pool
 * for reuse.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class LabelRemover implements Runnable {
	final GameHud hud;
	private final Label label;

	LabelRemover(GameHud hud, Label lb) {
		this.hud = hud;
		label = lb;
	}

	@Override
	public void run() {
		label.remove();
		hud.labelPool.free(label);
	}
}
