/*
 * An AnimatedImage that always scales its drawable with Scaling.fit and keeps a reference to the
 * GameContext passed in.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

class FittedIconWidget extends AnimatedImage {

    final GameContext owner;

    public FittedIconWidget(GameContext context, AnimationDrawable drawable) {
        super(drawable, Scaling.fit);
        owner = context;
    }
}
