/*
 * Runs when a text message's fade finishes, detaching the label from the messages group and
 * returning it to the label pool.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class LabelRemover2 implements Runnable {
	final FloatingMessages owner;
	private final Label label;

	LabelRemover2(FloatingMessages owner, Label label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public void run() {
		label.remove();
		owner.labelPool.free(label);
	}
}
