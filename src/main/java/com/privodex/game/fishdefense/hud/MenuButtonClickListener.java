/*
 * Handles the deploy panel's return, level-up and start buttons, matched by identity. Level-up
 * checks that the card is unlocked and upgradable, spends coins, raises the skill level, stores it
 * in the profile and refreshes the detail, all between the GameLoop lock and unlock calls; it then
 * refreshes the slots and posts event 3001. Start needs at least one deployed unit. With no cards
 * it asks for confirmation through ConfirmSelectionCallback; otherwise it validates the selection
 * and either posts event 3028 with a BattleState or shows the warning in red.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.model.BattleState;
import com.common.gdx.service.ServiceLocator;

import java.util.ArrayList;

// 出击面板按钮点击: 返回, 升级卡片, 开始副本
class MenuButtonClickListener extends ClickListener {
	final DeployPanel panel;
	
	MenuButtonClickListener(DeployPanel deployPanel) {
		super();
		this.panel = deployPanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// 关闭场景或开始执行
		Actor button = event.getListenerActor();
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
		if (button == panel.returnButton) {
			panel.screen.showMissionPanel();
		} else if (button == panel.levelUpButton) {
			final Skill skill = (Skill) button.getUserObject();
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
			GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
			// Every path between lock and unlock falls through without returning, so each lock is
			// paired with the unlock below.
			gameLoop.lock();
			if (gameData.getSkillState(skill.type) == -1) {
				// 未解锁的卡片不能升级
				Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
				panel.screen.getController().getTips().showBannerText(strings.getText("tip_unlock_card_first"));
			} else {
				// When canUpgrade is false nothing is spent and no message is shown, but the slots
				// are still refreshed and 3001 is still posted.
				if (skill.canUpgrade()) {
					final int upgradeCost = skill.getUpgradeCost();
					if (gameData.tank.spendCoins(upgradeCost)) {
						Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
						// The new level is written in three places: upgradeLevel, currentLevel and
						// the profile entry under the skill's type, so level 2 becomes 3 in all of
						// them.
						skill.upgradeLevel++;
						skill.currentLevel = skill.upgradeLevel;
						gameData.setSkillState(skill.type, skill.upgradeLevel);
						panel.screen.getController().getTips().showColoredBanner(strings.getText("tip_upgrade_adventure_artifact_success"), Color.YELLOW);
						ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
						panel.showCardDetail(skill);
						gameLoop.getScreen().trackSpend("升级冒险卡片", "金币", upgradeCost, gameData.tank.getCoins());
					} else {
						panel.screen.getController().getDialogs().showMoneyNotEnough();
					}
				}
			}
			gameLoop.unlock();
			panel.refreshSlots();
			GameHelper.postGameEvent(3001, null);
		} else if (button == panel.startButton) {
			// 选择伙伴状况
			ArrayList<Fish> pendingUnits = panel.getDeployedUnits();
			// With no deployed units the start button only plays the click sound.
			if (pendingUnits.size() > 0) {
				// 选择卡片状况
				ArrayList<Skill> selectedCards = panel.getPlacedCards();
				if (selectedCards.size() == 0) {
					// 未选卡片时先确认
					Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
					panel.screen.getController().getDialogs().showToastDialog(strings.getText("tip_hint_forget_select_card"), new ConfirmSelectionCallback(this, selectedCards, pendingUnits));
				} else {
					String warning = panel.getDeployWarning(selectedCards, pendingUnits);
					if (warning == null) {
						// 副本ID, 上阵伙伴, 卡片, 开始副本
						// The 3028 payload: fishes, cards and stage in a BattleState, the shape the 4001 dungeon start reads.
						BattleState board = new BattleState();
						board.fishes = pendingUnits;
						board.slots = selectedCards;
						board.config = panel.mission;
						GameProfile p = ServiceLocator.getInstance().get(GameProfile.class);
						// Favorites are replaced with the placed card types in order, the same as
						// in the confirm path.
						p.favorites.clear();
						for (int i = 0, n = selectedCards.size(); i < n; i++) {
							p.favorites.add(selectedCards.get(i).type);
						}
						panel.screen.getController().getEvents().post(3028, board);
					} else {
						panel.screen.getController().getTips().showColoredBanner(warning, Color.RED);
					}
				}
			}
		}
	}
	
}
