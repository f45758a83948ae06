/*
 * Moves a beam effect in a straight line from the start point to the end point over duration
 * seconds, then hits every member of targetGroup within radius of the end point and deletes both
 * the beam and the owning entity. enter must run first: it resets the timer, creates the effect
 * when mode is 2, tints it red and gives it an Accumulator. update then moves the effect each
 * frame until the impact.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class BeamState extends AbstractBehavior  {
    public static final int stateId = StateIds.nextId();

    public BeamState() {
        typeId = stateId;
    }

    public int mode;
    public int width;
    public int height;

    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float damage;

    public int targetGroup;
    public float duration;
    public float radius;

    public String effectName;
    public String soundName;

    /**
     * Created in enter, moved by update and deleted together with the owner at impact.
     */
    private Entity beamEntity;
    private float elapsed;

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed += dt;
        Offset offset = TypeRegistry.offsets.get(beamEntity);
        // t is clamped, so with duration 0.5 and elapsed 0.6 the beam sits exactly at the end
        // point on the impact frame.
        float t = Math.min(1, elapsed / duration);
        offset.offsetX = startX + (endX - startX) * t;
        offset.offsetY = startY + (endY - startY) * t;

        // The comparison is strict, so a frame where elapsed equals duration only places the beam;
        // the impact happens on the next frame.
        if (elapsed > duration) {
            switch (mode) {
                case 2:
                    EntityFactory3.createNamedEntity(e, endX, endY, soundName, true);
                    break;
            }
            // 伤害
            EntityBag<Entity> targets = GameHelper.getGroupByType(targetGroup);
            // Squared distances avoid a square root: with radius 40 the limit is 1600, so a target
            // 30 away (900) is hit and one exactly 40 away is not.
            float radius2 = radius * radius;
            int N = targets.size();
            for (int i = 0; i < N; ++i) {
                Entity targetEntity = targets.get(i);
                Offset targetOffset = TypeRegistry.offsets.get(targetEntity);
                float d = Vector2.dst2(endX, endY, targetOffset.offsetX, targetOffset.offsetY);
                if (d < radius2) {
                    // The beam entity is passed as the source of the damage, so it must still
                    // exist at this point.
                    GameHelper.sendDispatchEvent(e, beamEntity, targetEntity, damage, targetGroup);
                }
            }
            // Deleting the owner as well means this state gets no further update calls for that
            // entity.
            beamEntity.deleteFromWorld();
            entity.deleteFromWorld();
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed = 0;
        switch (mode) {
            case 2:
                beamEntity = EntityFactory3.createEffect(e, startX, startY, effectName, width, height, 34);
                break;
        }
        RenderSettings settings = TypeRegistry.renderSettings.get(beamEntity);
        settings.setTint(Color.RED);
        // clear() runs before the rate is set, so the rate of 180 is not undone by it.
        Accumulator vel = e.createComponent(Accumulator.class);
        vel.clear();
        vel.rate = 180;
        beamEntity.addComponent(vel);
    }
}
