/*
 * A button that can draw a particle effect centered on itself, behind its own look. act advances
 * the effect every frame whether or not it is shown, and draw restarts the effect when it finishes
 * if looping was requested.
 */
package com.common.gdx.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 
 * A button with particle effects.
 *
 */
public class ParticleButton extends Button{

	ParticleEffect particles;
	boolean loop;
	boolean particlesVisible = true;
	
	public ParticleButton() {
		
	}
	
	public ParticleButton(Drawable up) {
		super(up);
	}
	
	public ParticleButton(Drawable up, Drawable down) {
		super(up, down);
	}
	
	/**
	 * Does nothing until setParticles supplies an effect.
	 */
	public void startParticles(){
		if(particles != null){
			particles.start();
		}
	}
	
	
	public void setParticles(ParticleEffect particles, boolean loop){
		this.particles = particles;
		this.loop = loop;
	}
	
	
	public void setParticlesVisible(boolean visible) {
		this.particlesVisible = visible;
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(particles != null){
			particles.update(delta);
		}
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(particles != null && particlesVisible){
			// The effect is recentered on every draw so it follows the button as it moves, and it
			// is drawn before super.draw so the button renders over it.
			particles.setPosition(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
			particles.draw(batch);
			// With loop set, a finished effect is started again.
			if (loop && particles.isComplete()) particles.start();
		}
		super.draw(batch, parentAlpha);
	}
	
}
