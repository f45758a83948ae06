/*
 * A square tower-selection button: an animated tower icon centred on a container background, with
 * a level label overlaid at a fixed spot. setSelected and setLocked pick the checked or disabled
 * background. draw swaps between the normal and pressed frames only when the slot is neither
 * selected nor locked, so those two states keep their background.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;

public class TowerSlot extends Table {

    AnimatedImage icon;
    Label levelLabel;
    ClickListener clickListener = new ClickListener();
    Drawable normalBackground, pressBackground, checkedBackground, disabledBackground;
    boolean selected, locked;

    public TowerSlot() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        // Skin.newDrawable returns a new copy, so the 110 x 110 minimums below change only this
        // slot's drawables, not the skin's shared ones.
        normalBackground = skin.newDrawable("btn_container_normal");
        pressBackground = skin.newDrawable("btn_container_press");
        checkedBackground = skin.newDrawable("btn_container_checked");
        disabledBackground = skin.newDrawable("btn_container_disabled");

        normalBackground.setMinWidth(110);
        normalBackground.setMinHeight(110);
        pressBackground.setMinWidth(110);
        pressBackground.setMinHeight(110);
        checkedBackground.setMinWidth(110);
        checkedBackground.setMinHeight(110);
        disabledBackground.setMinWidth(110);
        disabledBackground.setMinHeight(110);

        // Starts with the guppy_big_move animation until setIcon supplies another.
        icon = new AnimatedImage(
                new AnimationDrawable(animationCache.getAnimation("guppy_big_move")), Scaling.fit);

        add(icon).size(60).center();
        setBackground(normalBackground);

        // The label is added with addActor, not as a cell, so the table layout never moves it. It
        // stays at (34, 6) inside the slot, sized by pack to the initial text.
        levelLabel = new Label("Lv.5", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        levelLabel.setFontScale(.9f);
        levelLabel.pack();
        levelLabel.setPosition(34, 6);
        addActor(levelLabel);

        GameHelper.disableChildrenTouch(this);
        // This listener only feeds the pressed check in draw; it triggers no action itself.
        addListener(clickListener);
    }

    public void setIcon(AnimationDrawable d) {
        icon.setDrawable(d);
    }

    public void setLevelText(String txt) {
        levelLabel.setText(txt);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        setBackground(selected ? checkedBackground : normalBackground);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        icon.setDimmed(locked);
        setBackground(locked ? disabledBackground : normalBackground);
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!selected && !locked) {
            // Runs on every frame, so pressing shows the pressed frame and releasing returns the
            // slot to the normal frame.
            setBackground(clickListener.isPressed() ? pressBackground : normalBackground);
        }
        super.draw(batch, parentAlpha);
    }
}
