/*
 * Keeps the sound-effect slider, its value label and the SoundManager effect volume in step: each
 * change shows the slider's whole-number value and passes it, scaled from 0–100 to 0–1, as the
 * effect volume.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.privodex.game.fishdefense.entities.SoundManager;

class SoundSliderListener extends ChangeListener {
    private final Label valueLabel;
    final SettingsDialog screen;
    private final SoundManager soundSettings;

    SoundSliderListener(SettingsDialog sd, Label valueLabel, SoundManager soundSettings) {
        super();
        this.screen = sd;
        this.valueLabel = valueLabel;
        this.soundSettings = soundSettings;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The slider steps by 1, so the int cast shows a clean number, for example "40" for 40.0.
        this.valueLabel.setText(String.valueOf((int) screen.soundSlider.getValue()));
        // Dividing by 100 gives the 0–1 scale, so 40 becomes 0.4.
        this.soundSettings.setEffectVolume(screen.soundSlider.getValue() / 100.0f);
    }
}
