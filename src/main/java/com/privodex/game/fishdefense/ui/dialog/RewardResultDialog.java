/*
 * Results dialog for a round recorded by a ComboTracker. The constructor lays out four
 * StarRewardItem counters for ids 6001–6004, a star counter, the round's bonus and a history
 * maximum, with play-again and exit buttons. updateResult copies the tracker's hit counts and
 * totalScore into those labels. It also credits totalScore to the tank as coins, logs that spend
 * and posts event 3001 through the game's message dispatcher, so displaying a result also pays it
 * out.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class RewardResultDialog extends GameDialog {

    private Label bonusLabel;
    private Label historyMaxLabel;
    private StarRewardItem rewardItem1;
    private StarRewardItem rewardItem2;
    private StarRewardItem rewardItem3;
    private StarRewardItem rewardItem4;
    private Label starCountLabel;
    private ScreenManager screen;

    public RewardResultDialog(ScreenManager screen, Skin skin) {
        super(skin);
        this.screen = screen;
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Table content = new Table();
        content.defaults().space(10);

        // White style for the captions, while the numbers use the yellow valueStyle.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getDefaultFont();
        labelStyle.fontColor = Color.WHITE;

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        Label label = new Label(localizer.getText("text_congratulation"), new Label.LabelStyle(assets.getDefaultFont(), Color.YELLOW));
        // This cell spans two columns because the rows below pair a caption column with a value
        // column.
        content.add(label).colspan(2).padTop(15);

        HorizontalGroup hg1 = new HorizontalGroup();
        hg1.space(40);
        // Each item gets its id here, and updateResult must query the tracker with the same ids
        // for the counts to match.
        hg1.addActor(rewardItem1 = new StarRewardItem(this, 6001));
        hg1.addActor(rewardItem2 = new StarRewardItem(this, 6002));
        hg1.addActor(rewardItem3 = new StarRewardItem(this, 6003));
        hg1.addActor(rewardItem4 = new StarRewardItem(this, 6004));
        VerticalGroup vertical1 = new VerticalGroup();
        vertical1.addActor(new Image(skin.getDrawable("ic_star")));
        // updateResult replaces this initial 100 with the tracker's count for id 6005.
        vertical1.addActor(starCountLabel = new Label(String.valueOf(100), new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE)));
        hg1.addActor(vertical1);
        content.row();
        content.add(hg1).colspan(2).expand().center().padTop(10);

        Label.LabelStyle valueStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.YELLOW);
        content.row();
        content.add(new Label(localizer.getText("text_bonus"), labelStyle)).padLeft(80).right().bottom();
        content.add(bonusLabel = new Label("99999", valueStyle)).expand().left().padLeft(40).padTop(30);

        content.row();
        content.add(new Image(skin.getDrawable("line"))).colspan(2).expand().fill().height(2);

        content.row();
        content.add(new Label(localizer.getText("text_history_max"), labelStyle)).padLeft(80).right();
        content.add(historyMaxLabel = new Label("99999", valueStyle)).expand().left().padLeft(40);

        content.row();
        content.add(new Image(skin.getDrawable("line"))).colspan(2).expand().fill().height(2);


        setContent(content, 20, 80, 20, 80);

        okButton.setText(localizer.getText("text_play_again"));
        cancelButton.setText(localizer.getText("text_exit"));
        setCloseVisible(true);
        setContentEnabled(false);
        setDecorationVisible(false);
        hideButtons(true, false);
        setMinSize(400, 400);
    }

    public void updateResult(ComboTracker tracker) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Ids 6001–6004 feed the four item cells, and 6005 goes to the separate star label.
        rewardItem1.setValue(String.valueOf(tracker.getHitCount(6001)));
        rewardItem2.setValue(String.valueOf(tracker.getHitCount(6002)));
        rewardItem3.setValue(String.valueOf(tracker.getHitCount(6003)));
        rewardItem4.setValue(String.valueOf(tracker.getHitCount(6004)));
        starCountLabel.setText(String.valueOf(tracker.getHitCount(6005)));
        bonusLabel.setText(String.valueOf(tracker.totalScore));
        // The history maximum is only shown from the profile; this method does not change it.
        historyMaxLabel.setText(String.valueOf(profile.userInfo.maxDropGameScore));

        // Each call credits totalScore again, so updateResult should run once per finished round.
        // Example: a totalScore of 250 adds 250 coins, and trackSpend logs 250 along with the
        // balance after the addition.
        profile.tank.addCoins(tracker.totalScore);
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("捡道具游戏奖励", "金币", tracker.totalScore, profile.tank.getCoins());
        screen.getGame().getMessageDispatcher().post(3001, null);
    }
}
