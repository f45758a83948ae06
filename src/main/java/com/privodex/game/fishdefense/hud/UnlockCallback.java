/*
 * Dialog callback for unlocking a defender. On confirm it spends diamonds, records the defender at
 * level 0 in the profile and rebuilds the panel, or shows the not-enough-diamonds dialog when
 * spendDiamonds fails.
 */
package com.privodex.game.fishdefense.hud;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;

class UnlockCallback implements DialogCallback {

    final UnlockClickListener owner;

    /**
     * Value taken from the card's getCount, used both as the amount passed to spendDiamonds and in
     * the tracking call.
     */
    private final int defenderId;
    private final DefenderInfo unit;

    UnlockCallback(UnlockClickListener listener, int id, DefenderInfo info) {
        owner = listener;
        defenderId = id;
        unit = info;
    }

    @Override
    public void onConfirm() {
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        if (gameProfile.userInfo.spendDiamonds(defenderId)) {
            gameProfile.updateFishInfo(unit.category, 0);
            // refresh rebuilds the cards, so this defender becomes owned and the next unowned one
            // becomes the unlockable card.
            owner.owner.refresh();
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("解锁副本鱼", "钻石", defenderId, gameProfile.userInfo.getDiamonds());
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_defender_level.mp3");
        } else {
            owner.owner.screen.getGame().getDialogs().showNotEnoughDiamonds();
        }
    }

    @Override
    public void onCancel() {
    }
}
