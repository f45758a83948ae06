/*
 * On theme application the entity's Roam is bounded by ScreenLayout.rightColumn and then told to
 * wander, matching AttackAction step for step; the TankInfo2 argument is not consulted.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class EatAction extends EntitySetup {
    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setBounds(ScreenLayout.rightColumn);
        roam.wander();
    }
}
