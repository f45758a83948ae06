/*
 * Closes the result panel and returns the battle to normal play when the back button is clicked.
 * It unpauses the battle, stops control, re-enables touch and posts two messages between locking
 * and unlocking the game loop. Then it refreshes card assets from the battle state, posts two
 * events, resets and exits the HUD, and hides the popup. After a first-level win it schedules the
 * one-time arrow hint.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.effects2.CardAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.platform.GameLoop;

class BackClickListener extends ClickListener {
    final ResultPanel owner;

    BackClickListener(ResultPanel resultPanel) {
        owner = resultPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        FishGame game = owner.gameScreen.getContext().getBattle();

        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        // Everything up to unlock changes the running battle, so it is done while the game loop is
        // locked.
        loop.lock();
        game.getController().setPaused(false);
        game.getController().getController().stopControl();
        game.getController().getStage().setTouchDisabled(false);
        loop.clock.eventDispatcher.postEmptyMessage(3005);
        loop.clock.eventDispatcher.postEmptyMessage(1012);
        loop.unlock();

        BattleState battleState = ServiceLocator.getInstance().get(BattleState.class);
        CardAssets.updateCardAssets(battleState, false);

        ServiceLocator.getInstance().get(EventBus.class).post(1031,null);
        ServiceLocator.getInstance().get(EventBus.class).post(3001,null);
        // resetHud runs before exitHud5; this order is kept.
        game.resetHud();

        game.exitHud5();

        owner.gameScreen.hidePopup();
        // first level won: show the follow-up hint once
        if (battleState.config.id==1 && battleState.active && !GameFlags.hasFlag(2048)){
            owner.gameScreen.schedule(1025, new ShowArrowHintTask(this), 0.5f);
        }
    }
}
