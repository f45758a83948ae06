/*
 * Runs a timed series of pulses around an entity, adding a bonus to nearby matching dropable
 * entities on each pulse. enter swaps in the entity's labelled animation and spawns a circle
 * background sized to the radius. It then applies the first bonus at once. update advances the
 * pulse clock, eases the circle's scale near both ends of each pulse, and on a completed pulse
 * reapplies the bonus and counts down remaining. The state finishes when remaining is used up.
 * exit and reset both delete the circle, so a reused instance starts without one; remaining,
 * pulseDuration, radius and bonus must be set before enter.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.effects2.GameHelper;

/**
 * Pulses an area and adds a bonus to matching entities within the radius,
 * once on entering and then on every pulse.
 */
public class AreaBuffState extends AbstractBehavior {
  /**
   * Id taken once when the class loads; the constructor copies it into typeId so every instance
   * reports the same state type.
   */
  public static final int stateId = StateIds.nextId();

  /**
   * Total time left, reduced by pulseDuration per completed pulse; with remaining 3 and
   * pulseDuration 1 the state finishes on the third pulse, after four bonuses counting the one in
   * enter.
   */
  public float          remaining;
  public float          pulseDuration;
  public float          elapsed;
  public float          radius;
  public int            bonus;

  /**
   * Created in enter and owned by this state until exit or reset deletes it.
   */
  private Entity             circle;

  private Interpolation easing = Interpolation.exp5Out;

  public AreaBuffState() {
    typeId = stateId;
  }

  /**
   * Compares squared distances against radius squared, so no square root is taken and a target
   * exactly on the edge still counts.
   */
  private void buffNearby(Engine engine, Entity entity) {
    EntityBag<Entity> all = TypeRegistry.dropableGroup;
    Offset o = TypeRegistry.offsets.get(entity);
    float radiusSquared = radius * radius;

    int count = all.size();
    for (int i = 0; i < count; ++i) {
      Entity se = all.get(i);
      FlagComponent renderer = TypeRegistry.flags.get(se);
      Offset of = TypeRegistry.offsets.get(se);
      if (Vector2.dst2(o.offsetX, o.offsetY, of.offsetX, of.offsetY) <= radiusSquared) {
        // Only entities whose flags have up 2 and right 5 gain the bonus; the rest in range are
        // left untouched.
        if (renderer.up == 2 && renderer.right == 5) {
          renderer.stage += bonus;
          // The stage bonus is always applied; only the floating number shown 30 units above the
          // target depends on the idle state.
          if (GlobalState.isIdleState()) {
            GameHelper.showBonus(engine, of.offsetX, of.offsetY + 30f, bonus);
          }
        }
      }
    }
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed += dt;
    // Clamped to 1 so a frame that overshoots the pulse still hits the exact equality check below.
    float progress = Math.min(1f, elapsed / pulseDuration);

    // Scaling is skipped when there is no circle or its id is -1.
    if (null != circle && circle.id != -1) {
      float timeWindow = 0.1f;
      float scale = 1f;
      float limits = (1f - timeWindow);

      // With exp5Out at its 0 and 1 ends, progress 0 gives scale 1.2 and progress 0.1 gives 1.0,
      // so the circle settles back from 1.2 at the start of each pulse.
      if (progress <= timeWindow) { // [0,0.1] shrink
        scale += (1 - easing.apply(progress / timeWindow)) * timeWindow * 2;
      }
      else if (progress >= limits) { // [0.9, 1] grow
        // Mirror of the start: scale is 1.0 at progress 0.9 and reaches 1.2 at progress 1.
        scale += easing.apply((progress - limits) / timeWindow) * timeWindow * 2;
      }

      RenderSettings rs = TypeRegistry.renderSettings.get(circle);
      if (rs != null) {
        rs.scaleX = scale;
        rs.scaleY = scale;
      }
    }
    if (progress == 1f) {
      // Reseteo el tiempo transcurrido.
      elapsed = 0;
      // Overshoot past pulseDuration is dropped because elapsed goes back to 0 rather than being
      // reduced.
      remaining -= pulseDuration;

      // do the action
      this.buffNearby(engine, entity);
      if (remaining <= 0f) {
        finish(engine, stack, entity, dt);
      }
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    AssetResourceRegistry db = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

    RenderSettings rs = TypeRegistry.renderSettings.get(entity);
    Animated anim = db.loadAnimation(rs.label);

    Animator artist = TypeRegistry.animators.get(entity);
    artist.setAnimation(anim);

    Accumulator a = TypeRegistry.accumulators.get(entity);
    a.clear();

    elapsed = 0f;

    Offset o = TypeRegistry.offsets.get(entity);
    // The background is sized to the diameter, cast to int; radius 50 gives a 100 by 100 circle
    // centred on the entity.
    circle = EntityFactory.createBackground(engine,
        "light_circle1", (int) (radius * 2), (int) (radius * 2), o.offsetX, o.offsetY);

    Accumulator acc = engine.createComponent(Accumulator.class);
    acc.value = 0f;
    acc.sum = 0f;
    acc.rate = -60f;
    circle.addComponent(acc);
    // The accumulator is attached before the circle joins the world, so it is present from the
    // circle's first processed frame.
    circle.addToWorld();

    // Nearby entities get their first bonus on entry rather than after the first full pulse.
    buffNearby(engine, entity);
  }

  @Override
  public void exit(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    if (null != circle) {
      circle.deleteFromWorld();
      circle = null;
    }
  }

  @Override
  public void reset() {
    super.reset();
    if (null != circle) {
      circle.deleteFromWorld();
      circle = null;
    }
  }
}
