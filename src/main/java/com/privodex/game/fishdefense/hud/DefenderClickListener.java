/*
 * Handles a click on a defender card. It shows that fish's name, skill text and hunt space in the
 * panel's detail box, then toggles the card's selection, keyed by cub id in the panel's
 * selectedIds. A new selection is allowed only if the total hunt space stays within the capacity
 * of the current battle level. It refreshes the capacity label after every click.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.ui2.FishRankPanel;

class DefenderClickListener extends ClickListener {
    final HuntMissionPanel panel;

    DefenderClickListener(HuntMissionPanel huntMissionPanel) {
        panel = huntMissionPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the card this shared listener was attached to by
        // DefenderActorPool, so the cast holds for every card.
        FishRankPanel card = (FishRankPanel) event.getListenerActor();

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer lz = ServiceLocator.getInstance().get(Localizer.class);
        ShopItemInfo itemInfo = profile.store.getItem(card.getFishId());

        panel.defenderNameLabel.setText(lz.getText(itemInfo.name));
        panel.skillDescLabel.setText(lz.getText(itemInfo.desc2));
        panel.defenderCapacityLabel.setText(String.valueOf(itemInfo.huntSpace));
        // The details are shown even when the selection below is refused.
        panel.infoTable.setVisible(true);

        if (card.isSelected()) {
            card.setSelected(false);
            panel.selectedIds.remove(card.getCubId());
            ServiceLocator.getInstance().get(SoundManager.class).playClick();
        } else {
            // Example: selected cards use 6, this card needs 3, so usedCap is 9; with capacity 10
            // it is selected, with capacity 8 it is refused.
            int usedCap = panel.countSelectedCost() + profile.store.getItem(card.getFishId()).huntSpace;
            int maxCap = profile.huntBattleLevel.getLevel(profile.huntModel.battleLevel.get()).capacity;
            if (usedCap <= maxCap) {
                card.setSelected(true);
                panel.selectedIds.add(card.getCubId());
                ServiceLocator.getInstance().get(SoundManager.class).playClick();
            } else {
                // A refused selection changes nothing but plays a different sound.
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click_null.mp3");
            }
        }

        panel.updateCapacity();
    }
}
