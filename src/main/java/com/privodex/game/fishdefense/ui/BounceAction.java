/*
 * Shakes an actor left and right around the position it had when the action began, then puts it
 * back there when the action ends; HudPanel.bounce takes it from the action pool and runs it on
 * the price container.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

class BounceAction extends TemporalAction {
    float startX;
    float startY;
    float amplitude = 15;

    private BounceAction() {}

    @Override
    protected void begin() {
        super.begin();
        startX = getActor().getX();
        startY = getActor().getY();
    }

    @Override
    protected void end() {
        super.end();
        getActor().setPosition(startX, startY);
    }

    @Override
    protected void update(float percent) {
        // two full horizontal shakes over the duration
        float offset = MathUtils.sin(12.566371f * percent);
        // 12.566371 is 4π, so percent 0.125 gives sin(π/2) = 1 and x = startX + 15, while percent
        // 0.25 brings the actor back to startX.
        float x = startX + offset * amplitude;
        getActor().setPosition(x, startY);
    }
}
