/*
 * Two hooks: applying a tank theme confines the entity's Roam to ScreenLayout.centerLeftHalf and
 * calls wander, and applying a Fish instance sets the value of the component fetched through
 * uiCounterMapper to 2.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class ScoreAction extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setBounds(ScreenLayout.centerLeftHalf);
        roam.wander();
    }

    @Override
    protected void onInstanceApplied(Engine engine, Entity entity, Fish instance, EduFishLevel levelData) {
        // The constant 2 replaces whatever value the component held, independent of the instance
        // and level data passed in.
        TypeRegistry.uiCounterMapper.get(entity).value = 2;
    }
}
