/*
 * Start button handler that packs the current selection into a ColoredText and posts it as event
 * 1003 on the EventBus.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.text.ColoredText;

class StartClickListener2 extends ClickListener {
    final DefenderPanel owner;

    StartClickListener2(DefenderPanel panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The disabled check and the recount both guard against starting with nothing selected.
        if (!owner.startButton.isDisabled()) {
            owner.countSelected(owner.selectedUnits);
            if (owner.selectedUnits.size() > 0) {
                ColoredText coloredText = new ColoredText();
                coloredText.offsetX = owner.mission.level;
                // offsetY carries 401 when the helper toggle is pressed, the same category refresh
                // looks for among tank fishes, and 0 otherwise.
                coloredText.offsetY = owner.autoToggle.isPressed() ? 401 : 0;
                // This is the panel's own selectedUnits list, so a later countSelected call
                // refills it.
                coloredText.text = owner.selectedUnits;
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
                ServiceLocator.getInstance().get(EventBus.class).post(1003, coloredText);
            }
        }
    }
}
