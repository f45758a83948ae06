package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A wrapper class for {@link Animation}, it allow an scene2d {@code Actor} easily show animation
 * 
 */
public class AnimationDrawable extends BaseDrawable {
	public Animation<TextureRegion> animation;
	private float stateTime = 0;
	private TextureRegion frameRegion;
	private boolean flipped;
	
	public AnimationDrawable(Animation<TextureRegion> animation) {
		this.animation = animation;
		
		//set initial size, this can be an issue if frames has multiple size
		TextureRegion region = animation.getKeyFrame(0.f);
		setMinWidth(region.getRegionWidth());
		setMinHeight(region.getRegionHeight());
	}
	
	public void advance(float delta) {
		// stateTime grows without bound; whether frames loop or stop depends on the Animation's
		// play mode.
		stateTime += delta;
	}
	
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		if (flipped) {
			// The scratch region is created when flipping is first enabled, so draw never sees it
			// null while flipped.
			if (frameRegion == null) {
				frameRegion = new TextureRegion();
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		if (flipped) {
			// setRegion copies the frame's coordinates into the scratch region each draw, so the
			// flip applies once per draw and never touches the shared frame.
			frameRegion.setRegion(animation.getKeyFrame(stateTime));
			frameRegion.flip(true, false);
			batch.draw(frameRegion, x, y, width, height);
		} else {
			batch.draw(animation.getKeyFrame(stateTime), x, y, width, height);
		}
	}
}
