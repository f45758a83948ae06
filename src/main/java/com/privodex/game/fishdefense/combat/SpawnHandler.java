/*
 * Handles a SpawnEvent by kind. Kind 1 creates up to two drop items near the entity and announces
 * each with a BossEvent of kind 2002. Kind 2 pushes a multi-shot state unless one is already on
 * the stack. column and row serve as the two drop ids for kind 1 and as state parameters for kind
 * 2. setWorld must run first, because the dispatch system and world come from it.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.MultiShotState;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

/**
 * Spawns drop items or pushes a multi-shot state
 */
public class SpawnHandler extends BaseHandler<SpawnEvent> {
    DispatchEventSystem events;
    /**
     * Half-width of the random scatter applied to each drop position on both axes.
     */
    float spread = 10;

    private void applySlow(Entity e, int param, int kind) {
        StateStack states = TypeRegistry.stateStacks.get(e);
        // This handler pushes no second multi-shot state while one is on the stack, so repeated
        // events are ignored until it is gone.
        if (!states.contains(MultiShotState.stateId)) {
            CombatComponent combat = TypeRegistry.combats.get(e);
            // The shot count comes from the primary stats, param is passed through, and the last
            // argument is fixed at 0.5.
            states.push(ActionFactory.obtain(combat.primary.shots, param, 0.5f));
        }
    }

    private void spawnDrops(Entity e, int dropId, int dropId2) {
        Offset o = TypeRegistry.offsets.get(e);
        RenderSettings r = TypeRegistry.renderSettings.get(e);

        // A value of -1 means no drop for that slot; each id is checked on its own, so either,
        // both or neither may spawn.
        if (dropId != -1) {
            Entity spawnedItem = EntityFactory.createDropItem(world, dropId,
                    o.offsetX + MathUtils.random(-spread, spread),
                    o.offsetY - r.frameIndex / 2 + MathUtils.random(-spread, spread));

            // Each spawned item gets its own pooled BossEvent of kind 2002 that carries the new
            // entity.
            BossEvent event = BossEvent.create(2002);
            event.boss = spawnedItem;
            events.sendEvent(event);
        }

        if (dropId2 != -1) {
            Entity spawnedItem = EntityFactory.createDropItem(world, dropId2,
                    o.offsetX + MathUtils.random(-spread, spread),
                    o.offsetY - r.frameIndex / 2 + MathUtils.random(-spread, spread));

            BossEvent event = BossEvent.create(2002);
            event.boss = spawnedItem;
            events.sendEvent(event);
        }
    }

    @Override
    public void setWorld(Engine world) {
        super.setWorld(world);
        events = world.getSystem(DispatchEventSystem.class);
    }

    @Override
    public void handle(SpawnEvent event, Engine world) {
        switch (event.kind) {
            case 1:
                spawnDrops(event.entity, event.column, event.row);
                break;
            case 2:
                applySlow(event.entity, event.column, event.row);
                break;
        }
    }
}
