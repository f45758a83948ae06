/*
 * Handles a tap on a HuntMapPanel's diamond icon. While that map has cooldown left, it works out a
 * diamond cost and opens a popup whose confirmation is handled by ClearCooldownCallback.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.hud.HuntMissionPanel;

class ClearCooldownClickListener extends ClickListener {
	final HuntMapPanel panel;

	private final HuntMissionPanel host ;
	
	ClearCooldownClickListener(HuntMapPanel panel, HuntMissionPanel host) {
		this.panel = panel;
		this.host = host ;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
		// Remaining cooldown in seconds for the panel's map, the same value HuntMapPanel shows as
		// a countdown; zero or less means the tap is ignored.
		int cd = gameProfile.huntModel.getSceneValue(panel.mapId);
		if (cd > 0) {
			// 每300秒花费1，至少为1
			int cost = Math.max(1, cd / 300) ;
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class) ;
			String msg = localizer.getText("tip_clear_scene_cd") ;
			// The cost is shown in the popup and handed to the callback; for example, 900 seconds
			// left gives 3, while 599 gives 1 through the minimum.
			host.getGame().getDialogs().showPopupDialog(msg, cost, new ClearCooldownCallback(this, gameProfile, cost, host)) ;
			
		}
	}
}
