/*
 * Shows a wrapped message with an OK button and a close button, and reports the choice to a
 * ConfirmCallback supplied for each showing. OK reaches onConfirm through result, and close
 * reaches onCancel through ConfirmDialogCancelListener.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.ui.GameDialog;

public class ConfirmDialog extends GameDialog
{
    public ConfirmDialog(Skin skin)
    {
        super(skin);

        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        labelStyle.font = assets.getDefaultFont();
        labelStyle.fontColor = Color.WHITE;

        messageLabel4 = new Label("", labelStyle);
        messageLabel4.setWrap(true);
        messageLabel4.setAlignment(Align.center, Align.center);

        getContentTable().add(messageLabel4).center().expand().fill().width(550).padTop(50).padBottom(20);

        setCloseVisible(true);
        okButton.setText(localizer.getText("text_confirm"));
        hideButtons(false, true);
        pad(20, 0, 0, 0);
        setMinSize(650, 300);

        // The cancel listener reads the callback field at click time, so it uses the one set by
        // the latest showWithCallback.
        closeButton.addListener(new ConfirmDialogCancelListener(this));
    }

    @Override
    protected void result(Object obj)
    {
        // obj is compared by reference, so the button's result object must be the same interned
        // "ok" literal. A null callback makes OK do nothing.
        if (callback != null && obj == "ok") callback.onConfirm();
    }

    public void showWithCallback(String message, Stage stage, ConfirmCallback callback)
    {
        // Set before show, so the first click after showing already sees this callback.
        this.callback = callback;
        messageLabel4.setText(message);
        show(stage);
    }

    Label messageLabel4;
    ConfirmCallback callback;
}
