/*
 * Advances each animator's clock by frame time multiplied by its speed, unless it is finished, and
 * copies the current frame into the entity's render region. A finished animator still has its
 * frame copied, so it shows a held still frame.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class SpriteAnimationSystem extends EntityProcessingSystem {
	
	public SpriteAnimationSystem() {
		super(EntityAspect.all(RenderSettings.class, Animator.class ));
	}
		
	@Override
	protected void process(Entity entity) {
		RenderSettings sprite=TypeRegistry.renderSettings.get(entity);
		Animator at=TypeRegistry.animators.get(entity);
		
		try {
			if (at.current!=null) {
				
				if (!at.finished)
					at.stateTime+=world.delta*at.speed;
				TextureRegion currentFrame = at.getCurrentFrame();
				if (currentFrame!=null)
					sprite.region.setRegion(currentFrame);
			}
		}
		catch(Exception e) {
			System.out.println("name="+sprite.label+" anim="+at.current+" sprite.region="+sprite.region+" e="+entity);
			throw new RuntimeException(e);
		}
		
	}

}
