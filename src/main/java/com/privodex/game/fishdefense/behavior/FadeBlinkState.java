package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The fade blink behavior helps make an effect of white pulsations by changing the 
 * color of the target sprite between black and white for a number of seconds. 
 */
public class FadeBlinkState extends AbstractBehavior {
  public static final int TYPE_ID = StateIds.nextId();
  
  public float duration;
  public float frequency;

  private float elapsed;
  
  public FadeBlinkState() {
    typeId = TYPE_ID;
  }

  @Override
  protected void update(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed += dt;
    
    float time = elapsed / duration;
    
    RenderSettings rs = TypeRegistry.renderSettings.get(entity);
    if (time < 1f) {
      // The cosine argument runs from 0 to frequency over duration; with frequency π the sprite
      // starts white, is black halfway and white again at the end.
      float pulse = Math.abs(MathUtils.cos(time * frequency));
      rs.red = pulse;
      rs.green = pulse;
      rs.blue = pulse;
    }
    else {
      // restore the color and terminate
      rs.red = 1f;
      rs.green = 1f;
      rs.blue = 1f;
      this.finish(engine, stack, entity, dt);
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem stack, Entity entity, float dt) {
    elapsed = 0f;
    Accumulator follow = TypeRegistry.accumulators.get(entity);
    follow.clear();
  }
  
  /**
   * Restarts the blink from its beginning without re-entering.
   */
  public void resetTimer() {
    elapsed = 0f;
  }
  
  @Override
  public void reset() {
    super.reset();

    // Only duration returns to 0.4 s; frequency keeps its value.
    duration = 0.4f;
  }
}
