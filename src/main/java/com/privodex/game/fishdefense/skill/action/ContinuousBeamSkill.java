/*
 * Places a beam sprite beside the entity on entry and, until more than duration seconds have
 * passed, damages every member of targetGroup whose box overlaps the beam rectangle. Damage goes
 * out each frame as an AttackEvent through DispatchEventSystem, scaled by engine.delta, while the
 * hit sprite and sound are throttled by tickTimer. hitBounds is computed once in enter, so the
 * damage area stays where the beam was placed even if the caster moves. The beam entity is deleted
 * only in reset.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.Rectangle;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ContinuousBeamSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public float elapsed;
    public float duration;
    public float damagePerSecond;
    public int targetGroup;
    public String projectileName;
    public int beamWidth;
    public int beamHeight;
    public float offsetX;
    public float cooldown;
    private Entity beamEntity;
    private float tickTimer;
    /**
     * Reused across activations; enter overwrites it with the beam's area.
     */
    private Rectangle hitBounds = new Rectangle();

    public ContinuousBeamSkill() {
        this.typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed += dt;
        this.tickTimer += dt;
        // Hit effect and sound play at most once every 0.3 seconds; damage applies every frame
        boolean hitEffect = false;
        if (this.tickTimer > 0.3f) {
            // Subtracting rather than zeroing keeps the leftover time, e.g. a tickTimer of 0.35
            // becomes 0.05, which keeps the cadence steady.
            this.tickTimer -= 0.3f;
            hitEffect = true;
        }
        EntityBag<Entity> targets = GameHelper.getGroupByType(this.targetGroup);
        if (targets != null) {
            Entity target;
            Offset offset;
            DispatchEventSystem dispatcher = engine.getSystem(DispatchEventSystem.class);
            // Uses engine.delta rather than the dt parameter; damagePerSecond 100 at delta 0.02
            // sends 2 damage per overlapping frame.
            float dmg = this.damagePerSecond * engine.delta;
            Rectangle targetBounds = new Rectangle();
            int i = 0;
            int c = targets.size();
            while (i < c) {
                target = targets.get(i);
                offset = TypeRegistry.offsets.get(target);
                StateComponent state = TypeRegistry.stateMapper.get(target);
                // The target box is centred on the target's offset, with state.progress as its
                // width and state.delay as its height.
                targetBounds.set(offset.offsetX - state.progress / 2.0f, offset.offsetY - state.delay / 2.0f, state.progress, state.delay);
                if (this.hitBounds.overlaps(targetBounds)) {
                    if (hitEffect) {
                        EntityFactory2.createNamedSprite(engine, offset.offsetX, offset.offsetY, "fx_hit3", true);
                        SoundManager audioPlayer = ServiceLocator.getInstance().get(SoundManager.class);
                        audioPlayer.playSound("sfx_hit_metal.mp3");
                    }
                    Roam roam = TypeRegistry.roams.get(target);
                    // Every overlapping frame lowers the target's roam spin by 50;
                    // SquidChargeSkill adds spin to speedX when it computes its movement speed.
                    roam.spin -= 50.0f;
                    AttackEvent ev = engine.createEvent(AttackEvent.class);
                    ev.attacker = entity;
                    ev.victim = target;
                    // The damage amount travels in the event's range field.
                    ev.range = dmg;
                    dispatcher.sendEvent(ev);
                }
                ++i;
            }
        }
        // The check comes after the damage pass, so the final frame still deals damage before
        // finish is called.
        if (this.elapsed > this.duration) {
            this.finish(engine, stackFSMSystem, entity, dt);
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        Offset offset = TypeRegistry.offsets.get(entity);
        TypeRegistry.accumulators.get(entity).clear();
        float ox = offset.offsetX;
        // flipX true places the beam offsetX to the right, false to the left; e.g. an entity at x
        // 100 with offsetX 40 and flipX true puts the beam at 140.
        float oxo = render.flipX ? 1.0f : -1.0f;
        ox += oxo * this.offsetX;
        float oy = offset.offsetY;
        this.elapsed = 0.0f;
        this.tickTimer = 0.0f;
        this.beamEntity = EntityFactory2.createSpriteEffect(engine, ox, oy, this.projectileName, this.beamWidth, this.beamHeight, 34);
        // beamWidth and beamHeight are ints, so the halves use integer division; a width of 75
        // starts the rectangle at ox - 37.
        this.hitBounds.set(ox - this.beamWidth / 2, oy - this.beamHeight / 2, this.beamWidth, this.beamHeight);
    }

    @Override
    public void reset() {
        super.reset();
        // Removes the beam sprite created in enter and drops the reference, so a second reset does
        // nothing.
        if (this.beamEntity != null) {
            this.beamEntity.deleteFromWorld();
            this.beamEntity = null;
        }
    }
}
