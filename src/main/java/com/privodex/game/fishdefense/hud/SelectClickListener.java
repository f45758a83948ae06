/*
 * Handles taps on a defender card's bubble. It previews that defender, then toggles its selection
 * within the mission's defenderSlot limit and updates the start button and unit counter.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.ui2.BubbleButton;

class SelectClickListener extends ClickListener {

    final DefenderPanel owner;

    SelectClickListener(DefenderPanel panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener sits on a child of the BubbleButton, so the card is the parent of the
        // listener actor.
        BubbleButton bubble = (BubbleButton) event.getListenerActor().getParent();
        // Active bubbles, which refresh sets for unowned defenders and for cards outside a preset
        // list, ignore the tap.
        if (!bubble.isActive()) {
            DefenderInfo unitGroup = (DefenderInfo) bubble.getUserObject();
            // Marked cards are preset by the mission, so tapping one only previews it and never
            // changes the selection.
            if (bubble.isMarked()) {
                owner.fillSlots(unitGroup);
                owner.showUnit(unitGroup);
            } else {
                owner.fillSlots(unitGroup);
                owner.showUnit(unitGroup);
                if (bubble.isPressedOrMarked()) {
                    bubble.togglePressed();
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
                } else {
                    int selectedCount = owner.countSelected(owner.selectedUnits);
                    // Example: with defenderSlot 3 and three cards already selected, a fourth is
                    // refused and the empty-click sound plays.
                    if (selectedCount < owner.mission.defenderSlot) {
                        bubble.togglePressed();
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
                    } else {
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click_null.mp3");
                    }
                }
                int count = owner.countSelected(owner.selectedUnits);
                owner.startButton.setDisabled(count == 0);
                owner.unitLabel.setValue(String.format("%d/%d", count, owner.mission.maxUnit));
            }
        }
    }
}
