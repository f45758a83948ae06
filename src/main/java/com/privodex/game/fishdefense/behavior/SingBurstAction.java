/*
 * A singing state that buffs every defender once, on entry. It attaches a freshly created Cooldown
 * component to each entity in defenderGroup and plays the sing animation and sound. After that,
 * update only waits until elapsed exceeds duration and then calls finish. exit switches back to
 * the move animation.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SingBurstAction extends AbstractBehavior {

    public static final int typeId7 = StateIds.nextId();

    public SingBurstAction () {
        typeId = typeId7;
    }

    /**
     * Defaults to 5 seconds of singing; this only controls how long the state lasts, not the
     * Cooldown values.
     */
    public float duration = 5;
    public int damage;
    public int knockback;

    public float elapsed;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;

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

        elapsed = 0;

        EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
        // The group size is read once, so the loop covers the defenders present at entry.
        int size = defenders.size();
        for (int i = 0; i < size; ++i) {
            Entity defender = defenders.get(i);
            Cooldown cooldown = engine.createComponent(Cooldown.class);
            // damage goes into the cooldown's timer and knockback into its duration; the same two
            // values are copied to every defender.
            cooldown.timer = damage;
            cooldown.duration = knockback;

            // changedInWorld is called on the result of addComponent, after the new Cooldown is
            // attached.
            defender.addComponent(cooldown).changedInWorld();
        }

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
