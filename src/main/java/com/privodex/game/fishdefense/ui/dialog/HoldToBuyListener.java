/*
 * Drives the add button of PurchaseDialog. A tap adds one to the quantity through buildUi. A long
 * press sets the dialog's holding flag, and the dialog's act then keeps adding one per frame until
 * any later touch-down or touch-up clears the flag.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class HoldToBuyListener extends ActorGestureListener {

    final PurchaseDialog owner;

    HoldToBuyListener(PurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        // While this flag is true, PurchaseDialog.act calls buildUi on every frame.
        owner.holding = true;
        return super.longPress(actor, x, y);
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        // The tap adds exactly one before the flag is cleared.
        owner.buildUi();
        owner.holding = false;
        super.tap(event, x, y, count, button);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        owner.holding = false;
        super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        owner.holding = false;
        super.touchUp(event, x, y, pointer, button);
    }
}
