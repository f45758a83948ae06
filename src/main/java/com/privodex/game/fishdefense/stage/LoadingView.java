/*
 * Builds the loading screen layout: a centered 600-pixel-wide column with a loading image above a
 * thin progress bar that LoadingScene updates.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneGroup;
import com.privodex.game.fishdefense.entities.GameAssets;

class LoadingView extends SceneGroup {

	final LoadingScene scene;
	ProgressBar progressBar;

	public LoadingView(LoadingScene scene) {
		super();
		this.scene = scene;
		setSize(1280f, 720f);

		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		Table root = new Table();
		root.setFillParent(true);

		Table container = new Table();
		container.add(new Image(new Texture("data/textures/loading.png"))).expandX().center();
		container.row();

		// Both patches have 1-pixel borders on every side, so the plain white and gray textures
		// stretch to any bar size.
		NinePatch whiteKnob = new NinePatch(assets.getWhiteTexture(), 1,1,1,1);
		NinePatch grayTrack = new NinePatch(assets.getGrayTexture(), 1,1,1,1);
		ProgressBarStyle style = new ProgressBarStyle();
		style.background = new NinePatchDrawable(grayTrack);
		// Only the part before the knob is drawn, in white over the gray track, so the bar fills
		// from the left; no knob drawable is set.
		style.knobBefore = new NinePatchDrawable(whiteKnob);
		// The range 0 to 1 matches asset progress; values are rounded to steps of 0.01, so 0.374
		// shows as 0.37.
		progressBar = new ProgressBar(0, 1, 0.01f, false, style);
		// Starts half full until the first act call sets real progress.
		progressBar.setValue(0.5f);
		container.add(progressBar).expandX().fillX().height(10).padTop(10);
		root.add(container).width(600).center();
		addActor(root);
	}

}
