/*
 * Handles a click on a skill card. A passive card only shows a localized banner tip. Any other
 * card hides the panel's item view and dispatches a skill event with the card's TankInfo as
 * caster.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.effects2.GameHelper;

class SkillCardClickListener extends ClickListener {
	final SkillCard card;

	SkillCardClickListener(SkillCard card) {
		this.card = card;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (card.passive) {
			card.owner.screen.showBannerText(GameHelper.translateKey("tip_cannot_use_passive_skill"));
		} else {
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);

			card.owner.screen.hideItem();

			// The event is created and sent between the game loop's lock and unlock calls.
			gameLoop.lock();
			SkillEvent evt = SkillEvent.create(5);
			evt.caster = card.card;
			gameLoop.clock.eventDispatcher.sendEvent(evt);
			gameLoop.unlock();
		}
	}
}
