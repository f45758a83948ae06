/*
 * Handles a tap on the panel's ad icon. It does nothing when no ad bonus remains, and shows an
 * unavailable banner when the screen reports ad network 3. Otherwise it opens a dialog showing the
 * remaining bonus count, and confirming that dialog calls WatchAdCallback with the same network.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;

class WatchAdClickListener extends ClickListener {
	final HuntMapPanel panel;

	WatchAdClickListener(HuntMapPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
		if (gameProfile.huntModel.adBonus.get() == 0) {
			// 战场广告CD结束
		} else {
			// 进入战场广告CD，弹出清CD对话框
			GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class) ;
			// The network is read at tap time and passed on, so the callback uses the same value
			// that was checked here.
			int adNetwork = gameLoop.getScreen().getAdNetwork();
			if(adNetwork == 3) {
				this.panel.host.getGame().getToasts().showBannerText(GameHelper.translateKey("tip_adnetwork_unavailable"));
				return;
			}

			this.panel.host.getGame().getDialogs().showToastDialog(
					GameHelper.translate("tip_watch_ad_boost_cd", new Object[]{Integer.valueOf(gameProfile.huntModel.adBonus.get())}),
					new WatchAdCallback(this, adNetwork));
		}
	}
}
