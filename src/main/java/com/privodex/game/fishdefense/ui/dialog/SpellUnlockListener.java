/*
 * Confirm callback for unlocking the spell in a SpellSlotListener's slot with diamonds. onConfirm
 * tries to spend unlockCost. If that succeeds, it sets the spell to level 0, stores that level in
 * huntModel.spells under the spell's id, plays the upgrade effect and sound, posts event 3004 and
 * logs the spend with the remaining balance. If it fails, only the not-enough-diamonds notice is
 * shown.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

class SpellUnlockListener implements DialogCallback {

    final SpellSlotListener listener;

    SpellUnlockListener(SpellSlotListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (profile.userInfo.spendDiamonds(listener.slot.spellData.unlockCost)) {
            listener.slot.spellData.level = 0;
            profile.huntModel.spells.put(listener.slot.spellData.id, listener.slot.spellData.level);
            MainGame.getHudManager().spellUpgradeEffect.play();
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
            ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("解锁战场技能", "钻石", listener.slot.spellData.unlockCost, profile.userInfo.getDiamonds());
        } else {
            MainGame.getHudManager().showNotEnoughDiamonds();
        }
    }

    @Override
    public void onCancel() {
    }
}
