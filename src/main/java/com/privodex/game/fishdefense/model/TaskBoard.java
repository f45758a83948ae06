package com.privodex.game.fishdefense.model;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

import javax.inject.Singleton;

/**
 * The player's task board: the main quest, checked against the current game state.
 */
@Singleton
public class TaskBoard {

	/**
	 * Checks the main quest again, which brings its progress counter up to date.
	 */
	public void refresh() {
		MainQuestProgress quest = ServiceLocator.getInstance().get(GameProfile.class).userInfo.mainQuest;
		if (quest != null) {
			quest.isCompleted();
		}
	}
}
