/*
 * For duration seconds, adds speedBoost to the Roam spin of every entity in one group each frame,
 * then deletes its own entity. groupType 4 selects eduBossGroup and 3 selects eduFishGroup. Any
 * other value boosts no one, but the timer still runs and the entity is still deleted.
 */
package com.privodex.game.fishdefense.behavior;

import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class GroupBoostState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();
	
	public float duration = 5;
	public int groupType;
	public float speedBoost = 4;
	
	private float elapsed;
	
	public GroupBoostState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		elapsed += deltaTime;
		
		com.ecs.utils.EntityBag<com.ecs.Entity> group = null;
		
		if (groupType == 4) {
			group = TypeRegistry.eduBossGroup;
		} else if (groupType == 3) {
			group = TypeRegistry.eduFishGroup;
		}

		if (group != null) {
			int n = group.size();
			for (int i = 0; i < n; i++) {
				com.ecs.Entity target = group.get(i);
				// ChaseTargetState zeroes spin after using it, so the boost has to be added again
				// on every frame.
				TypeRegistry.roams.get(target).spin += speedBoost;
			}
		}
		
		if (elapsed > duration) {
			entity.deleteFromWorld();
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		elapsed = 0;
	}

}
