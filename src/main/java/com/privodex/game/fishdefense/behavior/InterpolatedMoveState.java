/*
 * Moves the owner in a straight line from a start point to an end point at a fixed speed,
 * optionally eased by an Interpolation. enter places the owner at the start, marks any Projectile
 * alive, points its Roam at the end and turns speed into a duration. update then sets the position
 * from elapsed time until it snaps to the end and finishes. Mode 2 also attaches a Text component
 * and forces looping on.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.effects2.CardEffects2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class InterpolatedMoveState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
	
	public float startX, startY;
	public float endX, endY;
	
	/**
	 * Only the value 2 changes behavior; any other value gives a plain move.
	 */
	public int mode;
	public float speed; //units per second
	public float elapsed;
	public float duration;
	
	public Interpolation interpolation;
	
	public InterpolatedMoveState() {
		super();
		this.typeId = TYPE_ID;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		elapsed += deltaTime;
		
		Offset offset = TypeRegistry.offsets.get(owner);
		// factor becomes exactly 1 once elapsed passes duration, and that is how arrival is
		// detected.
		float factor = Math.min(1.0f, elapsed / duration);
		
		if(factor == 1.0f) {
			//reached destination
			offset.offsetX = endX;
			offset.offsetY = endY;
			
			switch(mode) {
				case 2:
					owner.getComponent(Text.class).start();
					break;
			}
			
			// finish runs exit first, so the Projectile is already marked not alive when its
			// effect is applied.
			finish(engine, fsm, owner, deltaTime);
			
			if(TypeRegistry.bullets.has(owner)) {
				CardEffects2.applyEffect(engine, owner, TypeRegistry.bullets.get(owner));
			}
		} else {
			if(interpolation != null) {
				// Easing only reshapes the in-between positions; the final position is always set
				// to the exact end point.
				factor = interpolation.apply(factor);
			}
			offset.offsetX = startX + factor * (endX - startX);
			offset.offsetY = startY +  factor * (endY - startY);
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		Offset offset = TypeRegistry.offsets.get(owner);
		offset.offsetX = startX;
		offset.offsetY = startY;
		
		Projectile bullet = TypeRegistry.bullets.getSafe(owner);
		if(bullet != null) {
			bullet.alive = true;
		}
		
		Roam roam = TypeRegistry.roams.get(owner);
		roam.setPosition(endX, endY, 0.1f);
		
		float distance = Vector2.dst(startX, startY, endX, endY);
		// A distance of 300 at speed 150 takes 2 seconds; speeds below 1 count as 1, so speed 0
		// takes 300 seconds.
		duration = distance / Math.max(1, speed);
		
		elapsed = 0.0f;
		
		if(mode == 2) {
			TypeRegistry.renderSettings.get(owner).looping = true;
		} else {
			TypeRegistry.renderSettings.get(owner).looping = endX > startX;
		}
		
		switch(mode) {
			case 2:
				Text component = engine.createComponent(Text.class);
				component.text = "particles/bubble.p";
				component.font = "particles";
				component.lineSpacing = 0.2f;
				owner.addComponent(component);
				component.start();
				break;
		}
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		Projectile bullet = TypeRegistry.bullets.getSafe(owner);
		if(bullet != null) {
			bullet.alive = false;
		}
    }
	
	@Override
	public void reset() {
		super.reset();
		
		// Positions and speed are left as they were.
		elapsed = 0;
		mode = 0;
		
		interpolation = null;
	}
}
