/*
 * Confirms a potion refill dialog by charging diamonds and, when the charge succeeds, setting the
 * slot's potion count to the upgrade's capacity. PotionSlotListener builds it with itself, the
 * profile, the upgrade for the tank's current level and the localizer. On success it shows a
 * yellow banner, posts event 3004 with no payload on the shared EventBus, plays a sound and
 * reports the spend. Otherwise it asks the HUD for the not-enough-diamonds notice.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;

class FillCallback implements DialogCallback {
    /**
     * Gives access to the clicked slot, whose potion type picks which count is reset.
     */
    final PotionSlotListener listener;
    private final GameProfile playerData;
    private final Upgrade potion;
    private final Localizer strings;

    FillCallback(PotionSlotListener listener, GameProfile playerData, Upgrade potion, Localizer strings) {
        super();
        this.listener = listener;
        this.playerData = playerData;
        this.potion = potion;
        this.strings = strings;
    }

    @Override
    public void onConfirm() {
        // The refill only happens when spendDiamonds(fullCost) succeeds. Otherwise a not-enough
        // notice is shown.
        if (playerData.userInfo.spendDiamonds(potion.fullCost)) {
            // The count becomes the capacity outright rather than being raised by it, so a
            // capacity of 10 always leaves exactly 10.
            playerData.tank.setMgpCount(listener.slot.potion.type, potion.capacity);
            String success = strings.getText("tip_success_fill_magic_potions");
            MainGame.instance.getTips().showColoredBanner(success, Color.YELLOW);
            // update
            EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
            eventBus.post(3004, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_full_magic_potions.mp3");
            GameLoop mgr = ServiceLocator.getInstance().get(GameLoop.class);
            // The balance is read after spending, so the report carries what remains.
            mgr.getScreen().trackSpend("填充魔瓶", "钻石", potion.fullCost, playerData.userInfo.getDiamonds());
        } else {
            MainGame.instance.getHudManager().showNotEnoughDiamonds();
        }
    }

    /**
     * Declining leaves both the diamonds and the potion counts unchanged.
     */
    @Override
    public void onCancel() {
    }
}
