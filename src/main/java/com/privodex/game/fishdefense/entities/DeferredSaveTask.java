/*
 * Runnable that asks the GameLoop's current screen to upload the profile for the stored key, then
 * clears GameProfile.uploading.
 */
package com.privodex.game.fishdefense.entities;

import com.privodex.game.fishdefense.platform.GameLoop;

class DeferredSaveTask implements Runnable {
	final GameProfile owner;
	private final GameLoop target;
	private final String key;

	DeferredSaveTask(GameProfile profile, GameLoop on, String page) {
		this.owner = profile;
		this.target = on;
		this.key = page;
	}

	@Override
	public void run() {
		target.getScreen().uploadProfile(key);
		// Reset only after uploadProfile returns; if that call throws, uploading stays true.
		owner.uploading = false;
	}
}
