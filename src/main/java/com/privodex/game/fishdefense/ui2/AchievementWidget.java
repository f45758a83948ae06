/*
 * Builds the card for one achievement. The left side holds an icon over a row of three stars. The
 * right side holds a title, a diamond reward, a wrapped description, a progress bar with a count
 * drawn over it, and a claim button. bind stores the SkillGoal as the actor's user object and
 * calls refresh. refresh looks up the matching QuestProgress in the profile's tank achievements
 * and redraws the text, bar, button and stars for the current step. claimReward reads the same
 * user object, so bind must run before refresh or claimReward. It pays out the current step, moves
 * the step on and refreshes the card.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.QuestProgress;
import com.privodex.game.fishdefense.model.SkillGoal;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.platform.GameLoop;

public class AchievementWidget extends Table {
    private Image icon;
    private Label titleLabel;
    private Label descriptionLabel;
    private Label rewardLabel;
    private Label progressLabel;
    private ProgressBar progressBar;
    private GridGroup starRow;
    private TextButton claimButton;

    public AchievementWidget() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        Label.LabelStyle defaultLabelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        setBackground(skin.getDrawable("view_bg"));

        Table iconGroup = new Table();
        icon = new Image(skin.getDrawable("tank_spell_bonus"));
        iconGroup.add(icon).size(90).center();

        // The three stars, with only the first one focused, are placeholders. refresh sets each
        // star again from the quest step.
        starRow = new GridGroup(1, 3);
        for (int i = 0; i < 3; i++) {
            Image star = new Image(skin.getDrawable(i < 1 ? "ic_start_focus": "ic_start_unfocus"));
            starRow.addActor(star);
        }
        iconGroup.row();
        iconGroup.add(starRow).center().padBottom(6);
        add(iconGroup).pad(5);

        Table infoGroup = new Table();
        // The title row has four cells: the title, an empty cell that expands, the diamond icon
        // and the reward label. Later rows line up with these four columns.
        infoGroup.add(titleLabel = new Label("Collect Coins", defaultLabelStyle)).left();
        infoGroup.add().expandX();
        infoGroup.add(new Image(skin.getDrawable("ic_diamond"))).size(40);
        infoGroup.add(rewardLabel = new Label("x 100", defaultLabelStyle)).width(60).padRight(10).padLeft(4);
        infoGroup.row();
        // colspan 4 makes the description cover the whole title row. The text set here is a
        // placeholder that bind and refresh replace.
        infoGroup.add(descriptionLabel = new Label("Your must collect 10000 coin to unlock this achievement. that's it.", defaultLabelStyle)).fill().expand().colspan(4);
        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(0.8f);
        descriptionLabel.setAlignment(Align.topLeft);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = skin.getDrawable("progress_bar_bg");
        progressBarStyle.knobBefore = skin.getDrawable("progress_bar_fg");

        // A Stack draws later children over earlier ones, so the count label shows on top of the
        // bar.
        Stack stack = new Stack();
        // The bar runs from 0 to 100, so refresh gives it a percentage, not raw counts. The value
        // 60 and the 200/300 text are placeholders.
        progressBar = new ProgressBar(0.0f, 100.0f, 1.0f, false, progressBarStyle);
        progressBar.setValue(60);
        stack.add(progressBar);
        stack.add(progressLabel = new Label("200/300", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE)));
        progressLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("btn_blue_h");
        buttonStyle.down = skin.getDrawable("btn_blue_n");
        buttonStyle.font = assets.getDefaultFont();
        infoGroup.row();
        // colspan 3 plus the button's single cell fills the same four columns as the rows above.
        infoGroup.add(stack).expand().fill().pad(0, 0, 10, 0).colspan(3);
        infoGroup.add(claimButton = new TextButton(localizer.getText("text_claim"), buttonStyle)).pad(0, 0, 10, 10);
        claimButton.getLabel().setFontScale(0.6f);
        claimButton.addListener(new ClaimRewardClickListener(this));

        add(infoGroup).expand().fill();
        pad(5);
    }

    /**
     * Pays out the current tier only when a progress record exists, some tiers are still
     * unclaimed, and progress has reached that tier's target.
     */
    final void claimReward() {
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        IntMap<QuestProgress> questProgresses = gameProfile.tank.achievements;
        SkillGoal skillGoal = (SkillGoal) getUserObject();
        QuestProgress p = questProgresses.get(skillGoal.type);
        if (p != null) {
            // Once step reaches the number of targets, every tier has been claimed. Without this
            // check, targetValue[p.step] would index past the end of the array.
            if (p.step < skillGoal.targetValue.length) {
                // For example, with step 1 and targetValue {100, 500, 2000}, progress must be at
                // least 500 before bonus[1] is paid.
                if (p.progress.get() >= skillGoal.targetValue[p.step]) {
                    Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
                    int reward = skillGoal.bonus[p.step];
                    gameProfile.userInfo.addDiamonds(reward);
                    Animation ad = new Animation(1.0f, skin.getRegion("ic_diamond_s"));
                    if (MainGame.instance != null && MainGame.instance.getTips() != null) {
                        MainGame.instance.getTips().showBanner(ad, reward);
                    }
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_diamond.wav");
                    GameHelper.postGameEvent(3004, null);
                    // The step advances before refresh, so the card then shows the next tier's
                    // target and reward plus one more focused star.
                    p.step += 1;

                    refresh();

                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().unlockAchievement(skillGoal.achievementId);
                    // getDiamonds is read after addDiamonds, so the tracked balance already
                    // includes this reward.
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("成就奖励", "钻石", reward, gameProfile.userInfo.getDiamonds());
                }
            }
        }
    }

    /**
     * Redraws everything that depends on quest state. The SkillGoal must already be set as the
     * user object.
     */
    public void refresh() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        IntMap<QuestProgress> questProgresses = gameProfile.tank.achievements;
        SkillGoal skillGoal = (SkillGoal) getUserObject();
        QuestProgress p = questProgresses.get(skillGoal.type);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        int target;
        if (p == null) {
            target = skillGoal.targetValue[0];
        } else {
            // Clamping the step to the last index keeps the final target on screen after all tiers
            // are done. With three targets, step 3 maps to index 2.
            int index = Math.min(p.step, skillGoal.targetValue.length - 1);
            target = skillGoal.targetValue[index];
        }

        descriptionLabel.setText(localizer.formatText(skillGoal.desc, target));
        int star;
        if (p == null) {
            star = 0;

            progressLabel.setText(  String.format("%d/%d", 0, skillGoal.targetValue[0]));
            rewardLabel.setText(    String.format("x %d", skillGoal.bonus[0]));
            // With no progress record the bar is set to 4 of 100, so a thin strip of fill still
            // shows.
            progressBar.setValue(4.0f);

            claimButton.setVisible(false);
        } else {
            int amount = p.progress.get();
            int index = Math.min(p.step, skillGoal.targetValue.length - 1);
            int target2 = skillGoal.targetValue[index];

            progressLabel.setText(  String.format("%d/%d", amount, target2));
            rewardLabel.setText(    String.format("x %d", skillGoal.bonus[index]));
            // Progress becomes a percentage clamped to the range 4 to 100. For example, 150/300
            // gives 50, 0/300 gives 0 which rises to 4, and 600/300 gives 200 which drops to 100.
            progressBar.setValue(   MathUtils.clamp(amount * 100.0f / target2, 4.0f, 100.0f));

            // Claim is offered only while step is below 3 and the count has reached the current
            // tier's target.
            if (p.step < 3) {
                claimButton.setVisible(amount >= target2);
            } else {
                claimButton.setVisible(false);
            }
            // The number of focused stars equals the number of tiers already claimed.
            star = p.step;
        }

        SnapshotArray<Actor> children = starRow.getChildren();
        int n = children.size;
        for (int i = 0; i < n; i++) {
            Image img = (Image) children.get(i);
            img.setDrawable(skin.getDrawable(i < star ? "ic_start_focus" : "ic_start_unfocus"));
        }
    }

    /**
     * Sets the icon and title, which refresh does not touch. It stores the goal as the user object
     * before calling refresh, because refresh reads it back from there.
     */
    public void bind(SkillGoal work) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        IntMap<QuestProgress> questProgresses = gameProfile.tank.achievements;
        QuestProgress p = questProgresses.get(work.type);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        int target;
        if (p == null) {
            target = work.targetValue[0];
        } else {
            int index = Math.min(p.step, work.targetValue.length - 1);
            target = work.targetValue[index];
        }

        icon.setDrawable(skin.getDrawable(work.icon));
        titleLabel.setText(localizer.getText(work.name));
        descriptionLabel.setText(localizer.formatText(work.desc, target));
        setUserObject(work);

        refresh();
    }
}
