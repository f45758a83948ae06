package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * A unit's summon skill (CardEffects2, enemy attack type 6): count fish of the battle-fish type
 * fishId appear around the unit, each within 60 units of it, at level 0 as SpawnAlienSystem
 * spawns them.
 */
public class SummonUnitsState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public int fishId;
	public int count;

	public SummonUnitsState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		Offset offset = TypeRegistry.offsets.get(owner);
		FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
		for (int i = 0; i < count; i++) {
			EntityFactory.createTemplateEntity(engine, fishId, 0, offset.offsetX + MathUtils.random(-60, 60),
					offset.offsetY + MathUtils.random(-60, 60), configs);
		}
		finish(engine, fsm, owner, delta);
	}
}
