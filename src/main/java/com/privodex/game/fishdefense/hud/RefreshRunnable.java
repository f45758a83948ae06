/*
 * Deferred action that refreshes the HUD's levelBar when run.
 */
package com.privodex.game.fishdefense.hud;

class RefreshRunnable implements Runnable {
	final GameHud2 hud;
	
	RefreshRunnable(GameHud2 GameHud2) {
		this.hud = GameHud2;
	}
	
	@Override
	public void run() {
		hud.levelBar.refresh();
	}
}
