/*
 * Plays the whale's bubble attack. Once the stick animation is past 0.1 seconds, the whale fires
 * up to maxDrops bubble missiles at randomly chosen defenders, and each missile carries the same
 * Drop built from dropId, dropChance and dropCount. The state finishes when the current animation
 * ends, and exit switches back to the move animation. enter resets spawned so that each entry
 * fires one volley.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Drop;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

import java.util.ArrayList;
import java.util.Collections;

public class WhaleState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	
	public int dropId;
	public float dropChance;
	public int dropCount;
	public int maxDrops = 5;
	
	/**
	 * Allows a single volley per entry; enter clears it.
	 */
	boolean spawned;
	
	/**
	 * Scratch list reused between volleys; it is cleared before and after use so that no defender
	 * stays referenced.
	 */
	ArrayList<Entity> candidates = new ArrayList<Entity>();
	
	int bubbleType = 1135;
	
	public WhaleState() {
		super();
		
		this.typeId = TYPE_ID;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		Animator animator = TypeRegistry.animators.get(owner);
		
		if(!spawned && animator.stateTime > 0.1f) {
			spawned = true;
			
			EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
			
			Offset offset = TypeRegistry.offsets.get(owner);
			
			candidates.clear();
			
			SoundManager soundManager = ServiceLocator.getInstance().get(SoundManager.class);
			soundManager.playSound("sfx_whale_bubble.mp3");
			
			for(int i = 0, maxI = defenders.size(); i < maxI; i++) {
				Entity entity = defenders.get(i);
				candidates.add(entity);
			}
			
			// Shuffling and then taking the first maxDrops picks distinct random defenders: with 8
			// defenders and maxDrops 5, five different ones are targeted; with 3 defenders, all
			// three are.
			Collections.shuffle(candidates);
			
			Drop drop = new Drop();
			drop.id = dropId;
			drop.chance = dropChance;
			drop.count = dropCount;
			
			for(int i = 0, maxI = Math.min(candidates.size(), maxDrops); i < maxI; i++) {
				Entity entity = candidates.get(i);
				Entity bubble = EntityFactory2.createMissile(
						engine, 
						offset.offsetX + MathUtils.random(-30, 30f), 
						offset.offsetY + MathUtils.random(-30, 30f), 
						entity,
						bubbleType, 1, 0.0f);
				
				// A single Drop object is shared by every bubble in this volley.
				TypeRegistry.payloads.get(bubble).payload = drop;
			}
			
			candidates.clear();
		}
		
		if(animator.current.isFinished(animator.stateTime)) {
			finish(engine, fsm, owner, deltaTime);
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator animator = TypeRegistry.animators.get(owner);
		animator.setAnimation(assets.loadAnimation("whale_stick"));
		spawned = false;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator animator = TypeRegistry.animators.get(owner);
		animator.setAnimation(assets.loadAnimation("whale_move"));
	}
}
