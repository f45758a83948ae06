/*
 * Shows a banner with the unlock level when any part of the panel is tapped while the map is
 * locked (status -1). The level is read from the stage that the hunt map's find returns for the
 * panel's mapId and 1. Any other status does nothing.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.StageData;

/**
 * 未开放的地图，给出提示
 */
class LockedHintListener extends ClickListener {
	final HuntMapPanel panel;

	LockedHintListener(HuntMapPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (panel.status == -1) {
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class) ;
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class) ;
			StageData stage = profile.huntMap.find(panel.mapId, 1) ;
			String text = localizer.formatText("tip_unlock_huntmap_at", stage.unlockLevel) ;
			panel.host.getGame().getToasts().showBannerText(text) ;
		}
	}
}
