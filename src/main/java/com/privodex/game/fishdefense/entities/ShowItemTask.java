/*
 * Shows the profile's selected item on the HUD; the item is read when the task runs, not when it
 * is created.
 */
package com.privodex.game.fishdefense.entities;

class ShowItemTask implements Runnable {
	final MainGame owner;

	ShowItemTask(MainGame self, GameProfile playerData) {
		owner = self;
		this.playerData = playerData;
	}

	private final GameProfile playerData;

	@Override
	public void run() {
		owner.hudManager.showItem(playerData.userInfo.selectedItem);
	}
}
