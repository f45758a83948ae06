/*
 * Forwards a click on the actor it is attached to by calling claimReward on the AchievementWidget
 * it was built with.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClaimRewardClickListener extends ClickListener {
	final AchievementWidget widget;

	ClaimRewardClickListener(AchievementWidget widget) {
		this.widget = widget;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.widget.claimReward();
	}
}
