/*
 * Describes text to draw: tint, optional background, font, string, display time, scale and
 * padding.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TextComponent implements ComponentType {
    /**
     * Copies WHITE into a Color of its own, so tint can be changed in place without altering the
     * shared constant.
     */
    public Color tint = new Color(Color.WHITE);
    public Drawable background;
    public BitmapFont font;
    public String text;
    public float time;
    public float scale = 3f;
    public float paddingX;
    public float paddingY;
    
    @Override
    public void reset() {
        text = null;
        time = 0;
        background = null;
        font = null;
        scale = 3f;
        // Sets the existing tint back to white rather than allocating a new one. Padding is not
        // reset.
        tint.set(Color.WHITE);
    }
}
