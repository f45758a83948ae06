/*
 * Deferred action that posts event 3007 through the game controller with its stored int, boxed as
 * an Integer.
 */
package com.privodex.game.fishdefense.hud;

// 发送带整数参数的事件
class PostIntMessageRunnable implements Runnable {
	final GameHud2 hud;
	private final int value;
	
	PostIntMessageRunnable(GameHud2 GameHud2, final int value) {
		this.hud = GameHud2;
		this.value = value;
	}
	
	@Override
	public void run() {
		hud.game.getController().getEvents().post(3007, Integer.valueOf(value));
	}
}
