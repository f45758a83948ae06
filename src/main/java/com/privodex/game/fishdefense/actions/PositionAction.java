/*
 * Positions an entity at each setup stage: theme application calls the inherited placeHigh, level
 * entries placeMid and wave entries placeCenter. On category application it pins the Roam's
 * vertical range to one Y derived from the sprite's RenderSettings.frameIndex, then calls wander.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class PositionAction extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tank) {
        placeHigh(entity);
    }

    @Override
    protected void onLevelEntryApplied(Engine engine, Entity entity, int theme, int lesson) {
        placeMid(entity);
    }

    @Override
    protected void onWaveEntryApplied(Engine engine, Entity entity, int theme, int lesson) {
        placeCenter(entity);
    }

    @Override
    protected void onCategoryApplied(Engine engine, Entity entity, SavedFish category, EduFishLevel levelData) {
        Roam roam = TypeRegistry.roams.get(entity);
        // Example: frameIndex 100 gives maxY 100 / 2 - 10 = 40; minY then copies it, so the
        // vertical range collapses to the single value 40.
        roam.maxY = TypeRegistry.renderSettings.get(entity).frameIndex / 2 - 10;
        roam.minY = roam.maxY;
        roam.wander();
    }
}
