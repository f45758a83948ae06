/*
 * Builds one reward entry from the player's item list. It looks up the item at the given index,
 * plays the item's cached animation as the icon and stacks a white label with its value under it.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

/**
 * Shows an item's animated icon with its value below it.
 */
class RewardItemView extends VerticalGroup {
  
    final GameHud5 owner;

    public RewardItemView(GameHud5 gameIntroMenu, final int index) {
    	super();
    	this.owner = gameIntroMenu;
    	
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
    	GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		// The index must address an existing item in profile.items, since the item's fields are
		// read right away.
		Item item = profile.items.getItem(index);
		AnimatedImage iconView = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation(item.spriteName)));
		addActor(iconView);
		// point1 is cut to an integer, so 12.7 shows as 12.
		Label rateLabel = new Label(String.valueOf((int)item.point1),new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		addActor(rateLabel);
	}
}
