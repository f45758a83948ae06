/*
 * Limited-time gift box offer that shows eight animated rewards in a grid with their amounts, plus
 * a countdown, a storehouse note and a purchase button. The layout is built once in the
 * constructor. buildUi refreshes the countdown and the storehouse note before showing, and act
 * refreshes the countdown every frame from the profile's remaining gift-box time. result starts an
 * in-app purchase for the giftbox1 product after recording its shop info in GlobalState.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class GiftBoxDialog extends GameDialog {

    Label countdownLabel;
    Label storeLabel;
    ScreenManager screen;

    public GiftBoxDialog(ScreenManager ps) {
        super(ps.getSkin());
        screen = ps;
        buildUi2();
    }

    private void buildUi2() {
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);

        Table table = new Table();

        AnimationCache cache = ServiceLocator.getInstance().get(AnimationCache.class);

        // The countdown is added with addActor at fixed coordinates (520, 437), outside the
        // table's cells, so the table layout does not move it.
        countdownLabel = new Label("", labelStyle);
        countdownLabel.setFontScale(0.7f);
        countdownLabel.setColor(Color.YELLOW);
        countdownLabel.setSize(120, 50);
        countdownLabel.setPosition(520, 437);
        table.addActor(countdownLabel);

        table.add(new Label(localizer.getText("tip_giftbox_hint"), labelStyle)).center().padBottom(10);
        table.row();

        Table giftTable = new Table();
        giftTable.setBackground(skin.getDrawable("zone_bg"));
        Drawable itemBg = skin.getDrawable("signin_bg_normal");
        GridGroup gridGroup = new GridGroup(2, 4);

        // The animation array, labels and sizes are parallel arrays indexed together; each holds
        // eight entries and the loop uses a fixed count of 8, so adding a reward means extending
        // all three.
        AnimationDrawable[] giftItems = {
            // whale
            new AnimationDrawable(cache.getAnimation("whale_move")),
            // missile
            new AnimationDrawable(cache.getAnimation("missile_pearl")),
            // orb
            new AnimationDrawable(cache.getAnimation("ic_orb")),
            // diamond
            new AnimationDrawable(cache.getAnimation("item_diamond")),

            // coin
            new AnimationDrawable(cache.getAnimation("coins_golden")),

            new AnimationDrawable(cache.getAnimation("item_shell_blue")),
            new AnimationDrawable(cache.getAnimation("item_shell_big")),
            // food
            new AnimationDrawable(cache.getAnimation("food_carrot")),
        };
        // The first label uses BitmapFont color markup, which draws "Lv3." in red only when markup
        // is enabled on the font.
        final String[] labels = {"[RED]Lv3.[] x 1", "x 100", "x 2000", "x 500", "x 500000", "x 400", "x 400", "x 100"};
        // Side length in pixels of each reward's square image.
        final int[] sizes = { 80, 60, 60, 80, 80, 40, 40, 60 };
        for (int i = 0; i < 8; ++i) {
            GiftItem item = new GiftItem(this, itemBg, giftItems[i], labels[i], sizes[i]);
            gridGroup.addActor(item);
        }
        giftTable.add(gridGroup).expand().fill();

        table.add(giftTable).expand().fill();
        table.row();

        storeLabel = new Label(localizer.getText("tip_giftbox_whale_instorehouse"), labelStyle);
        table.add(storeLabel).center().padTop(4);
        storeLabel.setFontScale(0.6f);
        storeLabel.setColor(Color.YELLOW);
        table.row();
        table.add(new Label(localizer.getText("tip_giftbox_discount"), labelStyle)).padTop(4).center();

        setContent(table, 20, 70, 10, 70);
        setMinSize(800, 400);
        setCloseVisible(true);
        hideButtons(false, true);
        okButton.setText(localizer.getText("text_purchase"));
    }

    /**
     * Refreshes state that can change between showings: the countdown text and whether the
     * storehouse note is visible.
     */
    public void buildUi() {
        updateCountdown();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // This line is shown only while profile.tank.isShowExtend() is true.
        // That is a full tank: a whale bought now goes to the storehouse (as FishUpgradeDialog keeps fish there).
        storeLabel.setVisible(profile.tank.isFull());
    }

    /**
     * Calling updateCountdown each frame keeps the label in step while the dialog is on stage; it
     * reads the time but does not decrease it.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        updateCountdown();
    }

    /**
     * The remaining time in seconds is cut to whole seconds and floored at zero, then split into
     * minutes and seconds: 125.7 becomes 125 and shows "02:05", and a negative time shows "00:00".
     * Minutes are not capped, so 3600 shows "60:00".
     */
    public void updateCountdown() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        int timeLeft = Math.max(0, (int) profile.userInfo.giftBoxTime);
        String message = String.format("%02d:%02d", timeLeft / 60, timeLeft % 60);
        countdownLabel.setText(localizer.formatText("tip_limit_time_left", message));
    }

    /**
     * The button value is not checked. The shop info (price 29, 500 diamonds, description
     * giftbox1) is placed in GlobalState before the purchase request is issued for the same
     * product id.
     */
    @Override
    protected void result(Object object) {
        ShopItemInfo itemInfo = new ShopItemInfo();
        itemInfo.price = 29;
        itemInfo.description = "giftbox1";
        itemInfo.diamond = 500;
        GlobalState.currentMap = itemInfo;
        PurchaseSystem.purchase("giftbox1");
    }
}
