/*
 * Tap handler that writes a screenshot to one fixed external file name, then requests game sharing
 * from the current screen. Saving completes within the click handler before shareGame is invoked.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.Screenshot;

class ScreenshotListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);

        Screenshot.saveScreenshot(Gdx.files.external("adventure_aquarium_screenshot.jpg"));
        game.getScreen().shareGame();
    }

    ScreenshotListener(ArtifactPanel artifactPanel)
    {
        owner = artifactPanel;
    }

    final ArtifactPanel owner;
}
