/*
 * Handles a tap on the shop's ad icon by asking the current screen which ad network to use, then
 * either showing an unavailable-network banner or requesting a reward ad from that network.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.platform.GameLoop;

class AdButtonListener extends ClickListener {
    final ShopPanel owner;

    AdButtonListener(ShopPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);
        // The network is read on each click rather than cached, so the choice follows the screen's
        // state at the moment of the tap.
        int adType = game.getScreen().getAdNetwork();
        // 3 means no ad network can serve a video
        if (adType == 3) {
            owner.gameContext.getGame().getToast().showBannerText(GameHelper.translateKey("tip_adnetwork_unavailable"));
        } else {
            game.getScreen().showRewardAd(adType, 1005);
        }
    }
}
