/*
 * Draws an icon that shows a remaining cooldown. While cooldown is above zero, the image is drawn
 * through the disabled shader and a semi-transparent mask covers a top strip whose height is
 * proportional to cooldown / maxCooldown. Callers drive the value through setCooldown.
 * resetCooldown starts it again at the maximum.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;

public class CooldownImage extends Image {
	/**
	 * The defaults start the image half-way through a cooldown of 1200.
	 */
	float cooldown = 600;
	float maxCooldown = 20 * 60;
	
	Sprite mask;
	
	Rectangle scissorBounds = new Rectangle();
	Rectangle drawBounds = new Rectangle();
	
	public CooldownImage(Drawable d) {
		super(d);
	
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		this.mask = new Sprite(skin.getSprite("spell_mask"));
	}

	public void setCooldown(float cooldown) {
		this.cooldown = cooldown;
		// While cooling down, the actor's own alpha drops to 0.4.
		getColor().a = cooldown > 0 ? 0.4f : 1f;
	}
	
	public boolean isReady() {
		return cooldown <= 0;
	}
	
	public void resetCooldown() {
		// Unlike setCooldown, this leaves the actor's alpha unchanged.
		cooldown = maxCooldown;
	}
	
	public void setMaxCooldown(float maxCooldown) {
		this.maxCooldown = maxCooldown;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// The shader must be set before super.draw so that the image itself is drawn with it.
		if (cooldown > 0)
			batch.setShader(Shaders.disabledShader);
		
		super.draw(batch, parentAlpha);

		if (cooldown > 0) {
			// Flushing renders the queued image with the disabled shader before the batch goes
			// back to the default shader for the mask.
			batch.flush();
			batch.setShader(null);
			
			// the mask covers the top part in proportion to the remaining cooldown
			float size = getHeight() * cooldown / maxCooldown;

			// With height 100 and cooldown 300 of 1200, size is 25, so the strip runs from y + 75
			// to y + 100.
			drawBounds.set(getX(), getY() + getHeight() - size, getWidth(), size);
			
			// The local strip bounds are turned into screen scissor bounds using the main camera
			// and the batch's current transform.
			ScissorStack.calculateScissors(MainGame.instance.getCamera(), batch.getTransformMatrix(), drawBounds, scissorBounds);
			// pushScissors returns false for an empty area, such as a zero-height strip, and the
			// mask is then skipped.
			if (ScissorStack.pushScissors(scissorBounds)) {				
				mask.setAlpha(0.6f);
				mask.draw(batch);
				// The mask must be flushed while the scissor is still active, or it would be drawn
				// unclipped after the pop.
				batch.flush();
				ScissorStack.popScissors();
			}			
		}
	}
	
	@Override
	public void layout() {
		super.layout();
		// The mask spans the whole image; only the scissor strip decides which part of it shows.
		mask.setBounds(getX(), getY(), getWidth(), getHeight());
	}
}
