/*
 * Resolves hits for chasing projectiles. Each frame, a bullet's box is built from its Offset
 * centre, using StateComponent progress as width and delay as height, and tested against each
 * entity in its Chaser target bag. The first overlap deals chaser.timer damage at the bullet's
 * heading and reports the hit with an event type chosen by which group the bag is. It may also
 * spawn the owner's effect, and then deletes the bullet, so a bullet lands at most one direct hit.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;

public class RigidCollisionSystem extends EntityProcessingSystem {
	DispatchEventSystem des;
	
	public RigidCollisionSystem() {
		super(EntityAspect.all(Chaser.class, StateComponent.class, Offset.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des=world.getSystem(DispatchEventSystem.class);
	}
	
	Rectangle bulletRect = new Rectangle();
	Rectangle targetRect = new Rectangle();
	
	@Override
	protected void process(Entity bullet) {
		Chaser chaser = TypeRegistry.chaserMapper.get(bullet);
		
		EntityBag<Entity> bag = chaser.handler;
		
		StateComponent bulletSC=TypeRegistry.stateMapper.get(bullet);
		Offset bulletOffset=TypeRegistry.offsets.get(bullet);
		// Rectangle takes a lower-left corner, so half of each size is subtracted from the centre.
		bulletRect.set(
			bulletOffset.offsetX - bulletSC.progress/2, 
			bulletOffset.offsetY - bulletSC.delay/2, 
			bulletSC.progress, 
			bulletSC.delay);
		
		for(int i=0,sz=bag.size();i<sz;i++) {
			Entity target=bag.get(i);
			
			Offset targetOffset = TypeRegistry.offsets.get(target);
			StateComponent targetSC = TypeRegistry.stateMapper.get(target);
			targetRect.set(
				targetOffset.offsetX-targetSC.progress/2, 
				targetOffset.offsetY-targetSC.delay/2, 
				targetSC.progress, 
				targetSC.delay);
			
			if(targetRect.overlaps(bulletRect)){
				
				Health health=TypeRegistry.healths.getSafe(target);
					
				float naccum=TypeRegistry.accumulators.get(bullet).value;
				float daccum=TypeRegistry.accumulators.get(bullet).sum;
				
				// The heading in degrees comes from atan2(value, sum), so value 1 and sum 0 give
				// 90.
				float angle=MathUtils.atan2(naccum, daccum)*MathUtils.radiansToDegrees;
				
				// Damage is applied here for every overlap, whether or not the target has Health.
				// isAlive is read only afterwards.
				float crit=GameHelper.damageProtector(world, target, angle, chaser.timer);
				
					
				if ((health!=null)&&(health.isAlive())) {
					
					// Groups are matched by bag identity. A bag matching none of them still takes
					// damage and loses the bullet, but no event is sent.
					if((bag==TypeRegistry.defenderGroup)
							|| (bag==TypeRegistry.alienGroup)){
						
						UnitFlagEvent pe = world.createEvent(UnitFlagEvent.class);
						pe.entity=bullet;
						pe.target=target;
						pe.value=crit;
						des.sendEvent(pe);
						
						if(chaser.owner!=null){
							EntityFactory2.createSkillEffect(
								world, targetOffset.offsetX, targetOffset.offsetY, chaser.owner, 1.0f);
						}
					}
					else if(bag==TypeRegistry.eduBossGroup){
						
						DamageEvent pe=world.createEvent(DamageEvent.class);
						pe.amount=crit;
						pe.source=bullet;
						pe.target=target;
						des.sendEvent(pe);
						
						if(chaser.owner!=null){
							EntityFactory.createEffect(world, targetOffset.offsetX, targetOffset.offsetY, chaser.owner);
						}
						
						if(GlobalState.isIdleState()){
							GameHelper.showCritDamage(world, target, (int)crit);
						}
					}
					else if((bag==TypeRegistry.missionAlienGroup) 
						|| (bag==TypeRegistry.missionDefenderGroup)){
						
						AttackEvent pe = world.createEvent(AttackEvent.class);
						pe.attacker=bullet;
						pe.victim=target;
						pe.range=crit;
						des.sendEvent(pe);
						
						if(chaser.owner!=null){
							EntityFactory2.createSkillEffect(
									world, targetOffset.offsetX, targetOffset.offsetY, chaser.owner, 1.0f);
						}
					}
					else if((bag==TypeRegistry.huntAlienGroup) 
						   || (bag==TypeRegistry.huntDefenderGroup)){
						
						// A positive chaser.delay is a splash radius around the struck target.
						// Squared distances avoid a square root: delay 50 gives 2500, so a
						// neighbour 30 across and 30 up (1800) is hit. The loop includes the
						// struck target itself at distance 0, and each hit gets its own SkillEvent
						// and unit.
						if(chaser.delay>0){
							float dst=chaser.delay*chaser.delay;
							final boolean alien=(bag==TypeRegistry.huntAlienGroup);
							for(int n=0;n<bag.size();n++){
								Entity other=bag.get(n);
								final Offset offset=TypeRegistry.offsets.get(other);
								
								float dst1=Vector2.dst2(
										targetOffset.offsetX, targetOffset.offsetY, 
										offset.offsetX, offset.offsetY);
								
								if(dst1<dst){
									SkillEvent ev=SkillEvent.create(2);
									ev.setTargets(bullet, other, crit);
									des.sendEvent(ev);

									if(chaser.owner!=null){
										EntityFactory3.createUnit(
												world, offset.offsetX, offset.offsetY, chaser.owner);
									}
									
									// Floating text appears only in the running state, as cost
									// text for alien-side hits and crit text for defender-side
									// hits.
									if(GlobalState.isRunningState()){
										if(alien){
											GameHelper.showCostText(world, other, (int)crit);
										}
										else{
											GameHelper.showCritText(world, other, (int)crit);
										}
									}
								}
							}
						}
						else{
							SkillEvent ev=SkillEvent.create(2);
							ev.caster=bullet;
							ev.target=target;
							ev.power=crit;
							des.sendEvent(ev);

							if(chaser.owner!=null){
								EntityFactory3.createUnit(
										world, targetOffset.offsetX, targetOffset.offsetY, chaser.owner);
							}
							
							// Single-target hunt hits show cost text without the running-state
							// check.
							GameHelper.showCostText(world, target, (int)crit);
						}
					}
				}
				
				// Runs for any overlap, whether or not the target had Health or was alive.
				bullet.deleteFromWorld();
				
				// Stops the scan, so later targets in the bag are not checked for this bullet.
				break;
				
			}
		}
	}
}
