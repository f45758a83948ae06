/*
 * Stage shown while assets load: each frame it advances the asset queue and moves the view's
 * progress bar, and when loading is done it posts event 1029 carrying the callback given to
 * startLoading.
 */
package com.privodex.game.fishdefense.stage;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;

public class LoadingScene extends SceneStage {
	LoadingView view;
	MainGame game;
	Runnable onLoaded;
	GameAssets assets;

	Runnable noop = new NoOpRunnable(this);

	public LoadingScene(MainGame game) {
		this.game = game;

		assets = ServiceLocator.getInstance().get(GameAssets.class);
		view = new LoadingView(this);
		addGroup(view);

	}

	public void startLoading(Runnable onLoaded) {
		// A null argument keeps the callback already stored.
		this.onLoaded = onLoaded != null ? onLoaded : this.onLoaded;
		EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
		eventBus.register(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		System.out.println("loading p=" + assets.getProgress());

		// onLoaded is cleared after posting, so the callback rides on only one 1029 event; any
		// later post carries null.
		if( assets.update() ) {
			EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
			eventBus.post(1029, onLoaded);
			onLoaded = null;
		} else {
			float p = assets.getProgress();
			view.progressBar.setValue(p);
		}
	}
}
