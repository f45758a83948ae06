package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.framework.core.widget.ParticleActor;

/** The burst shown over the dialogs when a spell is unlocked or upgraded. */
public class UpgradeEffect {
	/** Plays the burst once in the middle of the stage in front. */
	public void play() {
		Stage stage = ServiceLocator.getInstance().get(EventBus.class).getStage();
		if (stage == null) {
			return;
		}
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particles/ui/tanklevelup/upgrade.p"), Gdx.files.internal("particles/ui/tanklevelup/"));
		ParticleActor actor = new ParticleActor(effect, true, null);
		actor.setPosition(stage.getWidth() / 2, stage.getHeight() / 2);
		stage.addActor(actor);
		actor.start();
	}
}
