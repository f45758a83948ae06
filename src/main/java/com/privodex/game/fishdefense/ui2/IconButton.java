/*
 * Button made from one drawable that shrinks slightly while pressed, through the
 * IconButtonListener it attaches to itself.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class IconButton extends Button {
    public IconButton(Drawable buttonDrawable) {
        super(buttonDrawable);
        addListener(new IconButtonListener(this));
    }
}
