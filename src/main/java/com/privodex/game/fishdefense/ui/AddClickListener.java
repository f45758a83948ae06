/*
 * Handles taps on the add card. When a game instance exists, it sets flag 4. If flag 2 is not set
 * yet, it moves the current slot to 3 and shows a localized tip at a fixed rectangle; otherwise it
 * hides the highlight. In every case it then plays a click sound and posts event 2006.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class AddClickListener extends ClickListener {

	final AddCardPanel owner;

	AddClickListener(AddCardPanel addCardPanel) {
		this.owner = addCardPanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Without a running game all tip logic is skipped, but the sound and the bus event still
		// fire.
		if (MainGame.instance != null) {
			GameFlags.addFlags(4);
			if (!GameFlags.hasFlag(2)) {
				GameFlags.currentSlot = 3;
				Localizer sayer = ServiceLocator.getInstance().get(Localizer.class);
				String text = sayer.getText("tip_talk5_1");
				// Tips can be absent, so both branches check for null before using them.
				if (MainGame.instance.getTips() != null)
					MainGame.instance.getTips().showTip(
							new Rectangle(23, 12, 107, 137), 1, text);
			} else {
				if (MainGame.instance.getTips() != null)
					MainGame.instance.getTips().hideHighlight();
			}
		}

		ServiceLocator.getInstance().get(SoundManager.class)
		.playSound("sfx_click.mp3");

		ServiceLocator.getInstance().get(EventBus.class)
		.post(2006, null);
	}
}
