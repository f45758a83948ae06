/*
 * Click handler for the helper toggle in DefenderPanel. Each click flips the toggle's pressed
 * state and copies the result into the profile's userInfo.helperEnabled, which refresh later reads
 * back to restore the toggle.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

class AutoToggleListener extends ClickListener {

    final DefenderPanel owner;

    AutoToggleListener(DefenderPanel panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.autoToggle.setPressed(!owner.autoToggle.isPressed());
        ServiceLocator.getInstance().get(GameProfile.class).userInfo.helperEnabled = owner.autoToggle.isPressed();
    }
}
