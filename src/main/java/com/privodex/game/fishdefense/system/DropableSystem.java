package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ColorAnimation;
import com.privodex.game.fishdefense.component.Dropable;
import com.privodex.game.fishdefense.component.ProductionBoost;
import com.privodex.game.fishdefense.component.Producer;
import com.privodex.game.fishdefense.component.Renderable;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.logic.DropLogic;

public class DropableSystem extends IntervalEntitySystem {

	// 1 s per generated
	private static final float INTERVAL = 1;
	DispatchEventSystem des;

	public DropableSystem() {
		// Each process call adds INTERVAL to the timer, matching the interval given to the
		// superclass.
		super(EntityAspect.all(Dropable.class), INTERVAL);
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		Dropable d = Mappers.dropable.a(e);
		ProductionBoost p = Mappers.productionBoost.b(e);

		d.timer += INTERVAL;
		if (p != null) {
			Producer pt = Mappers.producer.a(e);
			// Energy drops by speedBonus + 2 + extraBonus and is floored at 0, e.g. 10 with
			// bonuses 1 and 0.5 leaves 6.5.
			if (pt.current.energy > 0) {
				p.speedBonus += pt.current.speedGain;
				p.extraBonus += pt.current.bonusGain;
				
				if (pt.current.boost > 0.5f) {
					// With INTERVAL 1 and boost above 0.5, this always adds exactly 1.
					p.speedBonus += Math.min(1, pt.current.boost * 2 / INTERVAL);
				}
				pt.current.energy -= p.speedBonus + 2 + p.extraBonus;
				if (pt.current.energy < 0) {
					pt.current.energy = 0;
				}
			}
			
			// Below 90% energy: drop the boost and reset the color animation
			if (pt.current.energy / pt.current.maxEnergy < 0.9f) {
				pt.current.boost = 0;
				if (Mappers.colorAnimation.c(e)) {
					Renderable ce = Mappers.renderable.a(e);
					ce.scaleY = 1;
					ce.scaleX = 1;
					
					ce.green = 1;
					ce.red = 1;
					ce.blue = 1;
					e.removeComponent(ColorAnimation.class);
					e.changedInWorld();
				}
			}

			// Multiplier for the production speed from pt
			float multiplier = Math.min(1.0f, (float)pt.current.level/ pt.base.level);
			// The multiplier is the level ratio capped at 1, e.g. level 2 of base 4 gives 0.5 and
			// halves both bonuses.
			d.timer += p.speedBonus * multiplier;
			pt.current.progress.add(multiplier * p.extraBonus);
					
			// Bonuses are used up here, so the next call starts from zero.
			p.speedBonus = 0;
			p.extraBonus = 0;
		}
		
		if (d.timer >= d.interval) {			
			// The remainder carries over. At most one drop happens per call, even if the timer
			// holds several intervals.
			d.timer -= d.interval;

			Producer pt = Mappers.producer.b(e);
			
			if (pt != null) {
				if (DropLogic.tryHandleDrop(world, e, pt, d)) {
					// ignore the rest of the processing
					return;
				}
			}
				
			// Spawn drops in the world
			SpawnEvent pe = world.createEvent(SpawnEvent.class);
			pe.source = e;
			pe.dropType = d.dropType;
			pe.dropValue = d.dropValue;
			pe.dropParam = d.dropParam;
			des.sendEvent(pe);
		}
	}

}
