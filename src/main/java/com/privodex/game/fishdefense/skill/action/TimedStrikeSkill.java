/*
 * After strikeDelay seconds, fires missiles from the entity at random members of targetGroup, each
 * carrying strikeValue as its payload, until remainingStrikes reaches zero and the state finishes.
 * On entry it clears the accumulator and can spawn an impact sprite at the entity. elapsed is not
 * reset after a strike, so once the delay has passed a strike is made on every update;
 * remainingStrikes 3 gives three strikes on three consecutive updates.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class TimedStrikeSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public int effectType;
    public int targetGroup;
    public String impactEffectName;
    public int remainingStrikes;
    public float strikeDelay;
    public int strikeValue;
    private float elapsed;

    public TimedStrikeSkill() {
        this.typeId = TYPE_ID;
    }

    private void spawnEffect(Engine engine, float ox, float oy) {
        Entity entity = GameHelper.pickRandomInGroupAll(this.targetGroup);
        if (entity != null) {
            // The group argument is the constant 3 and the speed is 0, not targetGroup or any
            // configured speed.
            Entity effect = EntityFactory.createMissile(engine, ox, oy, entity, this.effectType, 3, 0.0f);
            TypeRegistry.payloads.get(effect).payload = this.strikeValue;
        }
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed += dt;
        if (this.elapsed > this.strikeDelay) {
            Offset offset = TypeRegistry.offsets.get(entity);
            this.spawnEffect(engine, offset.offsetX, offset.offsetY);
            // The count goes down even when no target was found, so an empty group still uses up
            // the strikes.
            --this.remainingStrikes;
            if (this.remainingStrikes <= 0) {
                this.finish(engine, stackFSMSystem, entity, dt);
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed = 0.0f;
        TypeRegistry.accumulators.get(entity).clear();
        Offset offset = TypeRegistry.offsets.get(entity);
        if (this.impactEffectName != null) {
            EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY, this.impactEffectName, TypeRegistry.renderSettings.get(entity).flipX);
        }
    }

    @Override
    public void reset() {
        // Only impactEffectName is cleared; the delay, count and value remain until they are
        // assigned again.
        super.reset();
        this.impactEffectName = null;
    }
}
