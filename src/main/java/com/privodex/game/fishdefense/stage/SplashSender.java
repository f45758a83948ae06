/*
 * Payload of event 1030; whoever runs it logs a line and posts event 1006 with no payload.
 */
package com.privodex.game.fishdefense.stage;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class SplashSender implements Runnable {
	final SplashHandler owner;

	SplashSender(SplashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		System.out.println("sendSplashOK...");
		ServiceLocator.getInstance().get(EventBus.class).post(1006, null);
	}
}
