/*
 * Keeps an entity on its way to a target point for duration seconds. Each frame it writes targetX
 * and targetY into the entity's accumulator and sets looping when targetX is negative. It finishes
 * once duration is exceeded, and reset restores duration to 1.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class MoveState extends AbstractBehavior {
  public static final int STATE_ID = StateIds.nextId();
  public float duration;
  public float targetX;
  public float targetY;
  
  private float elapsed;
  
  public MoveState() {
    typeId = STATE_ID;
  }


  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed += dt;
    Accumulator follow = TypeRegistry.accumulators.get(entity);
    // Rewritten every frame, so a change to targetX or targetY while the state runs takes effect
    // on the next update.
    follow.sum = targetX;
    follow.value = targetY;
    
    RenderSettings rs = TypeRegistry.renderSettings.get(entity);
    // Looping is on exactly when targetX is below zero: -5 turns it on, 0 turns it off.
    rs.looping = (targetX < 0f);
    
    // The comparison is strict, so with duration 1 the state ends on the first frame where elapsed
    // passes 1.
    if (elapsed > duration) {
      this.finish(engine, stack, entity, dt);
    }
  }


  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    Accumulator follow = TypeRegistry.accumulators.get(entity);
    follow.clear();
    follow.sum = targetX;
    follow.value = targetY;
    
    elapsed = 0f;
  }
  
  @Override
  public void reset() {
    super.reset();

    duration = 1f;
  }

}
