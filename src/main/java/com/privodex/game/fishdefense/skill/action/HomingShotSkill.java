/*
 * A two-phase ranged attack. Phase 1 moves the entity vertically toward its roam target by writing
 * into its accumulator and turns it to face the target. Once the vertical gap is under 10 units,
 * phase 2 fires straight horizontal bullets every 0.5 s until remainingShots runs out. shooterKind
 * picks which factory builds the effect and the bullets, and weaponIndex selects the Bullet
 * definition from GameProfile.missiles. If the roam target is missing or has id -1 during phase 1,
 * the state finishes without firing.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.animation.Animated;
import com.common.gdx.service.ServiceLocator;

public class HomingShotSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    public int weaponIndex;
    public int variant;
    public float projectileScale;
    public int remainingShots;
    public int shooterKind;
    public String effectName;
    private int phase;
    private float phaseTime;

    public HomingShotSkill() {
        this.typeId = TYPE_ID;
    }

    // Phase 1 aligns vertically with the roam target; phase 2 fires one shot every 0.5 seconds.
    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        switch (this.phase) {
            case 1: {
                Accumulator accumulator = TypeRegistry.accumulators.get(entity);
                RenderSettings setting = TypeRegistry.renderSettings.get(entity);
                Roam roam = TypeRegistry.roams.get(entity);
                // A target id of -1 is treated the same as having no target.
                if (roam.target != null && roam.target.id != -1) {
                    Offset tO1 = TypeRegistry.offsets.get(roam.target);
                    float tx = tO1.offsetX;
                    float ty = tO1.offsetY;
                    Offset offset = TypeRegistry.offsets.get(entity);
                    float x = offset.offsetX;
                    float y = offset.offsetY;
                    float wx = 0.0f;
                    float wy = (ty - y) / 0.1f;
                    // Dividing the gap by 0.1 gives the speed that would close it in 0.1 s, capped
                    // at speedX * speedScale with the sign kept; a gap of 30 with speedX 100 and
                    // speedScale 1 gives 300, capped to 100, while a gap of 5 gives 50.
                    wy = Math.signum(wy) * Math.min(Math.abs(ty - y) / 0.1f, roam.speedX * roam.speedScale);
                    // Horizontal movement is zero, so the entity only lines up vertically.
                    accumulator.sum = wx;
                    accumulator.value = wy;
                    // Faces the target: flipX is true when the target is to the right.
                    setting.flipX = tx > x;
                    // Within 10 units vertically counts as aligned; movement is cleared so the
                    // entity holds that row while firing.
                    if (Math.abs(y - ty) < 10.0f) {
                        roam.wander();
                        accumulator.clear();
                        this.phase = 2;
                        // phaseTime starts at 0.5 instead of 0, so the first shot is due on the
                        // very next update with any dt > 0.
                        this.phaseTime = 0.5f;
                        Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(setting.label);
                        TypeRegistry.animators.get(entity).setAnimation(animated);
                        if (this.effectName != null) {
                            switch (this.shooterKind) {
                                case 0: {
                                    EntityFactory.createNamedSprite(engine, x, y, this.effectName, setting.flipX);
                                    break;
                                }
                                case 1: {
                                    EntityFactory2.createNamedSprite(engine, x, y, this.effectName, setting.flipX);
                                    break;
                                }
                                case 2: {
                                    EntityFactory3.createNamedEntity(engine, x, y, this.effectName, setting.flipX);
                                }
                            }
                        }
                    }
                } else {
                    this.finish(engine, stackFSMSystem, entity, dt);
                }
                break;
            }
            case 2: {
                this.phaseTime += dt;
                // Strict comparison; subtracting 0.5 keeps the remainder, so shots stay about 0.5
                // s apart.
                if (!(this.phaseTime > 0.5f)) break;
                this.phaseTime -= 0.5f;
                // The finish check only runs when a shot is due; with remainingShots 3 the shots
                // land at about 0, 0.5 and 1.0 s into phase 2, and the state finishes at about 1.5
                // s.
                if (!(this.remainingShots > 0)) {
                    this.finish(engine, stackFSMSystem, entity, dt);
                    return;
                }
                --this.remainingShots;
                Offset offset = TypeRegistry.offsets.get(entity);
                RenderSettings setting = TypeRegistry.renderSettings.get(entity);
                float x = offset.offsetX;
                float y = offset.offsetY;
                Bullet bullet = ServiceLocator.getInstance().get(GameProfile.class).missiles.get(this.weaponIndex);
                // Bullets travel horizontally only, in the facing direction at the Bullet's own
                // velocity.
                float velX = setting.flipX ? bullet.velocity : -bullet.velocity;
                switch (this.shooterKind) {
                    case 0: {
                        EntityFactory.createBullet(engine, x, y, velX, 0.0f, this.variant, bullet, this.projectileScale);
                        break;
                    }
                    case 1: {
                        EntityFactory2.createBullet(engine, x, y, velX, 0.0f, this.variant, bullet, this.projectileScale);
                        break;
                    }
                    case 2: {
                        EntityFactory3.createBullet(engine, x, y, velX, 0.0f, this.variant, bullet, this.projectileScale);
                    }
                }
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        // Every activation starts by aligning again, even if the previous run ended in phase 2.
        this.phase = 1;
        this.phaseTime = 0.0f;
    }

    @Override
    public void reset() {
        // Only effectName is cleared; the other public settings keep their values for the next
        // use.
        super.reset();
        this.effectName = null;
    }
}
