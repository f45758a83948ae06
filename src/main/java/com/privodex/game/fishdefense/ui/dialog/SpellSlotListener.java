/*
 * Click handler shared by a SpellSlot's icon and add buttons. A locked spell's icon opens an
 * unlock popup with its unlock level and cost. The add button opens an upgrade cost dialog with
 * the spell's q1–q5 and money values.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;

class SpellSlotListener extends ClickListener {
    final SpellSlot slot;

    SpellSlotListener(SpellSlot slot) {
        this.slot = slot;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Clicks before setSpellData has bound a spell do nothing.
        if (slot.spellData != null) {
            Actor a = event.getListenerActor();
            Localizer L = ServiceLocator.getInstance().get(Localizer.class);

            if (a == slot.iconButton) {
                // Only level -1 counts as locked here; clicking the icon of an unlocked spell does
                // nothing.
                if (slot.spellData.level == -1) {
                        String msg = L.formatText("tip_unlock_battle_spell",
                                L.getText(slot.spellData.name), slot.spellData.unlockLevel);
                        // The popup gets the spell's unlockCost and a SpellUnlockListener built on
                        // this listener.
                        MainGame.getHudManager()
                                .showPopupDialog(msg, slot.spellData.unlockCost, new SpellUnlockListener(this));
                }

            } else if (a == slot.addButton) {
                // Repeats the max-level rule that hides the add button in setSpellData.
                if (!slot.spellData.isMaxLevel()) {
                    String msg = L.formatText("tip_upgrade_something",
                            L.getText(slot.spellData.name));
                    MainGame.getHudManager()
                            .showGroupDialog(msg,
                                    slot.spellData.getQ1Value(),
                                    slot.spellData.getQ2Value(),
                                    slot.spellData.getQ3Value(),
                                    slot.spellData.getQ4Value(),
                                    slot.spellData.getQ5Value(),
                                    slot.spellData.getMoney(),
                                    new UpgradeSpellListener(this));
                }
            }
        }
    }
}
