/*
 * Snowman enemy of the promo mini-game: a Spine skeleton actor with a horizontal speed and four
 * hit points. PromotePanel lowers the hit points on each hit and removes the actor at zero.
 */
package com.privodex.game.fishdefense.hud;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

class Invader extends SkeletonActor {
    final GameContext game;
    public float speed;
    public int hp = 4;

    public Invader(GameContext game, SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
        super(renderer, skeleton, state);
        this.game = game;
        this.game.setTransform(true);
    }
}
