package com.privodex.game.fishdefense.effects2;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Fish;

/**
 * What the aquarium shows when a tank fish has just gone up a level (BossEvent 2006 from the
 * upgrade dialog, BattleEventSystem.onFishSpawnRequest): the fish's edu entity takes on the data of
 * its new level and the level-up sprite plays over it.
 */
public class LevelUpEffects {

    public static void play(Engine world, Entity e, Fish fish) {
        // The setup handler reads the fish's current level, so running it again applies the new
        // level's size, speed and combat data to the entity already in the tank.
        ComponentRegistry.executeFishAction(world, e, fish);

        Offset offset = TypeRegistry.offsets.getSafe(e);
        if (offset != null) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, EffectType.FX_LEVELUP);
        }
    }
}
