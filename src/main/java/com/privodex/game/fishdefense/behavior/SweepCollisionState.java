/*
 * Sends a moving sprite along the x axis and damages whatever it overlaps. enter creates the
 * sprite from the missile config at cardIndex, using the factory picked by mode, and sizes the hit
 * box to match. update moves the sprite, tests it against every entity in the group picked by
 * kind, and dispatches a DamageEvent or SkillEvent for each overlap. Floating text appears once
 * per hit entity, tracked in hitSet. Once age passes duration, the owning entity and the sprite
 * are deleted; exit and reset also delete the sprite.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntSet;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class SweepCollisionState extends AbstractBehavior {
	public final static int STATE_ID = StateIds.nextId();

	public int kind;
	public int mode;
	public float duration;
	public float speed;
	public float range;
	public float x;
	public float y;
	public int cardIndex;
	public String text;

	/**
	 * This is the moving sprite; its Offset is advanced in update, and its size comes from the
	 * missile config.
	 */
	private Entity target;
	private float age;
	/**
	 * Holds the ids of entities already shown the text; it is cleared on enter so a reused
	 * instance starts fresh.
	 */
	private IntSet hitSet = new IntSet();
	private Rectangle hitBox = new Rectangle();
	private Rectangle scanBox = new Rectangle();

	public SweepCollisionState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		this.age += deltaTime;
		// Movement and hits stop when the sprite is gone or has id -1, but age still counts, so
		// the entity is still deleted on time.
		if (this.target != null && this.target.id != -1) {
			Offset location = TypeRegistry.offsets.get(this.target);
			// Example: speed 300 and a 0.016 s frame move the sprite 4.8 units; a negative speed
			// moves it left.
			location.offsetX += this.speed * deltaTime;
			// range is a per-second rate scaled by engine.delta: range 60 at 1/60 s gives 1 per
			// frame, or 60 per second of overlap.
			final float damage = this.range * engine.delta;
			this.hitBox.setCenter(location.offsetX, location.offsetY);
			DispatchEventSystem dispatchEventSystem = engine.getSystem(DispatchEventSystem.class);
			EntityBag<Entity> group = GameHelper.getGroupByType(this.kind);
			int groupSize = group.size();
			for (int i = 0; i < groupSize; ++i) {
				final Entity other = group.get(i);
				if (other.id == -1) {
					continue;
				}
				Offset otherOffset = TypeRegistry.offsets.get(other);
				RenderSettings otherRs = TypeRegistry.renderSettings.get(other);
				// The box is centered on the other entity's offset, with frameCount as its width
				// and frameIndex as its height.
				this.scanBox.set(otherOffset.offsetX - otherRs.frameCount / 2,
						otherOffset.offsetY - otherRs.frameIndex / 2, otherRs.frameCount, otherRs.frameIndex);
				if (this.hitBox.overlaps(this.scanBox)) {
					// show the text once per hit entity
					if (this.text != null && !this.hitSet.contains(other.id)) {
						this.hitSet.add(other.id);
						switch (this.mode) {
						case 0:
							EntityFactory.createNamedSprite(engine, otherOffset.offsetX, otherOffset.offsetY, this.text,
									true);
							break;
						case 1:
							EntityFactory2.createNamedSprite(engine, otherOffset.offsetX, otherOffset.offsetY,
									this.text, true);
							break;
						case 2:
							EntityFactory3.createNamedEntity(engine, otherOffset.offsetX, otherOffset.offsetY,
									this.text, true);
							break;
						}
					}
					// Damage is sent on every overlapping frame, not once per entity; hitSet only
					// limits the text. Kinds other than 3, 4, 7 and 8 produce no event.
					switch (this.kind) {
					case 3:
					case 4: {
						DamageEvent damageEvent = engine.createEvent(DamageEvent.class);
						damageEvent.entity = entity;
						damageEvent.target = other;
						damageEvent.amount = GameHelper.damageProtector(engine, other, 0, damage);
						dispatchEventSystem.sendEvent(damageEvent);
						break;
					}
					case 7:
					case 8: {
						SkillEvent skillEvent = SkillEvent.create(2);
						skillEvent.caster = entity;
						skillEvent.target = other;
						skillEvent.power = GameHelper.damageProtector(engine, other, 0, damage);
						dispatchEventSystem.sendEvent(skillEvent);
						break;
					}
					}
				}
			}
		}
		if (this.age > this.duration) {
			entity.deleteFromWorld();
			if (this.target != null) {
				this.target.deleteFromWorld();
				this.target = null;
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		Bullet ammoCfg = profile.missiles.get(this.cardIndex);
		switch (this.mode) {
		case 0:
			this.target = EntityFactory.createSprite(engine, this.x, this.y, ammoCfg.spriteName, ammoCfg.width,
					ammoCfg.height, 34);
			break;
		case 1:
			this.target = EntityFactory2.createSpriteEffect(engine, this.x, this.y, ammoCfg.spriteName, ammoCfg.width,
					ammoCfg.height, 34);
			break;
		case 2:
			this.target = EntityFactory3.createEffect(engine, this.x, this.y, ammoCfg.spriteName, ammoCfg.width,
					ammoCfg.height, 34);
			break;
		}
		// The size is set here and the center on each update, so the box follows the sprite with
		// the config's dimensions.
		hitBox.setSize(ammoCfg.width, ammoCfg.height);
		this.age = 0;
		hitSet.clear();
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		if (this.target != null) {
			this.target.deleteFromWorld();
			this.target = null;
		}
	}

	@Override
	public void reset() {
		super.reset();
		if (this.target != null) {
			this.target.deleteFromWorld();
			this.target = null;
		}
	}
}
