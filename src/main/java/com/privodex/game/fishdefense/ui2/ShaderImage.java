/*
 * Draws an Image through the grayscale shader from Shaders after setGrayscale(true), and draws it
 * normally otherwise.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.graphics.Shaders;

public class ShaderImage extends Image {
    boolean shaderEnabled;

    public ShaderImage() {
        super();
    }

    public ShaderImage(Drawable drawable) {
        super(drawable);
    }

    public ShaderImage(Drawable drawable, Scaling scaling) {
        super(drawable,scaling);
    }

    public void setGrayscale(boolean enabled) {
        shaderEnabled = enabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shaderEnabled) {
            batch.setShader(Shaders.grayscale);
            super.draw(batch,parentAlpha);
            // null restores the batch's default shader, so any custom shader set before this draw
            // is not kept.
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
