/*
 * Drives a three-phase charge-and-shoot sequence on the entity's own animator. Phase 1 waits for
 * the precharge animation to end, then switches to charging. Phase 2 spawns one dropped item every
 * shotInterval and announces each with a boss event until shotsTarget is reached. Phase 3 waits
 * for the postcharge animation before finishing. exit puts the move animation back on the same
 * animator cached in enter.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Spawns entities one at a time while charging, until the target number of shots is
 * reached. Each spawned entity starts its animation at a random time.
 */
public class MultiShotState extends AbstractBehavior {
  public static final int stateId = StateIds.nextId();

  public int              shotsFired;
  public int              shotsTarget;
  public int              lane;

  /**
   * Set to 1 in enter; any value outside 1 to 3 makes update do nothing.
   */
  int                     phase;

  /**
   * The entity's animator, cached in enter; exit uses it, so exit assumes enter has run.
   */
  Animator          chargeEffect;

  float                   shotTimer;
  float                   shotInterval    = 0.5f;

  public MultiShotState() {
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
        shotTimer += dt;
        // Subtracting keeps the leftover time, yet at most one shot fires per frame; with interval
        // 0.5, a timer at 0.45 plus dt 0.1 fires and leaves 0.05.
        if (shotTimer > shotInterval) {
          shotTimer -= shotInterval;
          // Offset for the "bullet" creation position
          Offset trap = TypeRegistry.offsets.get(e);
          RenderSettings renderSettings = TypeRegistry.renderSettings.get(e);
          // The item spawns in the given lane, half of frameIndex below the entity's offset.
          Entity bullet = EntityFactory.createJitteredDropItem(engine, lane, trap.offsetX, trap.offsetY - renderSettings.frameIndex / 2, false);
          
          Animator anim = TypeRegistry.animators.get(bullet);
          // Each item starts its animation somewhere in the first 0.3 seconds so that several
          // items are not in step.
          anim.stateTime = MathUtils.random(0.3f);
          
          BossEvent publish = BossEvent.create(2002);
          publish.boss = bullet;
          engine.getSystem(DispatchEventSystem.class).sendEvent(publish);
          
          ++shotsFired;
        }
        // Checked in the same frame as the shot, so the last shot and the switch to postcharge
        // happen together; a shotsTarget of 0 or less skips straight to phase 3 without firing.
        if (shotsFired >= shotsTarget) {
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
    // Only the count and the shot timer restart; shotsTarget is left to the caller.
    shotsFired = 0;
    // The timer restarts at 0, so the first shot comes only after one full interval of charging.
    shotTimer = 0f;
    Accumulator acc = TypeRegistry.accumulators.get(e);
    acc.clear();
  }

  @Override
  public void exit(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_move");
    chargeEffect.setAnimation(anim);
  }
  
  @Override
  public void reset() {
    super.reset();
    // Only the interval gets a default back; shotsTarget and lane keep whatever was last assigned.
    shotInterval = 0.5f;
  }
}
