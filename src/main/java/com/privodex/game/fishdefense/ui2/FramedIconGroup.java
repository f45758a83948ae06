/*
 * Draws an animated icon inside a frame image taken from the skin. Both children ignore touches,
 * so input goes to the group itself. The preferred size is the frame's preferred size, cached
 * until invalidate. layout centres the frame, shrinks it only when the group is too small, then
 * fits the icon within 70% of the frame and raises it by offsetY.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.util.ScaleUtil;

public class FramedIconGroup extends WidgetGroup {

    private boolean needsPrefSize = true;
    /**
     * A vertical shift added to the content's y in layout, so positive values move the icon up
     * inside the frame.
     */
    private float offsetY = 5f;
    protected AnimatedImage content;
    private Image frame;
    private float minWidth;
    private float minHeight;

    public FramedIconGroup(AnimationDrawable animationDrawable) {
        content = new AnimatedImage(animationDrawable);
        content.setScaling(Scaling.fit);
        content.setTouchable(Touchable.disabled);
        frame = createFrame();
        frame.setTouchable(Touchable.disabled);
        addActor(frame);
        addActor(content);
    }

    public Image getFrame() {
        return frame;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setContentDrawable(AnimationDrawable drawable) {
        content.setDrawable(drawable);
    }

    public void setFrameDisabled(boolean disabled) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        // Swaps only the frame between the disabled and normal skin drawables; the content is left
        // as it is.
        frame.setDrawable(skin.getDrawable(disabled ?"btn_stuff_disable":"btn_stuff_normal"));
    }

    public AnimatedImage getContent() {
        return content;
    }

    protected Image createFrame() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Image image = new Image(skin.getDrawable("btn_stuff_normal"));
        image.setScaling(Scaling.fit);
        return image;
    }

    protected void updatePrefSize() {
        needsPrefSize = false;
        minWidth = frame.getPrefWidth();
        minHeight = frame.getPrefHeight();
    }

    @Override
    public float getPrefHeight() {
        if(needsPrefSize) {
            updatePrefSize();
        }
        return minHeight;
    }

    @Override
    public float getPrefWidth() {
        if(needsPrefSize) {
            updatePrefSize();
        }
        return minWidth;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        needsPrefSize = true;
    }

    @Override
    public void layout() {
        float w = getWidth();
        float h = getHeight();
        float frameW = frame.getPrefWidth();
        float frameH = frame.getPrefHeight();
        // minWidth and minHeight hold the cached preferred size, filled whenever either size
        // getter has run since the last invalidate.
        if(w < minWidth || h < minHeight) {
            float scale = ScaleUtil.fitScale(frameW, frameH, w, h);
            frameW *= scale;
            frameH *= scale;
        }
        frame.setBounds((w-frameW)*0.5f, (h-frameH)*0.5f, frameW, frameH);

        float iw = content.getPrefWidth();
        float ih = content.getPrefHeight();
        // The content is capped at 70% of the frame. A 100x80 frame allows at most 70x56, so a
        // 90x40 icon is fitted down, while a 60x50 icon keeps its size.
        if(iw > frameW *0.7f || ih > frameH*0.7f) {
            float s = ScaleUtil.fitScale(iw, ih, frameW *0.7f, 0.7f*frameH);
            iw *= s;
            ih *= s;
        }
        // The content is centred inside the frame by adding the frame's own position, then lifted
        // by offsetY.
        content.setBounds((frameW -iw)*0.5f + frame.getX(), (frameH-ih)*0.5f + frame.getY() + offsetY, iw, ih);
    }

}
