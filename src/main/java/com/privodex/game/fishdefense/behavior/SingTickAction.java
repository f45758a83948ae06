/*
 * A singing state that ticks once per accumulated second. On each tick it raises the speed of the
 * LockComponent on every fish in eduFishGroup that has one. Every third tick it replays the sing
 * sound, but only while GlobalState.isIdleState() holds. It finishes once elapsed exceeds duration
 * and restores the move animation on exit.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SingTickAction extends AbstractBehavior {

    public static final int ID = StateIds.nextId();

    public SingTickAction () {
        typeId = ID;
    }

    public float tickAmount;
    public float duration;

    public float tickTimer;
    public float elapsed;

    /**
     * Counts ticks since the last replay; enter resets it to 0.
     */
    int tickCount;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;
        tickTimer += delta;

        // Fires when a full second has built up; subtracting 1 keeps the remainder, so a timer of
        // 1.1 leaves 0.1.
        if (tickTimer >= 1) {
            tickTimer -= 1;

            // the song is replayed on every third tick
            if (tickCount++ > 1) {
                // Post-increment traces as follows: 0 and 1 fail the test and 2 passes, so the
                // reset, and a possible replay, land on ticks 3, 6, 9 and so on.
                tickCount = 0;
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sing.mp3");
                }
            }

            EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
            int size = fishes.size();
            for (int i = 0; i < size; ++i) {
                Entity fish = fishes.get(i);
                // Fish without a LockComponent get null here and are skipped.
                LockComponent lock = TypeRegistry.lockMapper.getSafe(fish);

                if (lock != null) {
                    // Speed builds up over ticks: with tickAmount 0.5, four ticks add 2 to a
                    // fish's lock speed.
                    lock.speed += tickAmount;
                }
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

        // All three counters restart so the tick and replay rhythm begins fresh on each entry.
        elapsed = 0;
        tickTimer = 0;
        tickCount = 0;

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
