package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.a.f;
import com.a.n;

public class EmptyAction extends EntitySetup {
    /**
     * The body is empty, so applying an instance changes nothing on the entity.
     */
    @Override
    protected void onInstanceApplied(n engine, f entity, Fish instance, EduFishLevel levelData) {

    }
}
