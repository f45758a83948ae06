/*
 * Keeps the sound number label and the effect volume in step with the settings dialog's sound
 * slider. The slider's 0 to 100 value is divided by 100, so 40 shows "40" and sets effect volume
 * 0.4.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class SoundSliderListener extends ChangeListener {
    final SettingsDialog dialog;
    private final Label label;
    private final SoundManager audioSettings;

    SoundSliderListener(SettingsDialog dialog, Label label, SoundManager audioSettings) {
        this.dialog = dialog;
        this.label = label;
        this.audioSettings = audioSettings;
    }

    public void changed(ChangeEvent changeEvent, Actor actor) {
        this.label.setText(String.valueOf((int) this.dialog.soundSlider.getValue()));
        this.audioSettings.setEffectVolume(this.dialog.soundSlider.getValue() / 100.0F);
    }
}
