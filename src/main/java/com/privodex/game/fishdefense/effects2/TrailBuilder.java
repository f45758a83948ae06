/*
 * Wraps one ParticleConfig in chainable setters and hands that same instance to a TrailRenderer
 * through addTo. The setters write into fields the renderer reads with other meanings: duration
 * goes to scale, lifetime to fadeOut, the end point to velocity and width to jitter. Duration and
 * lifetime clamp negative values to zero.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Texture;

public class TrailBuilder {
    private ParticleConfig trail = new ParticleConfig();

    public TrailBuilder setDuration(float value) {
        this.trail.scale = Math.max(0.0F, value);
        return this;
    }

    public TrailBuilder setStart(float x, float y) {
        this.trail.position.set(x, y);
        return this;
    }

    public TrailBuilder setTexture(Texture texture) {
        this.trail.texture = texture;
        return this;
    }

    public void addTo(TrailRenderer trailRenderer) {
        trailRenderer.addTrail(this.trail);
    }

    public TrailBuilder setLifetime(float value) {
        this.trail.fadeOut = Math.max(0.0F, value);
        return this;
    }

    public TrailBuilder setEnd(float x, float y) {
        this.trail.velocity.set(x, y);
        return this;
    }

    public TrailBuilder setWidth(float value) {
        this.trail.jitter = value;
        return this;
    }
}
