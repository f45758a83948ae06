package com.privodex.game.fishdefense.system.edu;

import com.a.a_2;
import com.a.c.c_2;
import com.a.f;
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
public class PersistDataSystem extends c_2 {
    public PersistDataSystem() {
        super(a_2.c(Counter.class, CombatComponent.class), 10);
    }

    private void handlePersistCollectCoins(f e) {
        CombatComponent combat = TypeRegistry.combat.a(e);
        TargetComponent taret = TypeRegistry.target.b(e);
        if (taret != null) {
            IntArray coins = taret.targets;
            // Counts how often each target value occurs. For example, targets [5, 5, 9] give {5:2,
            // 9:1}, stored as JSON.
            IntIntMap map = new IntIntMap();
            for (int i = 0, size = coins.size; i < size; i++) {
                int offer = coins.get(i);
                map.put(offer, map.get(offer, 0) + 1);
            }
            if (map.size > 0) {
                combat.secondary.persistedCoins = GameHelper.getJson().toJson(map);
            } else {
                combat.secondary.persistedCoins = null;
            }
        }
    }

    @Override
    protected void process(f e) {
        // Only type 1 is handled. Other types are ignored.
        switch (TypeRegistry.persistData.a(e).type) {
            case 1:
                handlePersistCollectCoins(e);
                break;
        }
    }
}
