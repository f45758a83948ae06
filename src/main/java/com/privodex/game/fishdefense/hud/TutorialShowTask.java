/*
 * Runnable at the end of a hand move sequence; run shows the pulse circles at the target stored
 * when the move was set up.
 */
package com.privodex.game.fishdefense.hud;

class TutorialShowTask implements Runnable {
	private final float targetX;
	private final float targetY;
	final TutorialHand tutorial;

	TutorialShowTask(TutorialHand tutorial, float targetX, float targetY) {
		this.tutorial = tutorial;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void run() {
		tutorial.showAt(targetX, targetY);
	}

}
