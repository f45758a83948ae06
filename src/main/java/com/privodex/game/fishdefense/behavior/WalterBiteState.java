/*
 * Runs a two-phase bite for the owner. enter shows the open-mouth animation. After 0.375 seconds
 * (9 × 0.5 / 12), phase 1 switches to the close-mouth animation, spawns a drop item beside the
 * owner, and sends a BossEvent naming it. Phase 2 waits another 0.375 seconds and finishes, and
 * exit reloads the label animation. enter must run first, since it sets phase to 1; with phase 0,
 * update does nothing.
 */
package com.privodex.game.fishdefense.behavior;

import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class WalterBiteState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();
	
	private int phase;
	
	/**
	 * Seconds within the current phase. It is zeroed in enter and again when phase 2 starts.
	 */
	public float timer;

	public WalterBiteState() {
		typeId = ID;
	}
	
	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		timer += deltaTime;
		
		switch(phase) {
		case 1: {
			
			if (timer >= (9 * 0.5f / 12)) {
				timer = 0;
				phase = 2;

				AssetResourceRegistry assets = com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class);
				Animator animator = TypeRegistry.animators.get(entity);
				animator.setAnimation(assets.loadAnimation("walter_closemouth"));
				
				Offset offset = TypeRegistry.offsets.get(entity);
				RenderSettings rs = TypeRegistry.renderSettings.get(entity);
				
				float ox = offset.offsetX;
				// The item is placed frameCount / 2 + 4 to the side the owner faces: right when
				// looping is set, left otherwise. With frameCount 20, it lands 14 away.
				ox += (rs.looping) ? (rs.frameCount / 2 + 4) : -(rs.frameCount / 2 + 4);
				com.ecs.Entity entity2 = EntityFactory.createJitteredDropItem(engine, 4004, ox, offset.offsetY, false);
				
				BossEvent bossEvent = BossEvent.create(2004);
				// The spawned drop item is carried as the event's boss field.
				bossEvent.boss = entity2;
				engine.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
			}
			
		} break;
		case 2: {
			
			// timer was zeroed when phase 2 began, so this waits a second 0.375 seconds.
			if (timer >= (9 * 0.5f / 12)) {
				finish(engine, system, entity, deltaTime);
			}
			
		} break;
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		AssetResourceRegistry assets = com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator animator = TypeRegistry.animators.get(entity);
		animator.setAnimation(assets.loadAnimation("walter_openmouth"));
		
		// Clears the owner's accumulator so movement values from an earlier state are not kept
		// during the bite.
		TypeRegistry.accumulators.get(entity).clear();
		
		timer = 0;
		phase = 1;
	}
	
	@Override
	public void exit(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		AssetResourceRegistry assets = com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator animator = TypeRegistry.animators.get(entity);
		animator.setAnimation(assets.loadAnimation(TypeRegistry.renderSettings.get(entity).label));
	}
	
}
