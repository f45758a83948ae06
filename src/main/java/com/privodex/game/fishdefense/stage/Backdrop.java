/*
 * Full-screen 1280x720 background group holding one image. The constructor shows the mission
 * background texture widened to keep its aspect, and setTexture later swaps in any texture
 * stretched over the whole area.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class Backdrop extends Group {

	Image image;

	public Backdrop() {
		setup();
		// Runs after setup(), so this disabled setting replaces the childrenOnly one set at the
		// end of setup, and the backdrop takes no touches.
		setTouchable(Touchable.disabled);
	}

	private void setup() {
		setSize(1280f, 720f);

		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		float aspect = getHeight()/getWidth();
		Texture texture = assets.get(GameAssets.missionBgPath, Texture.class);
		texture.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.ClampToEdge);
		float aspect2 =  texture.getHeight()/(float)(texture.getWidth());
		// Worked numbers: aspect = 720/1280 = 0.5625; for a 1024x1024 texture aspect2 = 1, so yMax
		// is about 1.78 and the region spans u 0 to 1.78, with MirroredRepeat filling the part
		// past 1.
		float yMax = aspect2/aspect;

		image = new Image();
		image.setBounds(0,0,getWidth(),getHeight());
		addActor(image);
		// widen the horizontal texture range so the texture keeps its aspect ratio, mirrored past its edge
		TextureRegion tr = new TextureRegion(texture, 0,0,yMax,1);
		image.setDrawable(new TextureRegionDrawable(tr));
		setTouchable(Touchable.childrenOnly);
	}

	/**
	 * Uses the whole texture, u and v from 0 to 1, so a texture whose shape is not 16:9 is
	 * stretched to fit.
	 */
	public void setTexture(Texture texture) {
		TextureRegion tr = new TextureRegion(texture);
		TextureRegionDrawable drawable = new TextureRegionDrawable(tr);
		image.setDrawable(drawable);
	}
}
