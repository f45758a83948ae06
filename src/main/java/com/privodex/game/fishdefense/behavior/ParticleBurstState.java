/*
 * Runs a timed area effect that damages members of one target group while their boxes overlap the
 * effect's box. enter creates the effect entity (only for kind 2), gives it an Accumulator with
 * rate 180 and sizes the effect box. update keeps the box centred on the effect, sends damage for
 * each overlapping target, spawns a hit sprite at most every 0.4 seconds, and fades the effect
 * over its last half second. The owner is deleted when duration passes, or when the effect or its
 * position is gone.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ParticleBurstState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
	
	public float startX, startY;
	
	public float duration;

	public String effectName;
	public int kind;
	
	public float amount;
	
	public int width, height;
	
	public float spareValue;
	public int groupType;
	public float damagePerSecond;
	
	private float elapsed;
	private float tickTimer;
	
	private Entity effect;
	
	private Rectangle effectBounds = new Rectangle();
	private Rectangle targetBounds = new Rectangle();
	
	public ParticleBurstState() {
		typeId = TYPE_ID;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed += deltaTime;
		tickTimer += deltaTime;
		
		if(effect == null) {
			owner.deleteFromWorld();
			return;
		}
		
		Offset effectOffset = TypeRegistry.offsets.get(effect);
		
		if(effectOffset == null) {
			owner.deleteFromWorld();
			return;
		}
		
		//check overlaps for damage
		effectBounds.setCenter(effectOffset.offsetX, effectOffset.offsetY);
		EntityBag<Entity> group = GameHelper.getGroupByType(groupType);
		
		// Damage per second is spread over frames: 10 per second at 0.05 seconds per frame sends
		// 0.5 per overlap.
		float damage = damagePerSecond * deltaTime;
		
		//hit effects are shown at most once every 0.4 seconds
		boolean tick;
		if(tickTimer > 0.4f) {
			tickTimer = 0.0f;
			tick = true;
		} else {
			tick = false;
		}
		
		for(int i = 0, maxI = group.size(); i < maxI; i ++) {
			Entity target = group.get(i);
			
			Offset targetOffset = TypeRegistry.offsets.get(target);
			RenderSettings renderSettings = TypeRegistry.renderSettings.get(target);
			// Each target box is centred on the target's offset and uses frameCount as its width
			// and frameIndex as its height.
			targetBounds.set(targetOffset.offsetX - renderSettings.frameCount / 2, 
					targetOffset.offsetY - renderSettings.frameIndex / 2,
					renderSettings.frameCount, renderSettings.frameIndex);
			
			if(effectBounds.overlaps(targetBounds)) {
				if(tick)
					EntityFactory3.createNamedEntity(engine, targetOffset.offsetX, targetOffset.offsetY, "hit11", true);
				
				GameHelper.sendDispatchEvent(engine, effect, target, damage, groupType);
			}	
		}
		
		// With duration 3, alpha stays at 1 until 2.5 seconds, is 0.5 at 2.75, and goes below 0
		// past duration, which is when both entities are deleted.
		float r = (duration - elapsed) / 0.5f;
		
		TypeRegistry.renderSettings.get(effect).alpha = Math.min(1.0f, r);
		
		if(elapsed > duration) {
			effect.deleteFromWorld();
			owner.deleteFromWorld();
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed = 0.0f;
		tickTimer = 0.0f;
		
		switch(kind) {
			case 2:
				effect = EntityFactory3.createEffect(engine, startX, startY, effectName, width, height, 34);
				break;
		}
		
		Accumulator accumulator = engine.createComponent(Accumulator.class);
		accumulator.sum = amount;
		accumulator.rate = 180.0f;
		effect.addComponent(accumulator);
		
		effectBounds.setSize(width, height);
		effectBounds.setCenter(startX, startY);
	}

	@Override
	public void reset() {
		super.reset();
		
		if(effect != null) {
			// Deleted here so that the entity from the last run is removed when this instance is
			// reset.
			effect.deleteFromWorld();
			effect = null;
		}
	}
}
