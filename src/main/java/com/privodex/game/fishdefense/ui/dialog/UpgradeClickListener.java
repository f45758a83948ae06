/*
 * Handles a tap on a tank spell panel for upgrading. Locked panels are ignored. A spell with no
 * next level shows a max-level banner, and any other spell opens the upgrade message dialog.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui2.ItemPanel;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankSpellInfo;

class UpgradeClickListener extends ClickListener {
    final ShopPanel2 panel;

    UpgradeClickListener(ShopPanel2 shopPanel) {
        panel = shopPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!BuildFlags.requireTapSquare || inTapSquare()) {
            // The listener must sit on an ItemPanel whose user object is a TankSpellInfo.
            ItemPanel tapped = (ItemPanel) event.getListenerActor();

            if (tapped.isLocked()) {
                return;
            }

            TankSpellInfo item = (TankSpellInfo) tapped.getUserObject();
            // A nextLevelId of -1 is treated as no further level.
            if (item.nextLevelId == -1) {
                Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
                panel.game.getGame()
                        .getHud()
                        .showBannerText(lang.getText("tip_max_level"));
            } else {
                panel.game.showMessageDialog(item);
            }
        }
    }
}
