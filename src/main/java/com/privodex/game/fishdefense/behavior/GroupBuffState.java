/*
 * Raises the speed of each eduFishGroup member that has a LockComponent, at speedRate per second,
 * until duration has passed, and then finishes.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class GroupBuffState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	
	public float elapsed;
	public float duration;
	
	public float speedRate;
	
	public GroupBuffState() {
		super();
		this.typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed += deltaTime;
		
		EntityBag<Entity> group = TypeRegistry.eduFishGroup;
		for(int i = 0, maxI = group.size(); i < maxI; i++) {
			Entity entity = group.get(i);
			
			LockComponent lock = TypeRegistry.lockMapper.getSafe(entity);
			if(lock != null) {
				// Added per frame, so the total gain is about speedRate times duration: a rate of
				// 2 over 3 seconds adds 6.
				lock.speed += speedRate * deltaTime;
			}
		}
		
		if(elapsed > duration) {
			finish(engine, fsm, owner, deltaTime);
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed = 0.0f;
	}
}
