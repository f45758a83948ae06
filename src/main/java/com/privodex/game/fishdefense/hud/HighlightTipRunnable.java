/*
 * Highlights the quest tracker's accept button using its screen bounds once the quest panel is
 * open. The null and hasParent checks skip the highlight when the panel was never created or is no
 * longer attached at the time the action runs.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui.dialog.QuestPanel;

// 任务面板打开后高亮目标
class HighlightTipRunnable implements Runnable {
	final HudButtonClickListener listener;
	
	HighlightTipRunnable(HudButtonClickListener hudButtonClickListener) {
		listener = hudButtonClickListener;
	}
	
	@Override
	public void run() {
		QuestPanel questPanel = listener.hud.game.getController().getDialogs().questPanel;
		if (questPanel != null && questPanel.hasParent()) {
			Rectangle targetArea = GameHelper.getScreenBounds((Actor) questPanel.questTracker.acceptButton);
			listener.hud.game.getController().getTips().showHighlightRect(targetArea, true);
		}
	}
}
