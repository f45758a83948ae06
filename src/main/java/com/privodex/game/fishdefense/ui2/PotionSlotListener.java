/*
 * Handles taps on a PotionSlot. A slot with no potion is ignored. When none of that potion type is
 * left, it finds the upgrade for the tank's spell level and opens a refill dialog priced in
 * diamonds, with a FillCallback. Otherwise it posts BossEvent 2019 to the game clock's dispatcher
 * while holding the game loop lock, with the potion type stored in its phase field.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.platform.GameLoop;

class PotionSlotListener extends ClickListener {
    final PotionSlot slot;

    PotionSlotListener(PotionSlot slot) {
        super();
        this.slot = slot;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (slot.potion == null) {
            return; // empty slot
        }

        GameProfile playerData = ServiceLocator.getInstance().get(GameProfile.class);

        if (playerData.tank.getPotionCount(slot.potion.type) == 0) {
            // not enough. show dialog...
            Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
            // Uses the tank's level, so the dialog shows that level's name, capacity and cost
            // rather than the level-1 upgrade the slot displays.
            int level = playerData.tank.getMmplSpellLevel(slot.potion.type);
            Upgrade potion = playerData.magicPotions.findUpgrade(slot.potion.type, level);
            String message = strings.formatText("tip_fill_magic_potions", strings.getText(potion.name), potion.capacity);
            // Without a live HUD the tap does nothing.
            if (MainGame.instance != null && MainGame.instance.getHudManager() != null) {
                MainGame.instance.getHudManager().showPopupDialog(message, potion.fullCost, new FillCallback(this, playerData, potion, strings));
            }
        } else {
            GameLoop mgr = ServiceLocator.getInstance().get(GameLoop.class);
            // The lock covers both creating and posting the event, and the finally block releases
            // it even if posting throws.
            mgr.lock();
            try {
                BossEvent cd = BossEvent.create(2019);
                cd.phase = slot.potion.type;
                mgr.clock.eventDispatcher.postEvent(cd);
            } finally {
                mgr.unlock();
            }
        }
    }
}
