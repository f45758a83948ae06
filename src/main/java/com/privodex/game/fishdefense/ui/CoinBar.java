package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

/**
 * A bar showing a title and a value, with an optional icon drawn at its left edge.
 */
public class CoinBar extends Table {

    private String title;

    private Label titleLabel;
    private Label valueLabel;

    private Sprite icon;

    /**
     * icon may be null, in which case no icon is drawn.
     */
    public CoinBar(Sprite iconDrawable, String title) {
        this.title = title;
        this.icon = iconDrawable;
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        // bg
        setBackground(skin.getDrawable("ic_coin_bar_bg"));

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getDefaultFont();
        titleLabel = new Label(title, labelStyle);
        add(titleLabel).padLeft(15).padBottom(4);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getDefaultFont();
        // Initial text, shown until the first setValue call.
        valueLabel = new Label("88", labelStyle);
        valueLabel.setAlignment(Align.right);
        // The value gets its own background and sits right-aligned with 10 px padding. expandX
        // gives it the remaining row width.
        Container ct = new Container<>(valueLabel);
        ct.setBackground(skin.getDrawable("coin_bg"));
        ct.right().padRight(10);
        add(ct).expandX().height(40).padRight(20);
    }


    /**
     * Update with new value for the bar
     *
     * @param text new content for this row
     */
    public void setValue(String text) {
        valueLabel.setText(text);
    }



    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // The icon is drawn after the background, so it lies over the bar but under the child
        // labels drawn later.
        super.drawBackground(batch, parentAlpha, x, y);

        // draw the corresponding icon that placed in the left outside the background
        if (icon != null) {
            // pivot in center
            icon.setPosition(getX() - icon.getWidth() / 2, getY());
            icon.draw(batch, batch.getColor().a);
        }
    }
}
