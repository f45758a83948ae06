package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.ecs.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.platform.GameLoop;

public class EffectMapComponent implements ComponentType {
    public ObjectMap<EffectType, Entity> effects = new ObjectMap<>();
    
    /**
     * Removes the entity immediately. Removing a type with no stored effect does nothing.
     */
    public void removeEffect(EffectType type) {
        Entity effect = effects.remove(type);
        if (effect != null) {
            effect.deleteFromWorld();
        }
    }
    
    /**
     * A replaced entity is not removed directly; it is posted as a BossEvent of type 7 instead.
     * This path needs GameLoop to be registered in the ServiceLocator.
     */
    public void putEffect(EffectType type, Entity effect) {
        Entity oldEffect = effects.put(type, effect);
        // Putting the same entity again under its own type returns that entity as the old value,
        // so that case is skipped here.
        if (oldEffect != null && oldEffect != effect) {
            // Replaced effect is removed through a posted event
            BossEvent msg = BossEvent.create(7);
            msg.boss = oldEffect;
            ServiceLocator.getInstance().get(GameLoop.class).clock.eventDispatcher.postEvent(msg);
        }
    }
    
    public boolean hasEffect(EffectType type) {
        return effects.containsKey(type);
    }
    
    public Entity getEffect(EffectType type) {
        return effects.get(type);
    }
    
    @Override
    public void reset() {
        for (Entity effect : effects.values()) {
            effect.deleteFromWorld();
        }
        effects.clear();
    }
}
