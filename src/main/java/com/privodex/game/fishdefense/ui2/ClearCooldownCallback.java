/*
 * Runs when the player confirms the diamond dialog for clearing a hunt map's cooldown. It tries to
 * spend the cost. On success it clears the cooldown of the listener's map while the game loop is
 * locked, refreshes the map panel and tracks the spend. If spending fails it shows the
 * not-enough-diamonds dialog instead.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.hud.HuntMissionPanel;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;

class ClearCooldownCallback implements DialogCallback {
	final ClearCooldownClickListener listener;
	private final GameProfile profile;
	/**
	 * Holds the diamond cost that ClearCooldownClickListener passed in, not a time; the same
	 * number is spent and then reported to trackSpend.
	 */
	private final int minutes;
	private final HuntMissionPanel host;

	ClearCooldownCallback(ClearCooldownClickListener listener, GameProfile profile, int minutes, HuntMissionPanel host) {
		this.listener = listener;
		this.profile = profile;
		this.minutes = minutes;
		this.host = host;
	}

	@Override
	public void onConfirm() {
		if(profile.userInfo.spendDiamonds(minutes)) {
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
			// The hunt model is changed only between lock and unlock on the game loop, and the
			// panel refresh comes after the unlock.
			gameLoop.lock();
			profile.huntModel.clearCooldown(listener.panel.mapId, profile);
			gameLoop.unlock();
			
			listener.panel.refresh();
			gameLoop.getScreen().trackSpend("\u6062\u590d\u6218\u573aCD", "\u94bb\u77f3", minutes, profile.userInfo.getDiamonds());
		} else {
			this.host.getGame().getDialogs().showNotEnoughDiamonds();
		}
	}

	@Override
	public void onCancel() {
	}
}
