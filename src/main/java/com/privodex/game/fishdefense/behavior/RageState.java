package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The rage spell (CardEffects2, spell 1): every defender that is not already raging gets the rage
 * that RageSystem plays out, with damageFactor as its attack part (Size.width), speedFactor as its
 * spin part (Size.height) and power seconds as its length (Size.posX).
 */
public class RageState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public int power;
	public float speedFactor;
	public float damageFactor;

	public RageState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
		for (int i = 0, n = defenders.size(); i < n; i++) {
			Entity defender = defenders.get(i);
			if (!TypeRegistry.sizeMapper.has(defender)) {
				Size rage = engine.createComponent(Size.class);
				rage.width = damageFactor;
				rage.height = speedFactor;
				rage.posX = power;
				defender.addComponent(rage).changedInWorld();
			}
		}
		finish(engine, fsm, owner, delta);
	}
}
