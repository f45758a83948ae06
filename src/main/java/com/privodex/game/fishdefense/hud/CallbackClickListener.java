/*
 * Turns each scene2d click on the actor it is attached to into a call to the target dialog's
 * advance.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CallbackClickListener extends ClickListener {
	final TalkDialog target;

	CallbackClickListener(TalkDialog target) {
		this.target = target;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		target.advance();
	}
}
