/*
 * Moves the entity to (targetX, targetY) by writing capped per-axis values into its accumulator
 * each update. Once it is within range it stops, faces right, waits just over 0.2 s, then finishes
 * and pushes a ShakeState built by ActionFactory onto its state stack. spawnCount, spawnDelay,
 * effectName and flipped are passed through to that attack. phase is set to 1 by both enter and
 * reset, and phaseTime is zeroed when phase 2 begins.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SquidChargeSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public float targetX;
    public float targetY;
    public int spawnCount;
    public int spawnDelay;
    /**
     * Default effect handed to the pushed attack unless it is assigned otherwise.
     */
    public String effectName = "charge101";
    public boolean flipped;
    private int phase;
    private float phaseTime;

    public SquidChargeSkill() {
        this.typeId = TYPE_ID;
    }

    // Phase 1 moves toward the target point; phase 2 pushes the attack state after a short pause.
    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.phaseTime += dt;
        switch (this.phase) {
            case 1: {
                Accumulator accum = TypeRegistry.accumulators.get(entity);
                RenderSettings render = TypeRegistry.renderSettings.get(entity);
                Offset offset = TypeRegistry.offsets.get(entity);
                Roam roam = TypeRegistry.roams.get(entity);
                float x = offset.offsetX;
                float y = offset.offsetY;
                float tx = this.targetX;
                float ty = this.targetY;
                // Squared distance, so the arrival test below (600) means a distance under about
                // 24.5 units.
                float dist2 = Vector2.dst2(tx, ty, x, y);
                float speed = roam.speedX + roam.spin;
                // Roam spin is added to speedX, tripled, and floored at 0; speedX 60 with spin -20
                // gives 120.
                speed = Math.max(0.0f, speed * 3.0f);
                float wx = (tx - x) / 0.1f;
                float wy = (ty - y) / 0.1f;
                // Each axis aims to close its gap in 0.1 s but is capped by the smaller of the
                // axis limit (maxRange for x, maxDistance for y) and speedScale * speed; a gap of
                // 10 gives 100, which stands if speedScale * speed and maxRange are both at least
                // 100.
                wx = Math.signum(wx) * Math.min(roam.maxRange, Math.min(Math.abs(wx), roam.speedScale * speed));
                wy = Math.signum(wy) * Math.min(roam.maxDistance, Math.min(Math.abs(wy), roam.speedScale * speed));
                accum.sum = wx;
                accum.value = wy;
                render.flipX = tx > x;
                // Spin is zeroed every frame here, so any spin reduction slows only one frame's
                // movement.
                roam.spin = 0.0f;
                if (dist2 < 600.0f) {
                    this.phase = 2;
                    // Faces right on arrival whatever the approach direction.
                    render.flipX = true;
                    this.phaseTime = 0.0f;
                    // Stops the movement and returns, so phase 2's wait starts from 0 on the next
                    // update.
                    TypeRegistry.accumulators.get(entity).clear();
                    return;
                }
                break;
            }
            case 2: {
                if (!(this.phaseTime > 0.2f)) break;
                this.finish(engine, stackFSMSystem, entity, dt);
                // The shake values 30 and 0.4 are fixed here; flipped is passed as 1 or 0, and the
                // last argument is null.
                ShakeState attack = ActionFactory.obtain(30.0f, 0.4f, this.spawnCount, this.spawnDelay, this.effectName, "sfx_squid_skill.mp3", this.flipped ? 1 : 0, null);
                StateStack stack = TypeRegistry.stateStacks.get(entity);
                stack.push(attack);
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.phase = 1;
        AssetResourceRegistry assetReg = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        TypeRegistry.animators.get(entity).setAnimation(assetReg.loadAnimation(TypeRegistry.renderSettings.get(entity).label));
    }

    @Override
    public void reset() {
        super.reset();
        // Puts a reused instance back into its movement phase.
        this.phase = 1;
    }
}
