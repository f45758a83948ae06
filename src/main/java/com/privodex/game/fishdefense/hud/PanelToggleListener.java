/*
 * Flips GameHud3's side panel on click and saves the new state in preferences, which
 * GameHud3.refresh reads back to restore the panel. Clicks are ignored while the panel's isBusy
 * returns true. A visible panel is saved as closed and a hidden one as opened.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.GamePrefs;

class PanelToggleListener extends ClickListener {
    final GameHud3 parent;

    PanelToggleListener(GameHud3 parent) {
        this.parent = parent;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (parent.sidePanel.isBusy()) {
            return;
        }

        if (parent.sidePanel.isVisible()) {
            parent.sidePanel.slideOut();
            parent.toggleButton.showLeft();
            GamePrefs.setMissionWidgetOpened(false);
        } else {
            parent.sidePanel.slideIn();
            parent.toggleButton.showRight();
            GamePrefs.setMissionWidgetOpened(true);
        }
    }
}
