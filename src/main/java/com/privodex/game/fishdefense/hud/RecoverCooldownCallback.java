/*
 * Confirmation callback for paying diamonds to clear the mission cooldown; it carries the profile
 * and the price computed when the dialog opened. On confirm it tries spendDiamonds. On success it
 * zeroes the cooldown, posts event 3004, posts the same 1007 event as the no-cooldown path and
 * records the spend; on failure it shows the not-enough-diamonds dialog.
 */
package com.privodex.game.fishdefense.hud;

import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;
import com.common.gdx.service.ServiceLocator;

// 花钻石恢复副本CD的确认回调
class RecoverCooldownCallback implements DialogCallback {
	final HudButtonClickListener listener;
	private final GameProfile gameData;
	private final int price;
	
	RecoverCooldownCallback(HudButtonClickListener hudButtonClickListener, final GameProfile gameData2, final int price2) {
		listener = hudButtonClickListener;
		gameData = gameData2;
		price = price2;
	}
	
	@Override
	public void onCancel() {
		// 取消时不处理
	}
	
	@Override
	public void onConfirm() {
		if (gameData.userInfo.spendDiamonds(price)) {
			gameData.userInfo.cooldown = 0;
			GameHelper.postGameEvent(3004, null);
			listener.hud.game.getController().getEvents().post(1007, null);
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("恢复副本CD", "钻石", price, gameData.userInfo.getDiamonds());
		} else {
			listener.hud.game.getController().getDialogs().showNotEnoughDiamonds();
		}
	}
}
