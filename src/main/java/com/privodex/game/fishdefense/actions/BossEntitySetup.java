/*
 * Positions a boss fish at fixed heights depending on which entry filled it, and adds a health
 * revive component when matching tank data exists. Each hook sets the roam band's minimum and
 * maximum y to one value derived from half the frame height, then calls wander. Cub and instance
 * data put it 10 below that value, tank data 150 above, level data 130 above, and wave data
 * exactly on it.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.events2.ItemGroup;
import com.privodex.game.fishdefense.system.game.HealthRevive;
import com.common.gdx.service.ServiceLocator;

public class BossEntitySetup extends EntitySetup {

    @Override
    protected void onPlaced(Engine engine, Entity entity, int category, int level) {
        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        Roam r = TypeRegistry.roams.get(entity);
        // Min and max y are equal, so the boss roams at a single height. A frame height of 80
        // gives 80 / 2 - 10 = 30, which is also copied to the offset below.
        r.minY = r.maxY = rs.frameIndex / 2 - 10;
        r.wander();
        TypeRegistry.offsets.get(entity).offsetY = r.minY;
    }

    @Override
    protected void onInstanceApplied(Engine engine, Entity entity, Fish fish, EduFishLevel fishLevel) {
        Roam r = TypeRegistry.roams.get(entity);
        // This is the same band as onPlaced, but the offset is left as it was. The frame height is
        // the one onHit has just written, if level data was found.
        r.minY = r.maxY = TypeRegistry.renderSettings.get(entity).frameIndex / 2 - 10;
        r.wander();
    }

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tankInfo) {
        placeHigh(entity);
    }

    @Override
    protected void onLevelEntryApplied(Engine engine, Entity entity, int category, int level) {
        placeMid(entity);
    }

    @Override
    protected void onWaveEntryApplied(Engine engine, Entity entity, int category, int level) {
        placeCenter(entity);
        // If the group is missing, the wave entry ends after the centre placement and no revive is
        // added. A missing item has the same result.
        ItemGroup g = ServiceLocator.getInstance().get(GroupRegistry.class).getGroup(113);
        if (g == null) {
            return;
        }
        TankInfo tankInfo = g.getItem(22);
        if (tankInfo != null) {
            HealthRevive revive = engine.createComponent(HealthRevive.class);
            // The revive percentage is taken directly from the item's first float parameter.
            revive.percent = tankInfo.getParamF1();
            entity.addComponent(revive);
        }
    }

}
