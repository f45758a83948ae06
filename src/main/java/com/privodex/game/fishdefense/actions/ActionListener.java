/*
 * Callback contract for events on an entity: each method receives the Engine and the affected
 * Entity, plus either a model object (SavedFish, Fish, TankInfo2) or integer x and y coordinates,
 * and drag receives both.
 */
package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.ecs.Entity;
import com.ecs.Engine;

public interface ActionListener {
    void onSelect(Engine engine, Entity entity, SavedFish category);
    void onHit(Engine engine, Entity entity, Fish instance);
    void onDrag(Engine engine, Entity entity, TankInfo2 theme, int x, int y);
    void onPress(Engine engine, Entity entity, int x, int y);
    void onRelease(Engine engine, Entity entity, int x, int y);
    void onMove(Engine engine, Entity entity, int x, int y);
}
