/*
 * Approaches a chosen target and then fires a single bullet at it. enter picks the target by
 * attackMode and sets the roam to follow it, or finishes at once if none is found. update first
 * moves the entity horizontally toward the target. Within 10 units it stops and plays the attack
 * animation. When that animation ends, it restores the normal animation, returns to wandering,
 * fires one bullet through the factory chosen by attackKind and finishes.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class HermitCrabAttackState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();
    public int attackMode;
    public int weaponId;
    public float damage;
    public int attackKind;
    /**
     * False while approaching the target and true once the attack animation has started.
     */
    private boolean attacking;

    public HermitCrabAttackState() {
        typeId = stateId;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        if (!attacking) {
            Roam roam = TypeRegistry.roams.get(entity);
            // A missing target, or one with id -1, ends the state without attacking.
            if (roam.target == null || roam.target.id == -1) {
                finish(e, fsm, entity, dt);
                return;
            }
            Accumulator vel = TypeRegistry.accumulators.get(entity);
            float targetX = TypeRegistry.offsets.get(roam.target).offsetX;
            float dx = TypeRegistry.offsets.get(entity).offsetX;
            float sign = Math.signum(targetX - dx);
            // The speed is set so the gap would close in 0.1 s, up to speedX times speedScale. For
            // example, a 50-unit gap gives 500, capped to 150 when speedX is 100 and speedScale is
            // 1.5; a 5-unit gap gives 50.
            float vx = Math.abs(targetX - dx) / 0.1f;
            vx = Math.min(vx, roam.speedX * roam.speedScale);
            vel.sum = vx * sign;
            // Only the horizontal distance is checked; vertical separation is ignored.
            if (Math.abs(dx - targetX) < 10) {
                attacking = true;
                // Clearing the accumulator stops the horizontal motion while the attack animation
                // plays.
                vel.clear();
                AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated anim = ar.loadAnimation("hermit_crab_attack");
                TypeRegistry.animators.get(entity).setAnimation(anim);
            }
        }
        else {
            Animator animator = TypeRegistry.animators.get(entity);
            if (animator.isFinished()) {
                AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                animator.setAnimation(ar.loadAnimation(TypeRegistry.renderSettings.get(entity).label));
                TypeRegistry.roams.get(entity).wander();
                Offset offset = TypeRegistry.offsets.get(entity);
                GameProfile config = ServiceLocator.getInstance().get(GameProfile.class);
                Bullet bullet = config.missiles.get(weaponId);
                // Unlike the loop state, this state uses the bullet's configured velocity.
                float velocity = bullet.velocity;
                Entity bulletEntity = null;
                // Any attackKind other than 0, 1 or 2 fires nothing, but the state still finishes.
                switch (attackKind) {
                    case 0:
                        EntityFactory.createBullet(e,
                                offset.offsetX, offset.offsetY, 0, velocity, attackMode, bullet, damage);
                        break;

                    case 1:
                        bulletEntity = EntityFactory2.createBullet(e,
                                offset.offsetX, offset.offsetY, 0, velocity, attackMode, bullet, damage);
                        // Only kind 1 keeps the created entity, and it sets that entity's stamina
                        // value to 210.
                        TypeRegistry.staminas.get(bulletEntity).value = 210;
                        break;

                    case 2:
                        EntityFactory3.createBullet(e,
                                offset.offsetX, offset.offsetY, 0, velocity, attackMode, bullet, damage);
                        break;
                }
                finish(e, fsm, entity, dt);
            }
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        Entity targetEntity = null;
        attacking = false;
        // Any other attackMode leaves the target null, so enter finishes the state immediately.
        switch(attackMode) {
            case 8:
                Creature creature = TypeRegistry.creatureType.get(entity);
                targetEntity = BattleActions.findTargetFor(entity, creature);
                break;

            case 6:
                targetEntity = GameHelper.findRedirectTarget(entity, TypeRegistry.fishes.get(entity));
                break;

            case 4:
                targetEntity = GameHelper.findNearestTypeOneTo(entity);
                break;
        }
        if (targetEntity != null) {
            // Following the target is what gives update a non-null roam.target to approach.
            TypeRegistry.roams.get(entity).follow(targetEntity, 0.05f);
        }
        else {
            finish(e, fsm, entity, dt);
        }
    }
}
