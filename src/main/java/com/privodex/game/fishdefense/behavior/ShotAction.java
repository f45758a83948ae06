/*
 * Plays a shoot animation for an entity, fires one bullet once that animation passes its release
 * point, and finishes after interval seconds. enter zeroes the entity's accumulator and switches
 * the entity's animator to the animation named by its render label. It then spawns a separate
 * animated sprite for anchor and keeps that sprite's Animator in target. update watches target's
 * stateTime. The first time it exceeds anchor's duration, update spawns a bullet at the entity's
 * offset using the missile at index in GameProfile, along with level and scale. reset clears
 * elapsed, the fired flag and anchor so a pooled instance starts fresh.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.projectile.ShootAnimation;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ShotAction extends AbstractBehavior {

  public static final int TYPE_ID = StateIds.nextId();

  public float elapsed = 0f;
  public float interval = 1f;

  public int level;
  public int index;
  public float scale;

  ShootAnimation anchor;

  Animator target;

  private boolean fired;

  public ShotAction() {
    typeId = TYPE_ID;
  }

  private void spawnEffect(Engine engine, Entity entity) {
    Offset offset = TypeRegistry.offsets.get(entity);
    RenderSettings settings = TypeRegistry.renderSettings.get(entity);

    float offsetX = offset.offsetX;
    float offsetY = offset.offsetY;
    // horizontal speed follows the facing direction
    float velocityX = anchor.getBullet().getSpeed() * (settings.looping ? 1 : -1);
    float velocityY = 0f;

    GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);

    // index selects which of the profile's missiles the bullet is built from. anchor's bullet
    // contributes only the speed computed above.
    Bullet bullet = gp.missiles.get(index);
    EntityFactory2.createBullet(engine, offsetX, offsetY, velocityX, velocityY, level, bullet, scale);
  }

  @Override
  protected void update(Engine engine, StackFSMSystem system, Entity entity, float deltaTime) {
    elapsed += deltaTime;
    // target comes from the sprite created in enter. If no Animator was found for that sprite, the
    // action ends here without firing.
    if (target == null) {
      finish(engine, system, entity, deltaTime);
    } else {
      float stateTime = target.stateTime;
      // fire once, when the shoot animation has passed its release point
      if (!fired && stateTime > anchor.getDuration()) {
        fired = true;
        spawnEffect(engine, entity);
      }
      // This check is independent of the firing check. If interval passes before the animation
      // reaches anchor's duration, the action finishes without ever shooting.
      if (elapsed > interval) {
        finish(engine, system, entity, deltaTime);
      }
    }
  }

  @Override
  protected void enter(Engine engine, StackFSMSystem system, Entity entity, float deltaTime) {
    super.enter(engine, system, entity, deltaTime);
    elapsed = 0f;
    Accumulator accumulator = TypeRegistry.accumulators.get(entity);
    RenderSettings settings = TypeRegistry.renderSettings.get(entity);
    Offset offset = TypeRegistry.offsets.get(entity);
    Animator animator = TypeRegistry.animators.get(entity);

    accumulator.value = 0f;
    accumulator.sum = 0f;

    AssetResourceRegistry atlas = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
    animator.setAnimation(atlas.loadAnimation(settings.label));

    Entity shoot = EntityFactory.createAnimatedSprite(engine, offset.offsetX, offset.offsetY,
        anchor, settings.looping, 1.5f);
    this.target = TypeRegistry.animators.get(shoot);
  }

  @Override
  public void reset() {
    super.reset();
    elapsed = 0f;
    fired = false;
    anchor = null;
  }
}
