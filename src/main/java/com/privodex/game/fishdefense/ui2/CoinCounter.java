/*
 * Shows a coin icon followed by an amount with digit grouping, such as x 1,000,000. Callers can
 * replace both the icon and the amount.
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

class CoinCounter extends Table {

    Image icon;
    Label amountLabel;

    public CoinCounter() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        icon = new Image(skin.getDrawable("ic_coins"), Scaling.fit);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getDefaultFont();

        // The million shown here is a placeholder until setAmount is called.
        amountLabel = new Label("x " + NumberFormat.getIntegerInstance(Locale.US).format(1000000), labelStyle);

        // The negative right padding pulls the label 10 pixels toward the icon.
        add(icon).padRight(-10);
        add(amountLabel);
    }

    public void setAmount(int amount) {
        // Locale.US fixes comma grouping whatever the device locale is, so 2500 shows as x 2,500.
        amountLabel.setText("x " + NumberFormat.getIntegerInstance(Locale.US).format(amount));
    }

    public void setIcon(Drawable icon) {
        this.icon.setDrawable(icon);
    }
}
