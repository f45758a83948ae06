/*
 * A button with a mm:ss countdown label below its art and a particle effect behind it. The effect
 * is loaded from the internal particles/ui files in the constructor, moved forward in act and
 * drawn before the button in draw. setStage disposes of the effect when the button leaves a stage
 * and reloads it when the button is added again, so a button can be removed and shown again.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

/**
 * Button showing a countdown time with a particle effect behind it
 * 
 */
public class TimerButton extends Button {
	Label timerLabel;
	ParticleEffect particles;

	public TimerButton(Drawable up, Drawable down) {
		super(up, down);
		GameAssets gameAssets = ServiceLocator.getInstance().get(
				GameAssets.class);
		gameAssets.getSkin();

		timerLabel = new Label("", new LabelStyle(gameAssets.getDefaultFont(),
				Color.WHITE));
		timerLabel.setFontScale(0.8f);
		timerLabel.setAlignment(Align.bottom);
		// The negative bottom pad lets the label hang 48 units below the button's own area.
		this.stack(timerLabel).padBottom(-48);

		particles = new ParticleEffect();
		particles.load(Gdx.files.internal("particles/ui/pic_star2.p"),
				Gdx.files.internal("particles/ui"));
		particles.start();
	}

	public void setTime(int seconds) {
		// Seconds are split into minutes and seconds with two digits each: 125 becomes "02:05",
		// and 3600 becomes "60:00".
		timerLabel.setText(String.format("%02d:%02d", seconds / 60,
				seconds % 60));
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// A null stage means the button was removed, so the effect's resources are released and
		// the field is cleared. act and draw then skip it.
		if (stage == null) {
			if (particles != null) {
				particles.dispose();
				particles = null;
			}
		} else if (particles == null) {
			particles = new ParticleEffect();
			particles.load(Gdx.files.internal("particles/ui/pic_star2.p"),
					Gdx.files.internal("particles/ui"));
			particles.start();
		}
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);

		if (particles != null) {
			particles.update(deltaTime);
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (particles != null) {
			// The effect is centered on the button in the parent's coordinates and drawn before
			// the button, so the button covers it.
			particles.setPosition(getX() + getWidth() / 2f, getY()
					+ getHeight() / 2f);
			particles.draw(batch);
		}
		super.draw(batch, alpha);
	}
}
