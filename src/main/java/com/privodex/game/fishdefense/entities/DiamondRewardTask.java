/*
 * Shows a shop item's diamond amount as a banner, then posts event 3004 with no payload. The skin
 * icon is wrapped in a one-frame Animation because showBanner takes an Animation, and the number
 * shown is the item's diamond field.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.model.ShopItemInfo;

class DiamondRewardTask implements Runnable {
	final MainGame owner;

	DiamondRewardTask(MainGame self, ShopItemInfo item) {
		owner = self;
		this.item = item;
	}

	private final ShopItemInfo item;

	@Override
	public void run() {
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class)
				.getSkin();
		Animation rewardAnim = new Animation(1.0F, skin.getRegion("ic_diamond_s"));
		owner.tipDisplay.showBanner(rewardAnim, item.diamond);
		owner.eventBus.post(3004, null);
	}
}
