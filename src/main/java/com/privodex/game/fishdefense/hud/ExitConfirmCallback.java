/*
 * Runs the exit sequence when the player confirms leaving a mission from the tip panel's exit
 * toast. onConfirm reaches the game through the parent listener's panel owner. It locks the game
 * loop while it stops control and shuts down whichever mode is active. It then unlocks the loop,
 * resets the HUD and posts the closing events.
 */
package com.privodex.game.fishdefense.hud;

import com.ecs.Engine;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.MissionSystem;
import com.privodex.game.fishdefense.system.game.DungeonSystem;
import com.privodex.game.fishdefense.system.game.MissionFishSystem;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class ExitConfirmCallback implements ConfirmCallback {

    final ExitMissionClickListener parent;

    ExitConfirmCallback(ExitMissionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        MainGame game = this.parent.panel.owner.getContext();
        this.parent.panel.owner.hideToast();

        GameLoop loop = game.getPlatform();
        loop.lock();

        game.setGameRenderMode(false);
        game.getGameController().stopControl();
        game.getPlayerInput().setTouchDisabled(false);

        // Only one mode is shut down: a running mission takes precedence, and the dungeon branch
        // is checked only when no mission is running.
        Engine engine = loop.getClockHandle();
        // forcing to stop
        if (engine.getSystem(MissionSystem.class).isRunning()) {
            MissionSystem ms = engine.getSystem(MissionSystem.class);

            // tracking analytic
            loop.getScreen().logEvent("dungeon_level_" + ms.getCurrentLevel(), "userExit");
            game.getDispatcher().sendEmptyMessage(3004);
        }
        else {
            if (!engine.getSystem(DungeonSystem.class).isDisabled()) {
                DungeonSystem ds = engine.getSystem(DungeonSystem.class);
                // The analytics call reads currentDungeonInfo.id; any exception there is printed
                // and swallowed, so the message, stop and fish-system disable below still run.
                try {
                    // tracking analytic
                    loop.getScreen().logEvent("adventure_level_" + ds.currentDungeonInfo.id, "userExit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                game.getDispatcher().sendEmptyMessage(3005);
                ds.stop();
                engine.getSystem(MissionFishSystem.class).setDisable(true);
            }
        }

        game.getDispatcher().sendEmptyMessage(1012);
        GlobalState.setIdleState();
        // Unlock comes after the idle state is set and before the HUD is reset, so every system
        // change above happens while the loop is locked.
        loop.unlock();
        game.getWorldScene().resetHud();
        game.getWorldScene().exitHud5();

        ServiceLocator.getInstance().get(EventBus.class).post(1021, null);
        ServiceLocator.getInstance().get(EventBus.class).post(1031, null);

        ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
    }

    @Override
    public void onCancel() {
        // do nothing

    }

}
