/*
 * Keeps the sell dialog's quantity, quantity label and total label in step with its slider on
 * every value change. This covers a drag and changes made from code, such as buildUi or clamping
 * in setRange. It needs the dialog's itemData to be set.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class SliderChangeListener extends ChangeListener
{
    final SellItemDialog owner;

    SliderChangeListener(SellItemDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.quantity = (int)owner.quantitySlider.getValue();
        owner.quantityLabel.setText(owner.quantity + "");

        owner.totalLabel.setText(String.valueOf(owner.itemData.sellPrice * (int)owner.quantitySlider.getValue()));
    }
}
