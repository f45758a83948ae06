/*
 * Calls disposeOverlay on its screen; FishGame runs it as the last step of the overlay's fade
 * actions.
 */
package com.privodex.game.fishdefense.stage;

class DisposeOverlayRunnable implements Runnable {
	final FishGame screen;
	DisposeOverlayRunnable(FishGame screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.disposeOverlay();
	}
}
