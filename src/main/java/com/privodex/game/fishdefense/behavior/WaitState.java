/*
 * Idle state: enter restores the entity's normal animation, clears its Accumulator and resets the
 * timer, and update finishes once more than duration seconds have passed.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class WaitState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();
    public float duration;
    public float elapsed;

    public WaitState() {
        typeId = stateId;
    }

    @Override
    protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed += dt;
        // The comparison is strict, so even a duration of 0 needs one update with a positive dt
        // before finishing.
        if (elapsed > duration) {
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        Animator animator = TypeRegistry.animators.get(entity);
        RenderSettings settings = TypeRegistry.renderSettings.get(entity);
        animator.setAnimation(ar.loadAnimation(settings.label));
        // Clearing the Accumulator stops any leftover motion, as HermitCrabAttackState does when
        // it halts its approach.
        TypeRegistry.accumulators.get(entity).clear();
        elapsed = 0;
    }
}
