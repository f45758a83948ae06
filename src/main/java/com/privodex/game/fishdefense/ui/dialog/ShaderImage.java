/*
 * An Image that can draw itself with the grayscale shader. When the flag is set, draw puts
 * Shaders.grayscale on the batch around the normal image draw and then sets the shader to null.
 * That returns SpriteBatch to its default shader, so actors drawn afterward are not gray.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.graphics.Shaders;

class ShaderImage extends Image {

    private boolean grayscale;

    public ShaderImage(Drawable drawable) {
        super(drawable);
    }

    public void setGrayscale(boolean gray) {
        grayscale = gray;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (grayscale) {
            batch.setShader(Shaders.grayscale);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

}
