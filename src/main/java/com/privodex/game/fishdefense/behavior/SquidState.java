/*
 * Runs the squid's summon routine in three phases driven by its Animator. Phase 1 waits for the
 * start animation, then turns off the Roam boost and plays the move animation. Phase 2 spawns a
 * boss every spawnInterval for duration seconds, as long as the boss group is below a cap that
 * grows with the tank's fish count. Phase 3 waits for the current animation to finish, restores
 * the animation named by the render label and finishes. The owner's flag stays enabled while this
 * state is active.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SquidState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	
	public float spawnInterval;

	public float duration;
	
	private int phase;
	private float elapsed;
	private float spawnTimer;
	
	/**
	 * Cached in enter and used by every phase.
	 */
	private Animator animator;
	
	public SquidState() {
		super();
		
		this.typeId = TYPE_ID;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		switch(phase) {
			case 1:
				if(animator.isFinished()) {
					phase = 2;
					elapsed = 0.0f;
					spawnTimer = 0.0f;
					
					TypeRegistry.roams.get(owner).setBoost(false);
					animator.setAnimation(ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("squid_blue_move"));
				}
				break;
			case 2:
				// Phase timing uses engine.delta rather than the deltaTime argument.
				elapsed += engine.delta;
				spawnTimer += engine.delta;
				
				if(spawnTimer >= spawnInterval) {
					// Subtracting keeps the leftover time so spawns stay on schedule; at most one
					// spawn happens per frame.
					spawnTimer -= spawnInterval;
					
					GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
					// Integer division raises the cap once per 8 fish: 20 fish give 20 / 8 = 2, so
					// the cap is 4 + 6 = 10.
					int maxCount = 4 + profile.tank.fishes.size() / 8 * 3; 
					if(TypeRegistry.eduBossGroup.size() < maxCount) {
						FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
						CombatComponent source = TypeRegistry.combats.get(owner);
						Offset offset = TypeRegistry.offsets.get(owner);
						
						int id = 201 + 1;
						// The new boss appears at the squid's position, with the squid's primary
						// level and a random value from 45 to 120.
						EntityFactory.createBoss(engine, profile.tank.spawnFish(id, source.primary.level, MathUtils.random(45, 120)), configs, offset.offsetX, offset.offsetY);
					}
				}
				
				if(elapsed > duration) {
					phase = 3;
				}
				
				break;
			case 3:
				if(animator.isFinished()) {
					RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
					String label = renderSettings.label;
					
					animator.setAnimation(ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(label));
					
					finish(engine, fsm, owner, deltaTime);
				}
				
				break;
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		
		animator = TypeRegistry.animators.get(owner);
		animator.setAnimation(assets.loadAnimation("squid_start_blue"));
		
		phase = 1;
		
		TypeRegistry.flags.get(owner).enabled = true; 
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		TypeRegistry.flags.get(owner).enabled = false; 
	}
}
