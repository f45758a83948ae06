/*
 * Action that raises the slot's spell by one level and writes the new level into huntModel.spells
 * under the spell's id, then plays the upgrade effect and sound.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

class UpgradeSpellListener implements ActionCallback {

    final SpellSlotListener listener;

    UpgradeSpellListener(SpellSlotListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        GameLoop angryFishLoop = ServiceLocator.getInstance().get(GameLoop.class);
        // The lock covers only the increment and the map write, so the loop sees both change
        // together, and the effects play after the unlock. Example: level 2 becomes 3 in both
        // places.
        angryFishLoop.lock();
        listener.slot.spellData.level++;
        ServiceLocator.getInstance().get(GameProfile.class).huntModel.spells.put(listener.slot.spellData.id, listener.slot.spellData.level);
        angryFishLoop.unlock();
        MainGame.getHudManager().spellUpgradeEffect.play();
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");

    }

}
