/*
 * Every interval of 10, for each entity whose Counter value is 1, counts how often each value
 * appears in its TargetComponent targets and stores that count map as JSON in the secondary
 * attachment.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.ui.Counter;

/**
 * Writes the collected coin counts of each entity into its fish data as JSON.
 */
public class PersistDataSystem extends IntervalEntitySystem {
    public PersistDataSystem() {
        super(EntityAspect.all(Counter.class, CombatComponent.class), 10);
    }

    private void handlePersistCollectCoins(Entity e) {
        CombatComponent combat = TypeRegistry.combats.get(e);
        TargetComponent taret = TypeRegistry.targetMapper.getSafe(e);
        if (taret != null) {
            IntArray coins = taret.targets;
            // Keyed by target value with its number of occurrences: targets [5, 5, 9] become {5:
            // 2, 9: 1}.
            IntIntMap map = new IntIntMap();
            for (int i = 0, size = coins.size; i < size; i++) {
                int offer = coins.get(i);
                map.put(offer, map.get(offer, 0) + 1);
            }
            if (map.size > 0) {
                combat.secondary.attachment = GameHelper.getJson().toJson(map);
            } else {
                // An empty target list clears the attachment instead of storing an empty map; an
                // entity without a TargetComponent keeps its attachment unchanged.
                combat.secondary.attachment = null;
            }
        }
    }

    @Override
    protected void process(Entity e) {
        // Only counter value 1 has a handler; any other value does nothing.
        switch (TypeRegistry.uiCounterMapper.get(e).value) {
            case 1:
                handlePersistCollectCoins(e);
                break;
        }
    }
}
