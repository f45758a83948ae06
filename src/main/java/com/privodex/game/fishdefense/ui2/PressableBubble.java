/*
 * Green bubble background around an animated icon, with a disabled state and a pressed state.
 * setDisabled swaps in a disabled background and dims the icon. setPressed switches between the
 * pressed and normal green backgrounds, but does nothing while disabled and keeps the earlier
 * pressed flag.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class PressableBubble extends Table {

    boolean disabled;
    boolean pressed;
    AnimatedImage bubble;

    public PressableBubble(AnimationDrawable activationAnim) {
        setBackground(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("bubble_green"));
        stack(bubble = new AnimatedImage(activationAnim, Scaling.fit)).pad(20);
    }

    public void setDisabled(boolean d) {
        Skin ui2 = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.disabled = d;
        bubble.setDimmed(d);
        // Enabling again brings back the green background even if pressed was true before, and
        // pressed itself is not reset.
        setBackground(ui2.getDrawable(d ? "btn_bg_disabled" : "bubble_green"));
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean p) {
        // While disabled, press changes are dropped, so the disabled background is not
        // overwritten.
        if(!disabled) {
            Skin ui2 = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            this.pressed= p;
            setBackground(ui2.getDrawable(p ? "bubble_press" : "bubble_green"));
        }
    }

}
