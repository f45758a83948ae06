/*
 * On theme application this setup does one thing: it places the entity through the inherited
 * placeHigh helper.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class WaitAction extends EntitySetup {
    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
        placeHigh(entity);
    }
}
