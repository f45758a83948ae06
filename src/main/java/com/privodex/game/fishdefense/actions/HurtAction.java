/*
 * Sets the entity's Roam bounds to the ScreenLayout.centerLeftHalf rectangle when a tank theme is
 * applied, then calls wander on that same Roam once the bounds are in place.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class HurtAction extends EntitySetup {
    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setBounds(ScreenLayout.centerLeftHalf);
        roam.wander();
    }
}
