/*
 * Handles the share button. After a win it saves a screenshot to external storage and starts
 * sharing; after a loss it opens the invite dialog for the level just played.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.Screenshot;

class ShareClickListener extends ClickListener {
    final ResultPanel owner;

    ShareClickListener(ResultPanel resultPanel) {

        owner = resultPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
    	// result is set by ResultPanel.showResult, which has to run first.
    	if (owner.result.active){
	        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
	        // The screenshot is written before shareGame runs.
	        Screenshot.saveScreenshot(Gdx.files.external("adventure_aquarium_screenshot.jpg"));
	        loop.getScreen().shareGame();
    	}else{
    		owner.gameScreen.getContext().getRouter().showInviteDialog(owner.result.config);
    	}
    }
}
