/*
 * Routes clicks from the battle HUD's shared listener by identity of the listener actor. The exit
 * button posts bus event 5004, and the coins button asks the battle controller to show its default
 * level. Each spell slot, with the game loop locked, reads its cooldown from the BattleSession. A
 * positive value selects the matching huntSpell tower for placement, and otherwise skill event 11,
 * 12 or 13 is posted to the loop's dispatcher.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.platform.GameLoop;

class HudClickListener extends ClickListener {

	final GameHud4 hud;
	
	HudClickListener(GameHud4 gameHud4) {
		hud = gameHud4;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		final Actor btn = event.getListenerActor();

		if(btn == hud.exitButton) {
			// This posts the same bus event as the back button on the level-complete panel.
			ServiceLocator.getInstance().get(EventBus.class).post(5004, null);
		} else if(btn == hud.coinsButton) {
			hud.owner.getController().getBattleController().showDefaultLevel();
		} else if(btn == hud.spellSlot2) {
			final GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			
			// The lock covers both reading the session cooldown and acting on it, so the loop
			// cannot change the value between the check and the selection or post.
			loop.lock();
			BattleSession data = ServiceLocator.getInstance().get(BattleSession.class);
			// A cooldown of zero or below falls to the event branch. For example, spell2Cooldown 3
			// selects huntSpell entry 2, while 0 posts event 12.
			if(data.spell2Cooldown > 0) {
				Tower tower = profile.huntSpell.get(2);
				hud.owner.getController().getBattleController().selectTower(tower);
			} else {
				// send event
				final SkillEvent evt = SkillEvent.create(12);
				loop.clock.eventDispatcher.postEvent(evt);
			}
			loop.unlock();
		} else if(btn == hud.spellSlot1) {
			final GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			
			loop.lock();
			BattleSession data = ServiceLocator.getInstance().get(BattleSession.class);
			if(data.spell1Cooldown > 0) {
				Tower tower = profile.huntSpell.get(1);
				hud.owner.getController().getBattleController().selectTower(tower);
			} else {
				// send event
				final SkillEvent evt = SkillEvent.create(11);
				loop.clock.eventDispatcher.postEvent(evt);
			}
			loop.unlock();
		} else if(btn == hud.spellSlot3) {
			final GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			
			loop.lock();
			BattleSession data = ServiceLocator.getInstance().get(BattleSession.class);
			
			if(data.spell3Cooldown > 0) {
				Tower tower = profile.huntSpell.get(3);
				hud.owner.getController().getBattleController().selectTower(tower);
			} else {
				
				// send event
				final SkillEvent evt = SkillEvent.create(13);
				loop.clock.eventDispatcher.postEvent(evt);
			}
			loop.unlock();
		}
	}
}
