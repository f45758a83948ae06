/*
 * Prints entity and component bookkeeping counters, plus heap usage, to standard error every 10
 * seconds of world time, and matches no entities. The counters come from the world's EntityManager
 * and ComponentManager, which are fetched once in initialize.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.ComponentManager;
import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntityManager;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.NetJavaImpl;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class StatisticsSystem extends IntervalEntitySystem {
	EntityManager em;
	ComponentManager cm;
	
	String channelId = "fish_default";
	
	NetJavaImpl netJavaImpl;
	
	public StatisticsSystem() {
		super(EntityAspect.empty(), 10);
		
		netJavaImpl = new NetJavaImpl();
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		em=world.getEntityManager();
		cm=world.getComponentManager();
		
	}
	
	@Override protected void processEntities(EntityBag<Entity> entities){
		int N=em.getActiveCount();
		// The added, deleted and created values are running totals cast to int, while the first
		// value is the current active count.
		int nadd=(int)em.getTotalAdded();
		int ndel=(int)em.getTotalDeleted();
		int nent=(int)em.getTotalCreated();
		
		System.err.println(String.format("EntityManager     ->  active=%d  , added=%d , deleted=%d , created=%d ", 
					N, nadd, ndel, nent));
		
		System.err.println(String.format("ComponentMamager  ->  created=%d  , freed=%d", 
				cm.getTotalCreated(), cm.getTotalFreed()));
		
		
		int sum=TypeRegistry.defenderGroup.size()
				+TypeRegistry.alienGroup.size()
				+TypeRegistry.missileGroup.size()
				+TypeRegistry.bulletGroup.size()
				+TypeRegistry.dropableGroup.size();
		
		
		// Gdx.app is null when no libGDX application is running, so the heap line is skipped in
		// that case.
		if(Gdx.app!=null)
			System.err.println("javaHealp="+GameHelper.formatMemory(Gdx.app.getJavaHeap())+" nativeHeap="+GameHelper.formatMemory(Gdx.app.getNativeHeap()));
	}
}
