/*
 * Actor whose draw runs every game module's process step once per frame, inside the platform lock,
 * while the stage's batch is closed.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.effects2.GameModule;

import java.util.ArrayList;

class BehaviorActor extends Actor {
	final FishGame screen;
	BehaviorActor(FishGame screen) {
		this.screen = screen;
	}

	@Override
	public void draw(Batch batch0, float parentAlpha) {
		super.draw(batch0, parentAlpha);
		// The batch is ended first and begun again at the end because the stage expects it open
		// when draw returns; between the two, modules run with no open batch.
		batch0.end();
		screen.game.getPlatform().lock();

		ArrayList<GameModule> modules = screen.game.getInitializables();
		for(int i=0; i<modules.size(); ++i) {
			GameModule module = modules.get(i);
			module.process();
		}

		screen.game.getPlatform().unlock();
		batch0.begin();
	}
}
