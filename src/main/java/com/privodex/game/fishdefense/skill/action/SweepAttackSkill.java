/*
 * Creates a beam entity at (originX, originY) with an Accumulator whose sum is speedX. For
 * duration seconds it damages every member of targetGroup whose box overlaps the beam's box, which
 * is re-centred each update on the beam's offset. On first contact with a target id it spawns a
 * hit effect and, unless the target already has a MoveState on its stack, pushes a knockback in
 * the direction of speedX; later frames only deal damage. When duration passes it deletes both the
 * beam and its own entity instead of calling finish.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntSet;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.MoveState;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class SweepAttackSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public float speedX;
    public float originX;
    public float originY;
    public int beamWidth;
    public int beamHeight;
    public float damageScale;
    public float duration;
    public String beamEffectName;
    public String hitEffectName;
    public int targetGroup;
    /**
     * Value 1 uses EntityFactory2 and 2 uses EntityFactory3, for both the beam and the hit
     * effects; enter assigns beamEntity only in those two cases.
     */
    public int hitMode;
    private float elapsed;
    private Entity beamEntity;
    /**
     * Ids of targets already struck during this activation; cleared in both enter and reset.
     */
    public IntSet hitEntityIds = new IntSet();
    private Rectangle beamBounds = new Rectangle();
    private Rectangle targetBounds = new Rectangle();

    public SweepAttackSkill() {
        this.typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed += dt;
        Offset beamOffset = TypeRegistry.offsets.get(this.beamEntity);
        // setCenter uses the width and height set in enter, so the box follows the beam's current
        // position at full size.
        this.beamBounds.setCenter(beamOffset.offsetX, beamOffset.offsetY);
        EntityBag<Entity> targets = GameHelper.getGroupByType(this.targetGroup);
        if (targets != null) {
            Entity target;
            Offset offset;
            // Damage per frame is damageScale times engine.delta, e.g. 50 at delta 0.02 gives 1.
            float dmg = this.damageScale * engine.delta;
            int i = 0;
            int c = targets.size();
            while (i < c) {
                target = targets.get(i);
                offset = TypeRegistry.offsets.get(target);
                StateComponent state = TypeRegistry.stateMapper.get(target);
                // Target box is centred on the target, using state.progress as its width and
                // state.delay as its height; the rectangle is reused to avoid allocating.
                this.targetBounds.set(offset.offsetX - state.progress / 2.0f, offset.offsetY - state.delay / 2.0f, state.progress, state.delay);
                if (this.beamBounds.overlaps(this.targetBounds)) {
                    // Hit effect and knockback only on the first contact with each target
                    if (!this.hitEntityIds.contains(target.id)) {
                        this.hitEntityIds.add(target.id);
                        switch (this.hitMode) {
                            case 1: {
                                EntityFactory2.createNamedSprite(engine, offset.offsetX, offset.offsetY, this.hitEffectName, true);
                                break;
                            }
                            case 2: {
                                EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, this.hitEffectName, true);
                            }
                        }
                        StateStack stateStack = TypeRegistry.stateStacks.get(target);
                        if (!stateStack.contains(MoveState.STATE_ID)) {
                            // Knockback lasts 0.5 with a horizontal push of 50 in the sweep's
                            // direction; a speedX of 0 gives a push of 0.
                            stateStack.push(ActionFactory.obtainKnockback(0.5f, Math.signum(this.speedX) * 50.0f, 0.0f));
                        }
                    }
                    // Damage is sent on every overlapping frame, including the first, with the
                    // beam as the source.
                    GameHelper.sendDispatchEvent(engine, this.beamEntity, target, dmg, this.targetGroup);
                }
                ++i;
            }
        }
        if (this.elapsed > this.duration) {
            // Both entities are removed here and finish is not called, so the sweep ends by
            // deleting its own entity.
            this.beamEntity.deleteFromWorld();
            entity.deleteFromWorld();
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.hitEntityIds.clear();
        switch (this.hitMode) {
            case 1: {
                this.beamEntity = EntityFactory2.createSpriteEffect(engine, this.originX, this.originY, this.beamEffectName, this.beamWidth, this.beamHeight, 34);
                break;
            }
            case 2: {
                this.beamEntity = EntityFactory3.createEffect(engine, this.originX, this.originY, this.beamEffectName, this.beamWidth, this.beamHeight, 34);
            }
        }
        // Width and height are fixed once here; update only moves the centre.
        this.beamBounds.setWidth(this.beamWidth);
        this.beamBounds.setHeight(this.beamHeight);
        // The Accumulator is created through the engine and attached to the beam with sum set to
        // speedX and value and rate set to 0.
        Accumulator accum = engine.createComponent(Accumulator.class);
        accum.sum = this.speedX;
        accum.value = 0.0f;
        accum.rate = 0.0f;
        this.beamEntity.addComponent(accum);
        this.elapsed = 0.0f;
    }

    @Override
    public void reset() {
        super.reset();
        this.hitEntityIds.clear();
    }
}
