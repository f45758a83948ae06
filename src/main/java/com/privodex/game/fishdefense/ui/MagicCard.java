/*
 * Builds a card showing an icon, a percentage label on a zone background and a hidden readyLabel
 * that is placed by hand. setPercent rewrites the percentage text, and layout re-centers
 * readyLabel each time the card is laid out. Touches are handled by a MagicCardInputListener,
 * which swaps the card between the normalBg and passiveBg backgrounds kept here.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.effects2.GameHelper;

public class MagicCard extends Table {
    Image icon;
    Label percentLabel,readyLabel;
    MagicCardInputListener inputListener=new MagicCardInputListener(this);
    GameHud card;
    Drawable normalBg,passiveBg;

    public MagicCard(GameHud card) {
        this.card = card;
        build();
    }
    private void build(){
        GameAssets gameAssets=ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin=gameAssets.getSkin();
        Label.LabelStyle s=new Label.LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);
        normalBg=skin.getDrawable("magic_card_bg_normal");
        passiveBg=skin.getDrawable("magic_card_bg_passive");
        setBackground(normalBg);
        add(icon=new Image(skin.getDrawable("dungeon_grail"),Scaling.fit)).size(60).center().expandY().padTop(28);
        // The origin sits at the center of the 60 by 60 icon, so any rotation or scaling pivots
        // around the middle.
        icon.setOrigin(30,30);
        row();
        Container container=new Container(percentLabel=new Label("0%",new Label.LabelStyle(gameAssets.loadBitmapFont(GameAssets.globalFontPath), Color.WHITE)));
        container.setBackground(skin.getDrawable("zone_bg"));
        GameHelper.clearPadding(container.getBackground());
        container.center();
        add(container).expandX().fillX().pad(0,8,6,8).height(30);
        percentLabel.setFontScale(0.7F);

        readyLabel=new Label("100", new Label.LabelStyle(gameAssets.loadBitmapFont(GameAssets.globalFontPath), Color.WHITE));
        readyLabel.setVisible(false);
        // Added with addActor rather than as a cell, so the table does not position it; layout
        // below does.
        addActor(readyLabel);
        GameHelper.disableChildrenTouch(this);

        addListener(inputListener);
    }
    public void setPercent(float val){
        // Adding 0.5 rounds half up, and %02d pads to two digits. For example, 0.456 gives "46%",
        // 0.03 gives 3.5, truncated to "03%", and 1.0 gives "100%".
        percentLabel.setText(String.format("%02d%%",(int)(100*val+0.5F)));
    }

    @Override
    public void layout() {
        super.layout();
        float w=getWidth(),h=getHeight();
        // pack sizes the label to its text before centering. The y position h minus the label
        // height plus 10 puts its top 10 units above the card's top.
        readyLabel.pack();
        readyLabel.setPosition((w-readyLabel.getWidth())/2,h-readyLabel.getHeight()+10);
    }
}
