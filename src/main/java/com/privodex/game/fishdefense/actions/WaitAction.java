package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.TankInfo2;
import com.a.f;
import com.a.n;

/**
 * Only the theme hook is overridden, and it places the entity high.
 */
public class WaitAction extends EntitySetup {
    @Override
    protected void applyTheme(n engine, f entity, TankInfo2 theme) {
        placeHigh(entity);
    }
}
