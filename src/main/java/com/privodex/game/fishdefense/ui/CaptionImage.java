/*
 * Draws the image with one line of stage-font text over it, centered horizontally. layout measures
 * the text and fills a BitmapFontCache at origin 0,0. draw then moves that cache to the actor
 * position plus the stored offsets each frame and tints it with the actor color.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class CaptionImage extends Image{
	float offsetX,offsetY;
	private final GlyphLayout  glyphLayout = new GlyphLayout();
	String text="当前01关卡";
	BitmapFontCache cache;
	public CaptionImage(Drawable d,Scaling s){
		super(d,s);
		GameAssets assets=ServiceLocator.getInstance().get(GameAssets.class);
		cache=new BitmapFontCache(assets.getStageFont());
		
	}
	public void setText(String text){
		this.text=text;
		// Without this, layout would not run again, and the cache would keep showing the old
		// string.
		invalidateHierarchy();
	}
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch,parentAlpha);
		cache.setColor(getColor());
		cache.setPosition(getX()+offsetX, getY()+offsetY);
		cache.draw(batch);
	}
	@Override
	public void layout() {
		super.layout();
		glyphLayout.setText(cache.getFont(), this.text);
		// Centers the text: a width of 200 with text 80 wide gives an offset of 60.
		offsetX = (getWidth() - glyphLayout.width) / 2;
		// Puts the text origin 20 units below the image's top edge.
		offsetY = getHeight() - 20;
		cache.setText(glyphLayout, 0, 0);		
	}

}
