/*
 * While active, fires a straight bullet from the entity's position every interval seconds until
 * remainingTime runs out. enter plays an optional sound entity and switches the animation to the
 * attack loop, and exit restores the animation named by the entity's render label. enter does not
 * reset remainingTime, so the caller has to set it before each entry.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class HermitCrabAttackLoopState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();
    public float interval;
    public int attackMode;
    public int weaponId;
    public float remainingTime;
    public float damage;
    public String soundName;
    private float timer;

    public HermitCrabAttackLoopState() {
        typeId = stateId;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        remainingTime -= dt;
        timer += dt;
        // Subtracting interval keeps any overshoot: with interval 0.5, a timer of 0.6 fires once
        // and carries 0.1 forward. At most one bullet is fired per frame, even if dt covers
        // several intervals.
        if (timer >= interval) {
            timer -= interval;
            Offset offset = TypeRegistry.offsets.get(entity);
            GameProfile config = ServiceLocator.getInstance().get(GameProfile.class);
            Bullet bullet = config.missiles.get(weaponId);
            // The speed here is fixed at 600 and the bullet's own velocity is not used; the 0
            // before it is the horizontal direction.
            float velocity = 600;
            EntityFactory3.createBullet(e,
                    offset.offsetX, offset.offsetY, 0, velocity, attackMode, bullet, damage);
        }
        // Firing is checked before the time limit, so the last frame can still fire a bullet.
        if (remainingTime <= 0) {
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        timer = 0;
        if (soundName != null) {
            Offset offset = TypeRegistry.offsets.get(entity);
            EntityFactory3.createNamedEntity(e, offset.offsetX, offset.offsetY, soundName, false);
        }
        AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        Animated anim = ar.loadAnimation("hermit_crab_attack_loop");
        TypeRegistry.animators.get(entity).setAnimation(anim);
    }

    @Override public void exit(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        // The label holds the name of the entity's normal animation, which is restored here.
        Animated anim = ar.loadAnimation(TypeRegistry.renderSettings.get(entity).label);
        TypeRegistry.animators.get(entity).setAnimation(anim);
    }
}
