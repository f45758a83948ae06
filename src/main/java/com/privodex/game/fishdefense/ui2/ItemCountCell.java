/*
 * Inventory cell that shows an item's framed animated icon above a count label. buildUi builds it
 * with a default shell sprite. bind replaces the sprite and count from an InventoryItem, finds the
 * item's sprite name through the profile's item table, and stores the InventoryItem as the cell's
 * user object so it can be read back with getUserObject.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ItemTable;
import com.privodex.game.fishdefense.model.ItemTable2;

public class ItemCountCell extends Table {

    FramedIconGroup icon;
    Label countLabel;

    public ItemCountCell() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        // This sprite stays until bind is called.
        icon = new FramedIconGroup(new AnimationDrawable(
                animationCache.getAnimation("item_shell_gray")
        ));
        LabelStyle labelStyle = new LabelStyle();
        // The zone background is drawn behind the label text, giving the count its own panel.
        labelStyle.background = skin.getDrawable("zone_bg");
        labelStyle.font = assets.getDefaultFont();
        labelStyle.fontColor = Color.WHITE;
        countLabel = new Label("999", labelStyle);
        countLabel.setAlignment(Align.center);

        add(icon);
        // The negative top pad pulls the count row up by 20, so the label overlaps the bottom of
        // the icon.
        row().padTop(-20);
        // The fixed 100 by 26 size keeps the label the same size for any count.
        add(countLabel).width(100).height(26);
    }

    public void bind(InventoryItem i) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ItemTable2 itemTable = profile.items;
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        // Expects i.itemId to exist in the profile's item table, and item.spriteName chooses the
        // animation.
        Item item = itemTable.getItem(i.itemId);

        icon.setContentDrawable(new AnimationDrawable(animationCache.getAnimation(item.spriteName)));
        // The quantity is read once here, so a later change shows only after another bind.
        countLabel.setText(String.valueOf(i.quantity.get()));
        setUserObject(i);
    }
}
