/*
 * Toggles music between silent and half volume when the music icon is clicked. It moves the
 * dialog's slider to match and swaps the icon between its on and off drawables.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class MusicToggleListener extends ClickListener {
    final SettingsDialog dialog;
    private final SoundManager audioSettings;
    private final Image musicIcon;
    private final Skin skin;

    MusicToggleListener(SettingsDialog dialog, SoundManager audioSettings, Image musicIcon, Skin skin) {
        this.dialog = dialog;
        this.audioSettings = audioSettings;
        this.musicIcon = musicIcon;
        this.skin = skin;
    }

    public void clicked(InputEvent event, float x, float y) {
        // The state is read from the current volume, not from a flag, so any volume above zero
        // counts as on and a click mutes it. Unmuting always restores 50 rather than the previous
        // level.
        if (this.audioSettings.getMusicVolume() > 0.0F) {
            this.audioSettings.setMusicVolume(0.0F);
            this.dialog.musicSlider.setValue(0.0F);
            this.musicIcon.setDrawable(this.skin.getDrawable("icon_music_off"));
        } else {
            this.audioSettings.setMusicVolume(0.5F);
            this.dialog.musicSlider.setValue(50.0F);
            this.musicIcon.setDrawable(this.skin.getDrawable("icon_music"));
        }

    }
}
