/*
 * Lets the player pay diamonds to make the current stage easier by ticking any of three options:
 * money, fish and card. buildUi4 builds the layout once; reset ticks money alone, and buildUi
 * keeps the total and the OK button in step with the ticks, called again by the shared toggle
 * listener after each click. On OK, result copies the ticks and total into a
 * ReduceDifficultyCallback and hands it to a confirmation popup, which performs the purchase.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.common.gdx.service.ServiceLocator;
import com.badlogic.gdx.utils.Align;

public class ReduceDifficultyDialog extends GameDialog {

    Button moneyCheck, fishCheck, cardCheck;
    Label moneyLabel, fishLabel, cardLabel, costLabel;

    /**
     * One listener instance serves all three checkboxes and their labels and tells them apart by
     * the actor it fires on.
     */
    ClickListener toggleListener = new ToggleClickListener(this);

    public ScreenManager game;

    /**
     * Stage passed to the stage runner on confirm; it is set only through setQuest, so that must
     * be called before the player confirms.
     */
    StageInfo quest;


    private void buildUi4() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        Table ct = new Table();
        Label.LabelStyle style = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        // Shared style: unchecked drawable when up, none for pressed, checked drawable once
        // checked, so each Button behaves as a checkbox.
        Button.ButtonStyle style1 = new Button.ButtonStyle(skin.getDrawable("checkbox_uncheck"), null, skin.getDrawable("checkbox_checked"));
        fishCheck = new Button(style1);
        moneyCheck = new Button(style1);
        cardCheck = new Button(style1);

        // The per-option price tags are fixed text (50, 50, 60) and must stay equal to the
        // constants in selectedCost, which decide what is charged.
        HorizontalGroup hg = new HorizontalGroup();
        hg.addActor(new Image(skin.getDrawable("ic_diamond_s")));
        Label label = new Label("x 50", style);
        hg.addActor(label);

        label.setColor(Color.YELLOW);
        label.setFontScale(0.8f);

        ct.defaults().space(6);
        ct.add(moneyCheck).right();
        ct.add(moneyLabel = new Label(localizer.getText("text_reduce_difficulty_money"), style)).width(300);
        // 8 = left alignment
        moneyLabel.setAlignment(Align.left);
        moneyLabel.setFontScale(0.8f);

        ct.add(hg);
        ct.row();

        hg = new HorizontalGroup();
        hg.addActor(new Image(skin.getDrawable("ic_diamond_s")));
        label = new Label("x 50", style);
        hg.addActor(label);

        label.setColor(Color.YELLOW);
        label.setFontScale(0.8f);

        ct.add(fishCheck).right();
        ct.add(fishLabel = new Label(localizer.getText("text_reduce_difficulty_fish"), style)).width(300);
        fishLabel.setAlignment(Align.left);
        fishLabel.setFontScale(0.8f);
        ct.add(hg);

        ct.row();

        hg = new HorizontalGroup();
        hg.addActor(new Image(skin.getDrawable("ic_diamond_s")));
        label = new Label("x 60", style);
        hg.addActor(label);


        label.setColor(Color.YELLOW);
        label.setFontScale(0.8f);

        ct.add(cardCheck).right();
        ct.add(cardLabel = new Label(localizer.getText("text_reduce_difficulty_card"), style)).width(300);
        cardLabel.setAlignment(Align.left);
        cardLabel.setFontScale(0.8f);
        ct.add(hg);

        ct.row();

        // Labels get the listener too, so clicking an option's text toggles its checkbox; a
        // checkbox toggles itself and the listener only refreshes the total.
        fishCheck.addListener(toggleListener);
        fishLabel.addListener(toggleListener);
        moneyCheck.addListener(toggleListener);
        moneyLabel.addListener(toggleListener);
        cardCheck.addListener(toggleListener);
        cardLabel.addListener(toggleListener);

        ct.add(new Image(skin.getDrawable("line"))).expandX().fillX().padTop(4).padBottom(4).colspan(3).height(1.2f);
        ct.row();

        HorizontalGroup group = new HorizontalGroup();
        group.space(6);
        group.addActor(new Label(localizer.getText("text_diamond_require"), style));
        group.addActor(new Image(skin.getDrawable("ic_diamond_s")));
        // This total is rewritten by buildUi from selectedCost.
        costLabel = new Label("x 50", style);
        group.addActor(costLabel);
        costLabel.setColor(Color.YELLOW);
        costLabel.setFontScale(0.8f);

        ct.add(group).colspan(3).center();

        setContent(ct, 50, 60, 15, 60);

        okButton.setText(localizer.getText("text_confirm"));

        setMinSize(700, 400);

        hideButtons(false, true);

        setCloseVisible(true);
    }

    /**
     * Sums the ticked options: money 50, fish 50, card 60, so fish plus card costs 110, all three
     * 160, and nothing ticked 0.
     */
    private int selectedCost() {
        int cost = 0;
        if (moneyCheck.isChecked()) {
            cost = 50;
        }
        if (fishCheck.isChecked()) {
            cost += 50;
        }
        if (cardCheck.isChecked()) {
            cost += 60;
        }
        return cost;
    }

    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        int cost = selectedCost();

        costLabel.setText("x " + cost);
        // OK is disabled when nothing is ticked or the player holds fewer diamonds than the total,
        // e.g. 160 needed with 120 owned.
        okButton.setDisabled(profile.userInfo.getDiamonds() < cost || cost == 0);
    }

    public void setQuest(StageInfo quest2) {
        this.quest = quest2;

    }

    public ReduceDifficultyDialog(ScreenManager game) {
        super(game.getSkin());
        this.game = game;
        buildUi4();
    }

    @Override
    public void reset() {
        // Default selection is money only, so the dialog opens showing a cost of 50.
        moneyCheck.setChecked(true);
        fishCheck.setChecked(false);
        cardCheck.setChecked(false);

        buildUi();
    }

    @Override
    protected void result(Object object) {
        int cost = selectedCost();
        boolean selectMoney = moneyCheck.isChecked();
        boolean selectFish = fishCheck.isChecked();
        boolean selectCard = cardCheck.isChecked();

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        game.showPopupDialog(localizer.getText("text_reduce_difficulty"), cost,
                new ReduceDifficultyCallback(this, cost, selectMoney, selectFish, selectCard));
    }
}
