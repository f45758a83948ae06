/*
 * Builds a settings dialog of four checkbox rows (never, low, medium, high) whose choice is stored
 * as a numeric frequency code in the game profile. buildLayout creates the rows once in the
 * constructor, ties the four buttons into one button group, and hangs a single
 * FrequencyClickListener on all eight buttons and labels; that listener writes the profile on each
 * click. buildUi works the other way, checking the button that matches the stored code, and should
 * run before the dialog is shown so it reflects the profile.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;

public class FrequencyDialog extends GameDialog
{
    /**
     * Package-private so FrequencyClickListener can compare the clicked actor against the labels
     * and read the buttons' checked state.
     */
    Label highLabel, mediumLabel, lowLabel, neverLabel;
    Button highButton, mediumButton, lowButton, neverButton;
    /**
     * One instance serves every row; it tells the rows apart by the event's listener actor.
     */
    ClickListener clickListener = new FrequencyClickListener(this);
    private ScreenManager screen;

    public FrequencyDialog(ScreenManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assetManager = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assetManager.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        LabelStyle labelStyle = new LabelStyle(assetManager.getDefaultFont(), Color.WHITE);

        Table table = new Table();
        table.defaults().space(12);

        // All four buttons share one style: the unchecked drawable when up, the checked drawable
        // when checked, and no pressed image.
        ButtonStyle buttonStyle = new ButtonStyle(skin.getDrawable("checkbox_uncheck"),
                null, skin.getDrawable("checkbox_checked"));
        table.add(neverButton = new Button(buttonStyle)).right();
        table.add(neverLabel = new Label(localizer.getText("tip_frequence_never"), labelStyle)).left().padLeft(10);
        table.row();

        table.add(lowButton = new Button(buttonStyle)).right();
        table.add(lowLabel = new Label(localizer.getText("tip_frequence_low"), labelStyle)).left().padLeft(10);
        table.row();

        table.add(mediumButton = new Button(buttonStyle)).right();
        table.add(mediumLabel = new Label(localizer.getText("tip_frequence_medium"), labelStyle)).left().padLeft(10);
        table.row();

        table.add(highButton = new Button(buttonStyle)).right();
        table.add(highLabel = new Label(localizer.getText("tip_frequence_high"), labelStyle)).left().padLeft(10);
        table.row();

        // The group is not stored, but each button keeps a reference to it, so checking one
        // unchecks the others.
        new ButtonGroup(highButton, lowButton, mediumButton, neverButton);

        highButton.addListener(clickListener);
        lowButton.addListener(clickListener);
        mediumButton.addListener(clickListener);
        neverButton.addListener(clickListener);
        highLabel.addListener(clickListener);
        mediumLabel.addListener(clickListener);
        lowLabel.addListener(clickListener);
        neverLabel.addListener(clickListener);

        setContent(table, 30, 40, 30, 40);
        hideButtons(false, true);
        setCloseVisible(true);
        setMinSize(700, 400);
    }

    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Any code other than 2, 4 or 1 selects medium. setChecked raises a change event, not a
        // click, so syncing here does not write the profile back.
        switch (profile.userInfo.frequency) {
            case 2:
                highButton.setChecked(true);
                break;
            case 4:
                lowButton.setChecked(true);
                break;
            case 1:
                neverButton.setChecked(true);
                break;
            default:
                mediumButton.setChecked(true);
        }
    }
}
