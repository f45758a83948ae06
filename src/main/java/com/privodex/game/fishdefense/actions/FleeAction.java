/*
 * Theme hook that bounds the entity's Roam to ScreenLayout.centerLeftHalf and then calls wander,
 * exactly as ChaseAction and HurtAction do, without reading the theme itself.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class FleeAction extends EntitySetup {
    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setBounds(ScreenLayout.centerLeftHalf);
        roam.wander();
    }
}
