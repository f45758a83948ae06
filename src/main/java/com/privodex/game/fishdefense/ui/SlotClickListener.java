/*
 * Handles taps on skill cards in a FishListPanel. It shows the skill's info, makes it the current
 * level and the selected card, and shows or hides its tip. For a ready manual skill with cast type
 * 2, it spends the cost from the battle state and applies the effect while the game loop is
 * locked.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.effects2.CardEffects;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.common.gdx.service.ServiceLocator;

class SlotClickListener extends ClickListener {
	final FishListPanel panel;
	SlotClickListener(FishListPanel flp) {
		this.panel = flp;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		try {
			MagicCard slot = (MagicCard) event.getListenerActor();
			// Disabled cards ignore taps before any info or selection changes.
			if (slot.isDisabledState())
				return;
			Skill skill = (Skill) slot.getUserObject();

			panel.controller.showFishInfo(skill, true);
			GlobalState.currentLevel = skill;
			panel.selectSlot(slot);

			// The tip shows only when the skill has tip text and is ready; otherwise any earlier
			// tip is hidden.
			if(skill.tip!=null&&skill.isReady()){
				panel.controller.showTip(ServiceLocator.getInstance().get(Localizer.class).getText(skill.tip));
			} else panel.controller.hideTip();

			// While GameFlags is at slot 9, a fixed highlight box is also shown.
			if (GameFlags.isSlot(9)) {
				panel.controller.getScreen().getController().getTips().showHighlight(540, 440, 200, 200, true);
			}

			if (skill.isManualCast()) {	
				GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class); 
				loop.lock();
				// finally unlocks even if spending or the effect throws, so the loop is not left
				// locked.
				try {
				if (skill.isReady() && skill.castType == 2) {
					BattleState state = ServiceLocator.
							getInstance().get(BattleState.class);
					// When trySpend returns false nothing is cast, and a different click sound
					// plays instead.
					if (state.trySpend(skill.getCost())) {
						CardEffects.applyStatusEffect(loop.getClockHandle(), skill);
						// Charge resets only after a paid cast.
						skill.resetCharge();
					} else
						ServiceLocator.getInstance().get(SoundManager.class)
						.playSound("sfx_click_null.mp3");
				}
				} finally {
					loop.unlock();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
