/*
 * Card row for a single reward: an item-slot icon on the left, and to its right a localized title
 * followed by a fixed " x 1" label, with a wrapped description below. The constructor builds the
 * layout with empty text. setReward fills the title, description and icon from a TankInfo.
 * TreasureChestPanel creates the card and passes itself in.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankInfo;

class RewardCard extends Table {
    private ItemSlot cardIcon;
    private Label titleLabel;
    private Label descLabel;
    final TreasureChestPanel panel;
    public RewardCard(TreasureChestPanel panel) {
        this.panel = panel;
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);
        cardIcon = new ItemSlot();
        // This card drawable stays until setReward sets the reward's own item.
        cardIcon.setIcon(skin.getDrawable("sk_card11"));
        add(cardIcon);
        Table dta = new Table();
        titleLabel = new Label("", labelStyle);
        dta.add(titleLabel).left();
        // expandX gives spare width to the " x 1" cell, so the title and count stay together on
        // the left.
        dta.add(new Label(" x 1", labelStyle)).left().expandX();
        dta.row();
        descLabel = new Label("", labelStyle);
        // The description spans both columns in a fixed 300 by 100 box. With wrap on, long text
        // breaks into lines within that width and sits at the top left.
        dta.add(descLabel).width(300).height(100).colspan(2);
        descLabel.setFontScale(0.6f);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft);
        add(dta).padLeft(20);
    }

    public void setReward(TankInfo tankInfo) {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        titleLabel.setText(localizer.getText(tankInfo.name));
        // The description text comes from GameHelper, while the title is localized.
        descLabel.setText(GameHelper.getSkillCardDescription(tankInfo));
        this.cardIcon.setItem(tankInfo);
    }
}
