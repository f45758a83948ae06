/*
 * Fires rows of bullets from the entity's position every half second until remaining reaches zero,
 * then finishes. spawnRow stacks count bullets vertically around the entity using the missile
 * config at unitIndex. Only phase 2 spawns anything or shows the optional text.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class VolleyState extends AbstractBehavior {
	public static int STATE_ID = StateIds.nextId();
	public int lane;
	public int count;
	public int remaining;
	public int unitIndex;
	public String text;
	public float speed;
	public float rise;
	public int phase;
	private float timer;

	public VolleyState() {
		this.typeId = STATE_ID;
	}

	private void spawnRow(Engine engine, Entity entity) {
		final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		Bullet config = profile.missiles.get(unitIndex);
		Offset offset = TypeRegistry.offsets.get(entity);
		// Rows are centered on the entity with a spacing of height − 20. For example, height 60
		// and count 3 give a spacing of 40 and bullets at −40, 0 and +40 from offsetY.
		float spawnY = offset.offsetY - (config.height + -20f) * (count - 1) / 2f;
		switch (phase) {
		case 2:
			float spawnX = offset.offsetX;
			for (int i = 0; i < count; ++i) {
				EntityFactory3.createBullet(engine, spawnX, spawnY, rise, 0, lane, config, speed);
				spawnY += config.height + -20f;
			}
			return;
		}
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		timer += deltaTime;
		if (timer > 0.5f) {
			timer -= 0.5f;
			spawnRow(engine, entity);
			// enter does not reset remaining, so its starting value is the number of rows fired; a
			// value of zero or less still fires one row before finishing.
			--remaining;
			if (remaining <= 0) {
				finish(engine, stackFSMSystem, entity, deltaTime);
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		timer = 0.0f;
		switch (phase) {
		case 2:
			if (text != null) {
				Offset offset = TypeRegistry.offsets.get(entity);
				EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, text, true);
			}
			break;
		}
	}
}
