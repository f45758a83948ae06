/*
 * Feeds the card's scene2d touch events into a GestureDetector so that holding the card for half a
 * second counts as a long press. When the battle config's passType is 2, a long press switches the
 * card to its passive background and shows the dungeon progress for the loop's clock handle. The
 * next touch up restores the normal background and hides the progress. Both changes are made while
 * the GameLoop is locked. Every other gesture callback does nothing.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.platform.GameLoop;

class MagicCardInputListener extends InputListener implements GestureDetector.GestureListener{
    final MagicCard owner;
    GestureDetector detector=new GestureDetector(this);

    MagicCardInputListener(MagicCard owner) {
        super();
        this.owner = owner;
        detector.setLongPressSeconds(0.5F);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        detector.touchDown(x,y,pointer,button);
        // Returning true makes scene2d send the later drag and touch-up of this pointer to this
        // listener; without it the detector would never see the release.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Forwarding drags lets the detector cancel the long press once the finger moves outside
        // its tap area.
        detector.touchDragged(x,y,pointer);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // This runs on every release, long press or not. So with passType 2 even a short tap
        // reapplies the normal background and hides the progress.
        detector.touchUp(x,y,pointer,button);
        BattleState battleState=ServiceLocator.getInstance().get(BattleState.class);
        if (battleState.config.passType==2){
            owner.setBackground(owner.normalBg);
            GameLoop loop=ServiceLocator.getInstance().get(GameLoop.class);
            loop.lock();
            EntityFactory2.setDungeonProgressVisible(loop.getClockHandle(),false);
            loop.unlock();
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap (float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress (float x, float y) {
        BattleState battleState=ServiceLocator.getInstance().get(BattleState.class);
        if (battleState.config.passType==2){
            owner.setBackground(owner.passiveBg);
            GameLoop loop=ServiceLocator.getInstance().get(GameLoop.class);
            loop.lock();
            EntityFactory2.setDungeonProgressVisible(loop.getClockHandle(),true);
            loop.unlock();
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

}
