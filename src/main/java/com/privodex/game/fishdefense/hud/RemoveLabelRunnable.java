/*
 * Removes a floating Label from the stage, returns it to labelPool and lowers
 * hud.floatingTextCount by one for that label.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

// 漂浮文字移除并回收
class RemoveLabelRunnable implements Runnable {
	final GameHud2 hud;
	private final Label label;
	
	RemoveLabelRunnable(GameHud2 GameHud2, final Label label) {
		this.hud = GameHud2;
		this.label = label;
	}
	
	@Override
	public void run() {
		label.remove();
		hud.labelPool.free(label);
		hud.floatingTextCount--;
	}
}
