/*
 * Spawns a random fish, picked from a fixed list of nine template ids, at a random point inside
 * the screen's centre block. It spawns at most once per two seconds of world time, and only while
 * the alien group holds fewer than 30.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.systems.EntitySystemBase;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.common.gdx.service.ServiceLocator;

import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class SpawnAlienSystem extends EntitySystemBase {

	private float elapsed;
	int[] fish = {
			201, 205, 203, 202, 204, 206, 305, 207, 303
		};
	private MainGame game;
	
	public SpawnAlienSystem(MainGame game) {
		this.game = game;
	}
	
	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void processSystem() {
		elapsed+=world.delta;
		// If the group is full, the timer keeps running, so a spawn follows on the first frame
		// that room frees. The reset drops any overshoot past two seconds.
		if(elapsed>2&&TypeRegistry.alienGroup.size()<30){
			elapsed=0;
			
			Rectangle centerBlock=ScreenLayout.centerBlock;
			
			float lx=MathUtils.random(centerBlock.x, centerBlock.x+centerBlock.width);
			float ly=MathUtils.random(centerBlock.y, centerBlock.y+centerBlock.height);
			// MathUtils.random(int) is inclusive, so the index covers all nine entries.
			EntityFactory.createTemplateEntity(world, fish[MathUtils.random(fish.length-1)], 0, lx, ly, ServiceLocator.getInstance().get(FishConfigs.class));
		}
	}
	
}
