package com.privodex.game.fishdefense.component;

import java.util.ArrayList;

import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.ecs.ComponentType;
import com.ecs.Entity;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.MonsterConfig;
import com.privodex.game.fishdefense.model.EduFishLevel;

/**
 * A fish of the mission mode, distinct from the hunt mode's Creature and the edu mode's
 * CombatComponent. EntitySetup.onRelease fills config from the mission fish table;
 * MissionFishSystem ages the fish, drains its energy and fires a skill (CardEffects.applySkill)
 * whenever age reaches lifetime, then calls reset() to start the next period.
 */
public class FishComponent implements ComponentType {
	/** The mission fish's definition. */
	public MonsterConfig config;
	/** Sticky target; dropped when that entity dies. */
	public Entity target;

	/** Skill timer: a skill fires when age reaches lifetime. */
	public float age;
	public float lifetime;
	/** Per second added to age (velocityX) and to growth (velocityY) while the fish has energy. */
	public float velocityX;
	public float velocityY;
	/** Extra age per second while the fish needs food. */
	public float moveRate;
	/** Grows the fish a level each time it passes the growth threshold. */
	public float growth;
	/** Hunger: drained over time, refilled by feeding. */
	public float energy;
	/** Charge built up by the sing and charging behaviours. */
	public float charge;
	/** Weight, quality and bonus of what the fish has eaten; bonus multiplies its damage. */
	public float weight;
	public float quality;
	public float bonus;
	public float speedBonus;
	public float rageBonus;
	/** Absorbs damage before health does, for shieldTime seconds. */
	public float shield;
	public float shieldTime;
	/** Skill rates from the player's battle slots 4 and 7. */
	public float skillRate1;
	public float skillRate2;
	public float pulseTimer;
	/** Cleared every pass by ClearFlagSystem. */
	public float timer;
	public float flashTime;
	public float hurtTimer;
	public float rate;
	public int counter;
	public int bulletId;
	/** A card effect waiting to run with the fish's next attack; 0 for none. */
	public int pendingEffect;

	/**
	 * Alien (enemy) fish carry a bomb drop in their config. Like Creature.isActive this depends
	 * only on the config, not on activate().
	 */
	public boolean isActive() {
		return config != null && config.bombId != 0;
	}

	/** Starts the skill timer of a fish that has just been set up. */
	public void activate() {
		rollLifetime();
	}

	/** A fish whose eaten weight reached its config's exp has grown up and stops gaining. */
	public boolean isAdult() {
		return config != null && weight >= config.exp;
	}

	/** Special fish (the configs' special list) announce their death with event 4005. */
	public boolean isSpecial() {
		if (config == null) {
			return false;
		}
		ArrayList<EduFishLevel> special = ServiceLocator.getInstance().get(FishConfigs.class).getSpecialFish();
		if (special != null) {
			for (EduFishLevel level : special) {
				if (level.category == config.id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The skill period is the config's cd with cdOffset as random jitter, e.g. cd 2 and cdOffset
	 * 0.5 give 1.5 to 2.5 seconds.
	 */
	private void rollLifetime() {
		age = 0;
		if (config == null) {
			lifetime = 0;
		} else if (config.cdOffset == 0) {
			lifetime = config.cd;
		} else {
			lifetime = config.cd + MathUtils.random(-config.cdOffset, config.cdOffset);
		}
	}

	/**
	 * Called when a skill has fired as well as when the component is released: re-arms the skill
	 * timer and drops the pending effect. The other values stay; EntitySetup fills them again for
	 * a reused component.
	 */
	@Override
	public void reset() {
		pendingEffect = 0;
		rollLifetime();
	}
}
