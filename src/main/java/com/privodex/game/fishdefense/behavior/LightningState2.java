/*
 * Plays the wizard attack animation on the owner. When it finishes, the state strikes between 1
 * and maxBolts randomly picked living units, then finishes. Each strike spawns a lightning sprite
 * 40 below the unit's y and sends a UnitFlagEvent with damage, the owner as entity and the unit as
 * target. The animator stored by enter is polled by update, and exit uses it to restore the label
 * animation before dropping it.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class LightningState2 extends AbstractBehavior {
	public static final int ID = StateIds.nextId();

	public int maxBolts;
	public int damage;

	/**
	 * Set by enter and cleared by exit, so update relies on enter having run first.
	 */
	private Animator animation;
	
	public LightningState2() {
		typeId = ID;
	}

	private void strikeLightning(com.ecs.Engine engine, com.ecs.Entity entity, float damage) {

		boolean shaked = false;

		// MathUtils.random(maxBolts) returns 0 to maxBolts inclusive, and the max lifts 0 to 1.
		// With maxBolts 3, the draws 0, 1, 2 and 3 give 1, 1, 2 and 3 bolts, so one bolt is twice
		// as likely as the others.
		int n = Math.max(1, MathUtils.random(maxBolts));
		for (int i = 0; i < n; i++) {
			com.ecs.Entity unit = GameHelper.pickRandomAlive();
			
			// A null pick skips that bolt, with no sprite and no event.
			if (unit != null) {
				
				Offset offset = TypeRegistry.offsets.get(unit);
				float fx = offset.offsetX;
				float fy = offset.offsetY;
				EntityFactory2.createNamedSprite(engine, fx, fy - 40, "fx_lightning1", true);
				
				UnitFlagEvent unitFlagEvent = engine.createEvent(UnitFlagEvent.class);
				unitFlagEvent.value = damage;
				unitFlagEvent.entity = entity;
				unitFlagEvent.target = unit;
				engine.getSystem(DispatchEventSystem.class).sendEvent(unitFlagEvent);
				
				shaked = true;
				
			}
		}
	
		// The sound plays once per strike however many bolts land, and not at all if every pick
		// was null.
		if (shaked) {
			com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
		}
	}
	
	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		
		// The strike happens on the frame the attack animation reports finished, and finish
		// follows at once.
		if (animation.isFinished()) {
			strikeLightning(engine, entity, damage);
			finish(engine, system, entity, deltaTime);
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		AssetResourceRegistry assets = com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animated attackAnim = assets.loadAnimation("wizard_attack");
		
		animation = TypeRegistry.animators.get(entity);
		animation.setAnimation(attackAnim);
		
	}
	
	@Override
	public void exit(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		// exit restores the animation only when enter stored an animator, then releases the
		// reference.
		if (animation != null) {
			animation.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(TypeRegistry.renderSettings.get(entity).label));
			animation = null;
		}
	}

}
