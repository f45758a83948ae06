/*
 * Runs a timed volley: on entry it can play a buff animation and spawn a hit effect at the entity.
 * Once more than duration seconds have passed, it switches the animator to the render label's
 * animation, fires projectiles at up to maxTargets idle members of targetGroup, and finishes.
 * effectKind picks which of three entity factories builds both the effect and the projectiles, and
 * any value outside 0–2 builds nothing. buffHandle is cached in enter and used in update, so enter
 * must run first.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class AreaVolleySkill
extends AbstractBehavior {
    /**
     * Computed once when the class loads; every instance copies it into typeId in the constructor.
     */
    public static final int TYPE_ID = StateIds.nextId();
    public String buffName;
    public int projectileType;
    public int targetGroup;
    /**
     * Caps the number of projectiles per volley; zero or a negative value makes the firing loop
     * run no times.
     */
    public int maxTargets;
    public float projectileSpeed;
    public float duration;
    public String hitEffectName;
    public int effectKind;
    /**
     * When non-null, copied into the payload component of every projectile this state creates.
     */
    public Object projectileTag;
    /**
     * The owning entity's Animator, captured in enter and reused in update to switch back to the
     * label animation.
     */
    private Animator buffHandle;
    private float elapsed;

    public AreaVolleySkill() {
        this.typeId = TYPE_ID;
    }

    // Fires one projectile at each of up to maxTargets randomly chosen available targets.
    private void spawnVolley(Engine engine, float ox, float oy) {
        int i;
        EntityBag<Entity> targets = GameHelper.getGroupByType(this.targetGroup);
        // With a null or empty group nothing is fired, but update still calls finish afterwards.
        if (targets == null || targets.size() <= 0) {
            return;
        }
        Array<Entity> candidates = new Array<Entity>();
        i = 0;
        int c = targets.size();
        while (i < c) {
            Entity target = targets.get(i);
            // Only targets whose flags report isIdle are eligible, so busy targets are never
            // picked.
            if (TypeRegistry.flags.get(target).isIdle()) {
                candidates.add(target);
            }
            ++i;
        }
        // Shuffling picks a random subset, and each candidate appears only once, so targets are
        // distinct; e.g. 5 idle candidates with maxTargets 3 gives three different random targets,
        // one projectile each.
        candidates.shuffle();
        i = 0;
        int count = Math.min(this.maxTargets, candidates.size);
        while (i < count) {
            Entity target = candidates.get(i);
            // case 2 is last, so it needs no break; any other effectKind skips projectile creation
            // for that target.
            switch (this.effectKind) {
                case 0: {
                    Entity proj = EntityFactory.createMissile(engine, ox, oy, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                    if (this.projectileTag != null) {
                        TypeRegistry.payloads.get(proj).payload = this.projectileTag;
                    }
                    break;
                }
                case 1: {
                    Entity proj = EntityFactory2.createMissile(engine, ox, oy, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                    if (this.projectileTag != null) {
                        TypeRegistry.payloads.get(proj).payload = this.projectileTag;
                    }
                    break;
                }
                case 2: {
                    Entity proj = EntityFactory3.createMissile(engine, ox, oy, target, this.projectileType, this.targetGroup, this.projectileSpeed);
                    if (this.projectileTag != null) {
                        TypeRegistry.payloads.get(proj).payload = this.projectileTag;
                    }
                }
            }
            ++i;
        }
        candidates.clear();
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed += dt;
        // The comparison is strict, so with duration 1.0 and dt 0.016 the volley fires on the 63rd
        // update (1.008 > 1.0), not the 62nd (0.992).
        if (this.elapsed > this.duration) {
            RenderSettings setting = TypeRegistry.renderSettings.get(entity);
            Offset offset = TypeRegistry.offsets.get(entity);
            AssetResourceRegistry assetReg = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            // The buff animation from enter is replaced by the animation named by the render label
            // before the projectiles go out.
            this.buffHandle.setAnimation(assetReg.loadAnimation(setting.label));
            // The volley starts from the entity's position at firing time, not its position on
            // entry.
            this.spawnVolley(engine, offset.offsetX, offset.offsetY);
            this.finish(engine, stackFSMSystem, entity, dt);
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.elapsed = 0.0f;
        this.buffHandle = TypeRegistry.animators.get(entity);
        TypeRegistry.accumulators.get(entity).clear();
        Offset offset = TypeRegistry.offsets.get(entity);
        // A null buffName leaves whatever animation was already playing.
        if (this.buffName != null) {
            AssetResourceRegistry assetReg = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            this.buffHandle.setAnimation(assetReg.loadAnimation(this.buffName));
        }
        // The effect is placed at the entity and mirrored by its flipX; kind 2 goes through
        // createNamedEntity instead of createNamedSprite.
        if (this.hitEffectName != null) {
            switch (this.effectKind) {
                case 0: {
                    EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY, this.hitEffectName, TypeRegistry.renderSettings.get(entity).flipX);
                    break;
                }
                case 1: {
                    EntityFactory2.createNamedSprite(engine, offset.offsetX, offset.offsetY, this.hitEffectName, TypeRegistry.renderSettings.get(entity).flipX);
                    break;
                }
                case 2: {
                    EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, this.hitEffectName, TypeRegistry.renderSettings.get(entity).flipX);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Only projectileTag and hitEffectName are cleared here; buffName and the numeric settings
        // keep their old values until they are assigned again.
        super.reset();
        this.projectileTag = null;
        this.hitEffectName = null;
    }
}
