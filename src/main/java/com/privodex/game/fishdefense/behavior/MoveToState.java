/*
 * Moves the entity from the start point to the target at a given speed, optionally eased by an
 * Interpolation. enter places the entity at the start, marks its creature as active, points its
 * roam at the target, derives duration from distance and speed, and sets looping to true when
 * moving right. update interpolates the position each frame and snaps to the target at the end.
 * exit marks the creature inactive and sets its timer to its speed.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class MoveToState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();
    public float targetX;
    public float targetY;
    public float startX;
    public float startY;
    public float elapsed;
    public float duration;
    public float speed;
    public Interpolation interpolation;

    public int unused;

    public MoveToState() {
        typeId = stateId;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed += dt;
        Offset offset = TypeRegistry.offsets.get(entity);
        // A zero-length move gives a duration of 0. With a positive dt, elapsed/0 is infinite, so
        // t clamps to 1 and the move finishes on the first update.
        float t = Math.min(1, elapsed / duration);
        if (t == 1) {
            // Snapping to the exact target removes any rounding left by the interpolation.
            offset.offsetX = targetX;
            offset.offsetY = targetY;
            finish(e, fsm, entity, dt);
        }
        else {
            float ratio = t;
            if (interpolation != null) {
                // The easing changes only the path fraction; the timing still comes from duration.
                ratio = interpolation.apply(t);
            }
            offset.offsetX = startX + (targetX - startX) * ratio;
            offset.offsetY = startY + ratio * (targetY - startY);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        Offset offset = TypeRegistry.offsets.get(entity);
        offset.offsetX = startX;
        offset.offsetY = startY;
        Creature ctr = TypeRegistry.creatureType.get(entity);
        ctr.active = true;
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setPosition(targetX, targetY, 0.1f);
        // Example: moving from (0,0) to (300,400) is 500 units, which at speed 250 takes 2 s. A
        // speed below 1 is treated as 1.
        duration = Vector2.dst(startX, startY, targetX, targetY) / Math.max(1, speed);
        elapsed = 0;
        RenderSettings settings = TypeRegistry.renderSettings.get(entity);
        // SummonState reads this same flag to decide which way its bullets travel.
        settings.looping = targetX > startX;
    }

    @Override
    public void exit(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        Creature ctr = TypeRegistry.creatureType.get(entity);
        ctr.active = false;
        ctr.timer = ctr.speed;
    }

    /**
     * Clearing interpolation means a reused instance moves linearly unless a new one is set.
     */
    @Override public void reset() {
        super.reset();
        elapsed = 0;
        unused = 0;
        interpolation = null;
    }
}
