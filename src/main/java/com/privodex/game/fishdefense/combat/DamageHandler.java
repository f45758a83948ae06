/*
 * Applies a hit carried by a UnitFlagEvent to the target's health. When the hit kills the target,
 * it spawns drops, posts the bonus text, restarts a tween and stops the chasing state. handle
 * passes the event fields straight to applyDamage, which uses the world stored by setWorld to
 * create components.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.privodex.game.fishdefense.behavior.ChaseTargetState;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Tween;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.model.FloatingText;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class DamageHandler extends BaseHandler<UnitFlagEvent> {
    DispatchEventSystem events;

    private void applyDamage(Entity source, Entity target, float amount, boolean flag) {
        Health h = TypeRegistry.healths.get(target);
        // Targets that are already dead are skipped, so the death steps below run once per target.
        if (!h.isAlive()) { return; }

        h.damage(amount);
        // Not every target has a health bar; when one exists it shows the new value and gets a
        // fade time of 4.
        HealthBar bar = TypeRegistry.healthBars.getSafe(target);
        if (bar != null) {
            bar.value = h.current;
            bar.fadeTime = 4f;
        }

        if (!h.isAlive()) {
            // Offset, Weapon, StateStack and Accumulator are fetched without guards, so a dying
            // target must carry all of them.
            Offset o = TypeRegistry.offsets.get(target);
            Weapon gun = TypeRegistry.weapons.get(target);
            // Drops and the floating bonus text appear only when the weapon's target has a
            // positive bombId; for example, a bombId of 0 skips both.
            if (gun.target.bombId > 0) {
                EntityFactory2.spawnBattleDrops(world, gun.target.bombId, o.offsetX, o.offsetY, "battle_drop");

                GameHelper.postGameEvent(1022,
                        new FloatingText("+" + gun.target.bonus, o.offsetX, o.offsetY, Color.YELLOW));
            }

            Tween tween = TypeRegistry.tweenMapper.getSafe(target);
            // A Tween is added only when missing, and changedInWorld lets the systems see the new
            // component.
            if (tween == null) {
                tween = world.createComponent(Tween.class);
                target.addComponent(tween);
                target.changedInWorld();
            }
            // These fields are reset whether the tween is new or reused, so an existing tween
            // starts again from time 0.
            tween.mode = 0;
            tween.time = 0;
            tween.speed = 0.2f;

            StateStack s = TypeRegistry.stateStacks.get(target);
            // The dead target leaves its chase state, and its accumulator is cleared so no
            // leftover value carries into the tween phase.
            s.markForRemoval(ChaseTargetState.ID);

            Accumulator accum = TypeRegistry.accumulators.get(target);
            accum.clear();
        }
    }

    @Override
    public void setWorld(Engine world) {
        super.setWorld(world);
        events = world.getSystem(DispatchEventSystem.class);
    }

    @Override
    public void handle(UnitFlagEvent event, Engine world) {
        applyDamage(event.entity, event.target, event.value, event.flag);
    }
}
