/*
 * A plain singing state. On entry it clears the accumulator and starts the sing animation and
 * sound. It waits until elapsed exceeds duration and then calls finish. exit switches back to the
 * move animation.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SingTimerAction extends AbstractBehavior {

    public static final int typeId5 = StateIds.nextId();

    public SingTimerAction () {
        typeId = typeId5;
    }

    /**
     * Defaults to 5 seconds.
     */
    public float duration = 5;
    public float elapsed;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;

        // Strict comparison: with duration 5, finish runs on the first update where elapsed passes
        // 5, not on the one that reaches exactly 5.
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

        // Reset so each entry waits the full duration again.
        elapsed = 0;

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
