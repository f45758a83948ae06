/*
 * Shows and pays the star bonus tier that follows the player's last claimed one. buildLayout
 * builds the fixed rows once. buildUi looks up the current tier by the profile's missionBonusStar
 * value, fills the coin, orb and two item rows, and enables claiming only when the star total
 * reaches the tier's requirement. result repeats that lookup and check under the game loop lock,
 * grants the rewards, announces them and stores the claimed threshold so the next lookup moves to
 * the following tier.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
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
import com.privodex.game.fishdefense.model.Reward2;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class StarBonusDialog extends GameDialog
{

    Label currentStarsLabel, requiredStarsLabel;
    Label coinsLabel, orbLabel;
    /**
     * The two shell slots show whichever two items the reward lists; buildUi swaps their images,
     * so gray and golden only describe the initial drawables.
     */
    Label grayShellLabel, goldenShellLabel;
    Image grayShellImage, goldenShellImage;

    /**
     * Used to reach the HUD banners and the current screen panel after a claim.
     */
    ScreenManager game;

    public StarBonusDialog(ScreenManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assetManager = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assetManager.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        LabelStyle labelStyle = new LabelStyle(assetManager.getDefaultFont(), Color.WHITE);

        Table mainTable = new Table();

        // line 1: current star requirement
        Table line1Table = new Table();
        line1Table.defaults().space(5);
        Label label1 = new Label(localizer.getText("text_current_dungeon_star"), labelStyle);
        line1Table.add(label1).padLeft(20);
        label1.setFontScale(0.8f);

        line1Table.add(new Image(skin.getDrawable("ic_start_big"))).size(40);
        line1Table.add(currentStarsLabel = new Label("x 12", labelStyle));
        line1Table.add().expandX();

        Label label2 = new Label(localizer.getText("text_dungeon_bonus_star_require"), labelStyle);
        line1Table.add(label2);
        label2.setFontScale(0.8f);

        line1Table.add(new Image(skin.getDrawable("ic_start_big"))).size(40);
        line1Table.add(requiredStarsLabel = new Label("x 200", labelStyle)).padRight(20);
        mainTable.add(line1Table).expandX().fillX();
        mainTable.row();
        mainTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1.5f).padTop(8).padBottom(8);
        mainTable.row();

        // line 2: item list
        Label tipLabel = new Label(localizer.getText("tip_hint_dungeon_star_bonus"), labelStyle);
        mainTable.add(tipLabel).padTop(0).left().padBottom(10);
        tipLabel.setFontScale(0.8f);
        tipLabel.setColor(Color.YELLOW);
        mainTable.row();


        Table itemsTable = new Table();
        itemsTable.defaults().space(10);
        itemsTable.setBackground(skin.newDrawable("zone_bg"));
        // Two-by-two grid: coins and orbs on the first row, the two reward items on the second.
        // The empty expanding cells push the right-hand pair to the far edge.
        itemsTable.add(new Image(skin.getDrawable("ic_coins"))).size(40).padLeft(50);
        itemsTable.add(coinsLabel = new Label("x 10000", labelStyle)).padLeft(10).width(140);
        itemsTable.add().expandX();
        itemsTable.add(new Image(skin.getDrawable("ic_orb"))).size(40);
        itemsTable.add(orbLabel = new Label("x 10000", labelStyle)).padLeft(10).padRight(50).width(140);
        itemsTable.row();

        itemsTable.add(grayShellImage = new Image(skin.getDrawable("ic_shell_gray"), Scaling.fit)).size(40).padLeft(50);
        itemsTable.add(grayShellLabel = new Label("x 1000", labelStyle)).padLeft(10).width(140);
        itemsTable.add().expandX();
        itemsTable.add(goldenShellImage = new Image(skin.getDrawable("ic_shell_golden"))).size(40);
        itemsTable.add(goldenShellLabel = new Label("x 10000", labelStyle)).padLeft(10).padRight(50).width(140);
        mainTable.add(itemsTable).expand().fill();


        setContent(mainTable, 30, 50, 10, 50);
        setMinSize(680, 450);
        hideButtons(false, true);
        okButton.setText(localizer.getText("text_claim_bonus"));
    }

    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The profile's star total, compared below with the tier's requirement.
        int currentStars = profile.getTotalStars();
        int mission = profile.userInfo.missionBonusStar.get();
        // The tier key is the threshold of the last claimed tier. Null means there is no further
        // tier, which the else branch shows as zeros and Max!.
        Reward2 reward = profile.missionBonus.getMissionInfo(mission);

        if (reward != null) {
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            coinsLabel.setText("x " + reward.money);
            orbLabel.setText("x " + reward.egg);

            // The reward must list at least two items and two quantities. Only indices 0 and 1 are
            // shown, in the shell slots, each using its item's skin drawable.
            Item item = profile.items.getItem(reward.items[0]);
            grayShellImage.setDrawable(skin.getDrawable(item.drawable));
            grayShellLabel.setText("x " + reward.quantities[0]);

            Item item2 = profile.items.getItem(reward.items[1]);
            goldenShellImage.setDrawable(skin.getDrawable(item2.drawable));
            goldenShellLabel.setText("x " + reward.quantities[1]);
            requiredStarsLabel.setText("x " + reward.star);
        } else {
            coinsLabel.setText("x 0");
            orbLabel.setText("x 0");
            grayShellLabel.setText("x 0");
            goldenShellLabel.setText("x 0");
            requiredStarsLabel.setText("Max!");
        }
        currentStarsLabel.setText("x " + currentStars);
        // Claiming needs a tier and enough stars: 150 stars against a requirement of 200 leaves
        // the button disabled, while 200 or more enables it.
        okButton.setDisabled(reward == null || currentStars < reward.star);
    }

    @Override
    protected void result(Object object) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Skin skin = gameAssets.getSkin();

        // Re-reads stars and tier inside the lock instead of trusting the state buildUi showed. A
        // claim is therefore granted only if the tier still exists and is reached when the button
        // is pressed.
        gameLoop.lock();
        int currentStars = profile.getTotalStars();
        int mission = profile.userInfo.missionBonusStar.get();
        Reward2 reward = profile.missionBonus.getMissionInfo(mission);
        if (reward != null && currentStars >= reward.star) {
            HudManager hud = game.getGame().getTips();

            // Grants all four reward parts: coins, the egg amount via addGrail, and the first two
            // listed items with their quantities.
            profile.tank.addCoins(reward.money);
            profile.userInfo.addGrail(reward.egg);
            profile.grantItem(reward.items[0], reward.quantities[0]);
            profile.grantItem(reward.items[1], reward.quantities[1]);

            // Both records pass the amount gained and the balance after granting.
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("副本星数奖励", "彩蛋", reward.egg, profile.userInfo.getGrail());
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("副本星数奖励", "金币", reward.money, profile.tank.getCoins());

            // A one-frame animation of the orb icon, one second per frame, is built for the egg
            // banner; the item banners use each item's cached sprite animation instead.
            Animation eggAnimation = new Animation(1f, skin.getRegion("ic_orb"));
            hud.showColoredBanner(localizer.formatText("tip_gain_coin", reward.money), Color.YELLOW);
            hud.showBanner(eggAnimation, reward.egg);
            hud.showBanner(animationCache.getAnimation(profile.items.getItem(reward.items[0]).spriteName), reward.quantities[0]);
            hud.showBanner(animationCache.getAnimation(profile.items.getItem(reward.items[1]).spriteName), reward.quantities[1]);

            // The claimed tier's star threshold becomes the key of the next lookup, as in DungeonStarDialog.
            profile.userInfo.missionBonusStar.set(reward.star);

            GameHelper.postGameEvent(3001, null);
            GameHelper.postGameEvent(3004, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_quest_complete.mp3");
        }
        // The unlock runs whether or not a claim happened, and the panel refresh follows outside
        // the lock.
        gameLoop.unlock();
        game.getGame().getScreenState().getPanel().refresh();
    }
}
