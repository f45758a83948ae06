/*
 * Gesture handler that pages GameContext's pager on fast vertical flings and forwards every tap to
 * handleTap.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class SwipeListener extends ActorGestureListener {
    final GameContext owner;

    SwipeListener(GameContext context) {
        owner = context;
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // Only flings faster than 600 in Y count: 800 calls jumpUp, -800 calls jumpDown, 400 does
        // nothing.
        if (Math.abs(velocityY) > 600) {
            if (velocityY > 0) {
                owner.pager.jumpUp();
            } else {
                owner.pager.jumpDown();
            }
        }
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        owner.handleTap();
    }
}
