/*
 * Handles taps on an UpgradeItemView's upgrade button, playing a click sound on every tap. Only
 * when the view holds a Skill that can level up does it send a BossEvent carrying that Skill,
 * between GameLoop lock and unlock. It then refreshes the view and the HUD slot.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

class UpgradeClickListener extends ClickListener {

    final UpgradeItemView owner;

    UpgradeClickListener(UpgradeItemView owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
        if(owner.upgrade != null && owner.upgrade.canLevelUp()) {
            GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
            gameLoop.lock();
            BossEvent bossEvent = BossEvent.create(4009);
            bossEvent.boss = owner.upgrade;
            gameLoop.getClockHandle().getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
            gameLoop.unlock();
            // Rebinds the same Skill so the cost label, slots and disabled button are redrawn from
            // its fields as they stand now.
            owner.setUpgrade(owner.upgrade);
            owner.callback.updateSlot(owner.upgrade);
        }
    }

}
