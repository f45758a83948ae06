/*
 * Applies continuous contact damage from piercing entities to everything in their contact bag that
 * their box overlaps this frame. The first time a target overlaps, it fires a one-time hit effect.
 * After that it drains the target's health at a per-second rate for as long as they overlap, and
 * reports each tick with a UnitFlagEvent through DispatchEventSystem.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Contacts;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;

public class PierceDamageSystem extends EntityProcessingSystem {
	DispatchEventSystem des;
	
	public PierceDamageSystem() {
		super(EntityAspect.all(Contacts.class, StateComponent.class));
	}
	
	
	@Override
	protected void initialize() {
		super.initialize();
		des=world.getSystem(DispatchEventSystem.class);
	}



	private void handleCollision(
			Entity kunai,
			Contacts contacts,
			float delta) {
		
		final EntityBag<Entity> bag=contacts.handler;
		
		StateComponent rect0=TypeRegistry.stateMapper.get(kunai);
		Offset o0=TypeRegistry.offsets.get(kunai);

		// The radius acts as a per-second rate scaled by frame time, so radius 40 at delta 0.02
		// gives 0.8 damage this frame.
		final float damage = contacts.radius * delta;
		
		for(int i=0,sz=bag.size();i<sz;i++) {
			Entity e=bag.get(i);
		
			StateComponent rect1=TypeRegistry.stateMapper.get(e);
			Offset o1=TypeRegistry.offsets.get(e);
				
			// Boxes are centred on offsets, with progress as width and delay as height. A hit
			// needs the centre gap on both axes to be under the sum of the two half-sizes.
			float minw=rect0.progress/2 + rect1.progress/2;
			float minh=rect0.delay/2 + rect1.delay/2;
				
			if (Math.abs(o0.offsetX-o1.offsetX)<minw 
				&& Math.abs(o0.offsetY-o1.offsetY)<minh) {
				
				Health health=TypeRegistry.healths.getSafe(e);
					
				// touching remembers targets already hit, and nothing here removes entries. So the
				// first-contact effect plays once per target for each Contacts component, and only
				// when an owner is set to pick the effect.
				if ((contacts.owner!=null) && (!contacts.touching.contains(e))) {

					// Deals zero damage, with the fixed 90 in the angle slot that
					// RigidCollisionSystem fills from a bullet's heading. The call exists only to
					// trigger the hit effect.
					GameHelper.damageProtectorWithEffect(world, e, 90, 0, true);
					contacts.touching.add(e);
						
					EntityFactory.createEffect(world, o1.offsetX, o1.offsetY, contacts.owner);
				}
				
					
				// Targets without Health still collide and can get the first-contact effect, but
				// take no tick damage and send no event.
				if ((health!=null)&&(health.isAlive())) {
					float crit = GameHelper.damageProtector(world, e, 90, damage);

					UnitFlagEvent pe = world.createEvent(UnitFlagEvent.class);
					pe.entity = kunai;
					pe.target = e;
					pe.value = crit;
					pe.flag = true;
					des.sendEvent(pe);
				}
			}
		}
	}


	@Override protected void process(Entity e) {
		Contacts c=TypeRegistry.contactsMapper.get(e);
		handleCollision(e, c, world.delta);
	}
}
