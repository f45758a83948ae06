/*
 * Applies an AttackEvent to its victim: damage is taken from the fish's shield first and then from
 * its Health, the health bar is refreshed, and a fish whose health reaches zero may be credited
 * and leave drops before a BossEvent is sent and the entity is deleted. setWorld caches the
 * DispatchEventSystem that the death branch of handle uses, so it has to run before any event that
 * kills a fish. recordKill credits BattleState per attacker type and then per touched target. It
 * is reached only from the death branch, and only for fish whose config has a non-zero bombId.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;
import com.privodex.game.fishdefense.system.edu.ChallengeStatisticSystem;

public class CombatEventHandler extends BaseHandler<AttackEvent> {

    SpriteRenderSystem spriteRenderer;
    DispatchEventSystem eventDispatcher;
    ChallengeStatisticSystem challengeStatistics;

    /**
     * Credits a kill to the shared BattleState. A fish attacker is credited by its config id, and
     * a non-fish attacker by its MissileInfo typeId. A null attacker, an attacker with neither
     * component, or a payload whose typeId is 0 adds no per-type credit. advanceOnTouch on the
     * victim runs in every case. A victim whose config id is 403 also plays the squid death sound.
     */
    private void recordKill(Entity attacker, Entity entity) {
        BattleState battleState = ServiceLocator.getInstance().get(BattleState.class);

        FishComponent model = TypeRegistry.fishes.getSafe(entity);
        if (model != null) {

            switch (model.config.id) {
                case 403:
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_squid_die.mp3");
                    break;
                default:
            }
        }

        if (attacker != null) {
            FishComponent comp = TypeRegistry.fishes.getSafe(attacker);

            if (comp != null) {
                battleState.advanceByTarget(comp.config.id, entity);
            } else {
                MissileInfo comp2 = TypeRegistry.payloads.getSafe(attacker);
                if (comp2 != null) {
                    if (comp2.typeId != 0) {
                        battleState.advanceByTarget(comp2.typeId, entity);

                    }
                }
            }
        }

        battleState.advanceOnTouch(entity);
    }

    @Override
    public void setWorld(Engine engine) {
        // The base handler's world must be set before the system references are read from the
        // engine.
        super.setWorld(engine);
        this.eventDispatcher = engine.getSystem(DispatchEventSystem.class);
        this.spriteRenderer = engine.getSystem(SpriteRenderSystem.class);
        this.challengeStatistics = engine.getSystem(ChallengeStatisticSystem.class);
    }

    @Override
    public void handle(AttackEvent event, Engine engine) {

        Entity entity = event.victim;
        Health comp = TypeRegistry.healths.get(entity);

        // Hits on a victim that is already dead are dropped, so one fish is never damaged,
        // credited or deleted twice.
        if (!comp.isAlive()) return;

        // The event's range field carries the damage amount for this handler.
        float damageRemain = event.range;

        FishComponent fishComponent = TypeRegistry.fishes.get(entity);
        if (fishComponent.shield > 0) {
            // the shield absorbs damage first, the rest goes to health
            fishComponent.shield -= damageRemain;
            // Example: with shield 30 and damage 50, the shield drops to -20, so 20 passes through
            // to health and the shield is set to 0. With shield 30 and damage 10, the shield ends
            // at 20 and no damage reaches health.
            if (fishComponent.shield >= 0) {
                damageRemain = 0;
            } else {
                damageRemain = -fishComponent.shield;
                fishComponent.shield = 0;
            }

            // A shield effect is placed on every hit that meets a positive shield, including the
            // hit that breaks it. The Marker is added only when an effect entity was actually
            // returned.
            Entity shield = GameHelper.placeTower(engine, entity, EffectType.BUFF_SHIELD2, 1);
            if (shield != null) {
                shield.addComponent(engine.createComponent(Marker.class));
            }
        }

        comp.damage(damageRemain);

        // The plain get calls assume every victim carries a HealthBar, a Health and a
        // FishComponent. The bar shows the health as it stands after this hit.
        HealthBar healthBar = TypeRegistry.healthBars.get(entity);
        healthBar.value = comp.current;
        healthBar.maxValue = comp.max;
        healthBar.color = Color.GREEN;
        healthBar.fadeTime = 4;

        if (!comp.isAlive()) {
            Offset offset = TypeRegistry.offsets.get(entity);

            // Only fish with a non-zero bombId are credited and spawn drops and the star particle.
            // Any other fish still sends its BossEvent and is deleted, but without any credit.
            if (fishComponent.config.bombId != 0) {
                recordKill(event.attacker, entity);
                EntityFactory2.spawnBattleDrops(engine, fishComponent.config.bombId,
                        offset.offsetX, offset.offsetY, "game_do");
                EntityFactory.createSoundTrigger(engine, offset.offsetX, offset.offsetY,
                        "particles/ui/bonus/star.p", "particles/ui/bonus", true);
            }

            BossEvent poolEvent;

            // Special fish send BossEvent 4005 and all other fish send 4006, both naming the dead
            // entity as boss. The event is dispatched before the entity is deleted.
            if (fishComponent.isSpecial()) {
                poolEvent = BossEvent.create(4005);
                poolEvent.boss = entity;
                eventDispatcher.sendEvent(poolEvent);
            } else {
                poolEvent = BossEvent.create(4006);
                poolEvent.boss = entity;
                eventDispatcher.sendEvent(poolEvent);
            }

            entity.deleteFromWorld();
        }
    }

}
