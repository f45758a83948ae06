/*
 * Handles clicks for the settings dialog's frame-rate checkboxes, its cloud and notice buttons and
 * the cloud-sync toggle. One instance is shared by several buttons, so it tells them apart by
 * comparing the listener actor with the dialog's fields. A frame-rate choice writes the interval
 * both to GamePrefs and to the running game, so the saved and live values match. Cloud actions go
 * through the GameLoop screen or the dialog's ScreenManager.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.entities.GameProfile;

class SettingsClickListener extends ClickListener {
    final SettingsDialog screen;

    SettingsClickListener(SettingsDialog sd) {
        super();
        this.screen = sd;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // getListenerActor is the actor this listener was added to, not the deepest child hit, so
        // a click on a button's label still matches the button.
        Actor t = event.getListenerActor();
        if (t == screen.saveBatteryButton) {
            screen.saveBatteryButton.toggle();
            if (screen.saveBatteryButton.isChecked()) {
                // SettingsDialog maps a stored 50 back to the save-battery checkbox and 16 to top
                // smooth when it opens; any other value, such as 25, selects smooth.
                GamePrefs.setInterval(50);
                this.screen.game.getGame().setFrameInterval(50);
            }
        } else if (t == screen.smoothButton) {
            screen.smoothButton.toggle();
            if (screen.smoothButton.isChecked()) {
                GamePrefs.setInterval(25);
                this.screen.game.getGame().setFrameInterval(25);
            }
        } else if (t == screen.topSmoothButton) {
            screen.topSmoothButton.toggle();
            if (screen.topSmoothButton.isChecked()) {
                GamePrefs.setInterval(16);
                this.screen.game.getGame().setFrameInterval(16);
            }
        } else if (t == screen.saveToCloudButton) {
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().saveProgress();
        } else if (t == screen.loadCloudButton) {
            this.screen.game.loadCloudData();
        } else if (t == screen.notifyButton) {
            this.screen.game.showLoadingDialog();
        } else if (t == screen.cloudSyncButton || t == screen.cloudSyncLabel) {
            // Turning sync on needs a signed-in player: if there is none, the login flow starts
            // and the checkbox is unchecked again, so autoSave stays false until a later click
            // after signing in.
            boolean newVal = screen.cloudSyncButton.isChecked();
            final GameLoop gl = ServiceLocator.getInstance().get(GameLoop.class);
            final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            if (newVal) {
                if (!gl.getScreen().isSignedIn()) {
                    gl.getScreen().login();
                    screen.cloudSyncButton.setChecked(false);
                } else {
                    profile.userInfo.autoSave = newVal;
                }
            } else {
                profile.userInfo.autoSave = false;
            }
        }
    }
}
