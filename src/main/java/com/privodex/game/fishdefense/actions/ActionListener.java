package com.privodex.game.fishdefense.actions;

import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.a.f;
import com.a.n;

/**
 * Every callback gets the engine and the entity. The four pointer callbacks also get integer x and
 * y.
 */
public interface ActionListener {
    void onSelect(n engine, f entity, SavedFish category);
    void onHit(n engine, f entity, Fish instance);
    void onDrag(n engine, f entity, TankInfo2 theme, int x, int y);
    void onPress(n engine, f entity, int x, int y);
    void onRelease(n engine, f entity, int x, int y);
    void onMove(n engine, f entity, int x, int y);
}
