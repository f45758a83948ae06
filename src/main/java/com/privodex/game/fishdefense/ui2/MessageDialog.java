/*
 * A dialog with one centred, wrapping message label and no visible close control. setMessage2
 * changes the text, and a click anywhere on the dialog hides it through DialogCloseListener.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui.GameDialog;

public class MessageDialog extends GameDialog {

    private Label messageLabel5;

    public MessageDialog(Skin skin) {
        super(skin);
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Label.LabelStyle labelStyle5 = new Label.LabelStyle();
        labelStyle5.font = assets.getDefaultFont();
        labelStyle5.fontColor = Color.WHITE;

        messageLabel5 = new Label("", labelStyle5);
        messageLabel5.setWrap(true);
        messageLabel5.setAlignment(Align.center);
        messageLabel5.setFontScale(.8f);
        // The pad order is top 0, left 50, bottom 20, right 50, so wrapped text keeps 50 pixels
        // from each side.
        getContentTable().add(messageLabel5)
                .center().expand().fill().pad(0, 50, 20, 50);

        setMinSize(600, 300);
        setCloseVisible(false);

        resetButtons();

        // The listener sits on the whole dialog rather than on a button, so any click dismisses
        // it.
        addListener(new DialogCloseListener(this));
    }

    public void setMessage2(String message) {
        messageLabel5.setText(message);
    }
}
