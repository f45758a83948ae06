/*
 * Shows one fish item for sale. setFish fills the preview, texts and price from a ShopItemInfo,
 * and result, the dialog's result hook, charges the player. GameHelper.meetsStoreUnlock decides
 * both what setFish shows and which purchase path result takes. setFish shows either the coin
 * price or the diamond price with the unlock condition. Each path checks the balance first, then
 * the per-fish maximum, then whether the tank is full. A full tank hands the purchase to a confirm
 * callback; an immediate buy posts a spawn effect to the game loop and calls game.goBack.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.FramedIconGroup;

/**
 * Shows a shop fish and lets the user buy it with coins or diamonds.
 */
public class FishShopDialog extends GameDialog {
    private Label titleLabel;
    private Label descriptionLabel;
    private Label priceLabel;
    private Label conditionLabel;
    private Label hintLabel;
    private Image iconImage;
    private FramedIconGroup fishPreview;
    private Table contentTable;

    /**
     * Package-private so the purchase callbacks can reach the HUD through game.getGame().
     */
    ScreenManager game;
    /**
     * The item on display. Only setFish sets it, and result and both full-tank callbacks read it.
     * While it is null, result buys nothing.
     */
    ShopItemInfo fish;

    public FishShopDialog(ScreenManager game, Skin skin) {
        super(skin);
        this.game = game;
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animations = ServiceLocator.getInstance().get(AnimationCache.class);

        // Two-column layout: the preview fills the first column and the details table the second,
        // while the price, condition and hint rows span both columns.
        contentTable = new Table();

        fishPreview = new FramedIconGroup(new AnimationDrawable(animations.getAnimation("guppy_big_move")));

        contentTable.add(fishPreview).top()
                .pad(30, 60, 0, 30);

        Table details = new Table();

        LabelStyle bigLabelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
        titleLabel = new Label("Guppy", bigLabelStyle);
        details.add(titleLabel).left().colspan(2);

        details.row();

        descriptionLabel = new Label("use as ssse abc heello workd my abdc is it ok.", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
        details.add(descriptionLabel).fillX().expandX().padRight(40).colspan(2).padTop(20);
        // The wrapped description takes its width from its cell, which expandX and fillX stretch
        // across the space beside the preview.
        descriptionLabel.setWrap(true);

        descriptionLabel.setFontScale(.8f);
        descriptionLabel.setAlignment(Align.topLeft);

        contentTable.add(details).expand().fillX().top().padTop(20);
        contentTable.row();

        HorizontalGroup priceHint = new HorizontalGroup();

        iconImage = new Image(skin.getDrawable("ic_coins"), Scaling.fit);
        priceHint.addActor(iconImage);
        priceLabel = new Label("99999", bigLabelStyle);
        priceHint.addActor(priceLabel);
        contentTable.add(priceHint).center().colspan(2).padTop(10);
        contentTable.row();

        // Starts empty; setFish gives it text only for items that fail meetsStoreUnlock.
        conditionLabel = new Label("", bigLabelStyle);
        contentTable.add(conditionLabel).center().padTop(8).colspan(2);
        contentTable.row();


        conditionLabel.setFontScale(.8f);

        // Shown in green together with the condition row for locked items; setFish hides both rows
        // for unlocked ones.
        hintLabel = new Label(strings.getText("tip_purchase_by_money"), bigLabelStyle);
        contentTable.add(hintLabel).colspan(2).padBottom(10);
        contentTable.row();
        hintLabel.setFontScale(0.6f);
        hintLabel.setColor(Color.GREEN);

        // okButton comes from GameDialog; here its label becomes the localized purchase text.
        okButton.setText(strings.getText("text_purchase"));

        setContent(contentTable, 10, 10, 10, 10);
        setMinSize(680, 400);

        hideButtons(false, true);
    }

    /**
     * The checks run in order: coins, then the per-fish limit (a max of 0 or less means no limit),
     * then tank space. With max 3 and 3 owned, a banner reports the count and nothing is spent.
     * Below the limit but with a full tank, a confirm dialog hands the purchase to
     * CoinPurchaseCallback.
     */
    private void purchaseWithCoins() {
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        if (player.tank.getCoins() >= fish.price) {
            if (fish.max > 0 && player.tank.countFish(fish.id) >= fish.max) {
                //exceeds max fish count
                String fishName = strings.getText(fish.name);
                game.getGame().getHud().showBannerText(strings.formatText("tip_exceed_max_quantity",
                        fishName, player.tank.countFish(fish.id)));
            } else if (player.tank.isFull()) {
                //warn user tank is full
                game.showToastDialog(strings.getText("tip_purchase_fish_confirm"),
                        new CoinPurchaseCallback(this, player, strings));
            } else {
                // Coins are taken before addFish. The returned Fish is spawned later by
                // CoinPurchaseEffect through session.post.
                player.tank.spendCoins(fish.price);
                Fish instance = player.tank.addFish(fish.id);

                GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
                session.post(new CoinPurchaseEffect(this, instance, session));

                // Only the immediate path calls game.goBack; the full-tank path through
                // CoinPurchaseCallback leaves the dialog open.
                game.goBack();
                String successText = strings.formatText(
                        "tip_purchase_fish_success", strings.getText(
                                player.store.getItem(fish.id).name));
                game.getGame().getHud().showColoredBanner(successText, Color.YELLOW);
                // The coin balance is read after spendCoins, so the record carries the balance
                // after the purchase.
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("购买鱼", "金币", fish.price, player.tank.getCoins());
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackPurchase(fish.name, "鱼", 1, fish.price, "金币", "");

                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_fish.mp3");
                ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
                ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
                // Only the immediate coin and diamond paths call applyProgress; the full-tank
                // callbacks do not.
                ServiceLocator.getInstance().get(GameProgress.class).applyProgress(5, 0, new int[0]);
            }
        } else {
            // Too few coins: showMoneyNotEnough runs and none of the limit or tank checks are
            // reached.
            game.showMoneyNotEnough();
        }
    }

    /**
     * Uses the same order of checks as purchaseWithCoins, tested against the diamond balance; a
     * full tank hands the purchase to DiamondPurchaseCallback.
     */
    private void purchaseWithDiamonds() {
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        if (player.userInfo.getDiamonds() >= fish.diamond) {
            if (fish.max > 0 && player.tank.countFish(fish.id) >= fish.max) {
                //no more allowed
                String fishName = strings.getText(fish.name);
                game.getGame().getHud().showBannerText(strings.formatText("tip_exceed_max_quantity",
                        fishName, player.tank.countFish(fish.id)));
            } else if (player.tank.isFull()) {
                //warn user
                game.showToastDialog(strings.getText("tip_purchase_fish_confirm"),
                        new DiamondPurchaseCallback(this, player, strings));
            } else {
                // spendDiamonds must also succeed after the balance check above; if it returns
                // false, no fish is added and no message is shown.
                if (player.userInfo.spendDiamonds(fish.diamond)) {
                    Fish instance = player.tank.addFish(fish.id);
                    GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
                    // Spawning goes through the game loop as on the coin path, but
                    // DiamondPurchaseEffect posts 3004 where CoinPurchaseEffect posts 3001.
                    session.post(new DiamondPurchaseEffect(this, instance, session));

                    game.goBack();
                    String successText = strings.formatText(
                            "tip_purchase_fish_success", strings.getText(
                                    player.store.getItem(fish.id).name));
                    game.getGame().getHud().showColoredBanner(successText, Color.YELLOW);


                    String pathId = "diamond_"+fish.name;
                    if (pathId.length() > 24) {
                        pathId = pathId.substring(0, 24);
                    }
                    session.getScreen().trackSpend("buy_fish:" + fish.name, "钻石", fish.diamond, player.userInfo.getDiamonds());
                    session.getScreen().trackPurchase(fish.name, "鱼", 1, fish.diamond, "钻石", "");

                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_fish.mp3");
                    ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
                    ServiceLocator.getInstance().get(EventBus.class).post(1002, null);

                    ServiceLocator.getInstance().get(GameProgress.class).applyProgress(5, 0, new int[0]);
                }
            }
        } else {
            game.showNotEnoughDiamonds();
        }
    }

    /**
     * Must run before the button is pressed, since result reads fish. The same meetsStoreUnlock
     * test used in result picks the coin layout or the diamond-with-condition layout here.
     */
    public void setFish(ShopItemInfo fish) {
        this.fish = fish;

        AnimationCache animations = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        fishPreview.setContentDrawable(
                new AnimationDrawable(animations.getAnimation(fish.spriteName)));
        titleLabel.setText(strings.getText(fish.name));
        descriptionLabel.setText(strings.getText(fish.description));

        if (GameHelper.meetsStoreUnlock(fish)) {
            iconImage.setDrawable(skin.getDrawable("ic_coins"));
            priceLabel.setText(String.valueOf(fish.price));

            conditionLabel.setVisible(false);
            hintLabel.setVisible(false);
            // Hidden labels keep their cells, so height and padding are set to 0 to collapse the
            // rows. The locked branch gives them back a height of 30 and 10 plus padding.
            contentTable.getCell(conditionLabel).height(0).pad(0);
            contentTable.getCell(hintLabel).height(0).pad(0);
            okButton.setDisabled(false);
        } else {
            iconImage.setDrawable(skin.getDrawable("ic_diamond"));
            // Locked items show the diamond cost after an "x", e.g. "x 20" for a cost of 20, next
            // to the diamond icon.
            priceLabel.setText("x "+fish.diamond);

            // "[YELLOW]" and "[]" are libGDX colour markup tags that colour only the heading. They
            // show as colour only when the font has markup enabled.
            conditionLabel.setText("[YELLOW]"+strings.getText("text_unlock_condition")+"[] "+GameHelper.getStoreUnlockTip(fish));
            conditionLabel.setVisible(true);
            hintLabel.setVisible(true);
            contentTable.getCell(conditionLabel).height(30).padTop(10);
            contentTable.getCell(hintLabel).height(10).padBottom(10).padTop(4);
        }
    }

    @Override
    protected void result(Object object) {
        // Runs the same meetsStoreUnlock test as setFish, so the currency charged matches the
        // price on screen.
        if (fish != null) {
            if (GameHelper.meetsStoreUnlock(fish)) {
                purchaseWithCoins();
            } else {
                purchaseWithDiamonds();
            }
        }

        // Runs whether or not a purchase happened. When flag slot 4 is set, the HUD highlight is
        // hidden and the slot is cleared.
        if (GameFlags.isSlot(4)) {
            game.getGame().getHud().hideHighlight();
            GameFlags.resetSlot();
        }
    }
}
