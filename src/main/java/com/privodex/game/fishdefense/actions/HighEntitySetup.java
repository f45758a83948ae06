/*
 * Places an entity filled from tank data in a roam band 150 above half its frame height, using
 * placeHigh.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.model.TankInfo2;

public class HighEntitySetup extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tankInfo2) {
        placeHigh(entity);
    }

}
