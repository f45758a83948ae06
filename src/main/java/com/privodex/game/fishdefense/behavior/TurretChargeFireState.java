/*
 * Runs a charge-up, fire and wind-down sequence on the entity's own animator. Phase 1 waits for
 * the precharge animation to end, then switches to charging. Phase 2 lasts chargeDuration seconds
 * and fires a missile at the nearest target in the lane every shotInterval. Phase 3 waits for the
 * postcharge animation and then finishes. enter derives shotInterval as chargeDuration divided by
 * chargeTime, so chargeTime works as the rough number of shots per charge. exit restores the move
 * animation.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.effects2.GameHelper;

/**
 * A state with an animation showing charges, then an attack, then an afterstate.
 * While charging, a projectile is fired at a target once every shot interval.
 */
public class TurretChargeFireState extends AbstractBehavior {
  public static final int stateId = StateIds.nextId();
  
  /**
   * Picks the missile factory: 0, 1 or 2.
   */
  public int turretType;

  /** Divides the charge duration into shot intervals. */
  public float  chargeTime     = 3f;
  /**
   * Length of the firing phase in seconds; phase 3 begins once elapsed passes it.
   */
  public float  chargeDuration;
  public float  speed;
  public int    damage;
  public int    lane;

  /**
   * Set to 1 in enter; any value outside 1 to 3 leaves update idle.
   */
  int                 phase;
  
  Animator chargeEffect;

  /** Time spent in the charging phase. */
  float elapsed;
  
  /** 
   * The shots per second is chargeTime / chargeDuration. 
   */
  float shotTimer;
  float shotInterval;
  
  public TurretChargeFireState() {
    typeId = stateId;
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity e, float dt) {

    switch (phase) {
      default:
        break;
      case 1: {
        if (chargeEffect.current.isFinished(chargeEffect.stateTime)) {
          Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_charging");
          chargeEffect.setAnimation(anim);
          phase = 2;
        }
        break;
      }
      case 2: {
        elapsed += dt;
        shotTimer += dt;
        // Leftover time is kept, but at most one missile is fired per frame however large dt is.
        if (shotTimer > shotInterval) {
          shotTimer -= shotInterval;
          // Offset for the "bullet" creation position
          Offset trap = TypeRegistry.offsets.get(e);
          // The nearest target is searched in this turret's lane with nothing excluded.
          Entity target = GameHelper.findNearestInGroupExcluding(trap.offsetX, trap.offsetY, lane, null);
          // With no target the interval is still consumed, so that shot is lost rather than
          // delayed.
          if (null != target) {
            RenderSettings rs = TypeRegistry.renderSettings.get(e);
            switch (turretType) {
              case 0: {
                // Missiles start half of frameIndex below the turret's offset and carry damage,
                // lane and speed.
                EntityFactory.createMissile(engine, trap.offsetX, trap.offsetY - rs.frameIndex / 2, target, damage, lane, speed);
                break;
              }
              case 1: {
                EntityFactory2.createMissile(engine, trap.offsetX, trap.offsetY - rs.frameIndex / 2, target, damage, lane, speed);
                break;
              }
              case 2: {
                EntityFactory3.createMissile(engine, trap.offsetX, trap.offsetY - rs.frameIndex / 2, target, damage, lane, speed);
                break;
              }
            }
          }
        }
        // Checked after any shot in the same frame, so a shot due at the very end still fires
        // before postcharge starts.
        if (elapsed > chargeDuration) {
          Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_postcharge");
          chargeEffect.setAnimation(anim);
          phase = 3;
        }
        break;
      }
      case 3: {
        if (chargeEffect.current.isFinished(chargeEffect.stateTime)) {
          finish(engine, stack, e, dt);
        }
        break;
      }
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity e, float dt) {
    chargeEffect = TypeRegistry.animators.get(e);
    Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_precharge");
    chargeEffect.setAnimation(anim);
    phase = 1;
    elapsed = 0f;
    shotTimer = 0f;
    // Only value and sum are zeroed here; the accumulator's other fields are left as they were.
    Accumulator acc = TypeRegistry.accumulators.get(e);
    acc.value = 0f;
    acc.sum = 0f;
    // chargeDuration 6 with chargeTime 3 gives an interval of 2, about three shots. chargeTime 0
    // makes the float interval infinite, so no shot fires.
    shotInterval = chargeDuration / chargeTime;
  }
  
  @Override
  public void exit(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_move");
    chargeEffect.setAnimation(anim);
  }
}
