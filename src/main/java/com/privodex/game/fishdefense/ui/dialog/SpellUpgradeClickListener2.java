/*
 * Handles taps on the material cost labels of TankSpellDialog, where each label's user object
 * holds an item id. Id 5007, the coin label, opens level dialog 3. Ids 5001 to 5005 open a reward
 * popup for that store item, offering the quantity still missing for the displayed spell level.
 * Any other id does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

class SpellUpgradeClickListener2 extends ClickListener
{
    final TankSpellDialog owner;

    SpellUpgradeClickListener2(TankSpellDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // The unboxing cast expects an Integer user object, which every cost label in
        // TankSpellDialog sets.
        int itemId = (Integer) event.getListenerActor().getUserObject();
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);

        if (itemId == 5007) {
            //金币
            owner.screen.showLevelDialog(3);
        } else {
            int targetCount;
            switch (itemId)
            {
                case 5001:
                    targetCount = owner.spell.itemQ1 - player.getItemCount(itemId);
                    break;
                case 5002:
                    targetCount = owner.spell.itemQ2 - player.getItemCount(itemId);
                    break;
                case 5003:
                    targetCount = owner.spell.itemQ3 - player.getItemCount(itemId);
                    break;
                case 5004:
                    targetCount = owner.spell.itemQ4 - player.getItemCount(itemId);
                    break;
                case 5005:
                    targetCount = owner.spell.itemQ5 - player.getItemCount(itemId);
                    break;
                default:
                    return;
            }
            // The shortfall is clamped to at least one so the popup always offers something.
            // Needing 20 with 15 owned gives 5, while owning 30 gives -10, which is shown as 1.
            if (targetCount < 1) {
                targetCount = 1;
            }
            owner.screen.showRewardPopup(player.store.getItem(itemId), targetCount);
        }
    }
}
