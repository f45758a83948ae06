/*
 * An animated image that also draws a short text, "x10" by default, near its top-right corner.
 * layout measures the text and stores both its offset and its glyphs in a BitmapFontCache. draw
 * renders the image, then draws the cached text at that offset, tinted with the actor's colour.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

class CountBadge extends AnimatedImage {
    float textX;
    float textY;
    GlyphLayout layout = new GlyphLayout();
    BitmapFontCache cache;
    String text = "x10";
    float textScale = 1.0F;

    public CountBadge(AnimationDrawable animation, BitmapFont font) {
        super(animation, Scaling.fit);
        this.cache = new BitmapFontCache(font);
    }

    public void setText(String newText) {
        this.text = newText;
        // Invalidating triggers a new layout, so the text offset and the cached glyphs are rebuilt
        // for the new string.
        this.invalidateHierarchy();
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The scale lives in the font's shared data, so it is set only for this draw. It is put
        // back to 1 afterwards so other users of the same font are unaffected.
        this.cache.getFont().getData().setScale(this.textScale);
        this.cache.setColor(this.getColor());
        this.cache.setPosition(this.getX() + this.textX, this.getY() + this.textY);
        this.cache.draw(batch);
        this.cache.getFont().getData().setScale(1.0F);
    }

    public void layout() {
        super.layout();
        this.cache.getFont().getData().setScale(this.textScale);
        this.layout.setText(this.cache.getFont(), this.text);
        // Right-aligns the text with a 5 px overhang: a width of 100 and a text width of 30 give
        // textX 75. textY places the text 10 px above the actor's height.
        this.textX = this.getWidth() - this.layout.width + 5.0F;
        this.textY = this.getHeight() + 10.0F;
        this.cache.setText(this.layout, 0.0F, 0.0F);
        this.cache.getFont().getData().setScale(1.0F);
    }
}
