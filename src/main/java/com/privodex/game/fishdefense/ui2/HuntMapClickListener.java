/*
 * Serves both the map's stage nodes and its attack button, telling them apart by the actor the
 * listener is attached to. Tapping an unlocked node moves the attack button over that stage, shows
 * its mission and highlights only that node. Tapping the attack button checks the scene's star
 * total against the stage's requirement and then posts event 5001 with the stage. Nothing happens
 * while the panel's status is nonzero.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.StageData;

class HuntMapClickListener extends ClickListener {
	final HuntMapPanel panel;

	HuntMapClickListener(HuntMapPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Status is zero only when the map is open, so both a locked map (-1) and a map counting
		// down stop the tap here.
		if (panel.status != 0) {
			// 正在冷却中...禁止点击
			return ;
		}
		
		Actor targetActor = event.getListenerActor() ;

		// The attack button carries the stage selected last, stored as its user object in the node
		// branch below.
		if (targetActor == panel.attackButton) {
			// 检查明星限制
			StageData stage = (StageData) targetActor.getUserObject() ;
			// 零明星通过
			if (stage.star > 0) {
				GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
				int currentSceneStar = gameProfile.huntModel.getSceneStars(stage.scene) ;
				if (currentSceneStar < stage.star) {
					// 明星不足
					Localizer localizer = ServiceLocator.getInstance().get(Localizer.class) ;
					String tip = localizer.formatText("tip_hunt_star_not_enough", stage.star) ;
					panel.host.getGame().getDialogs().showTextDialog(tip) ;
					return ;
				}
			}
			
			ServiceLocator.getInstance().get(EventBus.class).post(5001, stage) ;
			
		} else {
			HuntMapNode node = (HuntMapNode) targetActor ;

			if (node.getState() == -2) {
				// 这个点尚未解锁，不能选中
			} else {
				StageData stage = (StageData) targetActor.getUserObject() ;
				// 将攻击按钮移到该点上方
				float spotX = stage.mapX + panel.mapImage.getX() + 10;
				float spotY = stage.mapY - 40 + panel.mapImage.getY() + 10;
				// Example: mapX 100, mapY 200 and the map image at (20, 30) give a spot of (130,
				// 200); the button is centred there and then dropped another 10 units.
				panel.attackButton.setPosition(spotX - panel.attackButton.getWidth() / 2.0F, spotY - panel.attackButton.getHeight() / 2.0F - 10);
				
				node.setHighlighted(true);
				panel.host.showMission(stage);
				panel.attackButton.setVisible(true);
				panel.attackButton.setUserObject(stage);
				
				// 取消其他节点的高亮
				for(int i = 0, size = panel.nodes.size(); i < size; i++) {
					HuntMapNode otherStage = panel.nodes.get(i);
					if (otherStage != node) {
						otherStage.setHighlighted(false);
					}
				}
			}
		}
	}
}
