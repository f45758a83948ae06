/*
 * A vertical cell showing an item's animated sprite above a numeric label, both looked up by item
 * id from the profile's item catalog.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

class StarRewardItem extends VerticalGroup {

    final RewardResultDialog dialog;
    private Label valueLabel;

    public StarRewardItem(RewardResultDialog dialog, int item) {
        this.dialog = dialog;
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The id must exist in profile.items, because spriteName and point1 are read from the
        // returned entity.
        Item entity = profile.items.getItem(item);

        addActor(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation(entity.spriteName))));
        // The label starts at point1 cast to int, which drops any fractional part. setValue later
        // overwrites it with any text, such as the hit count RewardResultDialog passes in.
        valueLabel = new Label(String.valueOf((int)entity.point1), new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        addActor(valueLabel);
    }

    public void setValue(String value) {
        valueLabel.setText(value);
    }
}
