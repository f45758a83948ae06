/*
 * Gives press feedback for an IconButton. On an accepted touch down it scales the button to 90%
 * around its center. On touch up it restores full scale, then lets ClickListener finish click
 * handling.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class IconButtonListener extends ClickListener {
    final IconButton button;
    IconButtonListener(IconButton btn) {
        this.button = btn;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Presses that ClickListener rejects leave the scale unchanged.
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        this.button.setOrigin(this.button.getWidth()/2, this.button.getHeight()/2);
        // Transform must be on for a Group's scale to affect drawing, and touchUp turns it off
        // again.
        this.button.setTransform(true);
        this.button.setScale(.9f);

        // The ClickListener accepted the press above and keeps its touch tracking, so touchUp and
        // click still arrive.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setScale(1);
        this.button.setTransform(false);
        // Scale is reset before super.touchUp, so the button is back at full size when click
        // handlers run inside it.
        super.touchUp(event, x, y, pointer, button);
    }
}
