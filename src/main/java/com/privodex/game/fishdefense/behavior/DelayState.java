/*
 * Waits duration seconds and then finishes; enter resets the timer, so the wait restarts each time
 * the state is entered.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class DelayState extends AbstractBehavior {
    public float duration;
    private float elapsed;
    public static final int stateId = StateIds.nextId();

    public DelayState() {
        typeId = stateId;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed += dt;
        // The check uses >=, so a duration of 0 finishes on the first update.
        if (elapsed >= duration) {
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed = 0;
    }
}
