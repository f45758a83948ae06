/*
 * Handles taps on a card's badge. The one card that refresh locked opens an unlock confirmation
 * dialog backed by UnlockCallback, and any other card shows the banner text under key
 * tip_unlock_previous_defender.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.ui2.BubbleButton;

class UnlockClickListener extends ClickListener {

    final DefenderPanel owner;

    UnlockClickListener(DefenderPanel panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // As with selection, the listener actor is a child of the BubbleButton holding the
        // DefenderInfo.
        BubbleButton bubble = (BubbleButton) event.getListenerActor().getParent();
        final DefenderInfo unit = (DefenderInfo) bubble.getUserObject();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        if (bubble.isLocked()) {
            // The card's count is shown in the dialog and passed on to UnlockCallback for
            // spending.
            final int unlockIndex = bubble.getCount();
            owner.screen.getGame().getDialogs().showPopupDialog(localizer.getText("tip_unlock_defender_msg"), unlockIndex, new UnlockCallback(this, unlockIndex, unit));
        } else {
            owner.screen.getGame().getToast().showBannerText(localizer.getText("tip_unlock_previous_defender"));
        }
    }
}
