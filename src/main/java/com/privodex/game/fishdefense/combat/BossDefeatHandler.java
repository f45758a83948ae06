/*
 * Applies a damage event to the target's health and copies the new value into its combat stats and
 * health bar. When the hit kills the target, it runs the death path. setWorld must run before
 * handle, because the death path uses the dispatch and challenge systems that setWorld looks up.
 * When the dead target has a tertiary stat block, drops are spawned and the entity is deleted.
 * Progress and challenge statistics are then updated and a BossEvent of kind 2011 is dispatched.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;
import com.privodex.game.fishdefense.system.edu.ChallengeStatisticSystem;

/**
 * Applies damage to health
 * and also checks if the entity is dead
 *
 * then collects boss rewards and sends the follow-up events
 */
public class BossDefeatHandler extends BaseHandler<DamageEvent> {
    /**
     * These systems are cached by setWorld and stay null until it runs.
     */
    SpriteRenderSystem renderer;
    DispatchEventSystem events;
    ChallengeStatisticSystem challenges;

    @Override
    public void setWorld(Engine world) {
        super.setWorld(world);
        events = world.getSystem(DispatchEventSystem.class);
        renderer = world.getSystem(SpriteRenderSystem.class);
        challenges = world.getSystem(ChallengeStatisticSystem.class);
    }

    @Override
    public void handle(DamageEvent event, Engine world) {
        Entity target = event.target;
        // Health, CombatComponent and HealthBar are fetched without guards, so the target must
        // carry all three.
        Health h = TypeRegistry.healths.get(target);
        // Targets that are already dead are ignored, so hits after death neither change stats nor
        // repeat the reward path.
        if (!h.isAlive()) {
            return;
        }

        CombatComponent c = TypeRegistry.combats.get(target);
        h.damage(event.amount);
        // Current health is truncated to int and written into whichever stat block exists,
        // preferring secondary; for example, 37.8 becomes 37.
        if (c.secondary != null) {
            c.secondary.hp = (int) h.current;
        } else {
            c.tertiary.hp = (int) h.current;
        }

        HealthBar bar = TypeRegistry.healthBars.get(target);
        bar.value = h.current;
        // The bar's maximum comes from the primary stat block, not from the Health component's own
        // maximum.
        bar.maxValue = c.primary.hp;

        if (GlobalState.isIdleState()) {
            // Only in idle state does the bar get a fade time of 4; otherwise its fade time stays
            // as it was.
            bar.fadeTime = 4;
        }

        if (!h.isAlive()) {
            Offset o = TypeRegistry.offsets.get(target);

            // getSafe can return null for entities without an effect map, so the protector effect
            // is removed only when a map exists.
            EffectMapComponent map = TypeRegistry.effectMaps.getSafe(target);
            if (map != null) {
                map.removeEffect(EffectType.PROTECTOR);
            }

            // Only entities with a tertiary stat block get drops, sounds, deletion and rewards;
            // other dead targets stop here.
            if (c.tertiary != null) {
                EntityFactory.spawnDrops(world, c.primary.bombId, o.offsetX, o.offsetY);

                // The death sound needs idle state, and the star particle also needs the game to
                // be running with its world visible.
                if (GlobalState.isIdleState()) {
                    GameHelper.playDeathSound(c.tertiary.category);
                    if (MainGame.isGameRunning() && MainGame.instance.isWorldVisible()) {
                        EntityFactory.createSoundTrigger(world, o.offsetX, o.offsetY, "particles/ui/bonus/star.p", "particles/ui/bonus", true);
                    }
                }

                // remove the defeated entity from the world
                target.deleteFromWorld();

                GameProgress progress = com.common.gdx.service.ServiceLocator.getInstance().get(GameProgress.class);
                // Progress is applied with the arguments 12, 1, 0 once for each target that
                // reaches this path.
                progress.applyProgress(12, 1, 0);
                challenges.addDefeatBoss(target);

                // The deleted entity is attached as boss, so listeners of kind 2011 receive the
                // entity that was just defeated.
                BossEvent event2 = BossEvent.create(2011);
                event2.boss = target;
                events.sendEvent(event2);
            }
        }
    }

}
