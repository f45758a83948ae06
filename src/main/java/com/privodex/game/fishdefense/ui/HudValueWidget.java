/*
 * Draws a HUD counter: a right-aligned label on a background, with an icon sprite painted over the
 * widget's left edge during the background pass. HudPanel creates one for coins and one for
 * diamonds and updates them through setValue.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class HudValueWidget extends Table {
    Sprite icon;
    Label label;
    final HudPanel owner;

    public HudValueWidget(HudPanel panel, Sprite icon) {
        this.owner = panel;
        // Copying the sprite lets setSize change this widget's icon without resizing the sprite
        // held by the skin.
        this.icon = new Sprite(icon);
        this.icon.setSize(50, 50);
        build();
    }

    private void build() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        setBackground(assets.getSkin().getDrawable("value_widget_bg"));

        label = new Label("88888", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        label.setFontScale(0.8f);
        label.setAlignment(Align.right);
        // The fixed 90-unit width with right alignment makes numbers of different lengths end at
        // the same place.
        add(label).width(90).right().padRight(20).padBottom(7);
    }

    public void setValue(String s) {
        label.setText(s);
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);
        // Centres the 50-wide icon on the widget's left edge, so 25 units of it stick out to the
        // left.
        icon.setPosition(getX() - icon.getWidth()/2, getY());
        // Uses the batch alpha left by the background draw above rather than parentAlpha.
        icon.draw(batch, batch.getColor().a);
    }
}
