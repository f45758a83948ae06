/*
 * Confirmation dialog shown when leaving the game, with one centered, localized message label. Its
 * result handler picks one of three exits. The OK button ends the application at once. Otherwise,
 * when the complete-exit preference is set, it posts event 1002 and half a second later runs
 * ExitConfirmAction to exit through the game screen. When that preference is unset, it hands over
 * to the screen manager's icon dialog instead.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;

public class ExitConfirmDialog extends GameDialog {

    private ScreenManager screen;

    public ExitConfirmDialog(ScreenManager ps, Skin skin) {
        super(skin);
        screen = ps;

        Table table = new Table();

        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);
        Label label = new Label(localizer.getText("tip_exit_game"), labelStyle);
        label.setAlignment(Align.center);
        table.add(label).expand().fill();

        // The cancel button carries the force-close text, and a press on it reaches the else
        // branch of result.
        okButton.setText(localizer.getText("text_confirm"));
        cancelButton.setText(localizer.getText("text_force_close"));

        setContent(table, 40, 40, 40, 40);
        setMinSize(500, 250);
    }

    @Override
    protected void result(Object object) {
        if ("ok" == object) {
            Gdx.app.exit();

        } else {
            if (GamePrefs.isCompleteExitChecked()) {
                ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
                // Event 1002 is posted first, so it is on the bus 0.5 s before exitGame runs.
                GameHelper.runDelayed(getStage(), 0.5f, new ExitConfirmAction(this));
            } else {
                screen.showIconDialog();
            }
        }
    }
}
