/*
 * Fires up to maxCount shots from the owner, at most one per half second, at a target picked by
 * attackType and through a missile factory picked by mode. enter swaps in the "zorf_attack"
 * animation and zeroes the owner's Accumulator and the counters; update picks a target, builds the
 * missile and turns the owner toward the target; exit restores the animation named by the owner's
 * RenderSettings label. The behavior finishes once count reaches maxCount or no target is found.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class AttackBehavior extends AbstractBehavior {
	/**
	 * Id from StateIds.nextId(), copied into typeId so getTypeId and StateStack lookups can tell
	 * this behavior apart.
	 */
	public static final int typeId11 = StateIds.nextId();

	public float power;
	public int attackType;
	public int mode;
	public int level;
	public int maxCount = 3;
	public int count = 0;
	private float timer;

	Animator animation;

	public AttackBehavior() {
		typeId = typeId11;
	}

	@Override
	public void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		// The timer resets to zero rather than keeping the remainder, so shots are at least 0.5 s
		// apart; at 60 frames per second that is about one shot every 31 frames.
		timer += delta;
		if (timer > 0.5f) {
			timer = 0;
		} else {
			return;
		}

		// With maxCount 3, the fourth gated update after enter finishes without firing.
		if (count >= maxCount) {
			finish(engine, fsm, owner, delta);
			return;
		}

		Entity target = null;
		// only set when the attack type keeps a sticky target
		FishComponent fish = null;
		// Attack types other than 2, 4, 6 and 8 leave target null, which finishes the behavior.
		switch (attackType) {
		case 2:
			target = GameHelper.findNearestAny(TypeRegistry.offsets.get(owner).offsetX,
					TypeRegistry.offsets.get(owner).offsetY);
			break;
		case 4:
			target = GameHelper.findNearestWaitingFish(TypeRegistry.offsets.get(owner).offsetX,
					TypeRegistry.offsets.get(owner).offsetY);
			break;
		case 6:
			// Type 6 keeps hitting the fish's current target while it has one whose id is not -1,
			// and falls back to the nearest entity otherwise.
			fish = TypeRegistry.fishes.get(owner);
			if (fish.target != null && fish.target.id != -1) {
				target = fish.target;
			} else {
				target = GameHelper.findNearestAnyExcluding(TypeRegistry.offsets.get(owner).offsetX,
						TypeRegistry.offsets.get(owner).offsetY, null);
			}
			break;
		case 8:
			target = BattleActions.findTargetFor(owner, TypeRegistry.creatureType.get(owner));
			break;
		}

		if (target != null) {
			// Restarts the attack animation for each shot.
			animation.stateTime = 0;
			switch (mode) {
			case 0: {
				boolean freeze = false;
				float finalPower = power;
				// SpellBonuses.slowRatio is the chance of a freezing shot. Example: power 10,
				// critBonus 0.2 and freezeTime 1 give 12 times a factor in [1.5, 2.5), so 18 to
				// 30, while a normal shot is 12.
				if (MathUtils.randomBoolean(SpellBonuses.slowRatio)) {
					freeze = true;
					float power = (this.power) * (SpellBonuses.critBonus + 1);
					finalPower = power * (1.5f + MathUtils.random(SpellBonuses.freezeTime));

					// Only in idle state, posts event 3026 with a Vector3 holding the owner's x, a
					// y 50 above it, and the final power in z.
					if (GlobalState.isIdleState()) {
						GameHelper.postGameEvent(3026,
								new Vector3(TypeRegistry.offsets.get(owner).offsetX,
										TypeRegistry.offsets.get(owner).offsetY + 50, finalPower));
					}
				} else {
					float power = (this.power) * (SpellBonuses.critBonus + 1);

					finalPower = power;
				}

				Entity missile = EntityFactory.createMissile(engine, TypeRegistry.offsets.get(owner).offsetX,
						TypeRegistry.offsets.get(owner).offsetY, target, level, attackType, finalPower);
				// Marks the payload slowed so the missile carries the freeze.
				TypeRegistry.payloads.get(missile).slowed = freeze;
			}
				break;

			case 1:
				Entity missile = EntityFactory2.createMissile(engine, TypeRegistry.offsets.get(owner).offsetX,
						TypeRegistry.offsets.get(owner).offsetY, target, level, attackType, power);

				// fish is non-null only for attack type 6, so only those missiles carry the fish
				// config id.
				if (fish != null) {
					TypeRegistry.payloads.get(missile).typeId = fish.config.id;
				}
				break;
			case 2:
				EntityFactory3.createMissile(engine, TypeRegistry.offsets.get(owner).offsetX,
						TypeRegistry.offsets.get(owner).offsetY, target, level, attackType, power);
				break;
			}

			// change orientation according to target position
			Offset myOffset = TypeRegistry.offsets.get(owner);
			Offset targetOffset = TypeRegistry.offsets.get(target);
			RenderSettings rs = TypeRegistry.renderSettings.get(owner);
			// looping is true when the target is to the right of the owner.
			rs.looping = targetOffset.offsetX > myOffset.offsetX;
		} else {
			finish(engine, fsm, owner, delta);
		}

		count++;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

		animation = TypeRegistry.animators.get(owner);
		Animated anim = resourceRegistry.loadAnimation("zorf_attack");
		animation.setAnimation(anim);

		Accumulator flag = TypeRegistry.accumulators.get(owner);
		flag.value = 0;
		flag.sum = 0;
		count = 0;
		timer = 0;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		TypeRegistry.animators.get(owner)
				.setAnimation(resourceRegistry.loadAnimation(TypeRegistry.renderSettings.get(owner).label));
	}

	@Override
	public void reset() {
		super.reset();
	}
}
