/*
 * Builds a bubble button from three stacked children: a background image whose drawable shows the
 * state, an animated icon drawn over it, and a badge holding a count. setActive, setMarked,
 * setPressed and togglePressed switch the background between the normal, pressed, disabled and
 * green skin drawables, and they dim or undim the icon. The preferred size follows the background
 * image and is cached until invalidate. layout fits the background into the current size, fits the
 * icon inside it and pins the badge to the bottom centre.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.util.ScaleUtil;

public class BubbleButton extends WidgetGroup {

    private boolean prefDirty = true;
    private float prefWidthCache;
    private float prefHeightCache;
    private AnimatedImage bubbleGroup;
    private Image bubbleImage;
    private Drawable normalDrawable;
    private Drawable pressDrawable;
    private Drawable disabledDrawable;
    private Drawable greenDrawable;
    private boolean pressed;
    private boolean trackPress;
    private boolean marked;
    private boolean active;
    private boolean locked;
    private int count;
    private ClickListener clickListener;
    private ValueBar badge;

    public BubbleButton(AnimationDrawable bubbleDrawable) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        bubbleGroup = new AnimatedImage(bubbleDrawable);
        bubbleGroup.setScaling(Scaling.fit);
        bubbleImage = createBubble();
        normalDrawable = skin.getDrawable("bubble_normal");
        pressDrawable = skin.getDrawable("bubble_press");
        disabledDrawable = skin.getDrawable("btn_bg_disabled");
        greenDrawable = skin.getDrawable("bubble_green");
        bubbleImage.setDrawable(normalDrawable);

        // The icon ignores touches so they reach the background image, where addBubbleListener
        // attaches its listeners.
        bubbleGroup.setTouchable(Touchable.disabled);
        addActor(bubbleImage);
        addActor(bubbleGroup);

        badge = new ValueBar(skin.getDrawable("ic_diamond"));
        addActor(badge);
        badge.pack();
    }

    private boolean isTouchPressed() {
        return clickListener.isPressed();
    }

    private void updateBubbleDrawable() {
        if(pressed) {
            bubbleImage.setDrawable(pressDrawable);
        } else {
            bubbleImage.setDrawable(normalDrawable);
        }
    }

    public void addBubbleListener(EventListener listener) {
        bubbleImage.addListener(listener);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // The badge is highlighted exactly when the button is unlocked.
        badge.setHighlighted(!locked);
    }

    /**
     * Active means the disabled look: a grey background, a dimmed icon, and the badge shown only
     * for a count above zero. Leaving active restores the pressed or normal look from the pressed
     * flag. Either way, marked is cleared.
     */
    public void setActive(boolean active, int count) {
        this.active = active;
        marked = false;
        this.count = count;
        if(active) {
            bubbleImage.setDrawable(disabledDrawable);
            bubbleGroup.setDimmed(true);
            if(count > 0) {
                badge.setValue(count);
                badge.setVisible(true);
            } else {
                badge.setVisible(false);
            }
        } else {
            updateBubbleDrawable();
            bubbleGroup.setDimmed(false);
            badge.setVisible(false);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public int getCount() {
        return count;
    }

    public void addBadgeListener(EventListener listener) {
        badge.addListener(listener);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        updateBubbleDrawable();
    }

    /**
     * This leaves the pressed flag untouched; only setActive clears marked again.
     */
    public void setMarked() {
        this.marked = true;
        bubbleImage.setDrawable(greenDrawable);
        bubbleGroup.setDimmed(false);
        badge.setVisible(false);
    }

    public boolean isMarked() {
        return marked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When trackPress is set, the background follows clickListener's pressed state every
        // frame. This overrides whatever drawable the state methods chose.
        if(trackPress) {
            bubbleImage.setDrawable(isTouchPressed() ? pressDrawable : normalDrawable);
        }
        super.draw(batch, parentAlpha);
    }

    public boolean isActive() {
        return active;
    }

    public void togglePressed() {
        this.pressed = !pressed;
        updateBubbleDrawable();
    }

    public boolean isPressedOrMarked() {
        return pressed || marked;
    }

    @Override
    public float getPrefHeight() {
        if (prefDirty) {
            updatePrefSize();
        }
        return prefHeightCache;
    }

    @Override
    public float getPrefWidth() {
        if (prefDirty) {
            updatePrefSize();
        }
        return prefWidthCache;
    }

    protected Image createBubble() {
        Image image = new Image();
        image.setScaling(Scaling.fit);
        return image;
    }

    /**
     * Clears the dirty flag first, then copies the background image's preferred size into the
     * cache that both size getters return.
     */
    protected void updatePrefSize() {
        prefDirty = false;
        prefWidthCache = bubbleImage.getPrefWidth();
        prefHeightCache = bubbleImage.getPrefHeight();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Marks the cache stale so the next size query re-reads the background's preferred size.
        prefDirty = true;
    }

    @Override
    public void layout() {
        float w = getWidth();
        float h = getHeight();
        float frameW = bubbleImage.getPrefWidth();
        float frameH = bubbleImage.getPrefHeight();
        // The background shrinks only when the widget is smaller than the cached preferred size in
        // either axis. Otherwise it keeps its preferred size and is centred, even in a larger
        // widget.
        if(w < prefWidthCache || h < prefHeightCache) {
            float scale = ScaleUtil.fitScale(frameW, frameH, w, h);
            frameW *= scale;
            frameH *= scale;
        }
        bubbleImage.setBounds((w-frameW)*0.5f, (h-frameH)*0.5f, frameW, frameH);

        float iw = bubbleGroup.getPrefWidth();
        float ih = bubbleGroup.getPrefHeight();
        // The icon may take at most 90% of the frame. With a 100x100 frame, a 120x60 icon exceeds
        // the width limit of 90 and is scaled by ScaleUtil.fitScale.
        if(iw > frameW *0.9f || ih > frameH*0.9f) {
            float s = ScaleUtil.fitScale(iw, ih, frameW *0.9f, frameH *0.9f);
            iw *= s;
            ih *= s;
        }
        // The icon is centred on the widget rather than the frame, which comes to the same place
        // because the frame is centred too.
        bubbleGroup.setBounds((w-iw)*0.5f, (h-ih)*0.5f, iw, ih);

        float bw = badge.getWidth();
        // Uses the badge's width, packed in the constructor, to centre it along the bottom edge.
        badge.setPosition((getWidth()-bw)/2f, 0);
    }

}
