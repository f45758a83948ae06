/*
 * For duration seconds, fires a homing projectile at a random living member of targetGroup every
 * spawnInterval seconds and rocks the sprite's rotation. On entry it clears the accumulator and
 * plays the label animation; exit sets the rotation back to 0. shooterKind picks the factory, and
 * projectileTag, when set, goes into each projectile's payload. Nothing in this class assigns
 * orbitEntity; reset deletes whatever entity it holds.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class OrbitSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public float duration;
    public float spawnInterval;
    public int projectileType;
    public int targetGroup;
    public float projectileSpeed;
    public int shooterKind;
    public Object projectileTag;
    /**
     * Deleted and set to null in reset, so its lifetime ends with this state's reset.
     */
    public Entity orbitEntity;
    private float elapsed;
    private float spawnTimer;

    public OrbitSkill() {
        this.typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed += dt;
        this.spawnTimer += dt;
        // At most one projectile per update; subtracting keeps the remainder, so with
        // spawnInterval 0.5 and dt 0.3 the first shot comes on the second update (0.6) with 0.1
        // carried over. A spawnInterval of 0 fires on every update with dt > 0.
        if (this.spawnTimer > this.spawnInterval) {
            this.spawnTimer -= this.spawnInterval;
            // If no living target exists, that interval passes without a shot.
            Entity target = GameHelper.pickRandomAliveInGroup(this.targetGroup);
            if (target != null) {
                Offset offset = TypeRegistry.offsets.get(entity);
                switch (this.shooterKind) {
                    case 0: {
                        Entity newProj = EntityFactory.createMissile(engine, offset.offsetX, offset.offsetY, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                        if (this.projectileTag != null) {
                            TypeRegistry.payloads.get(newProj).payload = this.projectileTag;
                        }
                        break;
                    }
                    case 1: {
                        Entity proj = EntityFactory2.createMissile(engine, offset.offsetX, offset.offsetY, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                        if (this.projectileTag != null) {
                            TypeRegistry.payloads.get(proj).payload = this.projectileTag;
                        }
                        break;
                    }
                    case 2: {
                        Entity proj = EntityFactory3.createMissile(engine, offset.offsetX, offset.offsetY, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                        if (this.projectileTag != null) {
                            TypeRegistry.payloads.get(proj).payload = this.projectileTag;
                        }
                    }
                }
            }
        }
        // Wobble the sprite by up to 10 degrees, two cycles per second
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        // The sine argument is elapsed * 4π, a 0.5 s period; at elapsed 0.125 the rotation reaches
        // its peak of 10.
        render.rotation = 10.0f * MathUtils.sin(this.elapsed * 3.1415927f * 2.0f * 2.0f);
        // finish comes after this frame's rotation is written, and exit then sets the rotation
        // back to 0.
        if (this.elapsed > this.duration) {
            this.finish(engine, stackFSMSystem, entity, dt);
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed = 0.0f;
        this.spawnTimer = 0.0f;
        TypeRegistry.accumulators.get(entity).clear();
        AssetResourceRegistry assetReg = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        TypeRegistry.animators.get(entity).setAnimation(assetReg.loadAnimation(render.label));
    }

    @Override
    public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        render.rotation = 0.0f;
    }

    @Override
    public void reset() {
        super.reset();
        // Only reset removes this entity; finish and exit leave it alone.
        if (this.orbitEntity != null) {
            this.orbitEntity.deleteFromWorld();
            this.orbitEntity = null;
        }
    }
}
