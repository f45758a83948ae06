package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.b.a_2;
import com.c.a.b.b_2;
import com.privodex.game.fishdefense.entities.SoundManager;

/**
 * Pause button handler: click sound, then passes 1000 and the id of the HUD's selected item to
 * b_2.
 */
class PauseClickListener extends ClickListener {
	final GameTopBar topBar;

	PauseClickListener(GameTopBar gameTopBar) {
		topBar = gameTopBar;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		a_2.a().a(SoundManager.class).playSound("sfx_click.mp3");
		a_2.a().a(b_2.class).a(1000, Integer.valueOf(topBar.gameContext.getSelectedItem().id));
	}
}
