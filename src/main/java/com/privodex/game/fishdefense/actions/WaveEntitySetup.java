/*
 * Keeps an entity within ScreenLayout.topStrip when it is filled from tank data, and within
 * ScreenLayout.topEdge when it is filled from creature data. It calls wander after each bounds
 * change.
 */
package com.privodex.game.fishdefense.actions;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;

public class WaveEntitySetup extends EntitySetup {

    @Override
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tankInfo2) {
        Roam r = TypeRegistry.roams.get(entity);
        r.setBounds(ScreenLayout.topStrip);
        r.wander();
    }

    @Override
    protected void onWaveEntryApplied(Engine engine, Entity entity, int category, int level) {
        // This runs at the end of onMove, so it replaces the full-screen bounds that onMove has
        // just set.
        Roam r = TypeRegistry.roams.get(entity);
        r.setBounds(ScreenLayout.topEdge);
        r.wander();
    }
    
    
}
