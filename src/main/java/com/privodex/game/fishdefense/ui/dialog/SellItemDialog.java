/*
 * Dialog for selling some amount of one inventory item for coins. The constructor builds the fixed
 * layout, and setItem must then fill it for a given item: it sets the slider's range from the
 * owned count and loads the item data that the slider listener and buildUi depend on. The quantity
 * changes by dragging the slider (SliderChangeListener) or through the add button
 * (SellGestureListener, with act repeating while it is held), and both keep quantity and the total
 * label in step. Confirming runs result, which removes the items and pays sellPrice times
 * quantity.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.FramedIconGroup;

public class SellItemDialog extends GameDialog
{

    private Label descriptionLabel, nameLabel, priceLabel;
    /**
     * Package-private for SliderChangeListener, which updates these from the slider.
     */
    Label totalLabel, quantityLabel;
    Slider quantitySlider;
    private FramedIconGroup itemActor;
    private InventoryItem item;
    /**
     * Set by setItem and null until then; both the slider listener and buildUi read its sellPrice.
     */
    Item itemData;
    /**
     * Amount to sell, kept equal to the slider value; result uses it.
     */
    int quantity;
    /**
     * Set by a long press on the add button and cleared by any touch, tap or release; while true,
     * act steps the quantity every frame.
     */
    boolean repeating;
    private ScreenManager screen;

    public SellItemDialog(ScreenManager screen, Skin skin) {
        super(skin);
        this.screen = screen;
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assetManager = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assetManager.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animation = ServiceLocator.getInstance().get(AnimationCache.class);

        Table table = new Table();
        table.add(itemActor = new FramedIconGroup(new AnimationDrawable(animation.getAnimation("guppy_big_move"))))
                .top().pad(30, 60, 0, 30);

        Table descriptionTable = new Table();
        LabelStyle labelStyle = new LabelStyle(assetManager.getDefaultFont(), Color.WHITE);
        descriptionTable.add(nameLabel = new Label("Guppy", labelStyle)).left().colspan(2);
        descriptionTable.row();
        descriptionTable.add(descriptionLabel = new Label("use as ssse abc heello workd my abdc is it ok.",
                new LabelStyle(assetManager.getDefaultFont(), Color.WHITE)))
                .fillX().expandX().padRight(40).colspan(2).padTop(20);
        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(0.8f);
        descriptionLabel.setAlignment(Align.topLeft);
        table.add(descriptionTable).expand().fillX().top().padTop(20);
        table.row();


        Table bottomTable = new Table();
        LabelStyle style2 = new LabelStyle(assetManager.getDefaultFont(), Color.WHITE);
        Label priceLabel1 = new Label(localizer.getText("text_price"), style2);
        bottomTable.add(priceLabel1).right();
        priceLabel1.setFontScale(0.8f);
        bottomTable.add(new Image(skin.getDrawable("ic_coins"))).size(50).padLeft(10);
        bottomTable.add(priceLabel = new Label("666", style2)).left().expandX().padLeft(0);
        bottomTable.row();
        Label totalLabel1= new Label(localizer.getText("text_totalmoney"), style2);
        bottomTable.add(totalLabel1).right();
        totalLabel1.setFontScale(0.8f);
        bottomTable.add(new Image(skin.getDrawable("ic_coins"))).size(50).padLeft(10);
        bottomTable.add(totalLabel = new Label("999", style2)).left().expandX().padLeft(0);

        SliderStyle sliderStyle = new SliderStyle();
        sliderStyle.background = skin.getDrawable("mete2");
        sliderStyle.knob = skin.getDrawable("mete_sw2");
        sliderStyle.knobAfter = skin.getDrawable("mete_bg2");
        // Zeroing the side widths removes the background's insets from the knob's travel range.
        sliderStyle.background.setLeftWidth(0);
        sliderStyle.background.setRightWidth(0);
        quantitySlider = new Slider(1, 1000, 1f, false, sliderStyle);
        quantitySlider.addListener(new SliderChangeListener(this));
        // The slider already sits at its minimum of 1, so this changes nothing and fires no change
        // event. That matters because itemData is still null and the change listener reads it.
        quantitySlider.setValue(1);

        Table bt = new Table();
        bt.add(quantitySlider).expand().fill();
        bt.add(quantityLabel = new Label("", style2)).width(50).left();

        Button addButton = new Button(skin.getDrawable("btn_add_normal"),
                skin.getDrawable("btn_add_press"), null);
        bt.add(addButton).left();
        addButton.addListener(new SellGestureListener(this));
        bottomTable.row();
        Label quantityLabel1 = new Label(localizer.getText("text_quantity"), style2);
        bottomTable.add(quantityLabel1).right();
        quantityLabel1.setFontScale(0.8f);
        bottomTable.add(bt).colspan(2).expandX().height(50).width(350).padLeft(30);
        table.add(bottomTable).center().colspan(2).width(400).padLeft(50).padTop(16);

        setContent(table, 10, 10, 10, 10);
        setMinSize(680, 380);
        okButton.setText(localizer.getText("text_sell"));
        hideButtons(false, true);
    }

    public void buildUi() {
        // Steps the quantity up by one. Slider clamps at its maximum, so at 10 of 10 the value
        // stays 10. The value change also fires SliderChangeListener, which sets the same labels.
        quantitySlider.setValue(quantitySlider.getValue() + 1);
        quantity = (int)quantitySlider.getValue();
        quantityLabel.setText(quantity + "");

        // Total is sellPrice times quantity: a price of 25 at quantity 4 shows 100.
        totalLabel.setText(String.valueOf(itemData.sellPrice * (int)quantitySlider.getValue()));
    }

    public void setItem(InventoryItem item) {
        this.item = item;
        quantity = 1;

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // itemData is set before the range changes because setRange may clamp the current value
        // and fire the change listener, which needs it.
        itemData = profile.items.getItem(item.itemId);
        // The top end is the owned count capped at 1000: owning 2500 gives 1 to 1000, owning 3
        // gives 1 to 3. The owned count must be at least 1, since Slider rejects a maximum below
        // its minimum.
        quantitySlider.setRange(1, Math.min(1000, item.quantity.get()));
        quantitySlider.setValue(1);
        quantityLabel.setText("1");
        totalLabel.setText(String.valueOf(itemData.sellPrice));

        AnimationCache animation = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        itemActor.setContentDrawable(new AnimationDrawable(animation.getAnimation(itemData.spriteName)));
        nameLabel.setText(localizer.getText(itemData.name));
        priceLabel.setText(String.valueOf(itemData.sellPrice));
        descriptionLabel.setText(localizer.getText(itemData.desc));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While the add button is held the quantity rises by one per rendered frame, so the rate
        // follows the frame rate.
        if (repeating) {
            buildUi();
        }
    }

    @Override
    protected void result(Object object) {
        // execute selling item
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Skips the sale when quantity is 0, which happens only if result runs before setItem.
        if (quantity > 0) {
            // remove item
            boolean success = profile.consumeItem(item.itemId, this.quantity);
            // On failure nothing is paid and only the not-enough-items banner appears.
            if (success) {
                // add coins
                int money = itemData.sellPrice * quantity;
                profile.tank.addCoins(money);
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("卖道具", "金币", money, profile.tank.getCoins());

                ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
                String text = ServiceLocator.getInstance().get(Localizer.class).formatText("tip_gain_coin", money);
                screen.getGame().getTips().showColoredBanner(text, Color.YELLOW);
                // Rebuilds the inventory panel so it shows the reduced count.
                screen.getInventoryPanel().buildUi();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sell_item.mp3");
            } else {
                screen.getGame().getTips().showBannerText("You don't have enough items to sell. ");
            }
        }
    }
}
