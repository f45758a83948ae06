/*
 * Shows a button with an icon stacked inside it and a value label underneath, pulled up 30 units
 * so it overlaps the button. startAnimation makes act run a short pulse on the icon's scale.
 * layout keeps the icon's origin at its centre so the pulse grows around the middle.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.badlogic.gdx.utils.Align;

public class StatButton extends Table {

    private Button button;
    private Label valueLabel;
    private float animTime;
    private boolean animating;
    private Image icon;

    public StatButton(Drawable upDrawable, Drawable downDrawable, Drawable icon) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

        Button.ButtonStyle bs = new Button.ButtonStyle();
        bs.up = upDrawable;
        bs.down = downDrawable;
        button = new Button(bs);
        add(button);
        this.icon = new Image(icon, Scaling.fit);
        button.stack(this.icon).size(64, 64);

        Label.LabelStyle ls = new Label.LabelStyle();
        ls.background = assets.getSkin().getDrawable("btn_stuff_numbg");
        ls.font = assets.getDefaultFont();
        ls.background.setBottomHeight(5);
        valueLabel = new Label("99", ls);
        valueLabel.setFontScale(0.8f);
        // 1 = center
        valueLabel.setAlignment(Align.center);
        row();
        add(valueLabel).fill().padTop(-30).height(50);
    }

    public void startAnimation() {
        animTime = 0;
        animating = true;
    }

    public void setValue(String text) {
        valueLabel.setText(text);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(animating) {
            animTime += delta;
            float animDuration = 0.2f;
            // Progress runs from 0 to 1 over 0.2s and is clamped, so the final branch sets the
            // scale back to exactly 1.
            float progress = Math.min(1.0f, animTime / animDuration);
            if(progress == 1.0f) {
                icon.setScale(1);
            } else {
                // exp5Out rises quickly to 1, so the sine runs one full cycle: the scale goes up
                // to 1.2, down to 0.8 and back near 1. At an eased value of 0.25, it is
                // sin(PI/2)*0.2+1 = 1.2.
                icon.setScale(MathUtils.sin(Interpolation.exp5Out.apply(progress) * MathUtils.PI2)*0.2f + 1.0f);
            }
        }
    }

    @Override
    public void layout() {
        super.layout();
        icon.setOrigin(icon.getWidth()/2f, icon.getHeight()/2f);
    }
}
