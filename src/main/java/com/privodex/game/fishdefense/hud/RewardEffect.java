/*
 * Builds the yellow, one-row table used for reward messages: a localized gain caption, a 40-pixel
 * animated icon and an "x N" amount. The labels and icon are created once in the constructor from
 * assets found through the service locator. Because the pool reuses instances, setAnimation is
 * what changes them each time one is shown.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

class RewardEffect extends Table {
	final FloatingMessages owner;

	AnimatedImage icon;
	Label amountLabel;

	public RewardEffect(FloatingMessages owner) {
		this.owner = owner;
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

		Label.LabelStyle style = new Label.LabelStyle(gameAssets.getDefaultFont(), Color.YELLOW);

		Label gainLabel = new Label(localizer.getText("text_gain"), style);
		// Shows the golden coin animation until setAnimation replaces it.
		icon = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("coins_golden")));
		amountLabel = new Label("", style);

		add(gainLabel).padRight(4);
		add(icon).size(40).padRight(4);
		add(amountLabel);
	}

	public void setAnimation(Animation animation, int amount) {
		icon.setDrawable(new AnimationDrawable(animation));
		// An amount of 25 reads "x 25".
		amountLabel.setText(String.format("x %d", amount));
	}
}
