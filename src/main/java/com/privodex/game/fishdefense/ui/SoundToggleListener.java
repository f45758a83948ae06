/*
 * Switches sound effects on or off through SoundManager when the sound icon is clicked, then picks
 * the icon from the new state.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class SoundToggleListener extends ClickListener {
    final SettingsDialog dialog;
    private final SoundManager audioSettings;
    private final Image soundIcon;
    private final Skin skin;

    SoundToggleListener(SettingsDialog dialog, SoundManager audioSettings, Image soundIcon, Skin skin) {
        this.dialog = dialog;
        this.audioSettings = audioSettings;
        this.soundIcon = soundIcon;
        this.skin = skin;
    }

    public void clicked(InputEvent event, float x, float y) {
        this.audioSettings.toggleSounds();
        // Reading isSoundEnabled after the toggle keeps the icon in step with what SoundManager
        // now reports. Unlike the music toggle, this one leaves the slider alone.
        this.soundIcon.setDrawable(this.skin.getDrawable(this.audioSettings.isSoundEnabled() ? "icon_sound" : "icon_sound_off"));
    }
}
