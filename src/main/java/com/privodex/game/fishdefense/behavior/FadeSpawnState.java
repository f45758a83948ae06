/*
 * Spawns a one-off sprite effect described by a GameProfile frameAnimation entry, optionally after
 * a delay. The sprite is kept for the entry's duration, then its alpha fades over fadeDuration
 * seconds and the owning entity is deleted. enter spawns at once when there is no delay; otherwise
 * update counts the delay down and spawns lazily. reset clears the timing fields and is the only
 * place here that deletes the spawned sprite.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.AnimationConfig;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * spawn an effect
 */
public class FadeSpawnState extends AbstractBehavior {
	public static final int STATE_ID = StateIds.nextId();
	public String dataKey;
	private float elapsed;
	private float duration;
	public float fadeDuration;
	private Entity spawned;
	public float spawnX;
	public float spawnY;
	public float delay;

	public FadeSpawnState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		if (delay > 0.0f) {
			delay -= deltaTime;
		} else {
			// This lazy spawn handles the delayed case; it also covers a negative delay, which
			// enter's exact zero test skips.
			if (spawned == null) {
				AnimationConfig config = ServiceLocator.getInstance().get(GameProfile.class).frameAnimation
						.get(this.dataKey);
				spawned = EntityFactory2.createSpriteEffect(engine, this.spawnX, this.spawnY, config.resName,
						config.width, config.height, config.align);
				RenderSettings rs = TypeRegistry.renderSettings.get(spawned);
				rs.visible = config.additive;
			}
			this.elapsed += deltaTime;
			if (elapsed > this.duration) {
				// fade
				if (fadeDuration != 0.0f) {
					// Example: duration 2 and fadeDuration 0.5 at elapsed 2.25 give factor 0.5 and
					// alpha 0.5; past 2.5 the entity is deleted.
					final float factor = (this.elapsed - this.duration) / fadeDuration;
					if (factor > 1.0f) {
						entity.deleteFromWorld();
					} else {
						RenderSettings rs = TypeRegistry.renderSettings.get(spawned);
						rs.alpha = Math.max(0.0f, 1.0f - factor);
					}
				} else {
					entity.deleteFromWorld();
				}
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		AnimationConfig amble = profile.frameAnimation.get(this.dataKey);
		// An unknown dataKey deletes the entity instead of spawning anything.
		if (amble == null) {
			entity.deleteFromWorld();
		} else {
			this.elapsed = 0.0f;
			this.duration = amble.duration;
			// Exact zero means no delay, and the spawned check stops a second sprite from being
			// made when one already exists.
			if (delay == 0.0f && spawned == null) {
				spawned = EntityFactory2.createSpriteEffect(engine, this.spawnX, this.spawnY, amble.resName,
						amble.width, amble.height, amble.align);
				RenderSettings rs = TypeRegistry.renderSettings.get(spawned);
				rs.visible = amble.additive;
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.delay = 0.0f;
		this.fadeDuration = 0.0f;
		if (spawned != null) {
			spawned.deleteFromWorld();
			spawned = null;
		}
	}
}
