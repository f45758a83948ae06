/*
 * Responds to a tap on an upgrade card's arrow by playing a click sound and posting event 2005 on
 * the EventBus, with a payload that identifies the card's group and level.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.text.ColoredText;

class ArrowClickListener extends ClickListener {

    final UpgradeCard card;

    ArrowClickListener(UpgradeCard card) {
        this.card = card;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
        // ColoredText serves only to carry the data: offsetX holds the card's groupId and offsetY
        // holds its starsEarned level.
        ColoredText payload = new ColoredText();
        payload.offsetX = card.groupId;
        payload.offsetY = card.starsEarned;
        ServiceLocator.getInstance().get(EventBus.class).post(2005, payload);
    }
}
