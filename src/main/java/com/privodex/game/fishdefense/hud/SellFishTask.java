/*
 * Confirm callback that sells the selected slots of the revive grid for coins while holding the
 * game loop lock. It sums half the price of each selected fish, removes those fish from the tank,
 * clears the revive selection, shows the amount, adds the coins and logs the spend. It then plays
 * a sound and posts a game event, releasing the lock before refreshing the revive tab.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.CubRewards;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;

class SellFishTask implements ConfirmCallback {
    final CubFishWindow screen;
    private final Localizer strings;

    SellFishTask(CubFishWindow screen2, Localizer lang) {
        this.screen = screen2;
        this.strings = lang;
    }

    @Override
    public void onConfirm() {
        GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
        final GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
        
        session.lock();
        // Reset first so the sum holds only this sale.
        screen.sellValue = 0;
        int numSlots = screen.reviveGrid.getItemCount();

        for (int i = 0; i < numSlots; i++) {
            FishSlotPanel slot = (FishSlotPanel) screen.reviveGrid.getItem(i);

            if (slot.isSelected()) {
                CubRewards rewards = data.cubFish.getReward(
                        slot.getItemId(),
                        slot.getRank());

                // Integer division rounds down, so a price of 15 yields 7 coins and a price of 1
                // yields 0.
                screen.sellValue += rewards.price / 2;
                data.tank.removeCube(slot.getFishData());
            }
        }
        
        screen.reviveIds.clear();
        // The banner is formatted from the summed value before the coins are credited.
        screen.screen.getGame().getTips().showColoredBanner(
                strings.formatText("tip_gain_coin", screen.sellValue),
                Color.YELLOW);
        data.tank.addCoins(screen.sellValue);

        // The coins were added just before, so the logged balance already includes this sale.
        session.getScreen().trackSpend(
                "卖鱼灵",
                "金币", screen.sellValue,
                data.tank.getCoins());

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sell_item.mp3");
        GameHelper.postGameEvent(3001, null);

        // Cleared after use, so sellValue holds a total only while this method runs.
        screen.sellValue = 0;

        session.unlock();
        screen.refreshReviveTab();
    }

    @Override
    public void onCancel() {

    }
}
