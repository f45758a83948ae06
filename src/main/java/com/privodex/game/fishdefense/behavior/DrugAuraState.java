/*
 * Drops a green, semi-transparent aura sprite at the entity's position and hits every member of
 * the mission alien group that passes an area test against a fixed 450 by 280 box centered there.
 * Each hit lowers the victim's health and dispatches an AttackEvent that names the aura sprite as
 * attacker. The sprite fades out over the final second, and the owning entity is deleted once
 * duration is exceeded; exit removes the sprite.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class DrugAuraState extends AbstractBehavior {
	public final static int STATE_ID = StateIds.nextId();

	public float duration;
	public float damageRate;
	public float damage;

	private float elapsed;
	private Entity auraEntity;
	private Rectangle area = new Rectangle();
	private float fadeWindow = 1.0f;

	public DrugAuraState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		this.elapsed += deltaTime;
		// Fading runs only in the last fadeWindow seconds. With duration 5 and elapsed 4.5, alpha
		// becomes 0.5 × 0.8 = 0.4, and it clamps at 0 once elapsed passes duration.
		if (this.elapsed + this.fadeWindow > this.duration) {
			final float alpha = Math.max(0.0f, (this.duration - this.elapsed) / this.fadeWindow);
			RenderSettings rs = TypeRegistry.renderSettings.get(this.auraEntity);
			rs.alpha = alpha * 0.8f;
		}

		EntityBag<Entity> group = TypeRegistry.missionAlienGroup;
		DispatchEventSystem dispatchEventSystem = engine.getSystem(DispatchEventSystem.class);

		final float range = this.damageRate * engine.delta;
		final int groupSize = group.size();
		for (int i = 0; i < groupSize; ++i) {
			final Entity other = group.get(i);
			if (GameHelper.findNearestToExcluding(this.area, other)) {
				// The full damage value is subtracted on every update in which the test passes; it
				// is not scaled by deltaTime.
				TypeRegistry.healths.get(other).current -= this.damage;
				AttackEvent attackEvent = engine.createEvent(AttackEvent.class);
				attackEvent.range = range;
				attackEvent.victim = other;
				attackEvent.attacker = this.auraEntity;
				dispatchEventSystem.sendEvent(attackEvent);
			}
		}
		if (this.elapsed > this.duration) {
			entity.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Offset location = TypeRegistry.offsets.get(entity);
		auraEntity = EntityFactory2.createSpriteEffect(engine, location.offsetX, location.offsetY, "fx_drug", 512, 324,
				34);
		RenderSettings rs = TypeRegistry.renderSettings.get(this.auraEntity);
		rs.setTint(Color.GREEN);
		rs.alpha = 0.6f;
		this.elapsed = 0;
		this.area.setWidth(450.0f);
		this.area.setHeight(280.0f);
		// setCenter runs after the size is set because centering uses the current width and
		// height.
		this.area.setCenter(location.offsetX, location.offsetY);
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		if(this.auraEntity != null)
			this.auraEntity.deleteFromWorld();
	}
}
