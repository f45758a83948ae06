/*
 * One listener shared by both currency buttons. On a click it plays the click sound and then calls
 * the panel's coins or diamonds handler, depending on which CurrencyButton holds the clicked
 * actor.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;

class CurrencyClickListener extends ClickListener {
	final CurrencyPanel owner;

	CurrencyClickListener(CurrencyPanel view) {
		owner = view;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The listener is attached to a CurrencyButton's icon and its inner button, and both have
		// the CurrencyButton as their parent. The parent therefore tells which currency was
		// clicked.
		Group actor = event.getListenerActor().getParent();

		ServiceLocator.getInstance().get(SoundManager.class)
				.playSound("sfx_click.mp3");

		// The sound plays even when no listener has been set. Only the callback is skipped.
		if (owner.listener != null) {
			if (actor == owner.coinsView) {
				owner.listener.onCoinsClicked();
			} else {
				owner.listener.onDiamondsClicked();
			}
		}
	}
}
