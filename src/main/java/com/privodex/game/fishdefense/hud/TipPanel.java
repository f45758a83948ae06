/*
 * Full-screen 1280x720 overlay that offers exit and play buttons over a 60% opaque background,
 * with a localized tip line at the top. The buttons' listeners receive this panel and use its
 * package-visible owner field to hide the toast or open the exit confirmation.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.ui.IconButton;

public class TipPanel extends Group {
    private Label tipLabel;
    HudManager owner;

    public TipPanel(HudManager owner) {
        this.owner = owner;
        setSize(1280, 720);
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        Image bgImage = new Image(assets.getBlankRegion());
        bgImage.getColor().a = 0.6f;
        bgImage.setFillParent(true);
        addActor(bgImage);

        Table table = new Table();
        table.setFillParent(true);

        IconButton playButton = new IconButton(skin.getDrawable("icon_start"));
        playButton.addListener(new StartMissionClickListener(this));

        IconButton exitButton = new IconButton(skin.getDrawable("ic_arrow_left"));
        exitButton.addListener(new ExitMissionClickListener(this));

        // The default spacing puts 60 pixels between the exit button and the play button, and the
        // fill-parent table centres the pair on screen.
        table.defaults().space(60);
        table.add(exitButton).center();
        table.add(playButton).center();

        tipLabel = new Label("", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
        tipLabel.setSize(200, 100);
        tipLabel.setAlignment(Align.center);
        // Centres the label horizontally at the top: with the 1280x720 size and a 200x100 label
        // this gives x 540, y 620.
        tipLabel.setPosition(getWidth() / 2 - tipLabel.getWidth() / 2, getHeight() - tipLabel.getHeight());
        addActor(tipLabel);
        // The table is added after the label, so the buttons are drawn and hit-tested above it.
        addActor(table);
    }

    public void setTip(int tipNumber) {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        tipLabel.setText(localizer.formatText("tip_mission", tipNumber));

    }

}
