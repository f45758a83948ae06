/*
 * Removes the arrow hint when a touch lands inside its target area while blockInput is set. It
 * returns false, so the listener does not claim the touch and gets no later drag or up events for
 * it.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

// 点击提示区域后关闭提示
class DismissTouchListener extends InputListener {
	final ArrowHint hint;
	
	DismissTouchListener(ArrowHint hint) {
		super();
		this.hint = hint;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (hint.blockInput && hint.targetArea.contains(x, y)) {
			hint.remove();
		}
		return false;
	}
}
