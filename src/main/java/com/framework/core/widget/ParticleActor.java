package com.framework.core.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a ParticleEffect at the actor's position. Nothing shows until start; when a started effect
 * completes, onComplete runs once and, with removeOnComplete, the actor leaves its parent.
 */
public class ParticleActor extends Actor {

	private final ParticleEffect effect;
	private final boolean removeOnComplete;
	private final Runnable onComplete;
	private boolean running;

	public ParticleActor(ParticleEffect effect) {
		this(effect, false, null);
	}

	public ParticleActor(ParticleEffect effect, boolean removeOnComplete, Runnable onComplete) {
		this.effect = effect;
		this.removeOnComplete = removeOnComplete;
		this.onComplete = onComplete;
	}

	/** Starts the effect from its beginning, also when it is still running. */
	public void start() {
		// reset(false) keeps the scale set by setEffectScale.
		effect.reset(false);
		running = true;
	}

	public void setEffectScale(float scale) {
		effect.scaleEffect(scale);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!running) {
			return;
		}
		effect.update(delta);
		if (effect.isComplete()) {
			running = false;
			if (onComplete != null) {
				onComplete.run();
			}
			if (removeOnComplete) {
				remove();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!running) {
			return;
		}
		effect.setPosition(getX(), getY());
		effect.draw(batch);
	}

}
