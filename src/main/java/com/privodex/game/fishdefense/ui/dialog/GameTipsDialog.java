/*
 * Help dialog that lists numbered game tips in a vertically scrolling list under a yellow heading.
 * buildUi runs once from the constructor and looks up each tip by a numbered localization key. The
 * OK button is relabeled Input. Pressing a button opens the platform text-input prompt with a
 * RestoreInputListener tied to this dialog.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;

public class GameTipsDialog extends GameDialog {

    ScreenManager screen;

    public GameTipsDialog(ScreenManager ps, Skin skin) {
        super(skin);
        screen = ps;
        buildUi();
    }

    private void buildUi() {
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        Table table = new Table();
        LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);

        Label tips = new Label(localizer.getText("text_game_tips"), labelStyle);
        table.add(tips).left().padLeft(20).padBottom(4);
        tips.setColor(Color.YELLOW);
        Table tipTable = new Table();
        // Twelve tips, keys tip_game_0 to tip_game_11; the shown numbers are shifted by one, so i
        // = 0 shows "1." beside tip_game_0.
        for (int i = 0; i <= 11; ++i) {
            Label label2 = new Label(String.format("%d.", i + 1), labelStyle);
            tipTable.add(label2).top().padTop(6);
            label2.setColor(Color.GREEN);
            Label tip1 = new Label(localizer.getText("tip_game_" + i), labelStyle);
            tipTable.add(tip1).pad(6).fillX().expandX();
            // Wrapping breaks lines at the width of the fillX cell; the number sits in its own
            // top-aligned column, so it stays beside the first line.
            tip1.setWrap(true);
            tip1.setFontScale(0.8f);
            tipTable.row();
            tipTable.add(new Image(skin.getDrawable("line")))
                    .expandX().fillX().pad(18, 10, 18, 10).colspan(2);
            tipTable.row();
        }
        ScrollPane scrollPane = new ScrollPane(tipTable);
        // Horizontal scrolling is off, so long tips wrap to the 790 px width and only vertical
        // scrolling remains.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.debug();
        table.row();
        table.add(scrollPane).width(790).height(400).padTop(20);
        
        setContent(table, 0, 40, 40, 40);
        setCloseVisible(true);
        
        hideButtons(false, true);
        setMinSize(950, 600);
        okButton.setText("Input");
    }

    /**
     * Whichever button triggered it, result opens the text input; libGDX delivers the answer to
     * RestoreInputListener later, not during this call.
     */
    @Override
    protected void result(Object object) {
        Input.TextInputListener inputListener = new RestoreInputListener(this);
        Gdx.input.getTextInput(inputListener, "Input Here", "", "");
    }
}
