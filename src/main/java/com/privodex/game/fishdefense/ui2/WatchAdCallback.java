/*
 * Runs when the player confirms the reward-ad offer and asks the current screen to show a rewarded
 * ad on the chosen network. Map ids 1 to 4 map to reward ids 1001 to 1004, so map 3 gives 1003;
 * any other map id shows nothing.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class WatchAdCallback implements ConfirmCallback {
	final WatchAdClickListener listener;
	private final int adNetwork;

	WatchAdCallback(WatchAdClickListener listener, int adNetwork) {
		super();
		this.listener = listener;
		this.adNetwork = adNetwork;
	}

	@Override
	public void onConfirm() {
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class) ;
		switch(this.listener.panel.mapId) {
		case 1:
			loop.getScreen().showRewardAd(this.adNetwork, 1001);
			break;
		case 2:
			loop.getScreen().showRewardAd(this.adNetwork, 1002);
			break;
		case 3:
			loop.getScreen().showRewardAd(this.adNetwork, 1003);
			break;
		case 4:
			loop.getScreen().showRewardAd(this.adNetwork, 1004);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel() {
	}
}
