/*
 * Callback for the logo sequence. On completion it posts event 1030 with a SplashSender as
 * payload, and running that sender posts event 1006.
 */
package com.privodex.game.fishdefense.stage;

import com.common.engine.actions.Callback;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class SplashHandler implements Callback {
	final LogoScene owner;

	SplashHandler(LogoScene owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		ServiceLocator.getInstance().get(EventBus.class).post(1030, new SplashSender(this));
	}
}
