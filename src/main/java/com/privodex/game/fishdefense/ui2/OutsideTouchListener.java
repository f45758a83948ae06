/*
 * Closes the food bar on a touch whose hit test finds nothing inside the bar. While a tips
 * highlight is showing, the touch is left unhandled instead.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class OutsideTouchListener extends InputListener {
    final FoodBar bar;

    OutsideTouchListener(FoodBar foodBar) {
        bar = foodBar;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor target = bar.hit(x,y,false);
        if (target == null || !target.isDescendantOf(bar)) {
            if (bar.screen.getGame().getController().getTips().isHighlightShowing()) {
                return super.touchDown(event,x,y,pointer,button);
            } else {
                bar.hide(null);
                // Returning true marks the touch as handled.
                return true;
            }
        }
        return super.touchDown(event,x,y,pointer,button);
    }
}
