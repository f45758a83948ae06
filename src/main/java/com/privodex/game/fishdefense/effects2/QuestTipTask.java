/*
 * A Runnable queued by QuestCallback that formats the localized gain-quest line with the mission's
 * name and shows it as a yellow banner.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Color;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.Mission;

class QuestTipTask implements Runnable {
	final QuestCallback owner;
	private final Localizer strings;
	private final Mission quest;

	QuestTipTask(QuestCallback owner, Localizer strings, Mission quest) {
		this.owner = owner;
		this.strings = strings;
		this.quest = quest;
	}

	@Override
	public void run() {
		String line = strings.formatText("tip_gain_quest",
				strings.getText(quest.name));
		// Checked again at run time, since the game may have stopped between posting and running.
		if (MainGame.isGameRunning()) {
			MainGame.instance.getTips()
					.showColoredBanner(line, Color.YELLOW);
		}
	}
}
