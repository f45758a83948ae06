/*
 * Stage that switches between a mission list panel and a deploy panel for one mission; at most one
 * of the two is attached after either show call, and the back-key handler uses that to pick its
 * action.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.DeployPanel;
import com.privodex.game.fishdefense.hud.MissionPanel;
import com.privodex.game.fishdefense.model.StageInfo;

public class MissionScreen extends SceneStage {
	MissionPanel missionPanel;
	DeployPanel deployPanel;
	InputAdapter inputHandler = new MissionScreenInputHandler(this);
	MainGame game;

	/**
	 * The viewport, offsets and batch go straight to SceneStage; missionPanel is built here while
	 * deployPanel waits until first needed.
	 */
	public MissionScreen(Viewport viewport, int xOffset, int yOffset,
			SpriteBatch batch, MainGame game) {
		super(viewport, xOffset, yOffset, batch);
		this.game = game;
		missionPanel = new MissionPanel(this);
		addActor(missionPanel);
	}

	public void showMissionPanel() {
		// Removing then adding puts the panel on top, and refresh runs after it is attached.
		missionPanel.remove();
		addActor(missionPanel);
		missionPanel.refresh();
		if( deployPanel != null ) {
			deployPanel.remove();
		}
	}

	/**
	 * The deploy panel is built once and reused; setMission runs after it is attached, each time
	 * with the given mission.
	 */
	public void showDeployPanel(StageInfo mission) {
		missionPanel.remove();
		if( deployPanel==null ) {
			deployPanel = new DeployPanel(this);
		}
		deployPanel.remove();
		addActor(deployPanel);
		deployPanel.setMission(mission);
	}

	/**
	 * Only updates the mission panel's currency counters, whether or not it is attached.
	 */
	public void refreshMissionCounters() {
		missionPanel.updateCurrencies();
	}

	@Override
	public void enter() {
		super.enter();
		getInputMultiplexer().addProcessor(inputHandler);
	}

	@Override
	public void exit() {
		super.exit();
		getInputMultiplexer().removeProcessor(inputHandler);
	}

	public MainGame getController() {
		return game;
	}
}
