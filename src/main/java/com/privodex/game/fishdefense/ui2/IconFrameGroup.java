/*
 * Shows a still Drawable icon over a skin background image, with both ignoring touches so input
 * goes to the group. The preferred size copies the background's and is cached until invalidate.
 * layout centres the background, shrinking it only when the group is too small, then fits the icon
 * within 60% of it and raises the icon by offsetY.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.util.ScaleUtil;

public class IconFrameGroup extends WidgetGroup {

    private boolean prefDirty = true;
    private float offsetY = 5f;
    private float prefWidth;
    private float prefHeight;
    protected Image icon;
    private Image background;

    public IconFrameGroup(Drawable drawable) {
        icon = new Image(drawable);
        icon.setScaling(Scaling.fit);
        icon.setTouchable(Touchable.disabled);
        background = createBackground();
        background.setTouchable(Touchable.disabled);
        addActor(background);
        addActor(icon);
    }

    /**
     * This is protected so a subclass can supply another background. The default uses the
     * bubble_pad2 drawable, fitted with its aspect ratio kept.
     */
    protected Image createBackground() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Image image = new Image(skin.getDrawable("bubble_pad2"));
        image.setScaling(Scaling.fit);
        return image;
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setDrawable(drawable);
    }

    protected void updatePrefSize() {
        prefDirty = false;
        this.prefWidth = background.getPrefWidth();
        this.prefHeight = background.getPrefHeight();
    }

    @Override
    public float getPrefHeight() {
        if(prefDirty) {
            updatePrefSize();
        }
        return prefHeight;
    }

    @Override
    public float getPrefWidth() {
        if(prefDirty) {
            updatePrefSize();
        }
        return prefWidth;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        prefDirty = true;
    }

    @Override
    public void layout() {
        float w = getWidth();
        float h = getHeight();
        float frameW = background.getPrefWidth();
        float frameH = background.getPrefHeight();
        // Refreshes the cache here so the comparison below uses current values, even when no size
        // getter has run since the last invalidate.
        if(prefDirty) {
            updatePrefSize();
        }
        if(w < prefWidth || h < prefHeight) {
            float scale = ScaleUtil.fitScale(frameW, frameH, w, h);
            frameW *= scale;
            frameH *= scale;
        }
        background.setBounds((w-frameW)*0.5f, (h-frameH)*0.5f, frameW, frameH);

        float iw = icon.getPrefWidth();
        float ih = icon.getPrefHeight();
        // The icon is limited to 60% of the frame: for a 100x100 frame, anything wider or taller
        // than 60 is scaled down by ScaleUtil.fitScale.
        if(iw > frameW *0.6f || ih > frameH*0.6f) {
            float s = ScaleUtil.fitScale(iw, ih, frameW *0.6f, 0.6f*frameH);
            iw *= s;
            ih *= s;
        }
        // Coordinates are relative to the background's position, plus offsetY upward.
        icon.setBounds((frameW -iw)*0.5f + background.getX(), (frameH-ih)*0.5f + background.getY() + offsetY, iw, ih);
    }

}
