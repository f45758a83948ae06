/*
 * A Runnable whose run does nothing; LoadingScene keeps one in its noop field.
 */
package com.privodex.game.fishdefense.stage;

class NoOpRunnable implements Runnable {
	final LoadingScene scene;
	NoOpRunnable(LoadingScene scene) {
		this.scene = scene;
	}
	@Override
	public void run() {}
}
