/*
 * Keeps PurchaseDialog's quantity, quantity label and total label equal to the slider value each
 * time the slider changes.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class QuantitySliderListener extends ChangeListener {

    final PurchaseDialog owner;

    QuantitySliderListener(PurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The dialog's item must be set, because the total reads item.price. Example: value 4 at
        // price 30 shows 120.
        this.owner.quantity = (int) owner.quantitySlider.getValue();
        owner.quantityLabel.setText("" + owner.quantity);
        owner.totalLabel.setText(String.valueOf(owner.item.price * (int) owner.quantitySlider.getValue()));
    }
}
