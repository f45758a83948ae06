/*
 * Turns a click on any frequency checkbox or its label into a new frequency code on the shared
 * game profile. A label click toggles its paired button, and the button group set up in
 * FrequencyDialog keeps one choice checked. The listener then reads which button ended up checked
 * and writes the matching code.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

class FrequencyClickListener extends ClickListener
{
    final FrequencyDialog owner;

    FrequencyClickListener(FrequencyDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor target = event.getListenerActor();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (target == owner.highLabel) {
            owner.highButton.toggle();
        } else if (target == owner.mediumLabel) {
            owner.mediumButton.toggle();
        } else if (target == owner.lowLabel) {
            owner.lowButton.toggle();
        } else if (target == owner.neverLabel) {
            owner.neverButton.toggle();
        }

        // Codes: high 2, low 4, never 1. Medium, or no checked button at all, falls to 3, the same
        // default that FrequencyDialog.buildUi uses when reading the code back.
        if (owner.highButton.isChecked()) {
            profile.userInfo.frequency = 2;
        } else if (owner.lowButton.isChecked()) {
            profile.userInfo.frequency = 4;
        } else if (owner.neverButton.isChecked()) {
            profile.userInfo.frequency = 1;
        } else {
            profile.userInfo.frequency = 3;
        }
    }
}
