/*
 * Builds the click handler for the two buttons on the level-complete panel, identifying which
 * button fired by comparing the event's listener actor with the view's button fields. The back
 * branch hides the panel through the view's screen, posts bus event 5004, and then sends skill
 * event 10 while the game loop is locked. The share branch writes a screenshot to external storage
 * before asking the loop's screen to share.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.Screenshot;

class CompleteButtonListener extends ClickListener {
	
	final LevelCompleteView view;
	
	CompleteButtonListener(LevelCompleteView owner) {
		view = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor button = event.getListenerActor();
		if(button == view.backButton) {
			view.screen.hidePanel();
			
			ServiceLocator.getInstance().get(EventBus.class).post(5004, null);
			
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			// The lock is held only around the dispatch, and unlock must follow even for this
			// single event so the loop is not left blocked.
			loop.lock();
			
			SkillEvent evt = SkillEvent.create(10);
			// This uses sendEvent, while the HUD spell clicks use postEvent on the same
			// dispatcher.
			loop.clock.eventDispatcher.sendEvent(evt);
			loop.unlock();
		} else if(button == view.shareButton) {
			// Share
			// save screen
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			FileHandle target = Gdx.files.external("adventure_aquarium_screenshot.jpg");
			Screenshot.saveScreenshot(target);
			
			// The screenshot is saved first, so the file exists before sharing starts.
			loop.getScreen().shareGame();
		}
	}
}
