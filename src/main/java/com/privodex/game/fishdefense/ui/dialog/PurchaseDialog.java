/*
 * Builds and runs a purchase form for one shop item. It shows a preview, name, price and
 * description, a quantity slider capped by the player's coins, and a running total. setItem must
 * run before the slider can change, because QuantitySliderListener and buildUi both read
 * item.price. The quantity can change by dragging the slider, tapping the add button or holding
 * it. Every path leaves quantity, the quantity label and the total label in step. Confirming runs
 * result, which spends coins, grants the items and refreshes the screen manager's views.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.FramedIconGroup;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;

public class PurchaseDialog extends GameDialog {

    private Label nameLabel;
    private Label priceLabel;
    private Label descriptionLabel;
    private FramedIconGroup previewImage;
    /**
     * Package-visible so QuantitySliderListener can update these widgets directly.
     */
    Label quantityLabel;
    Slider quantitySlider;
    Label totalLabel;

    ShopItemInfo item;
    /**
     * Number the player will buy. Every change path keeps it equal to the slider value, and result
     * reads it.
     */
    int quantity;
    /**
     * True from a long press on the add button until the next touch-down, touch-up or tap. While
     * it is true, act adds one per frame.
     */
    boolean holding;
    private ScreenManager game;

    public PurchaseDialog(ScreenManager game, Skin skin) {
        super(skin);

        this.game = game;

        // Widgets are built once here. setItem fills them for a given item and overwrites the
        // placeholder texts below.
        buildUi8();
    }

    private void buildUi8() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);

        Table info = new Table();
        // Starts with a fixed animation. setItem replaces the drawable with the item's own sprite.
        previewImage = new FramedIconGroup(new AnimationDrawable(animCache.getAnimation("guppy_big_move")));
        info.add(previewImage)
                .top()
                .pad(30, 60, 0, 30);

        Table itemProps = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        nameLabel = new Label("Guppy", labelStyle);
        itemProps.add(nameLabel)
                .left()
                .colspan(2);
        itemProps.row();

        descriptionLabel = new Label("use as ssse abc heello workd my abdc is it ok.",
                new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        itemProps.add(descriptionLabel)
                .fillX()
                .expandX()
                .padRight(40)
                .colspan(2)
                .padTop(20);
        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(0.8f);
        descriptionLabel.setAlignment(Align.topLeft);

        info.add(itemProps)
                .expand()
                .fillX()
                .top()
                .padTop(20);

        info.row();

        Table priceGroup = new Table();
        Label.LabelStyle groupStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Label priceCaption = new Label(lang.getText("text_price"), groupStyle);
        priceGroup.add(priceCaption)
                .right();
        priceCaption.setFontScale(0.8f);

        Image priceIcon = new Image(skin.getDrawable("ic_coins"));
        priceGroup.add(priceIcon)
                .size(50)
                .padLeft(10);

        priceLabel = new Label("666", groupStyle);
        priceGroup.add(priceLabel)
                .left()
                .expandX()
                .padLeft(0);
        priceLabel.setFontScale(0.8f);

        priceGroup.row();

        Label subTotalCaption = new Label(lang.getText("text_totalmoney"), groupStyle);
        priceGroup.add(subTotalCaption)
                .right();
        subTotalCaption.setFontScale(0.8f);

        Image subTotalIcon = new Image(skin.getDrawable("ic_coins"));
        priceGroup.add(subTotalIcon)
                .size(50)
                .padLeft(10);

        totalLabel = new Label("999", groupStyle);
        priceGroup.add(totalLabel)
                .left()
                .expandX()
                .padLeft(0);
        totalLabel.setFontScale(0.8f);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.getDrawable("mete2");
        sliderStyle.knob = skin.getDrawable("mete_sw2");
        sliderStyle.knobAfter = skin.getDrawable("mete_bg2");
        // Zero side widths on the background, so the ProgressBar layout adds no horizontal inset
        // around the knob track.
        sliderStyle.background.setLeftWidth(0);
        sliderStyle.background.setRightWidth(0);

        // The range is 1 to 1000 with step 1 until setItem narrows the maximum to what the coins
        // allow.
        quantitySlider = new Slider(1, 1000, 1, false, sliderStyle);
        quantitySlider.addListener(new QuantitySliderListener(this));
        // The value already equals the minimum of 1, so no change event fires here. That matters
        // because the listener would need an item, and none is set yet.
        quantitySlider.setValue(1);

        Table sliderGroup = new Table();
        sliderGroup.add(quantitySlider)
                .expand()
                .fill();

        quantityLabel = new Label("", groupStyle);
        sliderGroup.add(quantityLabel)
                .width(50)
                .left();
        quantityLabel.setFontScale(0.8f);

        Button addButton = new Button(skin.getDrawable("btn_add_normal"),
                skin.getDrawable("btn_add_press"), null);
        sliderGroup.add(addButton)
                .left();

        // One listener handles both the single add on tap and the repeating add on long press.
        addButton.addListener(new HoldToBuyListener(this));

        priceGroup.row();
        Label quantityCaption = new Label(lang.getText("text_quantity"), groupStyle);
        priceGroup.add(quantityCaption)
                .right();
        quantityCaption.setFontScale(0.8f);
        priceGroup.add(sliderGroup)
                .colspan(2)
                .expandX()
                .height(50)
                .width(350)
                .padLeft(30);

        info.add(priceGroup)
                .center()
                .colspan(2)
                .width(400)
                .padLeft(50)
                .padTop(16);

        setContent(info, 10, 10, 10, 10);
        setMinSize(680, 380);

        okButton.setText(lang.getText("text_purchase"));
        hideButtons(false, true);
    }

    /**
     * Adds one to the quantity. setValue clamps to the slider range, so at the maximum the value
     * stays put. When the value does change, the slider fires a change event and
     * QuantitySliderListener writes the same values, which are then written again here. Example:
     * with max 8, a value of 7 becomes 8, and the next call leaves it at 8.
     */
    public void buildUi() {
        quantitySlider.setValue(quantitySlider.getValue() + 1);
        quantity = (int) quantitySlider.getValue();
        quantityLabel.setText("" + quantity);
        totalLabel.setText(String.valueOf(item.price * (int) quantitySlider.getValue()));
    }

    /**
     * Clamps the requested quantity to what the coins pay for and to 1000, then fills the labels
     * and the preview. item.price must not be zero, because it divides the coin count.
     */
    public void setItem(ShopItemInfo item, int qtyNeeded) {
        this.item = item;
        // This is the unclamped request. After setValue below it is replaced with the slider value.
        quantity = qtyNeeded;

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Example: 250 coins at price 30 gives 8. A request of 10 becomes 8 and the slider runs
        // from 1 to 8. With 20 coins the result is 0, so the max is raised to 1 and setValue(0)
        // clamps up to 1. The dialog then shows 1 at a total of 30, which result will refuse.
        int maxPurchasable = profile.tank.getCoins() / item.price;
        int qtyMax = Math.min(1000, maxPurchasable);
        qtyNeeded = Math.min(qtyNeeded, maxPurchasable);
        // setRange needs min <= max, so the maximum is never allowed below 1.
        qtyMax = qtyMax < 1 ? 1 : qtyMax;

        quantitySlider.setRange(1, qtyMax);
        quantitySlider.setValue(qtyNeeded);
        // Reads back the clamped value instead of using qtyNeeded, which can still be 0 at this
        // point.
        quantity = (int) quantitySlider.getValue();
        quantityLabel.setText("" + quantity);
        totalLabel.setText(String.valueOf(item.price * quantity));

        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
        previewImage.setContentDrawable(
                new AnimationDrawable(animCache.getAnimation(item.spriteName)));

        nameLabel.setText(lang.getText(item.name));
        priceLabel.setText(String.valueOf(item.price));
        descriptionLabel.setText(lang.getText(item.description));
    }

    /**
     * While holding, this adds one per frame through buildUi, so the repeat rate follows the frame
     * rate. It stops at the slider maximum because setValue clamps.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (holding) {
            buildUi();
        }
    }

    /**
     * v is not read. Only when spendCoins succeeds are the items granted, both spends tracked,
     * event 3001 posted, a green banner shown, the views refreshed and a sound played. Otherwise
     * only the not-enough-money notice is shown.
     */
    @Override
    protected void result(Object v) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Uses the quantity at confirm time. Example: 8 at price 30 gives 240.
        int total = quantity * item.price;
        Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
        if (profile.tank.spendCoins(total)) {
            profile.grantItem(item.type, quantity);
            ServiceLocator.getInstance()
                    .get(GameLoop.class)
                    .getScreen()
                    .trackSpend("buy_item:" + item.name,
                            "金币", total, profile.tank.getCoins());
            ServiceLocator.getInstance()
                    .get(GameLoop.class)
                    .getScreen()
                    .trackPurchase(item.name,
                            "消耗品", quantity, total, "金币", "");
            ServiceLocator.getInstance()
                    .get(EventBus.class)
                    .post(3001, null);
            game.getGame()
                    .getHud()
                    .showColoredBanner(lang.getText("tip_purchase_success"), Color.GREEN);

            // These refreshes run after the grant, so the views read the updated profile.
            game.refreshMessage();
            game.refreshDetail();
            game.refreshTip();
            game.refreshPurchase();
            game.refreshGroup();

            ServiceLocator.getInstance()
                    .get(SoundManager.class)
                    .playSound("sfx_purchase_fish.mp3");
        } else {
            game.showMoneyNotEnough();
        }
    }
}
