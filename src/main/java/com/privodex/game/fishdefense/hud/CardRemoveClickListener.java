/*
 * Handles a click on a placed card in the deploy panel: when the card actor carries a Skill as its
 * user object, the card is set to state 6, the panel is told through markCardSelected and a click
 * sound plays. A card with no user object ignores the click silently.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.common.gdx.service.ServiceLocator;

class CardRemoveClickListener extends ClickListener {
	final DeployPanel panel;
	
	CardRemoveClickListener(DeployPanel deployPanel) {
		super();
		panel = deployPanel;
	}
		
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// 已放置的冒险卡片
		MagicCard card = (MagicCard)event.getListenerActor();
		if (card.getUserObject() != null) {
			Skill selectedCard = (Skill) card.getUserObject();
			card.setState(6);
			panel.markCardSelected(selectedCard);
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
		}
	}
}
