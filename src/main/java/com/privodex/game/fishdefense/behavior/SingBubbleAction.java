/*
 * A singing state that plays the sing animation and sound on entry. Every bubbleInterval seconds
 * it rolls chance, and on success it spawns a battle drop picked from GameConfig.shopDrops at the
 * owner's offset. It finishes once elapsed exceeds duration, and exit switches back to the move
 * animation.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SingBubbleAction extends AbstractBehavior {

    public static final int typeId6 = StateIds.nextId();

    public SingBubbleAction () {
        typeId = typeId6;
    }

    public float bubbleTimer;
    /**
     * Seconds between drop rolls; the default 0.5 gives two rolls per second of singing.
     */
    public float bubbleInterval = 0.5f;
    public float duration;
    /**
     * Probability from 0 to 1 passed to MathUtils.randomBoolean for each roll.
     */
    public float chance;

    public float elapsed;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;
        bubbleTimer += delta;

        if (bubbleTimer > bubbleInterval) {
            // Subtracting rather than zeroing carries the overshoot: with interval 0.5 and the
            // timer at 0.52, 0.02 carries into the next period. At most one roll happens per
            // frame, even when delta spans several intervals.
            bubbleTimer -= bubbleInterval;

            if (MathUtils.randomBoolean(chance)) {
                Offset offset = TypeRegistry.offsets.get(entity);
                EntityFactory2.spawnBattleDrop(engine, GameConfig.shopDrops.pick(),
                                               offset.offsetX,
                                               offset.offsetY);
            }
        }

        if (elapsed > duration) {
            finish(engine, fsm, entity, delta);
        }
    }

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        TypeRegistry.accumulators.get(entity).clear();
        Animated animation = ServiceLocator.getInstance()
                                .get(AssetResourceRegistry.class)
                                .loadAnimation("meryl_sing");
        TypeRegistry.animators.get(entity).setAnimation(animation);

        // Both timers restart so a reused instance neither drops early nor finishes at once.
        elapsed = 0;
        bubbleTimer = 0;

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sing.mp3");
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
        Animated animation = ServiceLocator.getInstance()
                                .get(AssetResourceRegistry.class)
                                .loadAnimation("meryl_move");
        TypeRegistry.animators.get(entity).setAnimation(animation);
    }

}
