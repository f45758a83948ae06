/*
 * A one-shot attack state that fires a missile through one of three factories, chosen by towerKind
 * 0, 1 or 2. On entry it plays the targetKey animation, or the animation named by the owner's
 * RenderSettings label if targetKey is null. Each update scales the owner's accumulator. Without a
 * key it fires and finishes on the first update; with a key it waits until the animator reports
 * finished. Which path fires depends on mode: applyPlacement targets modes 3 to 6, and exit
 * targets modes 1, 2, 7 and 8 after restoring the previous animation, so a given mode fires from
 * at most one of the two.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SpawnAction extends AbstractBehavior {

    public static final int typeId2 = StateIds.nextId();

    public SpawnAction () {
        typeId = typeId2;
    }

    /**
     * Multiplies the accumulator's sum and value on every update; 0.5 halves both each frame and 1
     * leaves them unchanged.
     */
    public float scale;
    public float offsetX;
    /**
     * Animation to play before firing; null means fire on the first update.
     */
    public String targetKey;

    public float timer;
    public float power;
    public int towerKind;
    public int level;
    public boolean pierce;
    /**
     * Selects the targeting rule in applyPlacement or exit and is also passed on to the missile
     * factory.
     */
    public int mode;

    /**
     * Finds a target for modes 3, 4, 5 and 6 and fires from the owner's offset; for every other
     * mode target stays null and nothing happens here.
     */
    private void applyPlacement (Engine engine, Entity entity) {
        Offset offset = TypeRegistry.offsets.get(entity);

        Entity target = null;
        FishComponent fish = null;

        switch (mode) {
            case 3:
                target = GameHelper.findNearestHealthy(offset.offsetX, offset.offsetY);
                break;
            case 4:
                target = GameHelper.findNearestWaitingFish(offset.offsetX, offset.offsetY);
                break;
            case 5:
            case 6:
                // fish is set only for modes 5 and 6, so the payload offset below applies only to
                // redirected shots.
                fish = TypeRegistry.fishes.get(entity);
                target = GameHelper.findRedirectTarget(entity, fish);
                break;
            default:
                break;
        }

        if (target != null) {
            Entity missile = null;
            // When pierce is true or fish is set, towerKind must be 0, 1 or 2, because missile is
            // used below.
            switch (towerKind) {

                case 0:
                    missile = EntityFactory.createMissile(engine, offset.offsetX,
                                                          offset.offsetY,
                                                          target,
                                                          level, mode, power);
                    break;
                case 1:
                    missile = EntityFactory2.createMissile(engine, offset.offsetX,
                                                           offset.offsetY,
                                                           target,
                                                           level, mode, power);
                    break;
                case 2:
                    missile = EntityFactory3.createMissile(engine, offset.offsetX,
                                                           offset.offsetY,
                                                           target,
                                                           level, mode, power);
                    break;
            }

            boolean looping;
            {
                Offset targetOffset = TypeRegistry.offsets.get(target);
                // True when the target lies to the right of the owner: with the owner at x 100 and
                // the target at 150, looping becomes true.
                looping = targetOffset.offsetX > offset.offsetX;
            }



            RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
            renderSettings.looping = looping;

            // Written only when pierce is true, so a false pierce leaves whatever slowed value the
            // factory set.
            if (pierce) {
                TypeRegistry.payloads.get(missile).slowed = pierce;
            }
            if (fish != null) {
                // Copies the fish configuration's offsetX into the missile's payload.
                TypeRegistry.payloads.get(missile).offsetX = fish.config.offsetX;
            }
        }
    }

    @Override
    public void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        {
            Accumulator accumulator = TypeRegistry.accumulators.get(entity);
            // Example: with scale 0.9, a sum of 10 becomes 9 after one frame and 8.1 after two.
            accumulator.sum *= scale;
            accumulator.value *= scale;
        }

        // With no animation to wait for, placement and finish both happen in the first update.
        if (targetKey == null) {
            applyPlacement(engine, entity);
            finish(engine, fsm, entity, delta);
        } else {
            Animator animator = TypeRegistry.animators.get(entity);
            if (animator != null) {
                // Placement and finish happen together in the frame the animation reports
                // finished.
                if (animator.isFinished()) {
                    applyPlacement(engine, entity);
                    finish(engine, fsm, entity, delta);
                }
            }
        }
    }

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {

        if (targetKey != null) {
            Animated animation = ServiceLocator.getInstance()
                                    .get(AssetResourceRegistry.class)
                                    .loadAnimation(targetKey);
            TypeRegistry.animators.get(entity).setAnimation(animation);
        } else {
            Animated animation;

            RenderSettings settings = TypeRegistry.renderSettings.get(entity);
            // The owner's RenderSettings label doubles as the name of the fallback animation.
            animation = ServiceLocator.getInstance()
                           .get(AssetResourceRegistry.class)
                           .loadAnimation(settings.label);
            TypeRegistry.animators.get(entity).setAnimation(animation);
        }
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
        Animator animator = TypeRegistry.animators.get(entity);
        // Returns the animator to its previous animation before the exit-time shot.
        animator.setAnimation(animator.previous);

        Entity target = null;
        // Exit-time targeting: 1 picks the nearest target, 2 the nearest of any kind, and 7 and 8
        // use BattleActions with the owner's creature type; any other mode fires nothing here.
        switch (mode) {
            case 1:
                target = GameHelper.findNearestTo(entity);
                break;
            case 2:
                target = GameHelper.findNearestAnyTo(entity);
                break;
            case 7:
            case 8:
                target = BattleActions.findTargetFor(entity, TypeRegistry.creatureType.get(entity));
                break;
            default:
                break;
        }

        if (target != null) {
            Offset offset = TypeRegistry.offsets.get(entity);
            switch (towerKind) {

                case 0:
                    // Only x is shifted by offsetX. The missile is not kept, so these shots get
                    // neither the pierce flag nor a fish payload offset.
                    EntityFactory.createMissile(engine, offset.offsetX + offsetX,
                                                offset.offsetY,
                                                target,
                                                level, mode, power);
                    break;
                case 1:
                    EntityFactory2.createMissile(engine, offset.offsetX + offsetX,
                                                 offset.offsetY,
                                                 target,
                                                 level, mode, power);
                    break;
                case 2:
                    EntityFactory3.createMissile(engine, offset.offsetX + offsetX,
                                                 offset.offsetY,
                                                 target,
                                                 level, mode, power);
                    break;
            }
        }
    }

    @Override
    public void reset () {
        // Zeroes timer and offsetX; scale, targetKey, mode, towerKind and the other settings keep
        // their values.
        super.reset();

        timer = 0;
        offsetX = 0;
    }
}
