/*
 * Handles the quest offer's confirmation. On confirm it draws a mission from the profile's pool;
 * only if the user info accepts the mission does it play the quest sound and queue a banner tip on
 * the render thread. Cancelling does nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.Gdx;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Mission;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class QuestCallback implements ConfirmCallback {
	private final GameProfile profile;
	private final Localizer localizer;

	QuestCallback(GameProfile profile, Localizer localizer) {
		this.profile = profile;
		this.localizer = localizer;
	}

	@Override
	public void onConfirm() {
		Mission popped = profile.quests.pick();
		// The second argument grows with the tank: 20 fish give 1 + 20 / 8 = 3.
		if (profile.userInfo.addQuest(popped,
				1 + profile.tank.fishes.size() / 8)) {
			ServiceLocator.getInstance().get(SoundManager.class)
					.playSound("sfx_quest_get.mp3");
			if (MainGame.instance != null) {
				Gdx.app.postRunnable(new QuestTipTask(this, localizer, popped));
			}
		}
	}

	@Override
	public void onCancel() {
	}

}
