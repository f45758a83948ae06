/*
 * Single click handler shared by the HUD's buttons: it plays a click sound, then compares the
 * listener actor by identity against each button field of GameHud2 and runs that button's action.
 * Most branches open a dialog through the controller and post event 3024 on the EventBus, and
 * several also call GameHelper.tryAutoSave(0.5F). The map button gates entry on main quest
 * progress and a cooldown, and hands paid recovery to RecoverCooldownCallback. The quest button
 * may schedule HighlightTipRunnable.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AppState;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;

// HUD按钮点击
class HudButtonClickListener extends ClickListener {
	final GameHud2 hud;
	
	HudButtonClickListener(GameHud2 GameHud2) {
		super();
		hud = GameHud2;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor button = event.getListenerActor();
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
		// The branches are tested in order and the first identity match wins; a button held in
		// none of these fields only gets the click sound.
		if (button == hud.settingsButton) {
			hud.game.getController().getDialogs().showSettings();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.shopButton) {
			hud.setShopTipVisible(false);
			hud.game.getController().getDialogs().startIntro();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			GameHelper.tryAutoSave(0.5F);
		} else if (button == hud.menuButton) {
			hud.game.getController().getDialogs().showStatsDialog();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			if (!AppState.suppressAutoSave) {
				GameHelper.tryAutoSave(0.5F);
			}
		} else if (button == hud.achievementButton) {
			hud.game.getController().getDialogs().showGameOver();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			hud.setAchievementTipVisible(false);
		} else if (button == hud.leaderboardButton) {
			hud.game.getController().getSocialHelper().showLeaderboards();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.tankButton) {
			hud.game.getController().getDialogs().showTimeDialog();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.challengeButton) {
			hud.game.getController().getDialogs().showArtifactDialog(-1);
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.promoteButton) {
			// The promote branch only shows the overlay: it posts no 3024 event and does not call
			// tryAutoSave.
			hud.game.getController().getTips().showOverlay();
		} else if (button == hud.battleButton) {
			hud.game.getController().getEvents().post(1028, null);
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			GameHelper.tryAutoSave(0.5F);
		} else if (button == hud.signinButton) {
			hud.game.getController().getDialogs().requestServerTime();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.notificationButton) {
			hud.game.getController().getDialogs().showQuestDialog();
		} else if (button == hud.giftButton && hud.giftButton != null) {
			hud.game.getController().getDialogs().showRateDialog();
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
		} else if (button == hud.feedButton) {
			// The feed button's user object acts as a switch: with none attached the popup is
			// shown, and otherwise the current feed is cleared.
			if (hud.feedButton.getUserObject() == null) {
				hud.showActorPopup(hud.feedButton);
			} else {
				hud.clearFeed();
			}
		} else if (button == hud.mapButton) {
			// 进入冒险图
			GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			// Event 3024 has already been posted at this point, so it fires even when the map is
			// not yet open.
			if (!gameData.userInfo.isMainQuestAtLeast(10)) {
					// 还没有开放
					hud.game.getController().getTips().schedule(1008, null, 0);
			} else {
				if (gameData.userInfo.cooldown > 0) {
					// CD中, 花钻石恢复
					final Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
					// The price counts the cooldown in started blocks of 60 using integer
					// division: cooldowns 1 to 60 cost 1, 61 and 120 cost 2, and 121 costs 3.
					final int price = Math.round((gameData.userInfo.cooldown - 1) / 60 + 1);
					hud.game.getController().getDialogs().showPopupDialog(strings.getText("tip_pay_to_start_mission"), price, new RecoverCooldownCallback(this, gameData, price));
				} else {
					// 非CD, 直接进入
					hud.game.getController().getEvents().post(1007, null);
					// Any highlight still showing is hidden after entry has been requested.
					if (hud.game.getController().getTips().isHighlightShowing()) {
						hud.game.getController().getTips().hideHighlight();
					}
					GameHelper.tryAutoSave(0.5F);
				}
			}
		} else if (button == hud.questButton) {
			// 任务按钮
			hud.game.getController().getDialogs().openQuests();
			hud.setQuestTipVisible(false);
			ServiceLocator.getInstance().get(EventBus.class).post(3024, null);
			hud.game.getController().getTips().hideHighlight();
			
			// 延时高亮任务面板
			if (GameFlags.isSlot(1)) {
				GameHelper.runDelayed(hud.game, 0.6f, new HighlightTipRunnable(this));
			}
		}
	}
	
	
}
