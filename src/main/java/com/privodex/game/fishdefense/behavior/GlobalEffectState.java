/*
 * Runs a timed global effect. enter resets the clock. For effectType 7 it also sets
 * GlobalState.hasSaveData and attaches a ScaleComponent, repeat 5 with the duration as its base
 * speed, to every entity in the hunt-defender group. update deletes the owner once elapsed reaches
 * duration and, for type 7, clears the flag again. Any other effect type just waits out the
 * duration.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class GlobalEffectState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    public int effectType;
    public float duration;
    private float elapsed;

    public GlobalEffectState() {
        typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        elapsed += delta;
        if (elapsed >= duration) {
            e.deleteFromWorld();
            // The flag is cleared in the same frame the entity is deleted, so it stays set for as
            // long as the effect lasts.
            if (effectType == 7) GlobalState.hasSaveData = false;
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        elapsed = 0;
        switch (effectType) {
            case 7:
                GlobalState.hasSaveData = true;
                EntityBag<Entity> defs = TypeRegistry.huntDefenderGroup;
                for (int i = 0, size = defs.size(); i < size; i++) {
                    Entity d = defs.get(i);
                    ScaleComponent scale = engine.createComponent(ScaleComponent.class);
                    scale.repeat = 5;
                    // The same duration that times the effect also becomes each scale's base
                    // speed.
                    scale.baseSpeed = this.duration;
                    d.addComponent(scale).changedInWorld();
                }
                break;
        }
    }

    @Override
    public void exit(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {}
}
