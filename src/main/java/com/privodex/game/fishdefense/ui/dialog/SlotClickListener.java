/*
 * Turns a click on any of the dialog's seven load buttons into a restore request for that button's
 * weekday slot. It reads the slot strings the dialog stored during buildUi and passes them to
 * restoreSave.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SlotClickListener extends ClickListener {
    final LoadSaveDialog dialog;

    SlotClickListener(LoadSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the button this shared listener was attached to, so comparing
        // identities picks the slot. A click from any other actor matches no branch and is
        // ignored.
        Actor listenerActor = event.getListenerActor();
        if(listenerActor == this.dialog.sundayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.sunday);
        } else if(listenerActor == this.dialog.mondayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.monday);
        } else if(listenerActor == this.dialog.tuesdayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.tuesday);
        } else if(listenerActor == this.dialog.wednesdayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.wednesday);
        } else if(listenerActor == this.dialog.thursdayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.thursday);
        } else if(listenerActor == this.dialog.fridayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.friday);
        } else if(listenerActor == this.dialog.saturdayLoadButton) {
            this.dialog.restoreSave(this.dialog.slots.saturday);
        }

    }
}
