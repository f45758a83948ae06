/*
 * Tracks quest progress stored in GameProfile. updateCounters adds to every listed quest of a
 * given type and posts event 3015 if any of them is complete. applyProgress acts only when the
 * main quest's type matches. It updates the quest's progress by type-specific rules, posts 3023,
 * and while the quest is completed posts 3015. The first completion seen for each quest id also
 * calls updateIndicator, which shows a highlight or queues UI runnables on the render thread.
 * triggeredIds is the shared state that limits that indicator to once per quest id for this
 * instance.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.MainQuestProgress;
import com.privodex.game.fishdefense.model.MissionResult;
import com.privodex.game.fishdefense.model.Quest;

import javax.inject.Singleton;

@Singleton
public class GameProgress {
	/**
	 * Main quest ids whose completion indicator has already fired; it only grows.
	 */
	IntSet triggeredIds = new IntSet();

	private void updateIndicator(MainQuestProgress quest) {
		// Quest 1 shows the highlight only when slot 1 is set and the game is running; quest 3
		// resets the slot first and only needs an instance.
		if (quest.id == 1 && GameFlags.isSlot(1)) {
			if (MainGame.isGameRunning()) {
				MainGame.instance.getTips().showHighlight(180, 564, 70, 70, true);
			}
		} else if (quest.id == 3) {
			if (MainGame.instance != null) {
				GameFlags.resetSlot();
				MainGame.instance.getTips().showHighlight(180, 564, 70, 70, true);
			}
		} else
			switch (quest.id) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 11:
			case 12: {
				if (MainGame.isGameRunning())
					Gdx.app.postRunnable(new ScheduleRefresh(this));
				break;
			}
			case 14: {
				if (MainGame.isGameRunning())
					Gdx.app.postRunnable(new ResetOverlay(this));
				break;
			}
			}
	}

	public void updateCounters(int type, int count) {
		ServiceLocator locator = ServiceLocator.getInstance();
		GameProfile profile = locator.get(GameProfile.class);
		Array<Quest> list = profile.userInfo.myQuests;
		boolean completed = false;
		for (int i = 0, i_ = list.size; i < i_; i++) {
			Quest quest = list.get(i);
			// Every quest whose type matches gets the count, so two quests of type 3 both advance
			// on one call.
			if (type == quest.type) {
				quest.progress.add(count);
				if (quest.isComplete())
					completed = true;
			}
		}
		if (completed)
			GameHelper.postGameEvent(3015, null);
	}

	public void applyProgress(int type, int count, int... values) {
		ServiceLocator locator = ServiceLocator.getInstance();
		GameProfile profile = locator.get(GameProfile.class);
		MainQuestProgress mainQuest = profile.userInfo.mainQuest;
		if (mainQuest.type == type) {
			switch (type) {
			case 2:
			case 16: {
				// Types 2 and 16 need at least one value, matched against param1.
				if (mainQuest.param1 == values[0])
					mainQuest.progress.add(count);
				break;
			}
			case 9: {
				// A param1 of -1 accepts any value.
				if (mainQuest.param1 == values[0] || mainQuest.param1 == -1)
					mainQuest.progress.add(count);
				break;
			}
			case 4: {
				// Type 4 is all-or-nothing: progress jumps to target once that mission has at
				// least one star, otherwise it is reset to 0.
				MissionResult missionResult = profile.getMissionResult(mainQuest.target);
				if (missionResult != null && missionResult.star > 0)
					mainQuest.progress.set(mainQuest.target);
				else
					mainQuest.progress.set(0);
				break;
			}
			case 18: {
				// Type 18 mirrors the best score for mission param1; a score of 0 or below sets
				// progress to 0.
				int score = profile.getBestScore(mainQuest.param1);
				if (score > 0)
					mainQuest.progress.set(score);
				else
					mainQuest.progress.set(0);
				break;
			}
			default: {
				mainQuest.progress.add(count);
				break;
			}
			}

			GameHelper.postGameEvent(3023, null);

			if (mainQuest.isCompleted()) {
				// 3015 is posted on every call while the quest stays completed, but
				// updateIndicator runs once per quest id.
				if (!triggeredIds.contains(mainQuest.id)) {
					triggeredIds.add(mainQuest.id);
					updateIndicator(mainQuest);
				}
				GameHelper.postGameEvent(3015, null);
			}
		}
	}
}
