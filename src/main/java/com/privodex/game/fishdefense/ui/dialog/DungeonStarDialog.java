/*
 * Shows the player's dungeon star total next to the star count the next bonus tier needs, along
 * with that tier's coin, diamond and two item rewards, and lets the player claim it. buildLayout
 * creates the widgets once. buildUi fills them from the profile's current tier and enables the
 * claim button only when the total reaches the threshold. result takes the game loop lock, checks
 * the same state again, grants the rewards, shows banners, moves dungeonProgress on and refreshes
 * the adventure scene. buildUi should run before each showing, because the labels only change
 * there.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.RewardInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class DungeonStarDialog extends GameDialog {    

    /**
     * Holds the star-total number. The caption beside it is a different Label with the same name,
     * created locally in buildLayout.
     */
    Label currentStarLabel;

    /**
     * Holds the next tier's star threshold, or "Max!" when getRewardInfo returns null.
     */
    Label requiredStarLabel;

    Label coinLabel;
    Label diamondLabel;
    Label shellLabel;
    Label goldenShellLabel;

    /**
     * buildUi swaps these icons for the drawables of the reward's first and second items.
     */
    Image shellImage;
    Image goldenShellImage;

    ScreenManager screen;

    public DungeonStarDialog(ScreenManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Table contentTable = new Table();

        Table headerTable = new Table();
        headerTable.defaults().space(5);
        // This local shadows the field and holds only the caption. this.currentStarLabel, assigned
        // two cells later, is the count that buildUi updates.
        Label currentStarLabel = new Label(localizer.getText("text_current_dungeon_star"), labelStyle);
        headerTable.add(currentStarLabel).padLeft(20);
        currentStarLabel.setFontScale(0.8f);
        headerTable.add(new Image(skin.getDrawable("ic_start_big"))).size(40);
        headerTable.add(this.currentStarLabel = new Label("x 12", labelStyle));

        // This empty expanding cell pushes the required-star group to the right edge of the
        // header.
        headerTable.add().expandX();

        Label requiredStarLabel = new Label(localizer.getText("text_dungeon_bonus_star_require"), labelStyle);
        headerTable.add(requiredStarLabel);
        requiredStarLabel.setFontScale(0.8f);
        headerTable.add(new Image(skin.getDrawable("ic_start_big"))).size(40);
        headerTable.add(this.requiredStarLabel = new Label("x 200", labelStyle)).padRight(20);


        contentTable.add(headerTable).expandX().fillX();

        contentTable.row();
        contentTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1.5f).padTop(8).padBottom(8);


        contentTable.row();
        Label hintLabel = new Label(localizer.getText("tip_hint_dungeon_star_bonus"), labelStyle);
        contentTable.add(hintLabel).padTop(0).left().padBottom(10);
        hintLabel.setFontScale(0.8f);
        hintLabel.setColor(Color.YELLOW);

        contentTable.row();

        Table bonusTable = new Table();
        bonusTable.defaults().space(10);
        bonusTable.setBackground(skin.newDrawable("zone_bg"));

        bonusTable.add(new Image(skin.getDrawable("ic_coins"))).size(40).padLeft(50);
        bonusTable.add(this.coinLabel = new Label("x 10000", labelStyle)).padLeft(10).width(140);

        bonusTable.add().expandX();

        bonusTable.add(new Image(skin.getDrawable("ic_diamond"))).size(40);
        bonusTable.add(this.diamondLabel = new Label("x 10000", labelStyle)).padLeft(10).padRight(50).width(140);

        bonusTable.row();

        bonusTable.add(this.shellImage = new Image(skin.getDrawable("ic_shell_gray"), Scaling.fit)).size(40).padLeft(50);
        bonusTable.add(this.shellLabel = new Label("x 1000", labelStyle)).padLeft(10).width(140);

        bonusTable.add().expandX();

        bonusTable.add(this.goldenShellImage = new Image(skin.getDrawable("ic_shell_golden"))).size(40);
        bonusTable.add(this.goldenShellLabel = new Label("x 10000", labelStyle)).padLeft(10).padRight(50).width(140);


        contentTable.add(bonusTable).expand().fill();

        setContent(contentTable, 30, 50, 10, 50);
        setMinSize(680, 450);
        hideButtons(false, true);

        // okButton serves as the claim button, and buildUi decides whether it is enabled.
        okButton.setText(localizer.getText("text_claim_bonus"));
    }

    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The sum of best scores counts as the star total compared with rewardInfo.star.
        int totalStar = profile.getTotalBestScore();
        int requiredIndex = profile.userInfo.dungeonProgress.get();
        // A null result means no tier exists for this progress value, and the else branch then
        // shows zeros and "Max!".
        RewardInfo rewardInfo = profile.dungeonBonus.getRewardInfo(requiredIndex);
        if (rewardInfo != null) {
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            coinLabel.setText("x " + rewardInfo.money);
            diamondLabel.setText("x " + rewardInfo.diamond);
            // Only slots 0 and 1 of items and quantities are read, so every RewardInfo needs at
            // least two item entries.
            Item item = profile.items.getItem(rewardInfo.items[0]);
            shellImage.setDrawable(skin.getDrawable(item.drawable));
            shellLabel.setText("x " + rewardInfo.quantities[0]);
            item = profile.items.getItem(rewardInfo.items[1]);
            goldenShellImage.setDrawable(skin.getDrawable(item.drawable));
            goldenShellLabel.setText("x " + rewardInfo.quantities[1]);
            requiredStarLabel.setText("x " + rewardInfo.star);
        } else {
            coinLabel.setText("x 0");
            diamondLabel.setText("x 0");
            shellLabel.setText("x 0");
            goldenShellLabel.setText("x 0");
            requiredStarLabel.setText("Max!");
        }

        currentStarLabel.setText("x " + totalStar);

        // Example: a total of 150 against a star threshold of 200 disables the button, while 200
        // or more enables it. A null rewardInfo short-circuits, so rewardInfo.star is never read
        // when there is no tier.
        okButton.setDisabled(rewardInfo == null || totalStar < rewardInfo.star);
    }

   @Override
    protected void result(Object object) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Skin skin = assets.getSkin();
        // The profile is read again under the loop lock instead of trusting what buildUi showed,
        // so the loop never sees a reward granted halfway.
        loop.lock();
        int totalStar = profile.getTotalBestScore();
        int requiredIndex = profile.userInfo.dungeonProgress.get();
        RewardInfo rewardInfo = profile.dungeonBonus.getRewardInfo(requiredIndex);
        // This grant check compares totalStar with rewardInfo.star, the same threshold buildUi
        // uses.
        if (rewardInfo != null && totalStar >= rewardInfo.star) {
            HudManager hudManager = screen.getGame().getTips();
            // The two trackSpend calls log each granted amount together with the balance read
            // after the addition.
            profile.tank.addCoins(rewardInfo.money);
            profile.userInfo.addDiamonds(rewardInfo.diamond);
            profile.grantItem(rewardInfo.items[0], rewardInfo.quantities[0]);
            profile.grantItem(rewardInfo.items[1], rewardInfo.quantities[1]);
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("副本星数奖励", "金币", rewardInfo.money, profile.tank.getCoins());
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("副本星数奖励", "钻石", rewardInfo.diamond, profile.userInfo.getDiamonds());

            // This one-frame animation of the small diamond region gives the diamond banner an
            // icon.
            Animation diamond = new Animation(1f, skin.getRegion("ic_diamond_s"));

            hudManager.showColoredBanner(localizer.formatText("tip_gain_coin", rewardInfo.money), Color.YELLOW);
            hudManager.showBanner(diamond, rewardInfo.diamond);
            hudManager.showBanner(animationCache.getAnimation(profile.items.getItem(rewardInfo.items[0]).spriteName), rewardInfo.quantities[0]);
            hudManager.showBanner(animationCache.getAnimation(profile.items.getItem(rewardInfo.items[1]).spriteName), rewardInfo.quantities[1]);

            // dungeonProgress becomes rewardInfo.star, and the next getRewardInfo call looks up
            // that new value.
            profile.userInfo.dungeonProgress.set(rewardInfo.star);

            // These events, the sound and the banners happen only when the grant branch runs.
            GameHelper.postGameEvent(3001, null);
            GameHelper.postGameEvent(3004, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_quest_complete.mp3");
        }
        loop.unlock();

        // The adventure scene is refreshed after the unlock whether or not anything was granted.
        screen.getGame().getAdventureScene().refresh();
    }

}
