/*
 * Overrides onInstanceApplied with an empty body, so this setup adds no work of its own when a
 * Fish instance is applied.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.ecs.Entity;
import com.ecs.Engine;

public class EmptyAction extends EntitySetup {
    @Override
    protected void onInstanceApplied(Engine engine, Entity entity, Fish instance, EduFishLevel levelData) {

    }
}
