/*
 * Confirmation callback for buying a locked card with diamonds; CardSlotClickListener creates it
 * with the skill and the localizer. On confirm, under the GameLoop lock, it tries to spend the
 * card's diamond price. On success it unlocks the skill in the profile, reapplies the panel's
 * current mission through setMission, shows a banner naming the card, posts event 3004 and records
 * the spend. On failure it shows the not-enough-diamonds dialog.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;

// 解锁冒险卡片对话框的确认回调
class UnlockCardCallback implements DialogCallback {
	final CardSlotClickListener listener;
	private final Skill card;
	private final Localizer strings;
	
	UnlockCardCallback(final CardSlotClickListener clickListener, final Skill skill, final Localizer strings) {
		this.listener = clickListener;
		this.card = skill;
		this.strings = strings;
	}
	
	@Override
	public void onCancel() {
		// 取消, 无需事件处理
	}
	
	@Override
	public void onConfirm() {
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
		gameLoop.lock();
		if (gameData.userInfo.spendDiamonds(card.diamond)) {
			gameData.unlockSkill(card.type);
			listener.panel.setMission(listener.panel.mission);
			listener.panel.screen.getController().getTips().showColoredBanner(strings.formatText("tip_unlock_magic_card_success", strings.getText(card.name)), Color.WHITE);
			ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
			gameLoop.getScreen().trackSpend("解锁冒险卡片", "钻石", card.diamond, gameData.userInfo.getDiamonds());
		} else {
			listener.panel.screen.getController().getDialogs().showNotEnoughDiamonds();
		}
		// Unlock runs on both paths because neither branch returns early.
		gameLoop.unlock();
	}
}
