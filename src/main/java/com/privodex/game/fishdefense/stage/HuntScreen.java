/*
 * Stage for the hunt screen: a backdrop with the mission background and a HuntMissionPanel, with
 * refresh and the selected-id set passed through to the panel. enter and exit add and remove its
 * back-key handler.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.IntSet;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.HuntMissionPanel;

public class HuntScreen extends SceneStage {
	HuntMissionPanel huntPanel;
	Backdrop backdrop;
	MainGame game;
	/**
	 * The same handler instance is added in enter and removed in exit.
	 */
	InputAdapter inputHandler = new HuntScreenInputHandler(this);

	public HuntScreen(MainGame game) {
		this.game = game;
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		backdrop = new Backdrop();
		addActor(backdrop);
		Texture backdropTexture = assets.get(GameAssets.missionBgPath, Texture.class);
		// setTexture replaces the aspect-kept region Backdrop built in its constructor with the
		// whole texture stretched to 1280x720.
		backdrop.setTexture(backdropTexture);

		huntPanel = new HuntMissionPanel(game);
		addActor(huntPanel);
	}

	public void refresh() {
		huntPanel.refresh(true, true);
	}

	public HuntMissionPanel getHuntPanel() {
		return huntPanel;
	}

	@Override
	public void enter() {
		super.enter();
		getInputMultiplexer().addProcessor(inputHandler);
	}

	public IntSet getSelectedIds() {
		return huntPanel.getSelectedIds();
	}

	@Override
	public void exit() {
		super.exit();
		getInputMultiplexer().removeProcessor(inputHandler);
	}
}
