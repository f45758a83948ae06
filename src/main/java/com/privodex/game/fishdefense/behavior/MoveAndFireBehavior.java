/*
 * Moves the owner sideways toward its Roam target, then fires maxCount missiles downward. Phase 1
 * steers through the owner's Accumulator sum until within 10 units of the target's x, then clears
 * the accumulator, calls roam.wander and switches to phase 2; phase 2 builds one missile entity
 * every fireInterval seconds from the GameProfile bullet at weaponIndex. enter sets phase 1,
 * resets shotCount and loads the animation named by the owner's RenderSettings label.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.Flag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class MoveAndFireBehavior extends AbstractBehavior {
	public static final int typeId14 = StateIds.nextId();

	public int weaponIndex;
	public int maxCount;
	public int spriteId;
	public float damage;

	private int shotCount;
	private int phase; // 1: moving 2: firing

	private float fireTimer;
	public float fireInterval = 0.2f;

	public MoveAndFireBehavior() {
		typeId = typeId14;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		switch (phase) {
		case 1: { // moving
			Accumulator speed = TypeRegistry.accumulators.get(owner);
			RenderSettings rs = TypeRegistry.renderSettings.get(owner);
			Roam roam = TypeRegistry.roams.get(owner);

			// With no target there is nowhere to move, so the behavior finishes at once.
			if (roam.target == null) {
				finish(engine, fsm, owner, delta);
				break;
			}

			Offset targetOffset = TypeRegistry.offsets.get(roam.target);
			float targetX = targetOffset.offsetX;
			float targetY = targetOffset.offsetY;

			Offset myOffset = TypeRegistry.offsets.get(owner);
			float myX = myOffset.offsetX;
			float myY = myOffset.offsetY;

			// Speed is proportional to the x gap, capped at speedX times speedScale, with the
			// gap's sign. Example: a gap of 5 with a cap of 200 gives min(50, 200) = 50; a gap of
			// -100 gives -200.
			speed.sum = Math.signum(targetX - myX) * Math.min((Math.abs(targetX - myX)) / 0.1f, roam.speedX * roam.speedScale);
			speed.value = 0;
			rs.looping = targetX > myX;

			// Only x is matched; the y distance is ignored.
			if(Math.abs(myX - targetX) < 10){
				roam.wander();
				speed.clear();
				
				phase = 2;
				fireTimer = 0;
			}
			
			break;
		}
		case 2: // firing
			fireTimer += delta;
			if (fireTimer > fireInterval) {
				// Subtracting keeps the overshoot, so the average rate stays one shot per
				// fireInterval whatever the frame time.
				fireTimer -= fireInterval;
				
				Offset offset = TypeRegistry.offsets.get(owner);
				Bullet mi = ServiceLocator.getInstance().get(GameProfile.class).missiles.get(weaponIndex);
				 
				Entity missile = engine.createEntity();
				
				// accumulator
				Accumulator accumulator = engine.createComponent(Accumulator.class);
				accumulator.value = -mi.velocity;

				missile.addComponent(accumulator);

				// position
				Offset offsetc = engine.createComponent(Offset.class);
				offsetc.offsetX = offset.offsetX;
				// Spawns the missile 30 units below the owner.
				offsetc.offsetY = offset.offsetY - 30;

				missile.addComponent(offsetc);

				// rendersettings
				RenderSettings rs = engine.createComponent(RenderSettings.class);
				rs.label = mi.spriteName;
				rs.frameCount = mi.width;
				rs.frameIndex = mi.height;
				rs.layer = RenderLayer.PARTICLES;

				missile.addComponent(rs);

				// state comp
				StateComponent statec = engine.createComponent(StateComponent.class);
				statec.progress = mi.width;
				statec.delay = mi.height;

				missile.addComponent(statec);

				// flag
				missile.addComponent(engine.createComponent(Flag.class));

				// chaser
				Chaser chaser = engine.createComponent(Chaser.class);
				// The chaser carries the hit data: handler is the group for spriteId, timer holds
				// damage, and owner holds the hit effect.
				chaser.handler = GameHelper.getGroupByType(spriteId);
				chaser.timer = damage;
				chaser.delay = 100;
				// valueOf throws for a null or unknown hitEffect name; the catch leaves owner null
				// so the missile still fires with no hit effect.
				try {
					chaser.owner = EffectType.valueOf(mi.hitEffect);
				} catch (Exception e) {
					chaser.owner = null;
				}

				missile.addComponent(chaser);

				// The entity joins the world only after all its components are attached.
				missile.addToWorld();

				shotCount++;

				// Checked after firing, so a maxCount of 0 or less still fires one shot.
				if (shotCount >= maxCount) {
					finish(engine, fsm, owner, delta);
				}
			}
			break;
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		shotCount = 0;
		phase = 1;

		String spriteName = TypeRegistry.renderSettings.get(owner).label;

		AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animated anim = resourceRegistry.loadAnimation(spriteName);
		Animator animation = TypeRegistry.animators.get(owner);
		animation.setAnimation(anim);
	}
}
