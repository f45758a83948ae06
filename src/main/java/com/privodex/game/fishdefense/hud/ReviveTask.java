/*
 * Confirm callback that revives selected fish for diamonds while holding the game loop lock. If
 * the window's reviveValue can be spent, each selected revive slot adds its revive cost to a
 * recount, has its fish removed from the tank and sends one boss event carrying that fish.
 * Afterwards the spend is logged, the selection cleared, the tab refreshed, a game event posted,
 * feedback shown and the window hidden. Otherwise the not-enough-diamonds prompt appears. In both
 * cases the lock is released and the sell totals are refreshed.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.CubRewards;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;

class ReviveTask implements DialogCallback {
    final CubFishWindow screen;
    private final GameLoop session;
    private final GameProfile data;
    private final Localizer strings;

    ReviveTask(CubFishWindow screen2, GameLoop session, GameProfile data, Localizer strings) {
        this.screen = screen2;
        this.session = session;
        this.data = data;
        this.strings = strings;
    }

    @Override
    public void onConfirm() {
        session.lock();

        // The charge uses the total the window computed before the dialog; when it fails, no fish
        // is removed and no state changes.
        if (data.userInfo.spendDiamonds(screen.reviveValue)) {
            // Counted again from the slots below, so the spend logged is the one charged.
            screen.reviveValue = 0;
            int numSlots = screen.reviveGrid.getItemCount();

            for (int i = 0; i < numSlots; i++) {
                FishSlotPanel slot = (FishSlotPanel) screen.reviveGrid.getItem(i);

                if (slot.isSelected()) {
                    CubRewards rewards = data.cubFish.getReward(
                            slot.getItemId(),
                            slot.getRank());

                    screen.reviveValue += rewards.reviveCost;
                    data.tank.removeCube(slot.getFishData());
                    
                    // One event is sent per selected slot, so listeners receive each revived fish
                    // separately.
                    BossEvent event = BossEvent.create(2029);
                    event.boss = slot.getFishData();
                    session.clock.eventDispatcher.sendEvent(event);
                }
            }
            
            session.getScreen().trackSpend("复活小鱼", "钻石", screen.reviveValue, data.userInfo.getDiamonds());

            screen.reviveIds.clear();
            // Zeroed after logging so the next revive starts from an empty total.
            screen.reviveValue = 0;

            screen.refreshReviveTab();

            // inform listeners
            GameHelper.postGameEvent(3004, null);

            // feedback for user
            screen.screen.getGame().getTips().showColoredBanner(
                    strings.getText("tip_revive_success"),
                    Color.YELLOW);
            // Clears any highlight shown while selecting, such as the one ItemSelectListener
            // shows.
            screen.screen.getGame().getTips().hideHighlight();

            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_magic.mp3");
            
            screen.hide();
        } else {
            screen.screen.showNotEnoughDiamonds();
        }

        // The lock is released before refreshSellTotals, so the refresh runs outside it.
        session.unlock();
        screen.refreshSellTotals();
    }

    @Override
    public void onCancel() {

    }
}
