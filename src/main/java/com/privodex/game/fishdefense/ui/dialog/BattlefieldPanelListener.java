/*
 * Handles clicks for BattlefieldPanel2; one instance sits on the upgrade button and the three buff
 * icons. Each branch re-reads the current battle level from GameProfile rather than relying on
 * panel state. The upgrade branch opens a cost dialog carrying an UnlockBattlefieldAction. Each
 * buff branch opens a text dialog describing that buff: its current value, or the first level that
 * grants it when the current level lacks it.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.UpgradeStats;

class BattlefieldPanelListener extends ClickListener {
    final BattlefieldPanel2 panel;

    BattlefieldPanelListener(BattlefieldPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // getListenerActor is the actor this listener was added to, not the child under the
        // pointer, so the identity checks below match the panel's fields.
        Actor a = event.getListenerActor();
        if (a == panel.upgradeButton) {
            // A ClickListener added to a Button still fires while the button is disabled, so the
            // state set by buildUi (no next level, or tank level too low) is honoured here.
            if (!panel.upgradeButton.isDisabled()) {
                GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
                UpgradeStats level = data.huntBattleLevel.getLevel(data.huntModel.battleLevel.get());
                UpgradeStats next = data.huntBattleLevel.getLevel(level.level + 1);
                if (next != null) {
                    // The cost shown is the current level's q1–q5 and money, while the action
                    // carries the next level, which it stores as the new battle level before
                    // rebuilding the panel.
                    panel.screen.showGroupDialog(GameHelper
                            .translateKey("tip_upgrade_battlefield"), level.q1,
                            level.q2, level.q3, level.q4,
                            level.q5, level.money, new UnlockBattlefieldAction(this, data, next));
                }
            }
        } else if (a == panel.damageBuff) {
            GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
            UpgradeStats level = data.huntBattleLevel.getLevel(data.huntModel.battleLevel.get());
            Localizer L = ServiceLocator.getInstance().get(Localizer.class);

            // A zero bonus means the buff is not yet active; findFirstSecondary supplies the first
            // level that grants it, and that level's number is appended as the unlock hint.
            if (level.attackBonus == 0) {
                UpgradeStats nextLevel = data.huntBattleLevel.findFirstSecondary();
                // The fraction becomes a whole percent by truncation, e.g. 0.25 gives 25.
                String buffText = L.formatText("hunt_buff_damage",
                        (int) (nextLevel.attackBonus * 100));
                buffText += "\n\n" + L.formatText("tip_buff_unlock_at_battlelevel", nextLevel.level);

                panel.screen.showTextDialog(buffText);
            } else {
                String buffText = L.formatText("hunt_buff_damage",
                        (int) (level.attackBonus * 100));

                panel.screen.showTextDialog(buffText);
            }
        } else if (a == panel.hpBuff) {
            GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
            UpgradeStats level = data.huntBattleLevel.getLevel(data.huntModel.battleLevel.get());
            Localizer L = ServiceLocator.getInstance().get(Localizer.class);

            if (level.revive == 0) {
                // Same pattern as the damage buff, using revive and reviveMax and the first
                // primary level.
                UpgradeStats nextLevel = data.huntBattleLevel.findFirstPrimary();
                String buffText = L.formatText("hunt_buff_hp",
                        nextLevel.revive, nextLevel.reviveMax);
                buffText += "\n\n" + L.formatText("tip_buff_unlock_at_battlelevel", nextLevel.level);

                panel.screen.showTextDialog(buffText);
            } else {
                String buffText = L.formatText("hunt_buff_hp",
                        level.revive, level.reviveMax);

                panel.screen.showTextDialog(buffText);
            }
        } else if (a == panel.shieldBuff) {
            GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
            UpgradeStats level = data.huntBattleLevel.getLevel(data.huntModel.battleLevel.get());
            Localizer L = ServiceLocator.getInstance().get(Localizer.class);

            if (level.shieldProb == 0) {
                // Shield probability is shown as a percent like the damage bonus; shieldResist is
                // passed unchanged.
                UpgradeStats nextLevel = data.huntBattleLevel.findFirstTertiary();
                String buffText = L.formatText("hunt_buff_shield",
                        (int) (nextLevel.shieldProb * 100), nextLevel.shieldResist);
                buffText += "\n\n" + L.formatText("tip_buff_unlock_at_battlelevel", nextLevel.level);

                panel.screen.showTextDialog(buffText);
            } else {
                String buffText = L.formatText("hunt_buff_shield",
                        (int) (level.shieldProb * 100), level.shieldResist);

                panel.screen.showTextDialog(buffText);
            }
        }
    }
}
