/*
 * One listener is shared by the promo panel's play, download and close buttons. It tells them
 * apart by the actor the listener is attached to, so any other actor is ignored.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PromoteClickListener extends ClickListener {
    final PromotePanel panel;

    PromoteClickListener(PromotePanel promotePanel) {
        this.panel = promotePanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        if (actor == this.panel.playButton) {
            this.panel.start();
        } else if (actor == this.panel.downloadButton) {
            // Opens the store page through the platform services, then leaves; exit hides the
            // overlay only when no round is running.
            this.panel.game.controller.getContext().getPlatformServices().openAppPage("com.example.game.dragon");
            this.panel.exit();
        } else if (actor == this.panel.closeButton) {
            this.panel.exit();
        }

    }
}
