/*
 * Builds a shop cell on a background drawable. From top to bottom it stacks a CoinCounter2 row, a
 * large central image that scales to fit, and a diamond icon with an amount label. Each part has
 * its own setter. draw can also paint an optional badge sprite over the top-left corner.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class MallItemCell extends Table {

    private CoinCounter2 coinCounter;
    private Image icon;
    private Label amountLabel;
    private Sprite badgeSprite;

    public MallItemCell() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        setBackground(skin.getDrawable("mall_things_bg"));

        add(coinCounter = new CoinCounter2()).height(40).padTop(20).padRight(10).expandX().center();

        row();
        // expand lets the central image take up whatever height the top and bottom rows leave
        // free.
        add(icon = new Image(skin.getDrawable("mall_money4"), Scaling.fit)).expand().center();

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getDefaultFont();

        row();
        HorizontalGroup row = new HorizontalGroup();
        row.addActor(new Image(skin.getDrawable("ic_diamond"), Scaling.fit));
        row.addActor(amountLabel = new Label("6.00", labelStyle));

        add(row).height(60).padBottom(3);
    }

    public void setAmount(int amount) {
        // The leading space separates the text from the diamond icon, so 6 shows as " x 6".
        amountLabel.setText(String.format(" x %d", amount));
    }

    public void setIcon(Drawable drawable) {
        icon.setDrawable(drawable);
    }

    /**
     * Passes both values to the top counter only. The central image and the bottom amount change
     * only through setIcon and setAmount.
     */
    public void setItem(Drawable icon, int amount) {
        coinCounter.setIcon(icon);
        coinCounter.setAmount(amount);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The badge is drawn after the table, so it appears over the background and all children.
        super.draw(batch, parentAlpha);

        if (badgeSprite != null) {
            // The position is worked out each frame from the cell's current bounds: 15 pixels in
            // from the left edge, with the sprite's top level with the cell's top.
            badgeSprite.setPosition(getX() + 15, getY() + getHeight() - badgeSprite.getHeight());
            badgeSprite.draw(batch, parentAlpha);
        }
    }
}
