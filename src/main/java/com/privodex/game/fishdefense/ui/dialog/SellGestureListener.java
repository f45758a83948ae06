/*
 * Drives the sell dialog's add button. A tap raises the quantity by one, and holding the button
 * sets the dialog's repeating flag so SellItemDialog.act keeps adding one per frame until the
 * finger is lifted.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class SellGestureListener extends ActorGestureListener
{
    final SellItemDialog owner;

    SellGestureListener(SellItemDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        owner.repeating = true;
        return super.longPress(actor, x, y);
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        owner.buildUi();
        owner.repeating = false;
        super.tap(event, x, y, count, button);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Each new touch and each release clears the flag, so auto-repeat lasts only from the long
        // press to the release.
        owner.repeating = false;
        super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        owner.repeating = false;
        super.touchUp(event, x, y, pointer, button);
    }
}
