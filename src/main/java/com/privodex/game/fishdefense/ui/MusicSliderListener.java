/*
 * Keeps the music number label and the music volume in step with the settings dialog's music
 * slider. The slider runs from 0 to 100, so a value of 75 shows "75" and sets music volume 0.75.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.privodex.game.fishdefense.entities.SoundManager;

class MusicSliderListener extends ChangeListener {
    final SettingsDialog dialog;
    private final Label label;
    private final SoundManager audioSettings;

    MusicSliderListener(SettingsDialog dialog, Label label, SoundManager audioSettings) {
        this.dialog = dialog;
        this.label = label;
        this.audioSettings = audioSettings;
    }

    public void changed(ChangeEvent changeEvent, Actor actor) {
        this.label.setText(String.valueOf((int) this.dialog.musicSlider.getValue()));
        this.audioSettings.setMusicVolume(this.dialog.musicSlider.getValue() / 100.0F);
    }
}
