/*
 * One tile of the gift box grid: a background, an animated reward image centered in a square cell
 * of the given size, and a yellow amount label below it. GiftBoxDialog creates one per reward and
 * adds it to its grid; the dialog reference is stored but not read in this class.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

class GiftItem extends Table {

    Label amountLabel;
    AnimatedImage itemImage;
    final GiftBoxDialog dialog;

    public GiftItem(GiftBoxDialog dialog, Drawable bg, AnimationDrawable drawable, String text, int imageSize) {
        super();
        this.dialog = dialog;
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);

        setBackground(bg);
        itemImage = new AnimatedImage(drawable,  Scaling.fit);
        // expand lets the image cell take the tile's spare room, so the label stays at the bottom
        // with its 18 px padding.
        add(itemImage).size(imageSize).expand().center().padTop(10);
        row();
        amountLabel = new Label(text, labelStyle);
        add(amountLabel).padBottom(18);
        amountLabel.setFontScale(0.8f);
        amountLabel.setColor(Color.YELLOW);
    }
}
