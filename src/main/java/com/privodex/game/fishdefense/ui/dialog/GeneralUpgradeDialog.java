/*
 * Shows the materials an upgrade needs, five shell and star item counts plus a coin cost, and
 * performs the upgrade when the player confirms. Callers set the thresholds with setRequirements
 * and the action with setListener. buildUi then reads the profile under the game lock, colours
 * each label green or red, and enables OK only when every need is met. act repeats that refresh
 * about once a second. On OK, result checks the same counts again under the lock, consumes the
 * items and coins, and runs the callback.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class GeneralUpgradeDialog extends GameDialog
{
    public GeneralUpgradeDialog(ScreenManager screen)
    {
        super(screen.getSkin());
        this.screen = screen;
        // itemTapListener is a field initializer, so it is already set when buildLayout attaches
        // it to the count labels here.
        buildLayout();
    }

    private void buildLayout()
    {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        AnimationCache cache = ServiceLocator.getInstance().get(AnimationCache.class);

        Table table = new Table();
        table.add(titleLabel = new Label("", labelStyle)).padBottom(10);
        table.row();
        Label tapHintLabel = new Label(localizer.getText("tip_tap_label_to_purchase"), labelStyle);
        tapHintLabel.setFontScale(0.6f);
        tapHintLabel.setColor(Color.GREEN);
        table.add(tapHintLabel).left().pad(0, 20, 0, 0);
        table.row();
        Table centerTable = new Table();
        centerTable.setBackground(skin.getDrawable("zone_bg"));

        // Four columns, with an icon and a count label twice per row; the spacer row spans all
        // four.
        centerTable.defaults().space(5);
        centerTable.add().colspan(4).height(20);
        centerTable.row();
        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("item_shell_gray")))).size(40);
        centerTable.add(grayCountLabel = new Label("100", labelStyle)).width(180).left();
        // Each count label carries the item id that buildUi and result also pass to getItemCount,
        // and all six labels share one tap listener.
        grayCountLabel.setUserObject(5001);
        grayCountLabel.addListener(itemTapListener);

        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("item_shell_golden")))).size(40);
        centerTable.add(goldenCountLabel = new Label("100", labelStyle)).width(180).left();
        goldenCountLabel.setUserObject(5002);
        goldenCountLabel.addListener(itemTapListener);

        centerTable.row();
        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("item_shell_blue")))).size(40);
        centerTable.add(blueCountLabel = new Label("2000", labelStyle)).width(180).left();
        blueCountLabel.setUserObject(5003);
        blueCountLabel.addListener(itemTapListener);

        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("item_shell_big")))).size(40);
        centerTable.add(bigCountLabel = new Label("10000", labelStyle)).width(180).left();
        bigCountLabel.setUserObject(5004);
        bigCountLabel.addListener(itemTapListener);

        // Pulls this row 20 units closer to the row above. Its icons are 60 and 80 in size,
        // against 40 in the shell rows.
        centerTable.row().padTop(-20);
        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("item_star")))).size(60);
        centerTable.add(starCountLabel = new Label("2000", labelStyle)).width(180).left();
        starCountLabel.setUserObject(5005);
        starCountLabel.addListener(itemTapListener);

        centerTable.add(new AnimatedImage(new AnimationDrawable(cache.getAnimation("coins_golden")))).size(80);
        centerTable.add(coinCountLabel = new Label("10000", labelStyle)).width(180).left();
        coinCountLabel.setUserObject(5007);
        coinCountLabel.addListener(itemTapListener);

        table.add(centerTable).expand().fill().pad(10);
        table.row();
        Label upgradeCondLabel = new Label(localizer.getText("tip_upgrade_condition"), labelStyle);
        table.add(upgradeCondLabel);
        upgradeCondLabel.setFontScale(0.7f);
        upgradeCondLabel.setColor(Color.YELLOW);

        setContent(table, 20, 40, 10, 40);
        setCloseVisible(true);
        hideButtons(false, true);
        setMinSize(700, 480);
        okButton.setText(localizer.getText("text_upgrade"));
    }

    public void buildUi()
    {
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);

        // Counts and coins are read under the lock, so all six values come from the same profile
        // state.
        game.lock();
        int grayCount = gameProfile.getItemCount(5001);
        int goldenCount = gameProfile.getItemCount(5002);
        int blueCount = gameProfile.getItemCount(5003);
        int bigCount = gameProfile.getItemCount(5004);
        int starCount = gameProfile.getItemCount(5005);
        int coins = gameProfile.tank.getCoins();
        // Counts above 9999 are capped for display. For example, 12000 gray shells against a need
        // of 50 shows "9999+/50" in green. %s accepts both the string and the boxed int.
        grayCountLabel.setText(String.format("%s/%d",
                               grayCount > 9999 ? "9999+" : grayCount, requiredGray));
        goldenCountLabel.setText(String.format("%s/%d",
                                 goldenCount > 9999 ? "9999+" : goldenCount, requiredGolden));
        blueCountLabel.setText(String.format("%s/%d",
                               blueCount > 9999 ? "9999+" : blueCount, requiredBlue));
        bigCountLabel.setText(String.format("%s/%d",
                              bigCount > 9999 ? "9999+" : bigCount, requiredBig));
        starCountLabel.setText(String.format("%s/%d",
                               starCount > 9999 ? "9999+" : starCount, requiredStar));
        // The coin label shows only the cost; its colour alone tells whether the balance covers
        // it.
        coinCountLabel.setText(String.format("%d", requiredCoins));
        grayCountLabel.setColor(grayCount >= requiredGray ? Color.GREEN : Color.RED);
        goldenCountLabel.setColor(goldenCount >= requiredGolden ? Color.GREEN : Color.RED);
        blueCountLabel.setColor(blueCount >= requiredBlue ? Color.GREEN : Color.RED);
        bigCountLabel.setColor(bigCount >= requiredBig ? Color.GREEN : Color.RED);
        starCountLabel.setColor(starCount >= requiredStar ? Color.GREEN : Color.RED);
        coinCountLabel.setColor(coins >= requiredCoins ? Color.GREEN : Color.RED);
        game.unlock();

        // With every requirement at its default 0, every test is false, so OK stays enabled and
        // every label is green.
        boolean disabled = grayCount < requiredGray ||
                           goldenCount < requiredGolden ||
                           blueCount < requiredBlue ||
                           bigCount < requiredBig ||
                           starCount < requiredStar ||
                           coins < requiredCoins;

        okButton.setDisabled(disabled);
    }

    public void setRequirements(int gray, int golden, int blue, int big, int star, int coins)
    {
        requiredGray = gray;
        requiredGolden = golden;
        requiredBlue = blue;
        requiredBig = big;
        requiredStar = star;
        requiredCoins = coins;
        // Refreshes at once, so the labels and OK match the new needs without waiting for the next
        // timed refresh in act.
        buildUi();
    }

    public void setListener(ActionCallback actionCallback)
    {
        callback = actionCallback;
    }

    public void setTitle(String text)
    {
        titleLabel.setText(text);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Refresh the counts roughly once per second
        refreshTimer += delta;
        // The timer is reset to 0 rather than reduced by 1, so leftover time is dropped. At 60
        // frames per second, the sum first exceeds 1 on about the 61st frame.
        if (refreshTimer > 1)
        {
            refreshTimer = 0;
            buildUi();
        }
    }

    @Override
    protected void result(Object obj)
    {
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);

        // Counts are read again here because they may have changed since the last refresh enabled
        // OK.
        game.lock();

        int grayCount = gameProfile.getItemCount(5001);
        int goldenCount = gameProfile.getItemCount(5002);
        int blueCount = gameProfile.getItemCount(5003);
        int bigCount = gameProfile.getItemCount(5004);
        int starCount = gameProfile.getItemCount(5005);
        int coins = gameProfile.tank.getCoins();

        if (grayCount >= requiredGray &&
            goldenCount >= requiredGolden &&
            blueCount >= requiredBlue &&
            bigCount >= requiredBig &&
            starCount >= requiredStar &&
            coins >= requiredCoins &&
            callback != null &&
            gameProfile.consumeItem(5001, requiredGray) &&
            gameProfile.consumeItem(5002, requiredGolden) &&
            gameProfile.consumeItem(5003, requiredBlue) &&
            gameProfile.consumeItem(5004, requiredBig) &&
            gameProfile.consumeItem(5005, requiredStar) &&
            gameProfile.tank.spendCoins(requiredCoins))
        {
            // Logged after spending, so the balance passed is what remains.
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("通用升级窗体", "金币", requiredCoins, gameProfile.tank.getCoins());
            // Runs only after every consume call and the coin spend have returned true, and still
            // inside the lock.
            callback.execute();
            GameHelper.postGameEvent(3001, null);
        }

        game.unlock();
    }

    ClickListener itemTapListener = new UpgradeClickListener2(this);
    Label titleLabel;
    Label grayCountLabel;
    Label goldenCountLabel;
    Label blueCountLabel;
    Label bigCountLabel;
    Label starCountLabel;
    Label coinCountLabel;
    /**
     * Thresholds set by setRequirements; until then they are 0, which every count meets.
     */
    int requiredGray;
    int requiredGolden;
    int requiredBlue;
    int requiredBig;
    int requiredStar;
    int requiredCoins;
    ScreenManager screen;
    ActionCallback callback;
    /**
     * Seconds accumulated since the last refresh in act.
     */
    float refreshTimer;
}
