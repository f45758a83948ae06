/*
 * Confines an entity filled from tank data to the ScreenLayout.centerLeft region instead of a
 * fixed height band, and calls wander after the bounds change. Every other step of the base setup
 * runs unchanged.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;

public class CenterEntitySetup extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tankInfo) {
        Roam r = TypeRegistry.roams.get(entity);
        r.setBounds(ScreenLayout.centerLeft);
        r.wander();
    }
}
