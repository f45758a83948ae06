/*
 * Toggles whether a partner fish is deployed when its TowerSlot is clicked. An empty slot does
 * nothing; otherwise the fish's detail is shown, and an unlocked slot flips its selected flag,
 * with a new selection refused once the deployed count reaches the mission limit. When guide slot
 * 10 is set, an accepted deployment scans the owned cards for a type 1 card, shows a tip over a
 * fixed rectangle if none is found, and then resets the guide slot. The panel's deploy count is
 * refreshed after every click on an unlocked slot, accepted or not.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui2.TowerSlot;
import com.common.gdx.service.ServiceLocator;

// 伙伴槽点击: 切换出击状态
class CardToggleClickListener extends ClickListener {
	final DeployPanel panel;
	
	CardToggleClickListener(DeployPanel deployPanel) {
		super();
		panel = deployPanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// 伙伴角色槽
		TowerSlot slot = (TowerSlot) event.getListenerActor();
		Fish unit = (Fish) slot.getUserObject();
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		if (unit != null) {
			panel.showDeployedUnit(unit);
			
			// 切换出击解除/设置
			if (!slot.isLocked()) {
				boolean toggle = slot.isSelected();
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
				if (toggle) { // 取消出击
					slot.setSelected(false);
				} else {
					// 超过出击上限, 忽视
					int currentDeploy = panel.countDeployed(); // 当前出击数量
					int deployLimit = panel.mission.maxFish; // 出击上限
					if ((gameData.userInfo.flags & 2) != 0) { // 标志位2可多带一个伙伴
						deployLimit++;
					}
					// The test is strict less-than: with maxFish 3 and flag bit 2 set the limit is
					// 4, so a fish is accepted at count 3 and refused at count 4.
					if (currentDeploy < deployLimit) {
						// 应用出击
						slot.setSelected(!toggle);
						if (GameFlags.isSlot(10)) {
							// 未放置食物类卡片, 显示提示
							boolean isFoodSelected = false;
							SnapshotArray<Actor> cardList = panel.ownedCardGroup.getChildren();
							for (int i = 0, n = cardList.size; i < n; i++) {
								Skill s = (Skill) cardList.get(i).getUserObject();
								if (s != null && s.type == 1) {
									isFoodSelected = true;
									break;
								}
							}
							if (!isFoodSelected) {
								panel.screen.getController().getTips().showTip(new Rectangle(36, 292, 94, 120), 1, ServiceLocator.getInstance().get(Localizer.class).getText("tip_choose_card_food"));
							}
							GameFlags.resetSlot();
						}
					}
				}
				panel.updateDeployCount();
			}
		}
	}
	
}
