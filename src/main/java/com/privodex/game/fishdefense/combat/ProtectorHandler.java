/*
 * Adds or removes the PROTECTOR effect on an entity in response to an EntityEvent, dispatching
 * first by kind and then by amount. Kind 1 with amount 2 attaches the effect, and kind 3 with
 * amount 2 removes it; other combinations change nothing. The target's effect map holds at most
 * one protector decorator, so repeated add events have no effect.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Timer;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.EntityEvent;

public class ProtectorHandler extends BaseHandler<EntityEvent> {

    private void addProtector(Entity target) {
        EffectMapComponent map = TypeRegistry.effectMaps.getSafe(target);
        // The effect map is created lazily the first time a protector is added.
        if (map == null) {
            map = world.createComponent(EffectMapComponent.class);
            target.addComponent(map);
            // let the world pick up the new component
            target.changedInWorld();
        }

        // An existing protector is kept, so this check prevents duplicate decorators on the same
        // target.
        if (map.getEffect(EffectType.PROTECTOR) == null) {
            RenderSettings settings = TypeRegistry.renderSettings.get(target);
            // The decorator's side is 1.5 times the larger of frameCount and frameIndex, truncated
            // to int; for example, 40 and 60 give 90.
            int size = (int) (Math.max(settings.frameCount, settings.frameIndex) * 1.5f);
            Entity effect = EntityFactory.createDecorator(world, EffectType.PROTECTOR, target, size, size);

            // The decorator gets its own Health of 10000, separate from the target's health.
            Health health = world.createComponent(Health.class);
            health.max = 10000.0f;
            health.current = 10000.0f;
            effect.addComponent(health);

            // The decorator is added to the world only after its Health is attached, then recorded
            // in the map.
            effect.addToWorld();

            map.putEffect(EffectType.PROTECTOR, effect);
        }
    }

    private void handleTypeThree(EntityEvent event) {
        // For kind 3, amount is the timer id copied by createKindThree, so only timer id 2 removes
        // the protector.
        switch (event.amount) {
            case 2:
                removeProtector(event.entity);
                break;
        }
    }

    private void removeProtector(Entity entity) {
        // Entities without an effect map are left unchanged.
        EffectMapComponent map = TypeRegistry.effectMaps.getSafe(entity);
        if (map != null) {
            map.removeEffect(EffectType.PROTECTOR);
        }
    }

    private void handleTypeTwo(EntityEvent event) {
        Entity e = event.entity;
        Timer timer = event.origin;
        int level = event.amount;

    }

    private void handleTypeOne(EntityEvent event) {
        Entity e = event.entity;

        switch (event.amount) {
            case 2:
                addProtector(e);
                break;
        }
    }

    @Override
    public void handle(EntityEvent event, Engine world) {
        switch (event.kind) {
            case 1:
                handleTypeOne(event);
                break;
            case 2:
                handleTypeTwo(event);
                break;
            case 3:
                handleTypeThree(event);
                break;
        }
    }
}
