/*
 * Places and constrains a spawning entity across setup stages. Theme, level and wave hooks use the
 * inherited placeHigh, placeMid and placeCenter helpers. Applying a Fish instance zeroes
 * Roam.maxDistance, bounds the Roam to a 1280-wide rectangle and fixes its Y, while onPlaced fixes
 * the Y at half the sprite's frameIndex and copies that Y into the entity's offset.
 */
package com.privodex.game.fishdefense.actions;

import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public class SpawnAction extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 theme) {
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
    protected void onInstanceApplied(Engine engine, Entity entity, Fish instance, EduFishLevel levelData) {
        Roam roam = TypeRegistry.roams.get(entity);
        RenderSettings r = TypeRegistry.renderSettings.get(entity);

        roam.maxDistance = 0f;
        // roam across the full screen width, upper half of the sprite's height
        roam.setBounds(new Rectangle(0, r.frameIndex / 2, 1280,r.frameIndex / 2));
        // With frameIndex 100 the rectangle starts at y 50 with height 50, while maxY and minY
        // become 50 - 10 = 40, which is 10 less than the rectangle's y.
        roam.maxY = TypeRegistry.renderSettings.get(entity).frameIndex / 2 - 10;
        roam.minY = roam.maxY;
        roam.wander();
    }

    @Override
    protected void onPlaced(Engine engine, Entity entity, int theme, int lesson) {
        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        Roam r = TypeRegistry.roams.get(entity);
        // Unlike onInstanceApplied there is no minus 10 here: frameIndex 100 gives maxY and minY
        // of 50.
        r.maxY = rs.frameIndex / 2;
        r.minY = r.maxY;
        r.wander();
        // offsetY receives the same fixed Y, 50 in the example above, after wander has been
        // called.
        TypeRegistry.offsets.get(entity).offsetY = r.maxY;
    }
}
