/*
 * Animates the tint and alpha in RenderSettings by ScaleComponent.repeat mode. It uses
 * ScaleComponent.time, added up each frame and divided by baseSpeed to give a progress value,
 * delta. Modes 1, 4 and 5 run once: when delta reaches 1 they restore the default values and
 * remove the ScaleComponent, and changedInWorld then drops the entity from this system. Mode 2
 * loops by resetting time, and mode 3 leaves the component in place. The color field is scratch
 * space reused for each entity.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.graphics.Shaders;

public class ColorAnimationSystem extends EntityProcessingSystem {
	Color color;
	Color COLOR_GOLDEN;
	
	@SuppressWarnings("unchecked")
	public ColorAnimationSystem() {
		super(EntityAspect.all(RenderSettings.class, ScaleComponent.class));
		color = new Color();
		// Red and green above 1 let the lerped tint go past plain white.
		COLOR_GOLDEN = new Color(2f, 1.6862745f, 0f, 1f);
	}

	@Override
	protected void process(Entity e) {
		RenderSettings ce = TypeRegistry.renderSettings.get(e);
		ScaleComponent ae = TypeRegistry.scaleMapper.get(e);
		
		ae.time += world.delta;
		
		float delta = ae.time / ae.baseSpeed;
		switch (ae.repeat) {
		// Flashing White
		case 1 :
			// The value swings from 0 to 1000 at scale cycles per second, and the absolute value
			// doubles the peak rate: with scale 2, peaks come every 0.25 seconds.
			float value = 1000 * Math.abs(MathUtils.cos(ae.time * MathUtils.PI2 * ae.scale));
			ce.red = value;
				ce.green = value;
				ce.blue = value;
				if (delta >= 1) {
					ce.red = 1;
					ce.green = 1;
					ce.blue = 1;
					e.removeComponent(ae);
					e.changedInWorld();
				}
			break;
		case 2 :
			// In the first 20% of the cycle, red and green dip along a sine but not below 0.3. At
			// delta 0.1, sin(π/2) is 1, so red is max(0.3, 0), which is 0.3, while blue stays at
			// 1.
			if (delta < 0.2f) {
				ce.red = Math.max(0.3f, 1 - MathUtils.sin(delta / 0.2f * MathUtils.PI));
				ce.green = ce.red;
				ce.blue = 1f;
			} else {
				// Resetting time restarts the cycle, and from delta 0.2 up to the reset the entity
				// shows plain white.
				if (delta > 1f) {
					ae.time = 0;
				}
				ce.red = 1f;
				ce.green = 1f;
				ce.blue = 1f;
			}
			break;
			
		// Single alpha pulse
		case 3:
			RenderSettings ds = TypeRegistry.renderSettings.get(e);
			// pow2Out eases the progress, so alpha rises from 0 to 1 and falls back to 0 as delta
			// goes from 0 to 1. Past 1 the sine turns negative, and max holds alpha at 0.
			float prog = Interpolation.pow2Out.apply(delta); 
			ds.alpha = Math.max(0, MathUtils.sin(prog * MathUtils.PI));
			break;
			
		// Light Up and Down
		case 4 :
			// The absolute value of sin(t·2π/scale) repeats every scale/2 seconds.
			ce.alpha = Math.abs(MathUtils.sin(ae.time * MathUtils.PI2 / ae.scale));
			
			if (delta >= 1) {
				ce.alpha = 1;
				e.removeComponent(ae);
				e.changedInWorld();
			}
			
			break;
			
		// Pulse towards the golden color and back to normal color after done
		case 5 :
			// Three sine cycles over the progress, folded by abs, give six pulses.
			float a= Math.abs(MathUtils.sin(delta * MathUtils.PI2 * 3));
			ce.shader = Shaders.highlight;

			color.set(1, 1, 1, 0);
			// exp5In keeps the tint close to the transparent white start until the pulse value
			// nears 1, so the gold shows only briefly at each peak.
			color.lerp(COLOR_GOLDEN, Interpolation.exp5In.apply(a));
			
			ce.setTint(color);
			
			if (delta >= 1) {
				ce.shader = null;
				ce.setTint(Color.WHITE);
				e.removeComponent(ScaleComponent.class).changedInWorld();

			}
			
			break;
		}
	}
	
}
