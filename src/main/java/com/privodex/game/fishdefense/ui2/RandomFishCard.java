/*
 * A card that shows a fish drawable centred over a background picked at random from
 * GameConfig.iconBgNames, and that shrinks the fish when it would fill the card.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.GameAssets;

public class RandomFishCard extends Table {
    Image image;
    Drawable fishDrawable;
    Drawable backgroundDrawable;
    public RandomFishCard(Drawable drawable) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        fishDrawable = drawable;
        // MathUtils.random(int) includes its upper bound, so length - 1 keeps the index within the
        // array; every name in the array must exist in the skin.
        backgroundDrawable = skin.getDrawable(GameConfig.iconBgNames[MathUtils.random(GameConfig.iconBgNames.length - 1)]);

        buildLayout();
    }

    private void buildLayout() {
        setBackground(backgroundDrawable);

        add(image = new Image(fishDrawable, Scaling.fit)).expand().center();
        image.setTouchable(Touchable.disabled);
    }

    public void setDrawable(Drawable drawable) {
        image.setDrawable(drawable);
    }

    @Override
    public void layout() {
        // scale down fish if they get too big!
        super.layout();

        // After the normal layout, an image as wide as the card or wider gets its cell fixed to
        // 70% of the card width, for example 70 for a 100-wide card, and invalidateHierarchy makes
        // the next layout pass apply it.
        if(image.getWidth() >= getWidth()) {
            getCell(image).size(getWidth() * 0.7f);
            invalidateHierarchy();
        }
    }
}
