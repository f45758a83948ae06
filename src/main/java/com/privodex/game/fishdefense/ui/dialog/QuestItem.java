/*
 * Builds one row of a quest list as a scene2d Table: the mission icon on the left, a middle block
 * with title, progress count, description and up to two bonus entries, and an accept button on the
 * right. The constructor lays out the widgets with placeholder text, and setQuest fills them from
 * a Quest and the Mission it points to in the player profile. Assets, localizer and profile all
 * come from the ServiceLocator, so those services must be registered before a row is created or
 * filled.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Mission;
import com.privodex.game.fishdefense.model.Quest;
import com.common.gdx.service.ServiceLocator;

class QuestItem extends Table {
    Label titleLabel;
    Label descLabel;
    Label countLabel;
    /**
     * Despite the names, setQuest shows the first bonus in diamondIcon/diamondLabel and the second
     * in coinsIcon/coinsLabel, with whatever icon the bonus code selects.
     */
    Image coinsIcon;
    Label coinsLabel;
    Image diamondIcon;
    Label diamondLabel;
    Image rewardIcon;
    Button acceptButton;

    public QuestItem() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(getBackground());
        pad(16);

        Table infoTable = new Table();
        // One style is shared by the description, count and both bonus labels; font scale is set
        // on each label, so sharing the style does not tie their sizes together.
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        titleLabel = new Label("My Quest Title", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        titleLabel.setFontScale(0.9f);

        descLabel = new Label("Collect Gray Shell 100.", labelStyle);
        descLabel.setFontScale(0.8f);

        countLabel = new Label("(100/200)", labelStyle);
        countLabel.setFontScale(0.8f);

        // The info table has two columns: title beside the count, the description spanning both,
        // then the localized bonus caption beside the bonus icons.
        infoTable.add(titleLabel).left();
        infoTable.add(countLabel).expand().left().padLeft(10);
        infoTable.row();
        infoTable.add(descLabel).colspan(2).left();
        infoTable.row();
        infoTable.add(new Label(localizer.getText("label_bonus"), new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE))).left();
        Table ctable = new Table();

        ctable.add(coinsIcon = new Image(skin.getDrawable("ic_coins"))).size(40);
        ctable.add(coinsLabel = new Label("x 2000", labelStyle)).padLeft(5);
        // Empty 50-pixel cell that separates the first bonus pair from the second.
        ctable.add().width(50);

        ctable.add(diamondIcon = new Image(skin.getDrawable("ic_diamond"))).size(40);
        ctable.add(diamondLabel = new Label("x 2000", labelStyle)).padLeft(5);

        infoTable.add(ctable).right();

        // Outer row: the 80-pixel mission icon, the info block taking all spare width, then the
        // 100-pixel accept button.
        add(rewardIcon = new Image()).pad(5).size(80);
        add(infoTable).expand().fill().padLeft(20).padRight(10);
        acceptButton = new Button(skin.getDrawable("btn_accept_normal"), skin.getDrawable("btn_accept_press"));
        // Starts at 30% opacity; setQuest raises it to full only for a completed quest.
        acceptButton.getColor().a = 0.3f;
        add(acceptButton).pad(5).size(100);
    }

    public void setQuest(Quest data) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        // The Quest supplies id, target, progress and the fold multiplier; the Mission supplies
        // the name and description keys, the icon name and the parallel baseBonus/bonusQuantity
        // arrays.
        Mission mission = profile.quests.getMission(data.questId);
        titleLabel.setText(localizer.getText(mission.name));
        descLabel.setText(localizer.formatText(mission.desc, data.target));
        rewardIcon.setDrawable(skin.getDrawable(mission.icon));

        // baseBonus[0] is a reward type code and bonusQuantity[0] its base amount, scaled by fold:
        // code 1 with amount 500 and fold 2 shows the coins icon and "x 1000". Code 0 always shows
        // a gift with "x 1", and 5001 to 5005 pick shell and star icons; any other code leaves the
        // icon and text from the constructor or the previous setQuest.
        int reward = mission.baseBonus[0];
        if (reward == 1) {
            diamondIcon.setDrawable(skin.getDrawable("ic_coins"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        } else if (reward == 2) {
            diamondIcon.setDrawable(skin.getDrawable("ic_diamond"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        } else if (reward == 0) {
            diamondIcon.setDrawable(skin.getDrawable("ic_gift"));
            diamondLabel.setText("x 1");
        }else if (reward == 5001) {
            diamondIcon.setDrawable(skin.getDrawable("ic_shell_gray"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        }else if (reward == 5002) {
            diamondIcon.setDrawable(skin.getDrawable("ic_shell_golden"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        }else if (reward == 5003) {
            diamondIcon.setDrawable(skin.getDrawable("ic_shell_blue"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        }else if (reward == 5004) {
            diamondIcon.setDrawable(skin.getDrawable("ic_shell_bit"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        }else if (reward == 5005) {
            diamondIcon.setDrawable(skin.getDrawable("ic_star"));
            diamondLabel.setText("x " + mission.bonusQuantity[0] * data.fold);
        }
        // Shows progress against target, e.g. 40 of 200 gives "(40/200)"; %d needs integer values
        // or String.format throws.
        countLabel.setText(String.format("(%d/%d)", data.progress.get(), data.target));

        // A second bonus appears only when baseBonus has more than one entry, read from index 1 of
        // both arrays with the same code mapping; otherwise its icon and label are hidden.
        if (mission.baseBonus.length > 1) {
            coinsIcon.setVisible(true);
            coinsLabel.setVisible(true);
            reward = mission.baseBonus[1];
            if (reward == 1) {
                coinsIcon.setDrawable(skin.getDrawable("ic_coins"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            } else if (reward == 2) {
                coinsIcon.setDrawable(skin.getDrawable("ic_diamond"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            } else if (reward == 0) {
                coinsIcon.setDrawable(skin.getDrawable("ic_gift"));
                coinsLabel.setText("x 1");
            }else if (reward == 5001) {
                coinsIcon.setDrawable(skin.getDrawable("ic_shell_gray"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            }else if (reward == 5002) {
                coinsIcon.setDrawable(skin.getDrawable("ic_shell_golden"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            }else if (reward == 5003) {
                coinsIcon.setDrawable(skin.getDrawable("ic_shell_blue"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            }else if (reward == 5004) {
                coinsIcon.setDrawable(skin.getDrawable("ic_shell_big"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            }else if (reward == 5005) {
                coinsIcon.setDrawable(skin.getDrawable("ic_star"));
                coinsLabel.setText("x " + mission.bonusQuantity[1] * data.fold);
            }
        } else {
            coinsIcon.setVisible(false);
            coinsLabel.setVisible(false);
        }
        // Opacity and disabled state both follow isComplete, so only a completed quest gets a
        // fully visible, clickable accept button.
        acceptButton.getColor().a = data.isComplete() ? 1 : 0.3f;
        acceptButton.setDisabled(!data.isComplete());
        // Attaches the quest to this row so it can be read back with getUserObject().
        setUserObject(data);
    }

}
