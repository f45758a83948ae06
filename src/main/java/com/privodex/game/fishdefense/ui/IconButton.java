/*
 * Builds a button whose up, down and disabled states use the skin's btn_bg drawables and that
 * carries one icon image. layout sizes the icon to a fixed fraction of the button and centers it.
 * setDisabled tints the icon alongside the button's disabled background.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class IconButton extends Button {
    Image icon;
    public IconButton(Drawable iconDrawable){
        GameAssets gameAssets=ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin=gameAssets.getSkin();
        ButtonStyle buttonStyle=new ButtonStyle();
        buttonStyle.up=skin.getDrawable("btn_bg_normal");
        buttonStyle.down=skin.getDrawable("btn_bg_pressed");
        buttonStyle.disabled=skin.getDrawable("btn_bg_disabled");
        setStyle(buttonStyle);
        add( icon=new Image(iconDrawable));
        // The icon is not touchable, so presses on it reach the button.
        icon.setTouchable(Touchable.disabled);
    }

    @Override
    public void layout() {
        super.layout();
        float width= getWidth();
        float height=getHeight();
        // This runs after super.layout, so it overrides the size the cell gave the icon. For
        // example, an 80 by 80 button gets a 45 by 45 icon at (17.5, 17.5).
        icon.setSize(width*0.5625f,height*0.5625f);
        icon.setPosition((width-icon.getWidth())/2,(height-icon.getHeight())/2);
    }

    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (disabled){
            // The actor color multiplies the drawable, so black at 0.3 alpha gives a faint dark
            // icon. Enabling restores white at full alpha, which leaves the drawable unchanged.
            icon.setColor(0,0,0,0.3F);
        }
        else icon.setColor(1,1,1,1);
    }
}
