/*
 * Shows a coin icon beside a count formatted with US digit grouping, for example 1234567 as "x
 * 1,234,567". ShopItemCard sets both parts through setAmount and setIcon.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

import java.text.NumberFormat;
import java.util.Locale;

class CoinCounter2 extends Table {

    Image coinIcon;
    Label amountLabel;

    public CoinCounter2() {
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        coinIcon = new Image(skin.getDrawable("pic_money_top"), Scaling.fit);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = assets.getDefaultFont();
        // The label reads "x 1,000,000" until setAmount replaces it.
        amountLabel = new Label(
                "x " + NumberFormat.getIntegerInstance(Locale.US).format(1_000_000L), style);

        // The negative right pad pulls the label 10 pixels toward the icon, so the two overlap
        // slightly.
        add(coinIcon).padRight(-10);
        add(amountLabel);
    }

    public void setAmount(int amount) {
        // Uses the same format as the initial text, so a negative amount shows a leading minus
        // sign, e.g. -500 becomes "x -500".
        amountLabel.setText("x " + NumberFormat.getIntegerInstance(Locale.US).format(amount));
    }

    public void setIcon(Drawable icon) {
        coinIcon.setDrawable(icon);
    }
}
