/*
 * Dialog for buying one more step of aquarium capacity with diamonds. The constructor builds a
 * fixed layout once: a left panel with the current fish capacity, cub capacity and cub count; a
 * right panel with the diamond cost and the tank-level condition; and a pay button that carries
 * its own diamond icon and price. buildUi refreshes every changing label from the GameProfile
 * tank, and until it runs the labels stay empty or show placeholders. result reads the cost again,
 * spends diamonds, raises the capacity and tells the rest of the game through events, stats,
 * sound, progress and spend tracking.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.events2.StatRouter;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class ExtendCapacityDialog extends GameDialog {

    /**
     * Format for the pay-button price; a cost of 60 becomes "x 60".
     */
    String amountFormat = "x %d";

    /**
     * These labels are kept as fields because buildUi rewrites them; the bonus labels start at
     * "+1" and the cost labels at "x 60" as placeholders.
     */
    Label capacityLabel, cupCapacityLabel, cupCountLabel;
    Label capacityBonusLabel, cupBonusLabel, diamondCountLabel;
    Label buyCostLabel, tankLevelLabel;

    ScreenManager screen;

    public ExtendCapacityDialog(ScreenManager ps, Skin skin) {
        super(skin);
        screen = ps;
        buildLayout();
    }

    /**
     * Runs once from the constructor; it only builds actors and sets placeholder text, leaving
     * live values to buildUi.
     */
    private void buildLayout() {
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        Table table = new Table();

        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);

        Table leftPanel = new Table();
        leftPanel.add(new Image(skin.getDrawable("pic_container"))).expand().center().colspan(2);

        capacityLabel = new Label("", labelStyle);
        capacityBonusLabel = new Label("+1", new LabelStyle(gameAssets.getDefaultFont(), Color.YELLOW));
        leftPanel.row();
        leftPanel.add(capacityLabel).expand().left();
        leftPanel.add(capacityBonusLabel).expand().left().width(80);

        cupCapacityLabel = new Label("", labelStyle);
        cupBonusLabel = new Label("+1", new LabelStyle(gameAssets.getDefaultFont(), Color.YELLOW));
        leftPanel.row();
        leftPanel.add(cupCapacityLabel).expand().left();
        leftPanel.add(cupBonusLabel).expand().left().width(80);

        HorizontalGroup cupCountTable = new HorizontalGroup();
        cupCountTable.space(10);
        Label cupCountNameLabel = new Label(localizer.getText("text_current_cub_count"), labelStyle);
        cupCountTable.addActor(cupCountNameLabel);
        cupCountNameLabel.setFontScale(0.8f);

        cupCountLabel = new Label("", labelStyle);
        cupCountTable.addActor(cupCountLabel);
        cupCountLabel.setFontScale(0.8f);
        cupCountLabel.setColor(Color.GREEN);
        leftPanel.row();
        leftPanel.add(cupCountTable).colspan(2).left().expand().padTop(10);

        Table rightPanel = new Table();
        rightPanel.setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(rightPanel.getBackground());

        rightPanel.add(new Label(localizer.getText("text_extend_condition"), labelStyle)).expandX().center().padTop(10);

        Table costInfo = new Table();
        costInfo.setBackground(skin.getDrawable("zone_bg"));
        GameHelper.clearPadding(costInfo.getBackground());

        Image diamondIcon = new Image(skin.getDrawable("ic_diamond"), Scaling.fit);
        costInfo.add(diamondIcon).width(100).right().padLeft(15);
        diamondCountLabel = new Label("x 60", new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE));
        costInfo.add(diamondCountLabel).expand().fill().left();
        costInfo.row();
        costInfo.add(new Image(skin.getDrawable("line"))).expandX().center().height(1).pad(2, 10, 2, 10).fillX().colspan(2);
        costInfo.row();

        // Level 28 is only the initial text; buildUi replaces it or hides the label.
        tankLevelLabel = new Label(localizer.formatText("tip_condition_tank_level", 28), labelStyle);
        costInfo.add(tankLevelLabel).colspan(2).center().height(70).padBottom(10);

        rightPanel.row();
        rightPanel.add(costInfo).pad(10, 20, 20, 20).height(180).expand().fill();

        table.add(leftPanel).width(250).fillY().padRight(15);
        table.add(rightPanel).width(290).fillY().padLeft(15);

        setContent(table, 50, 50, 20, 50);

        // The icon and the price label are free children of the OK button at fixed coordinates,
        // not cells of its layout; they ignore touches, so a tap on them still reaches the button.
        Image diamondButtonIcon = new Image(skin.getDrawable("ic_diamond"));
        diamondButtonIcon.setSize(60, 60);
        diamondButtonIcon.setPosition(130, 20);
        diamondButtonIcon.setTouchable(Touchable.disabled);
        okButton.addActor(diamondButtonIcon);

        buyCostLabel = new Label("x 60", labelStyle);
        buyCostLabel.setTouchable(Touchable.disabled);
        okButton.addActor(buyCostLabel);
        buyCostLabel.setPosition(190, 32);

        okButton.setText(localizer.getText("text_pay"));
        // A right padding of 120 keeps the button's own text clear of the icon at x 130 and the
        // price at x 190.
        okButton.getLabelCell().padRight(120).padBottom(10).width(150);
        hideButtons(false, true);

        setMinSize(800, 400);
    }

    /**
     * Reads the tank state and rewrites the labels. A diamond cost of -1 marks the last capacity
     * step: the button is disabled and shows Max, and the capacity bonus is blanked. A required
     * level of -1 hides the level condition.
     */
    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        int diamondCost = profile.tank.getDiamondCost();
        int cubs = TypeRegistry.cubGroup.size();
        int cubQuota = profile.tank.getCubLimit();

        capacityLabel.setText(localizer.formatText("text_current_capacity", profile.tank.getFishCapacity()));
        cupCapacityLabel.setText(localizer.formatText("text_current_cup_capacity", cubQuota));
        // Example: 3 cubs with a limit of 5 shows "(3/5)" in green; at 5 of 5 the color turns red,
        // because the test is strict.
        cupCountLabel.setText(String.format("(%d/%d)", cubs, cubQuota));
        cupCountLabel.setColor(cubs < cubQuota ? Color.GREEN : Color.RED);
        if (diamondCost == -1) {
            capacityBonusLabel.setText("");
            diamondCountLabel.setText("Max!");
            okButton.setDisabled(true);
            buyCostLabel.setText("Max");
        } else {
            diamondCountLabel.setText("x " + diamondCost);
            capacityBonusLabel.setText("+1");
            okButton.setDisabled(false);
            buyCostLabel.setText(String.format(amountFormat, diamondCost));
        }

        int nextCapacityLevel = profile.tank.getRequiredLevel();
        if (nextCapacityLevel == -1) {
            tankLevelLabel.setVisible(false);
        } else {
            tankLevelLabel.setVisible(true);
            tankLevelLabel.setText(localizer.formatText("tip_condition_tank_level", nextCapacityLevel));
        }
    }

    /**
     * The clicked button's value is not checked; only the cost decides, and a cost of -1 does
     * nothing.
     */
    @Override
    protected void result(Object object) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        int diamondCost = profile.tank.getDiamondCost();
        if (diamondCost != -1) {
            // spendDiamonds reports whether the balance covered the cost; on false, this code
            // changes nothing in the profile and shows the not-enough-diamonds screen.
            if (profile.userInfo.spendDiamonds(diamondCost)) {
                // Capacity grows by exactly one step per purchase, and the stat below reads the
                // capacity after this increase.
                profile.tank.extendCapacity.add(1);

                // stat
                ServiceLocator.getInstance().get(StatRouter.class).routeStat(7, profile.tank.getFishCapacity());

                // Events 3004 and 3002 are posted after the profile change, so subscribers see the
                // new capacity.
                ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
                ServiceLocator.getInstance().get(EventBus.class).post(3002, null);

                Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
                screen.getGame().getHud().showBannerText(localizer.getText("tip_extend_tank_capacity"));
                ServiceLocator.getInstance().get(SoundManager.class).playSound("warwarning.mp3");

                ServiceLocator.getInstance().get(GameProgress.class).applyProgress(11, 0, new int[0]);

                // The spend record gets the cost paid and the balance left after spending.
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("扩展水族箱", "钻石", diamondCost, profile.userInfo.getDiamonds());

            } else {
                screen.showNotEnoughDiamonds();
            }
        }

    }
}
