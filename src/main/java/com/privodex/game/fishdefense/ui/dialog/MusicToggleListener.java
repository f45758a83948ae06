/*
 * Mutes or unmutes music when its icon is clicked, keeping the SoundManager volume, the dialog's
 * music slider and the icon image in agreement.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class MusicToggleListener extends ClickListener {
    final SettingsDialog screen;
    private final SoundManager musicSettings;
    private final Image musicIcon;
    private final Skin skin;

    MusicToggleListener(SettingsDialog sd, SoundManager musicSettings, Image musicIcon, Skin skin) {
        super();
        this.screen = sd;
        this.musicSettings = musicSettings;
        this.musicIcon = musicIcon;
        this.skin = skin;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Any volume above zero counts as on, so this branch mutes. Setting the slider also fires
        // MusicSliderListener, which writes the same volume again and updates the number label.
        if (this.musicSettings.getMusicVolume() > 0.0f) {
            this.musicSettings.setMusicVolume(0.0f);
            screen.musicSlider.setValue(0.0f);
            this.musicIcon.setDrawable(this.skin.getDrawable("icon_music_off"));
        } else {
            this.musicSettings.setMusicVolume(0.5f);
            screen.musicSlider.setValue(50.0f);
            this.musicIcon.setDrawable(this.skin.getDrawable("icon_music"));
        }
    }
}
