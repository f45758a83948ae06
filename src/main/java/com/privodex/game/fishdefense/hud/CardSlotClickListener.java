/*
 * Reacts to clicks on card slots in the deploy panel, branching on the MagicCard's locked state. A
 * locked card always shows its detail and, only when its diamond price is positive, opens a
 * purchase popup whose confirmation is handled by UnlockCardCallback. An unlocked card that is not
 * active is offered to the panel through placeOwnedCard and is switched to state 5 only when that
 * call returns true. The click sound and detail refresh happen for every unlocked card, placed or
 * not.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.common.gdx.service.ServiceLocator;

// 冒险卡片槽点击: 未解锁时询问钻石解锁, 已解锁时尝试放置
class CardSlotClickListener extends ClickListener {
	final DeployPanel panel;
	
	CardSlotClickListener(DeployPanel deployPanel) {
		super();
		panel = deployPanel;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// 被点击的卡片
		MagicCard card = (MagicCard)event.getListenerActor();
		if (card.isLockedState()) {
			final Skill skill = (Skill) card.getUserObject();
			panel.showCardDetail(skill);
			if (skill.diamond > 0) {
				// 花钻石解锁卡片
				Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
				String message = strings.formatText("tip_unlock_magic_card_diamond", strings.getText(skill.name));
				panel.screen.getController().getDialogs().showPopupDialog(message, skill.diamond, new UnlockCardCallback(this, skill, strings));
			}
		} else {
			final Skill skill = (Skill) card.getUserObject();
			if (!card.isActiveState()) {
				if(panel.placeOwnedCard(skill)) {
					card.setState(5);
				}
			}
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
			panel.showCardDetail(skill);
		}
	}
	
}
