/*
 * Builds and refreshes a panel for one raised fish: animated sprite, star level, experience bar,
 * sell price, current and next HP and ability bars, and the items and coins the next level needs.
 * buildLayout creates every widget once with placeholder values. setFish, or buildUi for the
 * stored fish, then fills them from the store item, the FishConfigs level entries and the
 * GameProfile. OK posts a level-up event, cancel moves the fish between tank and storehouse. The
 * listener and callback classes in this package read the package-private fish and dialogGame
 * fields to sell the fish or open purchase popups.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class FishUpgradeDialog extends GameDialog {

    /**
     * Created with a fixed guppy animation; setFish swaps in the drawable for the fish's own
     * sprite.
     */
    AnimatedImage fishImage;
    Label nameLabel;
    Label descriptionLabel;
    /**
     * Six star images; setFish hides the ones at or above the fish's level.
     */
    GridGroup starRow;

    ProgressBar expBar;
    Label expLabel;

    /**
     * Added straight onto bottomTable at a fixed position, outside any cell; its alpha shows
     * whether the upgrade requirements are met.
     */
    Image arrowImage;

    /**
     * The current and next bars share one range, the top level's stats, so their lengths can be
     * compared directly.
     */
    ProgressBar currentHpBar;
    ProgressBar nextHpBar;
    ProgressBar currentAbilityBar;
    ProgressBar nextAbilityBar;
    /**
     * Shows the sell price of the fish's current level, not an upgrade cost.
     */
    Label priceLabel;

    /**
     * Each requirement label carries an item id as its user object, which ItemBuyClickListener
     * uses to pick what to open.
     */
    Label grayShellLabel;
    Label goldenShellLabel;
    Label blueShellLabel;
    Label bigShellLabel;
    Label starLabel;
    Label coinsLabel;

    /**
     * Gives the listener and callback classes access to the game, its tips, handler and event bus,
     * and the popups.
     */
    ScreenManager dialogGame;

    /**
     * Null until setFish is called; the click listeners and result read it without a check, so
     * setFish must run before the dialog can be used.
     */
    Fish fish;

    /**
     * One instance shared by all six requirement labels; it tells them apart only by each label's
     * user object.
     */
    ClickListener itemClickListener = new ItemBuyClickListener(this);

    /**
     * okButton and cancelButton come from GameDialog and must exist before super returns, since
     * they are relabelled and padded here.
     */
    public FishUpgradeDialog(ScreenManager dialogGame, Skin skin) {
        super(skin);
        this.dialogGame = dialogGame;
        Localizer texts = ServiceLocator.getInstance().get(Localizer.class);
        okButton.setText(texts.getText("text_levelup"));
        cancelButton.setText(texts.getText("text_to_tank"));

        getButtonTable().getCell(okButton).padLeft(30);
        getButtonTable().getCell(cancelButton).padRight(30);
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer texts = ServiceLocator.getInstance().get(Localizer.class);

        Table bottomTable = new Table();

        Label.LabelStyle gameTextStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table profileTable = new Table();
        // Cell spans both columns of the profile table, which otherwise pairs a caption on the
        // right with a value on the left.
        profileTable.add(fishImage = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("guppy_big_move")))).colspan(2).left();
        fishImage.setScaling(Scaling.fit);
        profileTable.row();

        // star row
        Label levelLabel = new Label(texts.getText("text_level"), gameTextStyle);
        profileTable.add(levelLabel).right();
        levelLabel.setFontScale(0.8f);

        // One row of six cells; more than six levels would still show only six stars.
        starRow = new GridGroup(1, 6);
        for(int i = 0; i < 6; ++i) {
            Image starImage = new Image(skin.getDrawable("ic_start_focus"));
            starRow.addActor(starImage);
        }
        profileTable.add(starRow).expand().left();
        profileTable.row();

        // xp row
        Label expTextLabel = new Label(texts.getText("text_exp"), gameTextStyle);
        profileTable.add(expTextLabel).right();
        expTextLabel.setFontScale(0.8f);

        Drawable expBg = skin.getDrawable("progress_bar_bg");
        Drawable dp1 = skin.getDrawable("progress_bar_fg");
        skin.getDrawable("progress_bar2_fg");
        // This one style is reused for the experience bar and all four status bars, so any change
        // to it affects all five.
        ProgressBar.ProgressBarStyle expBarStyle = new ProgressBar.ProgressBarStyle();
        expBarStyle.background = expBg;
        expBarStyle.knobBefore = dp1;
        expBarStyle.background.setLeftWidth(0);
        expBarStyle.background.setRightWidth(0);
        // Range 0 to 100, so setFish feeds this bar a percentage rather than raw experience.
        expBar = new ProgressBar(0,100,1,false, expBarStyle);
        expBar.setValue(60);

        // The Stack draws the text label on top of the bar in the same cell.
        Stack expContainer = new Stack();
        expContainer.add(expBar);
        expLabel = new Label("100/900", new LabelStyle(assets.getBubbleFont(), Color.WHITE));
        expLabel.setAlignment(Align.center);
        expContainer.add(expLabel);
        profileTable.add(expContainer).expand().fill().padRight(40);
        profileTable.row();

        // Empty two-column cell used as a 50-pixel vertical spacer.
        profileTable.add().colspan(2).expand().fill().height(50);

        // These ranges and values are placeholders; setFish resets both from the top-level config.
        currentHpBar = new ProgressBar(0,100,1,false,expBarStyle);
        nextHpBar = new ProgressBar(0,100,1,false,expBarStyle);
        currentHpBar.setValue(60);
        nextHpBar.setValue(40);

        currentAbilityBar = new ProgressBar(0,100,1,false,expBarStyle);
        nextAbilityBar = new ProgressBar(0,100,1,false,expBarStyle);
        currentAbilityBar.setValue(100);
        nextAbilityBar.setValue(70);

        Table bossTable = new Table();
        // Placeholder texts; setFish replaces the name and description with localized strings.
        bossTable.add(nameLabel = new Label("Zorf", gameTextStyle)).left();
        bossTable.row();

        bossTable.add(descriptionLabel = new Label("use as ssse abc heello workd my abdc is it ok.", new LabelStyle(assets.getDefaultFont(), Color.WHITE))).fill().expand().padTop(10);
        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(0.7f);
        descriptionLabel.setAlignment(Align.topLeft);

        // Price caption, coin icon, price value and sell button sit in one horizontal row with 6
        // pixels between them.
        HorizontalGroup priceGroup = new HorizontalGroup();
        priceGroup.space(6);
        Label priceLabel1 = new Label(texts.getText("text_price"), gameTextStyle);
        priceGroup.addActor(priceLabel1);
        priceLabel1.setFontScale(0.9f);
        priceLabel1.setColor(Color.YELLOW);
        Image priceIcon = new Image(skin.getDrawable("ic_coins_small"));
        priceGroup.addActor(priceIcon);
        priceLabel = new Label("10000", gameTextStyle);
        priceGroup.addActor(priceLabel);
        priceLabel.setFontScale(0.9f);
        priceLabel.setColor(Color.YELLOW);

        Drawable smallBtnUp = skin.getDrawable("btn_small_normal");
        GameHelper.clearPadding(smallBtnUp);
        Drawable smallBtnDown = skin.getDrawable("btn_small_press");
        GameHelper.clearPadding(smallBtnDown);
        TextButton.TextButtonStyle sellButtonStyle = new TextButton.TextButtonStyle(smallBtnUp, smallBtnDown, null, assets.getDefaultFont());

        TextButton sellButton = new TextButton(texts.getText("text_sell"), sellButtonStyle);
        sellButton.getLabel().setFontScale(0.8f);
        sellButton.getLabelCell().padBottom(6);
        priceGroup.addActor(sellButton);

        // Selling goes SellClickListener, then a confirmation toast, then SellConfirmCallback,
        // then sellFish.
        sellButton.addListener(new SellClickListener(this, texts));

        bossTable.row();
        bossTable.add(priceGroup).left().padBottom(10);

        // Two fixed 320 by 220 columns: profile on the left, name, description and price on the
        // right.
        bottomTable.add(profileTable).width(320).height(220).padLeft(30);
        bottomTable.add(bossTable).left().width(320).height(220);

        // Positioned by coordinates between the two columns; changing the column widths will not
        // move it.
        arrowImage = new Image(skin.getDrawable("ic_arrow_right_normal"), Scaling.fit);
        arrowImage.setSize(66,55);
        arrowImage.setPosition(365,210);
        bottomTable.addActor(arrowImage);

        // cur upgrade status
        Table curStatusTable = new Table();

        Label currentLevelLabel = new Label(texts.getText("text_current_level"), gameTextStyle);
        curStatusTable.add(currentLevelLabel).colspan(2).center().expand().padBottom(10);
        currentLevelLabel.setFontScale(0.8f);

        curStatusTable.row();
        Label hpLabel = new Label(texts.getText("text_hp"), gameTextStyle);
        curStatusTable.add(hpLabel);
        hpLabel.setFontScale(0.8f);
        curStatusTable.add(currentHpBar).expand().fill();
        curStatusTable.row();
        Label abilityLabel = new Label(texts.getText("text_ability"), gameTextStyle);
        curStatusTable.add(abilityLabel);
        abilityLabel.setFontScale(0.8f);
        curStatusTable.add(currentAbilityBar).expand().fill();

        Table nextStatusTable = new Table();
        Label nextLevelLabel = new Label(texts.getText("text_next_level"), gameTextStyle);
        nextStatusTable.add(nextLevelLabel).colspan(2).center().expand().padBottom(10);
        nextLevelLabel.setFontScale(0.8f);

        nextStatusTable.row();
        Label hpLabel2 = new Label(texts.getText("text_hp"), gameTextStyle);
        nextStatusTable.add(hpLabel2);
        hpLabel2.setFontScale(0.8f);
        nextStatusTable.add(nextHpBar).expand().fill();
        nextStatusTable.row();
        Label abilityLabel2 = new Label(texts.getText("text_ability"), gameTextStyle);
        nextStatusTable.add(abilityLabel2);
        abilityLabel2.setFontScale(0.8f);
        nextStatusTable.add(nextAbilityBar).expand().fill();

        bottomTable.row();
        // A one-pixel divider spanning both columns, between the profile area and the status
        // comparison.
        bottomTable.add(new Image(skin.getDrawable("line"))).height(1).expand().fill().center().colspan(2).pad(0, 30, 10, 30);
        bottomTable.row();
        bottomTable.add(curStatusTable).width(290);
        bottomTable.add(nextStatusTable).width(290);

        // Create a table for the requirements section
        Table requirementsTable = new Table();
        requirementsTable.setBackground(skin.getDrawable("zone_bg"));
        // Every requirement cell gets 5 pixels of spacing; the empty first row adds 10 pixels
        // above the icons.
        requirementsTable.defaults().space(5);
        requirementsTable.add().colspan(4).height(10);

        requirementsTable.row();
        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("item_shell_gray")))).size(40);
        grayShellLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(grayShellLabel).width(180).left();
        // Id passed to getItemCount in setFish and matched in ItemBuyClickListener.
        grayShellLabel.setUserObject(5001);
        grayShellLabel.addListener(itemClickListener);

        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("item_shell_golden")))).size(40);
        goldenShellLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(goldenShellLabel).width(180).left();
        goldenShellLabel.setUserObject(5002);
        goldenShellLabel.addListener(itemClickListener);

        requirementsTable.row();
        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("item_shell_blue")))).size(40);
        blueShellLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(blueShellLabel).width(180).left();
        blueShellLabel.setUserObject(5003);
        blueShellLabel.addListener(itemClickListener);

        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("item_shell_big")))).size(40);
        bigShellLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(bigShellLabel).width(180).left();
        bigShellLabel.setUserObject(5004);
        bigShellLabel.addListener(itemClickListener);

        // Negative top padding pulls the last row up, offsetting its larger 60 and 80 pixel icons.
        requirementsTable.row().padTop(-20);
        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("item_star")))).size(60);
        starLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(starLabel).width(180).left();
        starLabel.setUserObject(5005);
        starLabel.addListener(itemClickListener);

        requirementsTable.add(new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("coins_golden"))))
                .size(80);
        coinsLabel = new Label("(10000/2000)", gameTextStyle);
        requirementsTable.add(coinsLabel).width(180).left();
        // The coins label gets an id that setFish never passes to getItemCount;
        // ItemBuyClickListener sends it to a level dialog instead of a reward popup.
        coinsLabel.setUserObject(5007);
        coinsLabel.addListener(itemClickListener);

        bottomTable.row();
        bottomTable.add(requirementsTable).colspan(2).expand().fill().pad(10, 60, 0, 60);

        setContent(bottomTable, 10, 10, 10, 10);
        // Minimum 800 by 600 fits the fixed widths above: two 320 columns plus padding.
        setMinSize(800, 600);
    }

    /**
     * Sells the fish for the sell price of its current level. The profile changes happen between
     * gameLoop.lock and unlock. If the fish is no longer in the tank list, nothing is credited,
     * but the loop is still unlocked and the dialog still hidden.
     */
    void sellFish(Fish fish) {
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        FishConfigs fishConfigs = ServiceLocator.getInstance().get(FishConfigs.class);
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);

        gameLoop.lock();

        // Guards against selling a fish twice, for example if a second confirmation arrives after
        // it was already removed.
        if(gameProfile.tank.fishes.contains(fish)) {
            Localizer texts = ServiceLocator.getInstance().get(Localizer.class);
            EduFishLevel info = fishConfigs.findEduFish(fish.category, fish.levelCounter.get());
            // Coins are added before removeFish, so the total passed to trackSpend already
            // includes the sale.
            gameProfile.tank.addCoins(info.sellPrice);
            gameProfile.tank.removeFish(fish);
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("卖养成鱼", "金币", info.sellPrice, gameProfile.tank.getCoins());

            // Shows the gained amount as a yellow banner built from the localized tip_gain_coin
            // pattern.
            dialogGame.getGame().getTips().showColoredBanner(texts.formatText("tip_gain_coin", info.sellPrice), Color.YELLOW);
            EventBus eventBus = dialogGame.getGame().getEventBus();
            // Notifies the game through its event bus and handler and redraws it, then posts on
            // the global EventBus as well.
            eventBus.post(3001, null);
            eventBus.post(3002, null);
            dialogGame.getGame().getHandler().sendEmptyMessage(3003);
            dialogGame.getGame().refresh();

            ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sell_item.mp3");
        }

        // Unlock runs on both paths, so an early return added inside the if must also unlock.
        gameLoop.unlock();

        // The dialog closes whether or not the sale happened.
        hide();
    }

    /**
     * Re-fills the widgets from the stored fish; before the first setFish it does nothing.
     */
    public void buildUi() {
        if(fish != null) {
            setFish(fish);
        }
    }

    /**
     * Stores the fish and fills every widget from its config. Both levelInfo and topInfo must be
     * non-null for the fish's category and level, since fields are read from them without checks.
     */
    public void setFish(Fish fish) {
        this.fish = fish;

        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        // The store entry keyed by the fish category supplies the sprite name and the localization
        // keys for name and description.
        ShopItemInfo info = gameProfile.store.getItem(fish.category);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer texts = ServiceLocator.getInstance().get(Localizer.class);
        FishConfigs fishConfigs = ServiceLocator.getInstance().get(FishConfigs.class);

        // sprite
        fishImage.setDrawable(new AnimationDrawable(animationCache.getAnimation(info.spriteName)));

        // name and description
        nameLabel.setText(texts.getText(info.name));
        // Turns literal backslash-n sequences in the localized text into real line breaks.
        descriptionLabel.setText(texts.getText(info.description).replaceAll("\\\\n","\n"));

        // level
        SnapshotArray<Actor> stars = starRow.getChildren();
        // Example: at level 3 stars 0 to 2 are visible and 3 to 5 hidden; at level 0 every star is
        // hidden.
        int starCount = stars.size;
        for(int i = 0; i < starCount; ++i) {
            stars.get(i).setVisible(i<fish.levelCounter.get());
        }

        EduFishLevel levelInfo = fishConfigs.findEduFish(fish.category, fish.levelCounter.get());
        // At the top level there is no next entry, so the top entry is used; the next bars then
        // match the current ones.
        EduFishLevel nextLevelInfo = fishConfigs.findEduFish(fish.category, fish.levelCounter.get() + 1);
        EduFishLevel topInfo = fishConfigs.getLatestEduFish(fish.category);
        if(nextLevelInfo == null) {
            nextLevelInfo = topInfo;
        }

        // A nextExp of -1 marks the last level; every requirement label then shows a green Max!
        // and the experience bar is full.
        if(levelInfo.nextExp == -1) {
            // reach max level
            expBar.setValue(100);
            expLabel.setText("Max!");
            expLabel.setColor(Color.WHITE);

            grayShellLabel.setText("Max!");
            grayShellLabel.setColor(Color.GREEN);
            goldenShellLabel.setText("Max!");
            goldenShellLabel.setColor(Color.GREEN);
            blueShellLabel.setText("Max!");
            blueShellLabel.setColor(Color.GREEN);
            bigShellLabel.setText("Max!");
            bigShellLabel.setColor(Color.GREEN);
            starLabel.setText("Max!");
            starLabel.setColor(Color.GREEN);

            coinsLabel.setText("Max!");
            coinsLabel.setColor(Color.GREEN);
        }
        else {
            // Experience as a percentage of the next threshold, e.g. 250 of 1000 gives 25.
            // Math.max(4, exp) keeps a sliver visible, so 0 exp still draws at 4. The label is red
            // until exp reaches 100.
            float exp = fish.expCounter.get() * 100f / levelInfo.nextExp;
            expBar.setValue(Math.max(4, exp));
            expLabel.setText(String.format("%d/%d", (int)fish.expCounter.get(), levelInfo.nextExp));
            expLabel.setColor(exp < 100 ? Color.RED : Color.WHITE);

            int grayOwns = gameProfile.getItemCount(5001);
            int goldenOwns = gameProfile.getItemCount(5002);
            int blueOwns = gameProfile.getItemCount(5003);
            int bigOwns = gameProfile.getItemCount(5004);
            int starOwns = gameProfile.getItemCount(5005);

            // Owned counts above 9999 are capped in the text, e.g. 12000 owned and 2000 needed
            // shows (9999+/2000). %s accepts both the String and the boxed int. Green only when
            // owned is at least the amount needed.
            grayShellLabel.setText(String.format("(%s/%d)", grayOwns > 9999 ? "9999+" : grayOwns, levelInfo.quantity1));
            grayShellLabel.setColor(grayOwns >= levelInfo.quantity1 ? Color.GREEN : Color.RED);
            goldenShellLabel.setText(String.format("(%s/%d)", goldenOwns > 9999 ? "9999+" : goldenOwns, levelInfo.quantity2));
            goldenShellLabel.setColor(goldenOwns >= levelInfo.quantity2 ? Color.GREEN : Color.RED);
            blueShellLabel.setText(String.format("(%s/%d)", blueOwns > 9999 ? "9999+" : blueOwns, levelInfo.quantity3));
            blueShellLabel.setColor(blueOwns >= levelInfo.quantity3 ? Color.GREEN : Color.RED);
            bigShellLabel.setText(String.format("(%s/%d)", bigOwns > 9999 ? "9999+" : bigOwns, levelInfo.quantity4));
            bigShellLabel.setColor(bigOwns >= levelInfo.quantity4 ? Color.GREEN : Color.RED);
            starLabel.setText(String.format("(%s/%d)", starOwns > 9999 ? "9999+" : starOwns, levelInfo.quantity5));
            starLabel.setColor(starOwns >= levelInfo.quantity5 ? Color.GREEN : Color.RED);

            // The coin label shows only the amount needed, green when the tank's coins cover it.
            coinsLabel.setText(String.format("%d", levelInfo.nextMoney));
            coinsLabel.setColor(gameProfile.tank.getCoins() >= levelInfo.nextMoney ? Color.GREEN : Color.RED);

        }

        // Set on both branches, so the sell price shows at max level too.
        priceLabel.setText(String.valueOf(levelInfo.sellPrice));

        // status
        currentHpBar.setRange(0, topInfo.hp);
        nextHpBar.setRange(0, topInfo.hp);
        currentHpBar.setValue(levelInfo.hp);
        nextHpBar.setValue(nextLevelInfo.hp);

        currentAbilityBar.setRange(0, topInfo.ability);
        nextAbilityBar.setRange(0, topInfo.ability);

        currentAbilityBar.setValue(levelInfo.ability);
        nextAbilityBar.setValue(nextLevelInfo.ability);

        // The cancel button names where the fish will go: active fish go to the storehouse,
        // inactive ones to the tank.
        cancelButton.setText(texts.getText(fish.isActive() ? "text_to_storehouse" : "text_to_tank"));

        // update arrow if exceed requirement level
        if(GameHelper.meetsFishUpgradeRequirements(this.fish)) {
            arrowImage.getColor().a = 1;
            okButton.setDisabled(false);
        }
        else {
            arrowImage.getColor().a = 0.5f;
            okButton.setDisabled(true);
        }

    }

    @Override
    protected void result(Object object) {
        Localizer texts = ServiceLocator.getInstance().get(Localizer.class);

        if("ok" == object) {
            // 点击了升级按钮
            // 检查条件
            if(GameHelper.meetsFishUpgradeRequirements(fish)) {
                // The level-up is not applied here; event 2006 carrying the fish is handed to the
                // game handler, and the sound plays right away.
                BossEvent event = BossEvent.create(2006);
                event.boss = fish;
                dialogGame.getGame().getHandler().postEvent(event);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_fish_levelup.mp3");
            }
            else {
                dialogGame.getGame().getTips().showColoredBanner(texts.getText("tip_levelup_fail"), Color.RED);
            }
        }
        else if ("no" == object){
            // An active fish is always deactivated; no capacity check is needed in this direction.
            if(fish.isActive()) {
                fish.deactivate();

                dialogGame.getGame().getHandler().postEmptyMessage(3003);
                dialogGame.getGame().getEventBus().post(3002, null);
                dialogGame.getGame().refresh();

                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_change_fish_state.mp3");
            }
            else {
                // A full tank blocks activation; the toast's confirm opens the stats dialog and
                // the fish stays inactive.
                if(ServiceLocator.getInstance().get(GameProfile.class).tank.isFull()) {
                    dialogGame.showToastDialog(texts.getText("tip_tank_full"), new UpgradeFullCallback(FishUpgradeDialog.this));
                }
                else {
                    fish.activate();
                    dialogGame.getGame().getHandler().postEmptyMessage(3003);
                    dialogGame.getGame().getEventBus().post(3002, null);
                    dialogGame.getGame().refresh();

                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_change_fish_state.mp3");
                }
            }
        }
    }

}
