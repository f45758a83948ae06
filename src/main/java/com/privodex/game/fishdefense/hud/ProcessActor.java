/*
 * Actor that, each time it is drawn, runs every GameModule from the game's list in list order
 * while the GameLoop is locked. This hooks the modules' work into the stage's draw pass at this
 * actor's place among its siblings.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.util.ArrayList;

public class ProcessActor extends Actor {
    GameLoop renderer;
    ArrayList<GameModule> processes;

    public ProcessActor(MainGame game) {
        renderer = game.getPlatform();
        processes = game.getInitializables();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // the modules render on their own, so the stage batch is paused meanwhile
        batch.end();

        renderer.lock();
        // An index loop over the list allocates no iterator during the frame.
        for (int i = 0; i < processes.size(); i++) {
            GameModule m = processes.get(i);
            m.process();
        }
        renderer.unlock();

        // The batch must be restarted because actors drawn after this one still use it.
        batch.begin();
    }
}
