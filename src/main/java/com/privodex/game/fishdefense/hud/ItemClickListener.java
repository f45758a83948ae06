/*
 * Handles taps on the mission panel's stage buttons; one shared instance serves every LevelButton,
 * telling them apart by the listener actor and its StageInfo user object.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.ui2.LevelButton;

class ItemClickListener extends ClickListener {
	final MissionPanel panel;

	ItemClickListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		LevelButton actor = (LevelButton) event.getListenerActor();
		StageInfo info = (StageInfo) actor.getUserObject();
		// Disabled buttons, stages with no best score, only play the null click; enabled ones open
		// the deploy panel for that stage.
		if(actor.isDisabled()) {
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click_null.mp3"); 
		} else {
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3"); 
			panel.screen.showDeployPanel(info);
		}
	}
}
