package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.model.Fish;

/**
 * Forwards a tap on an actor to the owner's fishHandler, passing the Fish kept as that actor's
 * user object.
 */
class TapListener extends ClickListener {
  final TabPanel owner;

  TapListener(TabPanel owner) {
    this.owner = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    // when the flag is set, only taps that stay inside the tap square count
    if (BuildFlags.requireTapSquare) {
      if (!inTapSquare()) {
        return;
      }
    }
    // The listener actor's user object must be a Fish, or this cast throws.
    Fish aquarium = (Fish) event.getListenerActor()
        .getUserObject();
    owner.fishHandler.onTap(aquarium);
  }
}
