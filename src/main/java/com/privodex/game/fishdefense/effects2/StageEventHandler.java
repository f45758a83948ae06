/*
 * Handles stage command codes. Code 3001 pushes a behaviour from ActionFactory.obtain5(3f) onto
 * the state stack of every entity in the alien group; any other code is ignored.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class StageEventHandler {
    
    
    private static void freezeAll() {
        EntityBag<Entity> alienGroup = TypeRegistry.alienGroup;
        int q = alienGroup.size();
        Entity Alien;
        for (int i = 0; i < q; ++i) {
            Alien = alienGroup.get(i);
            TypeRegistry.stateStacks.get(Alien).push(ActionFactory.obtain5(3f));
        }
    }
    
    public static void handleCommand(int msgCode) {
        switch(msgCode) {
        case 3001: {
            freezeAll();
        }
        break;
        }
    }

}
