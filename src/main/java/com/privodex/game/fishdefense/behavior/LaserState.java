/*
 * Fires a laser from the entity's position, either horizontal or vertical, and repeatedly hits
 * every member of sourceGroup whose box overlaps a fixed beam rectangle. enter creates the beam
 * effect and sets beamBounds once. In horizontal mode it also restarts the entity's animation and
 * attaches a charging decorator; in vertical mode it switches to the attack loop animation, which
 * exit restores. Each one-second cycle makes the beam pulse in thickness and applies one round of
 * hits at the half-second mark. Each hit sends a SkillEvent and spawns a hit effect. The state
 * finishes after duration seconds. reset, not exit, deletes the beam and decorator entities.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class LaserState extends AbstractBehavior {
    public static final int STATE_ID = StateIds.nextId();
    // 造成的伤害
    public float damageInterval;
    public int attackKind;
    public int sourceGroup;
    public float duration;
    public boolean horizontal;

    private Entity beamEntity;
    /**
     * Created only in horizontal mode; in vertical mode it stays null.
     */
    private Entity chargeEntity;

    private float elapsed;
    /**
     * tick is the time within the current one-second cycle, and hitDone limits hits to one round
     * per cycle.
     */
    private float tick;
    private String hitSound = "hit3";
    private boolean hitDone;

    /**
     * Set only in enter, so the hit area does not follow the entity if it moves afterwards.
     */
    private Rectangle beamBounds = new Rectangle();
    private Rectangle targetBounds = new Rectangle();

    public LaserState() {
        typeId = STATE_ID;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed += dt;
        EntityBag<Entity> targets = GameHelper.getGroupByType(sourceGroup);
        // If the group is null, both the pulse and the hits are skipped, but elapsed still counts,
        // so the state still ends on time.
        if (targets != null) {
            DispatchEventSystem dispatcher = e.getSystem(DispatchEventSystem.class);
            final float defaultInterval = 0.5f;
            tick += dt;
            // Over one cycle, sin(t*PI) goes 0→1→0, so the beam scale goes 1→2→1 and is widest at
            // tick 0.5, the moment hits land.
            float t = tick / 1.0f;
            RenderSettings beamSettings = TypeRegistry.renderSettings.get(beamEntity);
            if (horizontal) {
                beamSettings.scaleY = 1 + MathUtils.sin(t * MathUtils.PI);
            }
            else {
                beamSettings.scaleX = 1 + MathUtils.sin(t * MathUtils.PI);
            }
            // With frames of about 0.016 s, a tick of 0.496 does nothing and the next frame at
            // 0.512 applies the hits once.
            if (tick >= defaultInterval && !hitDone) {
                hitDone = true;
                int N = targets.size();
                for (int i = 0; i < N; ++i) {
                    Entity targetEntity = targets.get(i);
                    Offset entityOffset = TypeRegistry.offsets.get(targetEntity);
                    RenderSettings settings = TypeRegistry.renderSettings.get(targetEntity);
                    // The target box is centred on the target's offset, with frameCount as its
                    // width and frameIndex as its height.
                    targetBounds.set(entityOffset.offsetX - settings.frameCount / 2,
                            entityOffset.offsetY - settings.frameIndex / 2,
                            settings.frameCount, settings.frameIndex);
                    if (beamBounds.overlaps(targetBounds)) {
                        Roam roam = TypeRegistry.roams.get(targetEntity);
                        roam.spin -= 150;
                        switch (attackKind) {
                            case 0:
                                EntityFactory.createNamedSprite(e, entityOffset.offsetX, entityOffset.offsetY, hitSound, true);
                                break;

                            case 1:
                                EntityFactory2.createNamedSprite(e, entityOffset.offsetX, entityOffset.offsetY, hitSound, true);
                                break;

                            case 2:
                                EntityFactory3.createNamedEntity(e, entityOffset.offsetX, entityOffset.offsetY, hitSound, true);
                                break;
                        }
                        // power carries damageInterval as the amount for each hit, and the beam
                        // entity is given as the caster.
                        SkillEvent skillEvent = SkillEvent.create(2);
                        skillEvent.caster = beamEntity;
                        skillEvent.target = targetEntity;
                        skillEvent.power = damageInterval;
                        dispatcher.sendEvent(skillEvent);
                    }
                }
            }
            // Subtracting 1 keeps the remainder, and clearing hitDone allows the next cycle's
            // round of hits.
            if (tick >= 1.0f) {
                tick -= 1.0f;
                hitDone = false;
            }
        }
        // The strict comparison means a frame where elapsed equals duration still runs a full
        // update.
        if (elapsed > duration) {
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        elapsed = 0;

        RenderSettings settings = TypeRegistry.renderSettings.get(entity);
        Offset offset = TypeRegistry.offsets.get(entity);
        final float offsetX = offset.offsetX;
        final float offsetY = offset.offsetY;
        // The hit area is 1280 by 180 for a horizontal beam and 180 by 960 for a vertical one. The
        // drawn effect is only 32 thick, so the hit area is wider than the visible beam.
        final int sunBeamWidth = horizontal ? 1280 : 180;
        final int sunBeamHeight = horizontal ? 180 : 960;
        if (horizontal) {
            beamEntity = EntityFactory3.createEffect(e, offsetX, offsetY, "laser", sunBeamWidth, 32, 33);
            // The horizontal area starts at the entity's x and is centred on its y. For example,
            // an offset of (100, 300) gives x from 100 to 1380 and y from 210 to 390.
            beamBounds.set(offsetX, offsetY - sunBeamHeight / 2, sunBeamWidth, sunBeamHeight);
        }
        else {
            beamEntity = EntityFactory3.createEffect(e, offsetX, offsetY, "laser_v", 32, sunBeamHeight, 18);
            // The vertical area is centred on the entity's x and spans from its y to y+960.
            beamBounds.set(offsetX - sunBeamWidth / 2, offsetY, sunBeamWidth, sunBeamHeight);
        }
        RenderSettings beamSettings = TypeRegistry.renderSettings.get(beamEntity);
        beamSettings.layer = RenderLayer.BACKGROUND;
        if (horizontal) {
            Animator animator = TypeRegistry.animators.get(entity);
            AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            animator.setAnimation(ar.loadAnimation(settings.label));
            // Setting stateTime to 0 restarts the entity's own animation from the first frame.
            animator.stateTime = 0;

            switch (attackKind) {
                case 0:
                    chargeEntity = EntityFactory.createDecorator(e, EffectType.NUMBFISH_CHARGING, entity, settings.frameCount, settings.frameIndex);
                    break;

                case 1:
                    chargeEntity = EntityFactory2.createDecorator(e, EffectType.NUMBFISH_CHARGING, entity, settings.frameCount, settings.frameIndex);
                    break;

                case 2:
                    chargeEntity = EntityFactory3.createDecorator(e, EffectType.NUMBFISH_CHARGING, entity, settings.frameCount, settings.frameIndex);
                    break;
            }
            // The decorator is sized from the owner's frameCount and frameIndex and must be added
            // to the world to appear.
            chargeEntity.addToWorld();
            RenderSettings renderSettings = TypeRegistry.renderSettings.get(chargeEntity);
            // Copies the owner's looping flag, which the movement and summon states use as a
            // facing flag, so the decorator matches it.
            renderSettings.looping = settings.looping;
        }
        else {
            AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            TypeRegistry.animators.get(entity).setAnimation(ar.loadAnimation("hermit_crab_attack_loop"));
        }
        // Resetting these means the first round of hits lands 0.5 s after entry.
        tick = 0;
        hitDone = false;
    }

    @Override
    public void exit(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        // Only vertical mode changed the animation away from the label in enter, so only vertical
        // mode restores it here.
        if (!horizontal) {
            AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated anim = ar.loadAnimation(TypeRegistry.renderSettings.get(entity).label);
            TypeRegistry.animators.get(entity).setAnimation(anim);
        }
    }

    /**
     * The beam and decorator persist until reset, so a reused instance deletes the previous ones
     * here.
     */
    @Override public void reset() {
        super.reset();
        if (beamEntity != null) {
            beamEntity.deleteFromWorld();
            beamEntity = null;
        }
        if (chargeEntity != null) {
            chargeEntity.deleteFromWorld();
            chargeEntity = null;
        }
    }
}
