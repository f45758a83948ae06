/*
 * A full-screen tutorial overlay that dims the screen through a light shader centered on a hand
 * image, which points at a target. moveHand moves the hand to a point, and on arrival a
 * TutorialShowTask calls showAt to start two pulsing circles there. playLoop instead swipes the
 * hand between two points forever. hit lets touches through only inside the hit area. act removes
 * the overlay once elapsed passes timeout, unless timeout is -1. Each move resets elapsed and sets
 * timeout back to 10 seconds, so setTimeout must be called after moveHand or playLoop to take
 * effect.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.graphics.Shaders;

public class TutorialHand extends Group {

	/**
	 * Seconds since the last moveHand or playLoop, advanced in act.
	 */
	public float elapsed;

	private Image hand;
	/**
	 * Offsets from the target point to the hand image's position; act subtracts them again to find
	 * the point the light follows.
	 */
	private float offsetX = -20;
	private float offsetY = -77;
	/**
	 * Shared batch from GameAssets that draws the dimming sprite with the light shader, apart from
	 * the stage's batch.
	 */
	private SpriteBatch spriteBatch;
	private Sprite sprite;
	private float shadeAlpha = 0.5f;
	/**
	 * A value of -1 turns off the automatic dismiss in act.
	 */
	private float timeout = 10f; // dismiss after 10 seconds
	
	private Image pulseImage;
	private Image fadeImage;

	/**
	 * Region in group coordinates where touches pass through; it defaults to the whole 1280x720
	 * area.
	 */
	private Rectangle hitArea = new Rectangle();
	private Texture overlayTexture;

	public TutorialHand() {
		GameAssets as = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = as.getSkin();
		sprite = new Sprite(as.getBlackTexture());
		spriteBatch = as.batch;
		
		Pixmap pixmap = new Pixmap(8, 8, Format.RGBA8888);
		pixmap.setColor(1,0,0,0.5f);
		pixmap.fill();
		overlayTexture = new Texture(pixmap);
		pixmap.dispose();

		// set default size as whole screen for accepting clicks
		setSize(1280, 720);
		// note: hit(...) is overridden so that touches pass through to the actors
		// below only inside the hit area; everywhere else this overlay blocks them.
		hitArea.set(0, 0, 1280, 720);

		hand = new Image(skin.getDrawable("hand"));
		hand.setTouchable(Touchable.disabled);
		hand.setVisible(false); // first invisible for being hidden from action run
		addActor(hand);
	}

	/**
	 * Centers both pulse circles on (x, y) and creates them on the first call. Both are inserted
	 * before the hand, so they draw beneath it. fadeImage starts its loop after a 0.3 s fade-in,
	 * so its pulses run 0.3 s behind pulseImage's, half of the 0.6 s cycle.
	 */
	final void showAt(float x, float y) {
		// create circle pulsing pulse image first time
		if (pulseImage == null) {
			Texture pulseTexture = new Texture(Gdx.files.internal("data/textures/circle.png"));
			pulseImage = new Image(pulseTexture);
			pulseImage.setTouchable(Touchable.disabled);
			pulseImage.setVisible(false);
			pulseImage.pack();
			addActorBefore(hand, pulseImage);
			pulseImage.setOrigin(pulseImage.getWidth()/2, pulseImage.getHeight()/2);
			// Each cycle snaps back to scale 1 and full alpha, then grows to 3x while fading out
			// over 0.6 s. The origin set above makes it grow around its center.
			pulseImage.addAction(Actions.forever(
				Actions.sequence(
					Actions.scaleTo(1, 1),
					Actions.alpha(1),
					Actions.parallel(
						Actions.scaleTo(3, 3, 0.6f, Interpolation.linear),
						Actions.fadeOut(0.6f, Interpolation.linear)))));
			// create another image for fade
			fadeImage = new Image(pulseTexture);
			fadeImage.setTouchable(Touchable.disabled);
			fadeImage.setVisible(false);
			fadeImage.pack();
			addActorBefore(hand, fadeImage);
			fadeImage.setOrigin(fadeImage.getWidth()/2, fadeImage.getHeight()/2);
			fadeImage.addAction(Actions.sequence(
				Actions.fadeIn(0.3f),
				Actions.forever(
					Actions.sequence(
						Actions.scaleTo(1, 1),
						Actions.alpha(1),
						Actions.parallel(
							Actions.scaleTo(3, 3, 0.6f, Interpolation.linear),
							Actions.fadeOut(0.6f, Interpolation.linear))))));
		}
		pulseImage.setPosition(x - pulseImage.getWidth()/2, y - pulseImage.getHeight()/2);
		fadeImage.setPosition(pulseImage.getX(), pulseImage.getY());
		pulseImage.setVisible(true);
		fadeImage.setVisible(true);
	}
	
	public void dismiss() {
		// Detaching from the parent stops the stage from calling act and draw on this overlay.
		remove();
	}

	public void setTimeout(float timeout) {
		this.timeout = timeout;
	}

	public void setHitArea(float x, float y, float w, float h) {
		hitArea.set(x, y, w, h);
	}
	
	/** Move the tutorial point to position with animation if true */
	public void moveHand(float x, float y, boolean animation) {
		// Resets the dismiss timer and hides any pulse from an earlier target before the hand
		// moves.
		elapsed = 0;
		timeout = 10f;
		hand.setVisible(true);
		hand.clearActions();
		hidePulse();
		SequenceAction a;
		// Even with animation false the 0 s move still runs through the action system, so showAt
		// is called on a later act, not during this call.
		a = Actions.sequence(
			Actions.moveTo(offsetX + x, offsetY + y, animation ? 0.6f : 0, Interpolation.linear),
			Actions.run(new TutorialShowTask(this, x, y)));
		hand.addAction(a);
	}

	@Override
	public void act(float delta) {
		if (timeout != -1) {
			elapsed += delta;
			if (elapsed > timeout) {
				dismiss();
			}
		}
		// The light follows the hand's target point, normalized to the group size with y flipped.
		// A target at x 640 puts the hand at 620, and (620 + 20) / 1280 gives 0.5.
		lightPosition[0] = (hand.getX() - offsetX)/getWidth(); // x
		lightPosition[1] = 1 - (hand.getY() - offsetY)/getHeight(); // y
		super.act(delta);
	}

	void hidePulse() {
		if (pulseImage != null) {
			pulseImage.setVisible(false);
			fadeImage.setVisible(false);
		}
	}

	/**
	 * Swipes the hand from (fx, fy) to (tx, ty) and back with 0.8 s pow3Out moves. Each cycle
	 * jumps back to the start, and no pulse is shown.
	 */
	public void playLoop(float fx, float fy, float tx, float ty) {
		elapsed = 0;
		timeout = 10f;
		hand.setVisible(true);
		hand.clearActions();
		hidePulse();
		RepeatAction a = Actions.forever(
			Actions.sequence(
				Actions.moveTo(offsetX + fx, offsetY + fy),
				Actions.moveTo(offsetX + tx, offsetY + ty, 0.8f, Interpolation.pow3Out),
				Actions.moveTo(offsetX + fx, offsetY + fy, 0.8f, Interpolation.pow3Out)));
		
		hand.addAction(a);
	}


	
	/**
	 * Value sent as u_light: the normalized x and y set in act, with the third component left at
	 * 0.2.
	 */
	float[] lightPosition = {0.5f, 0.5f, 0.2f};
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// draw the black overlay
		batch.end();
		spriteBatch.setShader(Shaders.lightShader);
		spriteBatch.begin();
		Shaders.lightShader.setUniform3fv("u_light", lightPosition, 0, 3);
		sprite.setAlpha(getColor().a*shadeAlpha);
		sprite.draw(spriteBatch);
		spriteBatch.end();
		// Resets the shader so later users of the shared batch draw with the default shader.
		spriteBatch.setShader(null);
		batch.begin();
		super.drawChildren(batch, parentAlpha);
	}

	/**
	 * Lets touches through to the actors below only inside the hit area;
	 * everywhere else this overlay takes them.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null makes the stage keep searching the actors below. Outside the area the
		// overlay itself is the target, so its children are never returned.
		if (hitArea.contains(x, y))
			return null; // no targeted actor found, find actors next in stack (below us)
		return this;
	}

}
