/*
 * Moves a projectile sprite in a straight line from the start point to the end point over duration
 * seconds, then deletes both the projectile and the owning entity. For kind 1 it spawns a
 * fireball_bomb1 sprite at the last position and builds a box there from that sprite's frameCount
 * and frameIndex. Every defender whose own box overlaps it gets a UnitFlagEvent with damage passed
 * through GameHelper.damageProtector, and a hit sound plays. enter must run first, because it
 * creates the projectile and rotates it along the flight.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class FireballBombState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public FireballBombState() {
		typeId = TYPE_ID;
	}

	/**
	 * Flight path in world coordinates, read by enter and update and never changed here.
	 */
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	/**
	 * Flight time in seconds; impact happens on the first frame where elapsed is no longer below
	 * it.
	 */
	public float duration;
	public String textureName;
	/**
	 * Only 1 triggers the blast and damage; any other value just removes the projectile and the
	 * entity.
	 */
	public int kind;
	/**
	 * Chooses EntityFactory2.createSpriteEffect over EntityFactory.createSprite when the
	 * projectile is built in enter.
	 */
	public boolean large;
	public float damage;
	/**
	 * Created in enter and moved in each update.
	 */
	private Entity bombEntity;
	private float elapsed;

	@Override
	protected void update(Engine engine, StackFSMSystem stack,
			Entity entity, float deltaTime) {
		elapsed += deltaTime;
		Offset offset = TypeRegistry.offsets.get(bombEntity);
		if (elapsed < duration) {
			// Linear interpolation: 0.25 s into a 1 s flight from X 0 to X 200 puts offsetX at 50.
			float ratio = elapsed / duration;
			offset.offsetX = startX + (endX - startX) * ratio;
			offset.offsetY = startY + (endY - startY) * ratio;
		} else {
			bombEntity.deleteFromWorld();
			// The owning entity is deleted here but is still used below as the source of each
			// damage event.
			entity.deleteFromWorld();
			switch (kind) {
			case 1:
				// Fireball bomb
				Rectangle rect = new Rectangle();
				if (large) {
					Entity bomb = EntityFactory2.createNamedSprite(engine,
							offset.offsetX, offset.offsetY, "fireball_bomb1",
							true);
					RenderSettings rs = TypeRegistry.renderSettings.get(bomb);
					// frameCount and frameIndex serve as the width and height of the blast box,
					// and of each defender's box below.
					rect.width = rs.frameCount;
					rect.height = rs.frameIndex;
					rect.setCenter(offset.offsetX, offset.offsetY);
				} else {
					Entity bomb = EntityFactory2.createNamedSprite(engine,
							offset.offsetX, offset.offsetY, "fireball_bomb1",
							true);
					RenderSettings rs = TypeRegistry.renderSettings.get(bomb);
					rect.width = rs.frameCount;
					rect.height = rs.frameIndex;
					rect.setCenter(offset.offsetX, offset.offsetY);
				}
				
				// Each defender's box is centred on its offset by subtracting half of each size.
				EntityBag<Entity> enemies = TypeRegistry.defenderGroup;
				Rectangle rect2 = new Rectangle();
				float damagePoint = 0;
				DispatchEventSystem eventSystem = engine.getSystem(
						DispatchEventSystem.class);
				int size = enemies.size();
				for (int i = 0; i < size; i++) {
					Entity enemy = enemies.get(i);
					Offset offset2 = TypeRegistry.offsets.get(enemy);
					RenderSettings settings2 = TypeRegistry.renderSettings.get(
							enemy);
					rect2.set(
							offset2.offsetX - settings2.frameCount / 2,
							offset2.offsetY - settings2.frameIndex / 2, 
						settings2.frameCount, settings2.frameIndex);
					if (rect.overlaps(rect2)) {
						// Each target's amount starts from the full damage and goes through
						// damageProtector on its own, so one target's reduction does not carry to
						// the next.
						damagePoint = damage;
						damagePoint = GameHelper.damageProtector(engine, 
							enemy, 0, damagePoint);
						UnitFlagEvent damageEvent = engine.createEvent(UnitFlagEvent.class);
						damageEvent.entity = entity;
						damageEvent.target = enemy;
						damageEvent.value = damagePoint;
						eventSystem.sendEvent(damageEvent);
					}
				}
				// Played once per impact, whether or not any defender was hit.
				ServiceLocator.getInstance().get(SoundManager.class).playSound(
						"sfx_hit_bomb.mp3");
				break;
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stack, Entity entity,
			float deltaTime) {
		elapsed = 0;
		if (large) {
			bombEntity = EntityFactory2.createSpriteEffect(engine, 
				startX, startY, textureName, -1, -1, 34);
		} else {
			bombEntity = EntityFactory.createSprite(engine,
				startX, startY, textureName, -1, -1, 34);
		}
		// dir.angle() gives degrees from the positive X axis, and adding 180 turns the sprite the
		// opposite way: a flight straight right (angle 0) gives rotation 180.
		Vector2 dir = new Vector2(endX - startX, endY - startY);
		RenderSettings rs = TypeRegistry.renderSettings.get(bombEntity);
		rs.rotation = dir.angle() + 180f;
	}
}
