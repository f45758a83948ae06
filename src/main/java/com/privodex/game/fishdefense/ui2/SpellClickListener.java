/*
 * Handles clicks on SpellBar icons. A click on an icon that is not ready does nothing. Otherwise
 * it posts a BossEvent created with code 1010 that carries the spell id in phase. It then records
 * the spell's cooldown in BattleState2 at the tank's current spell level and restarts the icon's
 * own cooldown.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.platform.GameLoop;

/**
 * Listener responsible for trigger spell action
 *
 */
class SpellClickListener extends ClickListener {
    final SpellBar spellBar;
    
    SpellClickListener(SpellBar spellBarRef) {
        spellBar = spellBarRef;
    }

    /**
     * Get the spell id to be casted<br>
     * post an event carrying it, resets the cooldown
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the CooldownImage this listener was attached to in
        // SpellBar.rebuild.
        CooldownImage im = (CooldownImage) event.getListenerActor();
        if (!im.isReady()) {
            return;
        }
        
        int spellId = (int)im.getUserObject();
        
        GameLoop gLoop = ServiceLocator.getInstance().get(GameLoop.class);
        // The lock is held while the event is posted and the battle state is changed; the finally
        // block releases it even if either step throws.
        gLoop.lock();
        try {
            BossEvent e = BossEvent.create(1010);
            e.phase = spellId;
            gLoop.clock.eventDispatcher.postEvent(e);
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            ServiceLocator.getInstance().get(BattleState2.class).putCooldown(profile.battleSpells.getSpell(spellId, profile.tank.getTankSpellLevel(spellId)));
        } finally {
            gLoop.unlock();
        }
        
        // The icon's display cooldown is restarted only after the lock has been released.
        im.resetCooldown();
    }
}
