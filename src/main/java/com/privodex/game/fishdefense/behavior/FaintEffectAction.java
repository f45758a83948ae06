/*
 * Shows a faint sprite above an entity for delay seconds, then finishes. enter clears the entity's
 * accumulator and places the sprite at the entity's offset, raised by half of settings.frameIndex
 * plus 20. One of three entity factories, chosen by mode, creates the sprite. update adds up
 * elapsed time until it passes delay, and the sprite stays in the world until reset deletes it.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class FaintEffectAction extends AbstractBehavior {

  public static final int TYPE_ID = StateIds.nextId();

  public float delay;
  public float elapsed;
  public int mode;

  private Entity effect;

  public FaintEffectAction() {
    typeId = TYPE_ID;
  }

  @Override
  protected void update(Engine engine, StackFSMSystem system, Entity entity, float deltaTime) {
    elapsed += deltaTime;
    // The comparison is strict, so with a delay of 0 the action finishes on the first update that
    // has a positive deltaTime.
    if (elapsed > delay) {
      finish(engine, system, entity, deltaTime);
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem system, Entity entity, float deltaTime) {
    Offset offset = TypeRegistry.offsets.get(entity);
    RenderSettings settings = TypeRegistry.renderSettings.get(entity);
    Accumulator accumulator = TypeRegistry.accumulators.get(entity);
    accumulator.clear();
    float offsetX = offset.offsetX;
    float offsetY = offset.offsetY + settings.frameIndex / 2 + 20f;
    elapsed = 0f;
    // Any mode other than 0, 1 or 2 creates nothing and leaves effect unchanged.
    switch (mode) {
      case 0 -> effect = EntityFactory.createSprite(engine, offsetX, offsetY, "fx_faint", -1, -1, 34);
      case 1 -> effect = EntityFactory2.createSpriteEffect(engine, offsetX, offsetY, "fx_faint", -1, -1, 34);
      case 2 -> effect = EntityFactory3.createEffect(engine, offsetX, offsetY, "fx_faint", -1, -1, 34);
    }
  }

  @Override
  public void reset() {
    super.reset();
    if (effect != null) {
      effect.deleteFromWorld();
      effect = null;
    }
  }
}
