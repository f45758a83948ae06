/*
 * Shakes an actor from side to side around its starting x for a timed action, keeping y fixed.
 * When the action ends it puts the actor back where it began.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ShakeAction extends TemporalAction {
    float startX;
    float startY;
    float amplitude = 15.0F;

    protected void begin() {
        super.begin();
        this.startX = this.getActor().getX();
        this.startY = this.getActor().getY();
    }

    protected void end() {
        super.end();
        this.getActor().setPosition(this.startX, this.startY);
    }

    protected void update(float percent) {
        // two full horizontal swings over the action's duration
        float newX = this.startX + MathUtils.sin(12.566371F * percent) * this.amplitude;
        this.getActor().setPosition(newX, this.startY);
    }
}
