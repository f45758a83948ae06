/*
 * Tap handler that toggles the HUD panel, reached through the owning ArtifactPanel's host game.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HudPanelListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        owner.host.getGame().getHud().getPanel().toggle();
    }

    HudPanelListener(ArtifactPanel artifactPanel)
    {
        owner = artifactPanel;
    }

    final ArtifactPanel owner;
}
