/*
 * Carries out a confirmed tank spell unlock. It spends the diamonds and upgrades the spell, then
 * rebuilds the shop list and reapplies bonuses. It also tracks the spend, plays a sound, reports a
 * stat, does type-specific work and posts an event. The profile and spell are the ones captured
 * when the confirm dialog opened, and cancelling does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.events2.StatRouter;

class UnlockConfirmCallback implements DialogCallback {
    final UnlockClickListener listener;
    private final GameProfile profile;
    private final TankSpellInfo spell;

    UnlockConfirmCallback(UnlockClickListener unlockClickListener, GameProfile profile, TankSpellInfo spell) {
        listener = unlockClickListener;

        this.profile = profile;
        this.spell = spell;
    }

    @Override
    public void onConfirm() {
        // && short-circuits: upgradeTankSpell is tried only after spendDiamonds returns true. If
        // either call returns false, nothing below runs.
        if (profile.userInfo.spendDiamonds(spell.unlockDiamond) && profile.tank.upgradeTankSpell(spell.type)) {
            // Rebuilds the tank grid from the updated profile.
            listener.panel.refreshTankList();
            SpellBonuses.applySpells(profile);

            // Reports the diamond balance after the spend.
            ServiceLocator.getInstance()
                    .get(GameLoop.class)
                    .getScreen()
                    .trackSpend("解锁水族箱魔法",
                            "钻石", spell.unlockDiamond,
                            profile.userInfo.getDiamonds());
            ServiceLocator.getInstance()
                    .get(SoundManager.class)
                    .playSound("sfx_unlock_spell.mp3");
            ServiceLocator.getInstance()
                    .get(StatRouter.class)
                    .routeStat(9, profile.tank.getTankSpellCount());

            // Type 6 posts a MapPutTask to the game loop, and type 5 refreshes the tank
            // immediately. Other types get neither.
            if(spell.type == 6){
                ServiceLocator.getInstance()
                        .get(GameLoop.class)
                        .post(new MapPutTask(this, profile, spell));
            } else if(spell.type == 5){
                listener.panel.game.getGame().refreshTank();
            }

            // Event 3004 is posted for every successful unlock, after the type-specific work.
            listener.panel.game.getGame()
                    .getEventBus()
                    .post(3004, null);
        }
    }

    @Override
    public void onCancel() {
    }
}
