package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.a.f;
import com.a.n;

public class TurnAction extends EntitySetup {
    @Override
    protected void applyTheme(n engine, f entity, TankInfo2 theme) {
        Roam roam = TypeRegistry.roamMapper.a(entity);
        // This is the same area and order as IdleAction: centerLeft bounds first, then wander().
        roam.setBounds(ScreenLayout.centerLeft);
        roam.wander();
    }
}
