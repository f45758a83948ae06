/*
 * Builds a dialog on top of PauseDialog that shows guide1.png, scaled to fit, inside a Table. The
 * table is set as the content with 20 padding on each side over the dialog_bg background. Both
 * flags passed to hideButtons are true, offsetY is set to -20 and the background minimum size is
 * 800 by 480.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class GuideDialog extends PauseDialog {

    public GuideDialog(Skin skin) {
        super(skin);
        buildLayout();
    }
    private void buildLayout(){
        GameAssets gameAssets=ServiceLocator.getInstance().get(GameAssets.class);
        offsetY=-20;
        hideButtons(true,true);
        setBackground(gameAssets.getSkin().getDrawable("dialog_bg"));
        Table table=new Table();
        table.add(new Image(new TextureRegionDrawable(new TextureRegion(gameAssets.loadTexture("guide1.png")))
                ,Scaling.fit)).expand().fill();
        setContent(table,20,20,20,20);
        setBackgroundMinSize(800,480);
    }
}
