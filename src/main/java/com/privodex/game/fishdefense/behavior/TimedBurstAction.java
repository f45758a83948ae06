/*
 * A timed state built around a sprite it spawns on entry. The sprite appears at the owner's offset
 * plus offsetX and offsetY, made through one of three factories chosen by kind, and gets the
 * configured scale and an optional layer. The end time comes from the sprite's Stamina. Each
 * update fires the EffectDispatcher at most once on channel, either at cutoff or at the end, fades
 * the sprite out over the last delta seconds, and finishes at endTime. exit clears the per-use
 * settings and deletes the sprite, and reset deletes any sprite still alive.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.effects2.EffectDispatcher;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class TimedBurstAction extends AbstractBehavior {

    public static final int typeId10 = StateIds.nextId();

    public float scale = 1;
    public int kind;
    /**
     * Render layer given to the sprite; null keeps the layer the factory set.
     */
    public RenderLayer animator;
    /**
     * Channel for the single dispatch; -1 marks it as already sent, so it is not sent again.
     */
    public int channel;
    /**
     * Passed to the factory as the sprite's name.
     */
    public String soundName;
    public float offsetX;
    public float offsetY;
    /**
     * Fade length in seconds, also added to the end time. It is distinct from the update parameter
     * of the same name, hence this.delta.
     */
    public float delta;
    /**
     * Time of the early dispatch; 0 or less disables it, so dispatch waits until the end.
     */
    public float cutoff;

    /**
     * The spawned sprite; this behavior deletes it in exit or reset.
     */
    Entity target;
    private float elapsed;
    private float endTime;

    public TimedBurstAction () {
        typeId = typeId10;
    }

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;

        if (cutoff > 0 && elapsed > cutoff) {
            if (channel != -1) {
                if (channel != -1) {
                    // Sent once; setting channel to -1 stops the end-of-state dispatch below from
                    // repeating it.
                    EffectDispatcher.applyEffect(engine, entity, typeId10, channel);
                    channel = -1;
                }
            }
        }

        if (elapsed >= endTime) {
            finish(engine, fsm, entity, delta);
            // Covers the case where cutoff never triggered, so the dispatch still happens once,
            // here after finish.
            if (channel != -1) {
                EffectDispatcher.applyEffect(engine, entity, typeId10, channel);
                channel = -1;

            }
        } else if (this.delta != 0) {
            // fade the sprite out during the last this.delta seconds
            if (elapsed + this.delta > endTime) {
                // Remaining time as a fraction of the fade: with endTime 3, delta 1 and elapsed
                // 2.5 this is 0.5, and alpha becomes 0.5.
                float input = (endTime - elapsed) / this.delta;
                // The sprite is only faded while its id is not -1.
                if (target.id != -1) {
                    RenderSettings renderSettings = TypeRegistry.renderSettings.getSafe(target);
                    if (renderSettings != null) {
                        renderSettings.alpha = Math.max(0, input);
                    }
                }
            }
        }
    }

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {

        Offset offset = TypeRegistry.offsets.get(entity);
        TypeRegistry.accumulators.get(entity).clear();

        elapsed = 0;

        // kind must be 0, 1 or 2, because target is used right after the switch.
        switch (kind) {
            case 0:
                target = EntityFactory.createNamedSprite(engine,
                                                         offset.offsetX + offsetX, offset.offsetY + offsetY,
                                                         soundName,
                                                         true);

                break;
            case 1:
                target = EntityFactory2.createNamedSprite(engine,
                                                          offset.offsetX + offsetX, offset.offsetY + offsetY,
                                                          soundName,
                                                          true);

                break;
            case 2:
                target = EntityFactory3.createNamedEntity(engine,
                                                          offset.offsetX + offsetX, offset.offsetY + offsetY,
                                                          soundName,
                                                          true);
                break;
        }


        RenderSettings renderSettings = TypeRegistry.renderSettings.get(target);
        renderSettings.scaleX = renderSettings.scaleY = scale;
        if (animator != null) {
            renderSettings.layer = animator;
        }

        Stamina stamina = TypeRegistry.staminas.get(target);
        // Example: stamina 1.5 with delta 0.5 gives endTime 2.0, and the sprite's stamina becomes
        // 102.0.
        endTime = stamina.value + this.delta;
        stamina.value += this.delta + 100;
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
        // Per-use settings are cleared; scale, kind, channel, cutoff and soundName keep their
        // values.
        this.delta = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.animator = null;

        // Relies on enter having set target; a sprite whose id is -1 is left alone, and target
        // keeps its reference.
        if (target.id != -1) {
            target.deleteFromWorld();
            target = null;
        }
    }

    @Override
    public void reset () {
        super.reset();
        // Puts endTime and scale back to their defaults, and deletes a sprite that exit did not
        // remove.
        endTime = 2;
        scale = 1;

        if (target != null) {
            if (target.id != -1) {
                target.deleteFromWorld();
                target = null;
            }
        }
    }
}
