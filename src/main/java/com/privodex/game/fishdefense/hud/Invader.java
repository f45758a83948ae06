package com.privodex.game.fishdefense.hud;

import com.b.a.ab;
import com.b.a.af;
import com.b.a.o;

/**
 * speed is in px/s and negative values move left; hp counts the hits still needed to kill it.
 */
class Invader extends com.b.a.b.a_2 {
    final GameContext game;
    public float speed;
    public int hp = 4;

    public Invader(GameContext game, af renderer, ab skeleton, o state) {
        super(renderer, skeleton, state);
        this.game = game;
        this.game.setTransform(true);
    }
}
