/*
 * A card showing one defender's upgrade state. It has an animated icon hanging off the left edge,
 * a row of five stars, the next upgrade's cost and an arrow button. bind loads a DefenderInfo,
 * looks up the cost of the next level in FishConfigs, shows stars up to the current level and
 * disables the card. act runs every frame and compares the battle's fish counter with that cost.
 * updateEnabled acts only when the enabled state changes: it turns the arrow on or off and shows
 * or hides a pulsing star for the next level. A tap on the arrow is handled by ArrowClickListener,
 * which reads groupId and starsEarned.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.ui.IconButton;

public class UpgradeCard extends Table {

    AnimatedImage icon;
    Label costLabel;
    IconButton arrowButton;
    GridGroup starRow;
    /**
     * groupId and starsEarned are read by ArrowClickListener when the arrow is tapped.
     */
    int      groupId;
    int      starsEarned;
    int      starsMax;
    /**
     * Holds the next upgrade's cost taken from bind, or -1 at the top level. act compares the fish
     * counter against it.
     */
    int      maxLevel;
    /**
     * Records the last state that was applied, so updateEnabled makes changes only when the state
     * actually changes.
     */
    boolean  enabled;

    public UpgradeCard() {
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

        NinePatchDrawable drawable0 = (NinePatchDrawable) skin.getDrawable("card_mask_black");
        // Copies the skin's patch, so setting alpha to 0.4 tints only this card's background and
        // not the shared skin drawable.
        NinePatch patch = new NinePatch(drawable0.getPatch());
        patch.getColor().a = 0.4f;
        NinePatchDrawable drawable = new NinePatchDrawable(patch);
        drawable.setMinWidth(120);
        drawable.setMinHeight(70);
        GameHelper.clearPadding(drawable);

        setBackground(drawable);

        icon = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("zorf_move")));
        icon.setScaling(Scaling.fit);
        icon.pack();
        // An x of minus half the width leaves half the icon past the card's left edge. The y value
        // centres it within the 70-pixel minimum height.
        icon.setPosition(-icon.getWidth() / 2, (drawable.getMinHeight() - icon.getHeight()) / 2);

        // addActor places the icon outside the Table layout, so it keeps this hand-set position.
        addActor(icon);

        VerticalGroup col = new VerticalGroup();
        starRow = new GridGroup(1, 5);
        for (int i = 0; i < 5; i++) {
            Image img = new Image(skin.getDrawable("ic_start_focus"));
            starRow.addActor(img);
        }
        col.addActor(starRow);

        HorizontalGroup littleRow = new HorizontalGroup();

        Label.LabelStyle style = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Label label = new Label("", style);
        littleRow.addActor(label);
        littleRow.addActor(new Image(skin.getDrawable("ic_coins_small")));

        costLabel = new Label(":10000", style);
        costLabel.setColor(Color.WHITE);
        littleRow.addActor(costLabel);

        col.addActor(littleRow);

        col.left();

        // pad(5) resets all four sides, so the last padLeft(30) is what sets the left gap.
        add(col).padLeft(30).pad(5).padLeft(30);

        arrowButton = new IconButton(skin.getDrawable("icon_arrow_up"));
        add(arrowButton).width(70).height(70).pad(5);

        arrowButton.addListener(new ArrowClickListener(this));
    }

    /**
     * Acts only when the state changes, so the forever-pulse is added once per switch to enabled
     * and is not stacked every frame.
     */
    private void updateEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            arrowButton.setDisabled(!this.enabled);
            SnapshotArray<Actor> children = starRow.getChildren();
            if (enabled) {
                // 出现星星升级动画
                if (starsEarned + 1 < children.size) {
                    // The star at starsEarned + 1 is the first one bind hid. For example, at level
                    // 1 stars 0 and 1 show, and star 2 pulses. From level 4 up, there is no next
                    // star in the row of five.
                    Actor star = children.get(starsEarned + 1);
                    star.setVisible(true);
                    star.addAction(Actions.forever(Actions.sequence(
                            Actions.fadeIn(0.8f, Interpolation.exp5),
                            Actions.fadeOut(0.8f, Interpolation.exp5)
                    )));
                }
            } else {
                // 隐藏星星
                if (starsEarned + 1 < children.size) {
                    Actor star = children.get(starsEarned + 1);
                    star.setVisible(false);
                }
            }
        }
    }

    /**
     * Resets the card for a new defender. It leaves the card disabled until act finds that the
     * cost has been met.
     */
    public void bind(DefenderInfo info) {

        this.groupId = info.category;
        this.starsEarned = info.level;
        this.starsMax = info.maxLevel;
        // enabled is reset directly instead of through updateEnabled, so the next act that
        // qualifies counts as a real change and starts the pulse.
        this.enabled = false;

        FishConfigs fishConfigs = ServiceLocator.getInstance().get(FishConfigs.class);
        TankInfo2 battleFish = fishConfigs.getBattleFish(info.category, info.level);
        if (battleFish.nextCost == -1) {
            costLabel.setText("Max");
        } else {
            costLabel.setText(":" + battleFish.nextCost);
        }
        // A value of -1 at the top level stops act from ever enabling the card.
        maxLevel = battleFish.nextCost;

        arrowButton.setDisabled(true);

        icon.setDrawable(new AnimationDrawable(info.animation));

        SnapshotArray<Actor> children = starRow.getChildren();
        int n = children.size;
        for (int i = 0; i < n; i++) {
            Actor star = children.get(i);
            // clearActions stops any pulse left from an earlier binding. Alpha is then reset
            // because the fade actions can leave it anywhere between 0 and 1.
            star.clearActions();
            // Stars 0 through starsEarned are shown, so level 2 shows three stars. The next star
            // appears only when the card becomes enabled.
            if (i <= starsEarned) {
                star.setVisible(true);
                star.getColor().a  = 1.0f;
            } else {
                star.setVisible(false);
            }
        }
    }

    /**
     * Runs every frame. The card is enabled when a next cost exists, the fish counter has reached
     * it, and the level is below starsMax. For example, a cost of 300 with a counter of 320 at
     * level 2 of 4 enables it.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        BattleState2 battleState = ServiceLocator.getInstance().get(BattleState2.class);
        if (maxLevel != -1 && battleState.fishCounter.get() >= maxLevel && starsEarned < starsMax) {
            updateEnabled(true);
        } else {
            updateEnabled(false);
        }
    }
}
