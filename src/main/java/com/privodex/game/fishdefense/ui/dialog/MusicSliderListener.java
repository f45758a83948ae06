/*
 * Keeps the music slider, its value label and the SoundManager music volume in step: each change
 * shows the slider's whole-number value and passes the same value, scaled from the slider's 0–100
 * range to 0–1, to the manager.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.privodex.game.fishdefense.entities.SoundManager;

class MusicSliderListener extends ChangeListener {
    private final Label valueLabel;
    final SettingsDialog screen;
    private final SoundManager musicSettings;

    MusicSliderListener(final SettingsDialog sd,final Label valueLabel, final SoundManager musicSettings) {
        super();
        this.screen = sd;
        this.valueLabel = valueLabel;
        this.musicSettings = musicSettings;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The slider steps by 1, so the int cast only drops the float tail; a value of 73.0 shows
        // as "73".
        this.valueLabel.setText(String.valueOf((int) screen.musicSlider.getValue()));
        // Dividing by 100 maps the slider range onto the volume scale, so 73 becomes 0.73.
        this.musicSettings.setMusicVolume(screen.musicSlider.getValue() / 100.0f);
    }
}
