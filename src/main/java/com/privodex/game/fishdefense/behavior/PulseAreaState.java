/*
 * Shows a pulsing circle and a charge animation around an entity and reports entities within the
 * radius on each pulse. enter restarts the entity's labelled animation and spawns both the circle
 * and a decorator entity for the charge effect. update advances the pulse clock and eases the
 * circle's scale near both ends of each pulse. On each completed pulse it sends spawn events for
 * nearby locked fish and counts down remaining, finishing when that runs out. Unlike a bonus on
 * entry, nothing is reported until the first pulse completes. exit deletes both helper entities.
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
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Shows a pulsing circle and a charge graphic, both removed when the state finishes.
 * On every pulse, entities within the radius are reported.
 */
public class PulseAreaState extends AbstractBehavior {
  public static final int stateId = StateIds.nextId();

  /**
   * Total time left, reduced by pulseDuration per pulse; remaining 2 with pulseDuration 0.5 gives
   * four reports, the state finishing on the fourth.
   */
  public float remaining;
  public float pulseDuration;
  public float elapsed;
  public float radius;
  
  private Entity pulseCircle;
  private Entity chargeEffect;

  private Interpolation easing = Interpolation.linear;
  
  public PulseAreaState() {
    typeId = stateId;
  }

  /**
   * Entities with no lock component are skipped. Each one in range yields an event carrying the
   * lock's level, fromIndex and toIndex as kind, column and row.
   */
  private void damageNearby(Engine engine, Entity entity) {
    EntityBag<Entity> all = TypeRegistry.eduFishGroup;
    Offset o = TypeRegistry.offsets.get(entity);
    float radiusSquared = radius * radius;

    int count = all.size();
    for (int i = 0; i < count; ++i) {
      Entity se = all.get(i);
      LockComponent lc = TypeRegistry.lockMapper.getSafe(se);
      if (null != lc) {
        Offset of = TypeRegistry.offsets.get(se);

        // Squared distances avoid a square root; a target exactly on the radius is included.
        if (Vector2.dst2(o.offsetX, o.offsetY, of.offsetX, of.offsetY) <= radiusSquared) {
          SpawnEvent publish = engine.createEvent(SpawnEvent.class);
          publish.entity = se;
          publish.kind = lc.level;
          publish.column = lc.fromIndex;
          publish.row = lc.toIndex;
          engine.getSystem(DispatchEventSystem.class).sendEvent(publish);
        }
      }
    }
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed += dt;
    // Clamped so the equality test below fires on the frame that reaches or passes the pulse end.
    float progress = Math.min(1f, elapsed / pulseDuration);

    if (null != pulseCircle) {
      float timeWindow = 0.1f;
      float scale = 1f;
      float limits = (1f - timeWindow);
      
      if (progress <= timeWindow) { // [0,0.1] shrink
        // With linear easing the circle goes from 1.1 at progress 0 to 1.0 at 0.1; progress 0.05
        // gives 1 + 0.5 × 0.1 = 1.05.
        scale += (1 - easing.apply(progress / timeWindow)) * timeWindow;
      }
      else if (progress >= limits) { // [0.9, 1] grow
        // Mirror of the start: 1.0 at progress 0.9, 1.05 at 0.95, 1.1 at 1.
        scale += easing.apply((progress - limits) / timeWindow) * timeWindow;
      }
      
      // Assumes the background factory always attaches render settings, since there is no null
      // check here.
      RenderSettings rs = TypeRegistry.renderSettings.get(pulseCircle);
      rs.scaleX = scale;
      rs.scaleY = scale;
    }
    if (progress == 1f) {
      // Reseteo el tiempo transcurrido.
      elapsed = 0;
      remaining -= pulseDuration;

      // do the action
      this.damageNearby(engine, entity);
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
    // Sized to the diameter and cast to int, centred on the entity's offset.
    pulseCircle = EntityFactory.createBackground(
        engine, "light_circle1", (int) (radius * 2), (int) (radius * 2), o.offsetX, o.offsetY);
    RenderSettings renderSettings = TypeRegistry.renderSettings.get(pulseCircle);
    renderSettings.visible = true;
    
    Accumulator acc = engine.createComponent(Accumulator.class);
    acc.value = 0f;
    acc.sum = 0f;
    acc.rate = -60f;
    pulseCircle.addComponent(acc);
    pulseCircle.addToWorld();
    
    
    // The charge effect.
    Animator artirst1 = TypeRegistry.animators.get(entity);
    artirst1.stateTime = 0f;
    artirst1.speed = 1f;
    
    RenderSettings rst1 = TypeRegistry.renderSettings.get(entity);
    // The charge graphic takes the entity's frameCount and frameIndex as its size and sits at the
    // same offset.
    chargeEffect = EntityFactory.createBackground(engine, 
        "numbfish_charging", rst1.frameCount, rst1.frameIndex, o.offsetX, o.offsetY);
    RenderSettings rstTmp = TypeRegistry.renderSettings.get(chargeEffect);
    rstTmp.layer = RenderLayer.DECORATOR;
    rstTmp.visible = true;
    // Copies the entity's looping flag so the charge graphic loops the same way.
    rstTmp.looping = rst1.looping;
    
    // The charge graphic gets its own animator at time 0, added before it joins the world.
    Animator artirst2 = engine.createComponent(Animator.class);
    artirst2.stateTime = 0f;
    artirst2.speed = 1f;
    
    chargeEffect.addComponent(artirst2);
    chargeEffect.addToWorld();
  }
  
  @Override
  public void exit(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    if (null != pulseCircle) {
      pulseCircle.deleteFromWorld();
      pulseCircle = null;
    }
    
    // Deleted without a null check, so exit relies on enter having created the charge effect.
    chargeEffect.deleteFromWorld();
  }
}
