/*
 * Shows one upgradeable Skill as a row: its icon, four level slots with the next cost in coins
 * below them, and an upgrade button handled by UpgradeClickListener. setUpgrade binds a Skill and
 * redraws the label and slots. act then checks canLevelUp every frame and, through updateEnabled,
 * enables the button and blinks the next slot only when that answer changes. The fields are
 * package-private because the click listener reads upgrade and callback and calls back into
 * setUpgrade.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui.IconButton;

public class UpgradeItemView extends Table {

    Image icon;
    Label countLabel;
    IconButton upgradeButton;
    GridGroup slots;
    Skill upgrade;
    boolean upgradeEnabled;
    GameHud callback;


    public UpgradeItemView(GameHud callback) {
        this.callback = callback;
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        NinePatchDrawable maskDrawable = (NinePatchDrawable) skin.getDrawable("card_mask_black");
        // This is a copy of the skin's patch, so the 0.4 alpha darkens this background only and
        // not the shared skin drawable.
        NinePatch bgNinePatch = new NinePatch(maskDrawable.getPatch());
        bgNinePatch.getColor().a = 0.4f;
        NinePatchDrawable bgDrawable = new NinePatchDrawable(bgNinePatch);
        bgDrawable.setMinWidth(120);
        bgDrawable.setMinHeight(70);
        GameHelper.clearPadding(bgDrawable);
        setBackground(bgDrawable);

        icon = new Image(skin.getDrawable("b11"), Scaling.fit);
        add(icon).size(60).padLeft(5);

        VerticalGroup vContainer = new VerticalGroup();
        slots = new GridGroup(1, 4);
        // Slot i stands for level i. setUpgrade shows slots 0 through currentLevel, and
        // updateEnabled treats slot currentLevel + 1 as the next level.
        for (int i = 0; i < 4; i++) {
            Image levelbox = new Image(skin.getDrawable("ic_start_focus"));
            slots.addActor(levelbox);
        }
        vContainer.addActor(slots);

        Table priceContainer = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath), Color.WHITE);
        Label label = new Label("", labelStyle);
        priceContainer.add(label);
        priceContainer.add(new Image(skin.getDrawable("ic_coins"))).size(40);
        countLabel = new Label("10000", labelStyle);
        priceContainer.add(countLabel).padLeft(4).padBottom(4);
        countLabel.setColor(Color.WHITE);
        vContainer.addActor(priceContainer);
        vContainer.left();
        add(vContainer).pad(5).padLeft(5);

        upgradeButton = new IconButton(skin.getDrawable("icon_arrow_up"));
        add(upgradeButton).width(70).height(70).pad(5,0,5,0);
        upgradeButton.addListener(new UpgradeClickListener(this));
    }

    private void updateEnabled(boolean enabled) {
        // Acts only when the state flips, so the forever blink is added once per enable rather
        // than every frame.
        if(upgradeEnabled != enabled) {
            upgradeEnabled = enabled;
            upgradeButton.setDisabled(!upgradeEnabled);

            SnapshotArray<Actor> children = slots.getChildren();
            if(enabled) {
                // With currentLevel 1, the blinking slot is index 2. At currentLevel 3, index 4
                // lies past the four slots and nothing blinks.
                if(upgrade.currentLevel + 1 < children.size) {
                    Actor actor = children.get(upgrade.currentLevel + 1);
                    actor.setVisible(true);
                    actor.addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.fadeIn(0.8f, Interpolation.exp5),
                                    Actions.fadeOut(0.8f, Interpolation.exp5)
                            )
                    ));
                }
            } else {
                if(upgrade.currentLevel + 1 < children.size) {
                    children.get(upgrade.currentLevel + 1).setVisible(false);
                }
            }
        }
    }

    public void setUpgrade(Skill upgrade) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        this.upgrade = upgrade;
        // Reset so that on the next act, if canLevelUp holds, updateEnabled sees a change and
        // re-enables the button and the blink.
        upgradeEnabled = false;
        // With three costs, currentLevel 1 shows levelUpCosts[1] and currentLevel 3 shows Max. A
        // negative level leaves the previous text.
        if(upgrade.currentLevel >= upgrade.levelUpCosts.length) {
            countLabel.setText("Max");
        } else if(upgrade.currentLevel >= 0) {
            countLabel.setText("" + upgrade.levelUpCosts[upgrade.currentLevel]);
        }
        icon.setDrawable(skin.getDrawable(upgrade.icon));
        SnapshotArray<Actor> children = slots.getChildren();
        for (int i = 0, size = children.size; i < size; i++) {
            Actor actor = children.get(i);
            // Clears any blink left by updateEnabled and restores full opacity on the slots that
            // stay visible.
            actor.clearActions();
            if(i <= upgrade.currentLevel) {
                actor.setVisible(true);
                actor.getColor().a = 1;
            } else {
                actor.setVisible(false);
            }
        }

        // The button starts disabled, and act enables it on the next frame when the Skill can
        // level up.
        upgradeButton.setDisabled(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // With no Skill bound, the view stays disabled.
        if(upgrade != null && upgrade.canLevelUp()) {
            updateEnabled(true);
        } else {
            updateEnabled(false);
        }
    }

}
