/*
 * Turns quick, short touches on the fever stage background into event 2011. The event carries a
 * ColoredText placed at the touch point in stage coordinates.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.text.ColoredText;

class TapListener extends InputListener {
	final FeverStage owner;
	float downY;
	float downX;
	long downTime;

	TapListener(FeverStage owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		this.downX = x;
		this.downY = y;
		this.downTime = TimeUtils.millis();
		return true;
	}


	// A short press that barely moved counts as a tap.
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Both limits must hold. For example, a release after 300 ms at 30 units away counts as a
		// tap, but after 450 ms or at 60 units away it does not.
		if (TimeUtils.millis() - this.downTime < 400L && Vector2.dst(this.downX, this.downY, x, y) < 50.0f) {
			ColoredText coloredText = new ColoredText();
			// Stage coordinates are used instead of the local x and y, so the text is placed
			// relative to the stage.
			coloredText.offsetX = (int) event.getStageX();
			coloredText.offsetY = (int) event.getStageY();
			ServiceLocator.getInstance().get(EventBus.class).post(2011, coloredText);
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
