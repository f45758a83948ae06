/*
 * Card that shows one fish's level: its animated sprite, localized name, a row of level stars, an
 * experience bar with a number over it, and a wobbling level-up hint. buildUi creates the widgets
 * with initial content once. bind then fills them from a Fish, finding its store entry, star count
 * and experience threshold through services from ServiceLocator. The hint is a loose child that
 * layout places in the top-right corner.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.ShopItemInfo;

public class FishLevelPanel extends Table {

    AnimatedImage fishView;
    Label nameLabel;
    GridGroup levelStars;
    ProgressBar expBar;
    Label expLabel;
    WobbleImage levelUpTip;

    public FishLevelPanel() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        setBackground(skin.getDrawable("view_bg"));

        // The cell width holds the sprite at 100 whatever the animation's size, and bind later
        // swaps in the fish's own animation.
        add(fishView = new AnimatedImage(new AnimationDrawable(
                animationCache.getAnimation("guppy_big_move")
        ))).width(100);
        fishView.setScaling(Scaling.fit);
        Table statTable = new Table();
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
        statTable.add(nameLabel = new Label("Guppy", labelStyle)).colspan(2).left();

        statTable.row();
        Label useLabel = new Label(localizer.getText("text_level"), labelStyle);
        statTable.add(useLabel).left();
        useLabel.setFontScale(0.8f);
        // Exactly six stars are created, and bind only shows or hides them, so a level above six
        // shows all six.
        levelStars = new GridGroup(1, 6);
        for (int i = 0; i < 6; i++) {
            levelStars.addActor(new Image(skin.getDrawable("ic_start_focus")));
        }
        statTable.add(levelStars).expand().left().padLeft(0);

        ProgressBarStyle pbStyle = new ProgressBarStyle();
        pbStyle.background = skin.getDrawable("progress_bar_bg");
        pbStyle.knobBefore = skin.getDrawable("progress_bar_fg");
        // Zeroing the background's left and right widths stops the background drawable from adding
        // side padding to the bar.
        pbStyle.background.setLeftWidth(0);
        pbStyle.background.setRightWidth(0);

        // The bar runs from 0 to 100 in steps of 1, and bind turns experience into a percentage
        // before setting it. bind replaces the initial value 60 and the "100/900" text.
        expBar = new ProgressBar(0, 100, 1, false, pbStyle);
        expBar.setValue(60);
        // The Stack draws the label on top of the bar, so the count reads over the fill.
        Stack stack = new Stack();
        stack.add(expBar);
        expLabel = new Label("100/900", new LabelStyle(assets.getBubbleFont(), Color.WHITE));
        expLabel.setAlignment(Align.center);
        stack.add(expLabel);
        statTable.row();
        Label expTitle = new Label(localizer.getText("text_exp"), labelStyle);
        statTable.add(expTitle);
        expTitle.setFontScale(0.8f);
        statTable.add(stack).expand().fill().padLeft(0);

        add(statTable).expand().fill().padLeft(10);
        pad(16);

        // Added as a free actor and not as a cell, so it overlaps the card and layout places it.
        levelUpTip = new WobbleImage(skin.getDrawable("tip_levelup"), Scaling.fit);
        addActor(levelUpTip);
    }

    /**
     * Expects f.category to map to a store item and to an EduFish entry for the fish's current
     * level.
     */
    public void bind(Fish f) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ShopItemInfo shopItemInfo = profile.store.getItem(f.category);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        FishConfigs fishConfigs = ServiceLocator.getInstance().get(FishConfigs.class);
        fishView.setDrawable(
                new AnimationDrawable(
                        animationCache.getAnimation(shopItemInfo.spriteName)
                )
        );
        nameLabel.setText(localizer.getText(shopItemInfo.name));
        SnapshotArray<Actor> stars = levelStars.getChildren();
        int l = stars.size;
        for (int i = 0; i < l; i++) {
            // Star i is shown when i is below the level, so level 3 shows stars 0 to 2.
            stars.get(i).setVisible(i < f.levelCounter.get());
        }

        EduFishLevel currentLevel = fishConfigs.findEduFish(f.category, f.levelCounter.get());
        // A nextExp of -1 marks the last level: the bar is filled and the text reads Max!.
        if(currentLevel.nextExp == -1) {
            expBar.setValue(100);
            expLabel.setText("Max!");
        } else {
            // Experience as a percentage of the next-level threshold, for example 150 of 600 gives
            // 25.
            float status = f.expCounter.get() * 100f / currentLevel.nextExp;
            // A floor of 4 keeps a sliver of fill on a nearly empty bar, and the bar's 0 to 100
            // range clamps values above 100.
            expBar.setValue(Math.max(4 , status));
            // The experience counter is cast to int so it matches the %d format.
            expLabel.setText(String.format("%d/%d", (int) f.expCounter.get(), currentLevel.nextExp));
        }

        // The hint shows only when GameHelper reports that the fish meets the upgrade
        // requirements.
        levelUpTip.setVisible(GameHelper.meetsFishUpgradeRequirements(f));
    }

    @Override
    public void layout() {
        super.layout();
        // Keeps the hint 20 units in from the top-right corner, and is worked out again on each
        // layout so it follows size changes.
        levelUpTip.setPosition(getWidth() - levelUpTip.getWidth() - 20, getHeight() - levelUpTip.getHeight() - 20);
    }

}
