package com.privodex.game.fishdefense.behavior;

import com.a.f;
import com.a.n;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Finishes after duration seconds without touching animation or velocity, unlike WaitState.
 */
public class DelayState extends AbstractBehavior {
    public float duration;
    private float elapsed;
    public static final int stateId = StateIds.nextId();

    public DelayState() {
        typeId = stateId;
    }

    @Override protected void update(n e, StackFSMSystem fsm, f entity, float dt) {
        elapsed += dt;
        // Uses >=, so a zero duration finishes on the first update.
        if (elapsed >= duration) {
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(n e, StackFSMSystem fsm, f entity, float dt) {
        elapsed = 0;
    }
}
