/*
 * Handles the result panel's back button. While it holds the game loop lock, it turns off game
 * rendering, stops the game controller, re-enables touch input and sends two dispatcher messages.
 * It then releases the lock, sets the global idle state and posts two event-bus events, the second
 * carrying an UnlockCheckTask.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.platform.GameLoop;

class BackButtonListener extends ClickListener {
	final LevelResultPanel panel;

    BackButtonListener(LevelResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
    	GameLoop gameLoop = panel.host.getGame().getGameLoop();
    	gameLoop.lock(); // intentionally lock the game loop
    	
	    panel.host.getGame().setGameRenderMode(false);
	    panel.host.getGame().getGameController().stopControl();
    	panel.host.getGame().getPlayerInput().setTouchDisabled(false);

    	panel.host.getGame().getDispatcher().sendEmptyMessage(3004);
    	panel.host.getGame().getDispatcher().sendEmptyMessage(1012);

    	gameLoop.unlock(); // unlock game loop after finish updating
    	GlobalState.setIdleState();

    	EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
    	eventBus.post(1031, null);
    	// The task keeps a reference to this listener and checks quest progress whenever the bus
    	// runs it.
    	eventBus.post(1021, new UnlockCheckTask(this));
    }
}
