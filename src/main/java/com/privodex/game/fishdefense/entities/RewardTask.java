/*
 * Shows a fixed series of reward banners on the HUD, plays the quest-complete sound, and outside
 * the tutorial adds the red tip_giftbox_whale_setinstorehouse text. Banners appear in call order,
 * each with its amount, for example 500 beside the diamond icon and then 100 beside missile_pearl.
 * Icons that exist only as skin regions are wrapped in one-frame Animations because showBanner
 * takes an Animation; the rest come ready-made from AnimationCache.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events2.HudManager;

class RewardTask implements Runnable {
	final MainGame owner;

	RewardTask(MainGame self, boolean isTutorial, Localizer tips) {
		owner = self;
		this.isTutorial = isTutorial;
		this.tips = tips;
	}

	private final boolean isTutorial;
	private final Localizer tips;

	@Override
	public void run() {
		HudManager hud = owner.tipDisplay;
		AnimationCache anims = ServiceLocator.getInstance().get(
				AnimationCache.class);

		Skin skin = ServiceLocator.getInstance().get(GameAssets.class)
				.getSkin();
		hud.showBanner(new Animation(1.0F, skin
				.getRegion("ic_diamond")), 500);
		hud.showBanner(anims.getAnimation("missile_pearl"), 100);
		hud.showBanner(anims.getAnimation("ic_orb"), 2000);
		hud.showBanner(new Animation(1.0F, skin.getRegion("ic_coins")), 500000);
		hud.showBanner(anims.getAnimation("item_shell_blue"), 400);
		hud.showBanner(anims.getAnimation("item_shell_big"), 400);
		hud.showBanner(anims.getAnimation("food_carrot"), 100);
		hud.showBanner(anims.getAnimation("whale_move"), 1);

		if (!isTutorial) {
			hud.showColoredBanner(tips.getText("tip_giftbox_whale_setinstorehouse"),
					Color.RED);
		}
		ServiceLocator.getInstance().get(SoundManager.class)
				.playSound("sfx_quest_complete.mp3");
	}
}
