/*
 * Mutable particle settings with defaults: position and velocity at zero, scale and alpha at 1,
 * speed between 10 and 20; texture, points and radius start unset.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

class ParticleConfig {
	public Vector2 position = new Vector2(0f, 0f);
	public float scale = 1f;
	public Vector2 velocity = new Vector2(0f, 0f);
	public float drag = 0.03f;
	public float fadeIn = 1f;
	public float fadeOut = 1f;
	public float alpha = 1f;
	public float maxSpeed = 20f;
	public float minSpeed = 10f;
	public float spread = 15f;
	public float jitter = 0.03f;
	public float rotation = 0f;
	public float angle = 0f;

	public Texture texture;
	public float points[];
	public float radius;
}
