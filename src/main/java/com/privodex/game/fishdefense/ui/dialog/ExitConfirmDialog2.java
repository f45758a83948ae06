/*
 * Asks the player to confirm leaving the game, with a toggle to remember the choice. On OK, result
 * saves the remembered flag if the toggle is checked and posts an event on the EventBus. It then
 * schedules ExitAction half a second later on the dialog's stage, so the exit runs after the event
 * is posted rather than in the same call.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.ui.GameDialog;

public class ExitConfirmDialog2 extends GameDialog
{
    public ExitConfirmDialog2(Skin skin)
    {
        super(skin);

        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        labelStyle.font = assets.getDefaultFont();
        labelStyle.fontColor = Color.WHITE;

        messageLabel3 = new Label("",labelStyle);
        messageLabel3.setWrap(true);
        messageLabel3.setAlignment(Align.center);

        messageLabel3.setText(localizer.getText("tip_complete_exit_confirm"));

        getContentTable().add(messageLabel3).center().expand().fill().width(550).padTop(50);

        Drawable checkboxCheck = skin.getDrawable("checkbox_checked");
        Drawable uncheck = skin.getDrawable("checkbox_uncheck");

        HorizontalGroup cbGroup = new HorizontalGroup();
        // A Button used as a checkbox. The unchecked drawable serves as both up and down, and the
        // checked drawable shows once a tap toggles it on.
        cbGroup.addActor(rememberCheckbox = new Button(uncheck, uncheck, checkboxCheck));
        cbGroup.addActor(new Label(localizer.getText("tip_remember_choice"), labelStyle));

        getContentTable().row();
        getContentTable().add(cbGroup).center().padTop(5).padBottom(30);

        setCloseVisible(true);
        okButton.setText(localizer.getText("text_confirm"));
        hideButtons(false, true);
        pad(20, 0, 0, 0);
        setMinSize(650, 400);
    }

    @Override
    protected void result(Object obj)
    {
        // Only a checked box writes the preference; an unchecked box leaves any earlier saved
        // value as it is.
        if (rememberCheckbox.isChecked())
        {
            GamePrefs.setCompleteExitChecked(true);
        }
        ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
        // getStage() is read here, so the dialog must still be attached to a stage when result
        // runs.
        GameHelper.runDelayed(getStage(), 0.5f, new ExitAction(this));
    }

    Label messageLabel3;
    Button rememberCheckbox;
}
