/*
 * A visual pulse state for the owning entity. On entry it spawns a separate sprite at the owner's
 * offset through one of three factories, chosen by variant, and gives that sprite a Stamina of 1.
 * It also clears the owner's accumulator and blacks out its tint. Each update flashes the owner's
 * red, green and blue channels together and calls finish once elapsed passes limit. exit puts the
 * tint back to full white.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class PulseAction extends AbstractBehavior {

    /**
     * Allocated once at class load from StateIds.nextId; the constructor stamps it into the
     * inherited typeId.
     */
    public static final int typeId4 = StateIds.nextId();

    public PulseAction () {
        typeId = typeId4;
    }

    /**
     * Not assigned in this class, so whoever configures the behavior must set it; the default of 0
     * finishes on the first update that adds a positive delta.
     */
    float limit;
    float elapsed;
    public int variant;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {

        elapsed += delta;

        {
            RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
            // |cos(2π·t)| repeats every 0.5 s: at elapsed 0.25 it is cos(π/2) = 0, so the owner is
            // black, and at 0.5 it is |cos(π)| = 1, so the owner is full color.
            float abs = Math.abs(MathUtils.cos(MathUtils.PI2 * elapsed));
            renderSettings.red = abs;
            renderSettings.green = abs;
            renderSettings.blue = abs;
        }

        if (elapsed > limit) {
            finish(engine, fsm, entity, delta);
        }
    }

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {

        super.enter(engine, fsm, entity, delta);
        Offset offset = TypeRegistry.offsets.get(entity);
        // Restarts the flash cycle and the limit check each time the state is entered.
        elapsed = 0;

        Entity pulse = null;
        // variant must be 0, 1 or 2, because pulse is used below without a null check.
        switch (variant) {

            case 0:
                pulse = EntityFactory.createRotatingSprite(engine, 117, 154,
                                                        offset.offsetX,
                                                        offset.offsetY,
                                                        "hit_ell2", 1, 1, false, 0);
                break;
            case 1:
                pulse = EntityFactory2.createSprite(engine, 117, 154, offset.offsetX, offset.offsetY,
                                                    "hit_ell2", 1, 1, false, 0);
                break;
            case 2:
                pulse = EntityFactory3.createPlainEntity(engine, 117, 154,
                                                         offset.offsetX, offset.offsetY,
                                                         "hit_ell2",
                                                         1, 1, false, 0);

                break;
        }

        Stamina stamina = engine.createComponent(Stamina.class);
        stamina.value = 1;

        pulse.addComponent(stamina);
        pulse.addToWorld();

        TypeRegistry.accumulators.get(entity).clear();

        RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
        // Blacked out on entry; the next update overwrites this with the cosine value, which
        // starts near 1.
        renderSettings.red = 0;
        renderSettings.green = 0;
        renderSettings.blue = 0;
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
        super.exit(engine, fsm, entity, delta);

        RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
        // Restores full color so the owner keeps no leftover tint from the last flash frame.
        renderSettings.red = 1;
        renderSettings.green = 1;
        renderSettings.blue = 1;
    }
}
