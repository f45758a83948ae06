/*
 * Rocks the entity's sprite back and forth around the centre of its frame, up to 20 either way.
 * The swing never stops, since the state never calls finish itself, and enter restarts it from
 * angle 0.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Wobbles the sprite's rotation back and forth around its centre.
 */
public class WobbleState extends AbstractBehavior {
  public static final int stateId = StateIds.nextId();

  private float angle;

  public WobbleState() {
    typeId = stateId;
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    RenderSettings rs = TypeRegistry.renderSettings.get(entity);
    // angle gains 0.2π per second and the sine takes angle × 2π, so one full swing takes 1 /
    // (0.2π), about 1.59 seconds.
    angle += MathUtils.PI2 * dt * 0.1f;
    // The pivot is set every frame to half of frameCount and frameIndex, so it follows any change
    // in frame size.
    rs.offsetX = rs.frameCount / 2;
    rs.offsetY = rs.frameIndex / 2;
    rs.rotation = MathUtils.sin(angle * MathUtils.PI2) * 20;
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    angle = 0;
  }
}
