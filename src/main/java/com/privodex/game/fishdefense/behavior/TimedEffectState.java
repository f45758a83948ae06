/*
 * Attaches a timed visual effect to an entity and marks its jitter and projectile components while
 * the effect lasts. enter clears the accumulator and sets the jitter done and projectile alive
 * flags where those components exist. It then spawns a square effect sized from the entity and
 * built by the factory that kind selects, with the sprite settings of attached. update finishes
 * once duration is exceeded, and restart extends the effect by zeroing the timer. exit clears both
 * flags again, while the effect entity itself is deleted only in reset.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class TimedEffectState extends AbstractBehavior {
  public static final int KEY = StateIds.nextId();
  
  /**
   * Default of 5 seconds; restart() zeroes the clock so the full duration runs again.
   */
  public float duration = 5f;
  /**
   * Selects the factory in enter: 0, 1 or 2.
   */
  public int kind;
  /**
   * Supplies sprite name, columns, max count, fade-out and angle to the factory, so it must be set
   * before enter.
   */
  public EffectType attached;
  
  float elapsed;
  Entity effect;
  
  public TimedEffectState() {
    typeId = KEY;
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed += dt;
    if (elapsed > duration) {
      finish(engine, stack, entity, dt);
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed = 0f;
    Accumulator acc = TypeRegistry.accumulators.get(entity);
    acc.clear();
    
    JitterComponent w = TypeRegistry.jitterMapper.getSafe(entity);
    if (w != null) {
      // Flags change only on components the entity actually has; the same checks in exit undo
      // them.
      w.done = true;
    }
    Projectile b = TypeRegistry.bullets.getSafe(entity);
    if (b != null) {
      b.alive = true;
    }

    // The effect is sized from the entity, at least 120 on each side
    Offset o = TypeRegistry.offsets.get(entity);
    RenderSettings rs = TypeRegistry.renderSettings.get(entity);
    
    // Each side is 1.3 times the frame size, at least 120, and the larger side is used for both.
    // With frameCount 80 and frameIndex 200 this gives w0 = 120, h0 = 260 and a 260 by 260 effect.
    int w0 = (int)(rs.frameCount * 1.3f);
    w0 = Math.max(w0, 120);
    int h0 = (int)(rs.frameIndex * 1.3f);
    h0 = Math.max(h0, 120);
    int m = Math.max(w0, h0);
    
    switch (kind) {
      case 0: {
        effect = EntityFactory.createRotatingSprite(engine, m, m, o.offsetX, o.offsetY,
            attached.getSpriteName(), attached.getColumns(),
            attached.getMaxCount(), attached.isFadeOut(), attached.getAngle());
        break;
      }
      case 1: {
        effect = EntityFactory2.createSprite(engine, m, m, o.offsetX, o.offsetY,
            attached.getSpriteName(), attached.getColumns(),
            attached.getMaxCount(), attached.isFadeOut(), attached.getAngle());
        break;
      }
      case 2: {
        effect = EntityFactory3.createPlainEntity(engine, m, m, o.offsetX, o.offsetY,
            attached.getSpriteName(), attached.getColumns(),
            attached.getMaxCount(), attached.isFadeOut(), attached.getAngle());
        break;  
      }
    }
    effect.addToWorld();
  }
  
  /**
   * Only the timer resets; the existing effect stays and no new one is spawned.
   */
  public void restart() {
    elapsed = 0f;
  }
  
  @Override
  public void exit(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    JitterComponent w = TypeRegistry.jitterMapper.getSafe(entity);
    if (w != null) {
      w.done = false;
    }
    Projectile b = TypeRegistry.bullets.getSafe(entity);
    if (b != null) {
      b.alive = false;
    }

  }
  
  @Override
  public void reset() {
    // The effect is removed before the base reset so a pooled instance does not leave it in the
    // world.
    if (effect != null) {
      effect.deleteFromWorld();
      effect = null;
    }
    super.reset();
  }
}
