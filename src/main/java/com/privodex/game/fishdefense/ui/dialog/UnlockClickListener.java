/*
 * Handles a tap on a tank spell panel. It compares the player's diamonds with the spell's unlock
 * price. If they suffice, it opens a confirm dialog whose callback performs the unlock; otherwise
 * it shows the not-enough-diamonds notice.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankSpellInfo;

class UnlockClickListener extends ClickListener {
    final ShopPanel2 panel;

    UnlockClickListener(ShopPanel2 shopPanel) {
        panel = shopPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // When BuildFlags.requireTapSquare is on, a click counts only if the touch stayed inside
        // ClickListener's tap square.
        if (!BuildFlags.requireTapSquare || inTapSquare()) {
            // The panel's user object must be a TankSpellInfo, or the cast fails.
            TankSpellInfo item = (TankSpellInfo) event.getListenerActor().getUserObject();
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            int requirement = profile.userInfo.getDiamonds();
            // The highlight is hidden before either branch runs.
            panel.game.getGame()
                    .getHud()
                    .hideHighlight();
            // Equal counts pass: 50 diamonds can unlock a spell priced at 50.
            if (requirement >= item.unlockDiamond) {
                Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
                String msg = lang.getText("tip_unlock_spell") + lang.getText(item.name);
                panel.game.showPopupDialog(msg,
                        item.unlockDiamond,
                        new UnlockConfirmCallback(this, profile, item));
            } else {
                panel.game.showNotEnoughDiamonds();
            }
        }
    }
}
