/*
 * Switches sound effects on or off when the sound icon is clicked and redraws the icon from the
 * manager's resulting state.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class SoundToggleListener extends ClickListener {
    final SettingsDialog screen;
    private final SoundManager soundSettings;
    private final Image soundIcon;
    private final Skin skin;

    SoundToggleListener(SettingsDialog sd, SoundManager soundSettings, Image soundIcon, Skin skin) {
        super();
        this.screen = sd;
        this.soundSettings = soundSettings;
        this.soundIcon = soundIcon;
        this.skin = skin;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.soundSettings.toggleSounds();
        // The enabled flag is read back after toggling instead of assuming the flip, so the icon
        // always matches the manager. Unlike the music toggle, this leaves the sound slider's
        // value unchanged.
        this.soundIcon.setDrawable(this.skin.getDrawable(this.soundSettings.isSoundEnabled() ? "icon_sound" : "icon_sound_off"));
    }
}
