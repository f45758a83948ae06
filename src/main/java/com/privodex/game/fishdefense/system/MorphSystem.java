/*
 * Plays one-shot scale animations selected by Motion.repeatCount: 1 is a vertical squash that ends
 * by starting a spin, 2 is a swell and return, and 3 is a double fade-and-shrink.
 * Motion.startValue accumulates elapsed time and endValue is the length, which gives progress from
 * 0 to 1. When progress reaches 1, the Motion is removed and changedInWorld drops the entity from
 * this system. Mode 1 works with MovementSystem through the Accumulator's rate field: it stops
 * rotation on insertion and sets rotation to 180 per second at the end.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Motion;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class MorphSystem extends EntityProcessingSystem {

    public MorphSystem() {
        super(EntityAspect.all(Motion.class, RenderSettings.class));
    }

    @Override
    protected void inserted(Entity entity) {
        super.inserted(entity);
        Motion motion = TypeRegistry.motions.get(entity);

        // Mode 1 needs an Accumulator; its spin is frozen and the rotation is set to
        // Motion.progress for the length of the squash.
        if (motion.repeatCount == 1) {
            Accumulator accumulator = TypeRegistry.accumulators.get(entity);
            accumulator.rate = 0; // stop rotation

            RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
            renderSettings.rotation = TypeRegistry.motions.get(entity).progress;
        }
    }

    @Override
    protected void process(Entity entity) {
        Motion motion = TypeRegistry.motions.get(entity);
        RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);

        motion.startValue += world.delta;
        // Example: endValue 0.5 and 0.2 s elapsed give 0.4; progress is capped at 1.
        float progress = Math.min(motion.startValue / motion.endValue, 1);

        // Any other repeatCount matches no case, so its Motion is never removed and only its time
        // keeps growing.
        switch (motion.repeatCount) {
            case 1: {
                if (progress < 1f) {
                    progress = motion.easing != null ? motion.easing.apply(progress) : progress; // interpolate using provided easing function

                    // scaleY dips to 0.7 at progress 0.25 and rises to 1.3 at 0.75, then returns
                    // to 1.
                    renderSettings.scaleY = 1f - MathUtils.sin(MathUtils.PI2 * progress) * 0.3f;

                    renderSettings.offsetY = renderSettings.offsetX = renderSettings.frameCount / 2;
                } else {
                    //transition finish here
                    renderSettings.scaleY = 1f;

                    //start rotating
                    TypeRegistry.accumulators.get(entity).rate = 180f;

                    // Removing Motion and calling changedInWorld drops the entity from this
                    // system, so the finish code runs once.
                    entity.removeComponent(motion);
                    entity.changedInWorld();
                }
            }
            break;
            case 2: {
                if (progress < 1f) {
                    // Scale peaks at 1.8 at progress 0.5 and returns to 1 at the end.
                    renderSettings.scaleX = renderSettings.scaleY =
                            (1f + MathUtils.sin(MathUtils.PI * progress) * 0.8f);
                } else {
                    //transition finish here
                    renderSettings.scaleX = 1f;
                    renderSettings.scaleY = 1f;

                    entity.removeComponent(motion);
                    entity.changedInWorld();
                }
            }
            break;
            case 3:
                if (progress < 1f) {
                    //fade out twice over the duration
                    float cycles = 2f;

                    // remains is the fraction within the current one of two cycles; e.g. progress
                    // 0.3 gives 0.6, so alpha becomes 0.4.
                    progress *= cycles;
                    float remains = progress - (int) progress;

                    TypeRegistry.renderSettings.get(entity).alpha = 1 - remains;

                    progress = motion.easing != null ? motion.easing.apply(remains) : remains; // interpolate using provided easing function
                    // Scale falls from 1.5 toward 0 in each cycle and reaches 0 when the eased
                    // fraction reaches 1.
                    renderSettings.scaleY = renderSettings.scaleX =
                            1.5f - MathUtils.sin(progress * MathUtils.PI * 0.5f) * 1.5f;
                } else {
                    // Mode 3 leaves alpha and scale at their last values.
                    entity.removeComponent(motion);
                    entity.changedInWorld();
                }
                break;
        }
    }
}
