/*
 * Handles clicks on the treasure chest image. When the panel holds a right-hand reward, it swaps
 * the chest to the opened drawable and hands that reward to the owning game's reward manager.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class ChestClickListener extends ClickListener {
    final TreasureChestPanel panel;
    ChestClickListener(TreasureChestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A click while no right reward is set changes nothing.
        if(this.panel.rightReward != null) {

            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            this.panel.chestImage.setDrawable(skin.getDrawable("card_chest2"));
            this.panel.owner.getRewardManager().grant(this.panel.rightReward);
        }
    }
}
