/*
 * A shop tile that shows, from top to bottom, the diamond reward in a CoinCounter2, the item image
 * and the price. bindItem fills all three from a ShopItemInfo. It looks up the image in the skin
 * by the item's spriteName and always uses the ic_diamond icon for the reward.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.model.ShopItemInfo;

public class ShopItemCard extends Table {

    private CoinCounter2 moneyView;
    private Image icon;
    private Label priceLabel;

    public ShopItemCard() {
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        setBackground(skin.getDrawable("mall_things_bg"));
        // Gives the reward counter a fixed 40-pixel row, placed 20 pixels below the card's top
        // edge.
        add(moneyView = new CoinCounter2()).height(40).padTop(20).expandX().center();
        row();
        add(icon = new Image(skin.getDrawable("mall_diamond1"), Scaling.fit))
                .expand().center();

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = assets.getDefaultFont();

        row();
        // This text stays until setPriceHkd is called.
        add(priceLabel = new Label("$ 6.00", new Label.LabelStyle(
                assets.getDefaultFont(), Color.WHITE))).padBottom(15);
    }

    public void setPriceHkd(int price) {
        // Shows whole amounts only, e.g. 48 appears as "HK$ 48".
        priceLabel.setText(String.format("HK$ %d", price));
    }

    public void setIcon(Drawable icon) {
        this.icon.setDrawable(icon);
    }

    public void setCoinReward(Drawable coinIcon, int coinAmount) {
        moneyView.setIcon(coinIcon);
        moneyView.setAmount(coinAmount);
    }

    public void bindItem(ShopItemInfo item) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        // item.spriteName must name a drawable in the skin, since Skin.getDrawable throws when the
        // name is missing.
        setIcon(skin.getDrawable(item.spriteName));
        setPriceHkd(item.price);
        setCoinReward(skin.getDrawable("ic_diamond"), item.diamond);
    }
}
