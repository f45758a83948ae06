/*
 * Deferred action that detaches a Container from its parent and then returns it to the HUD's
 * containerPool, so the container is off the stage when it is pooled.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Container;

// 容器移除并回收
class RemoveContainerRunnable implements Runnable {
	final GameHud2 hud;
	private final Container container;
	
	RemoveContainerRunnable(GameHud2 GameHud2, final Container container) {
		this.hud = GameHud2;
		this.container = container;
	}
	
	@Override
	public void run() {
		container.remove();
		hud.containerPool.free(container);
	}
	
}
