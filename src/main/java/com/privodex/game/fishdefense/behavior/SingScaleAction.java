/*
 * A singing state that buffs all defenders on every frame while it is active. Each defender's
 * weapon range grows by growRate times its target's baseRange, and its roam speedX is set to
 * trackingVelocity times speedFactor. Its render scale is held at 1.2. After duration, finish is
 * called. exit restores the move animation and sets the scale back to 1, but range and speedX are
 * not restored in this class.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SingScaleAction extends AbstractBehavior {

    public static final int typeId8 = StateIds.nextId();

    public SingScaleAction () {
        typeId = typeId8;
    }

    public float growRate;
    public float speedFactor;
    public float duration;

    public float elapsed;

    @Override
    protected void update (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        elapsed += delta;

        EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
        int size = defenders.size();

        for (int i = 0; i < size; ++i) {
            Entity defender = defenders.get(i);

            Weapon weapons = TypeRegistry.weapons.get(defender);
            // Added once per frame and not scaled by delta: with growRate 0.01 and baseRange 100,
            // each frame adds 1, so 60 frames add 60.
            weapons.range += growRate * weapons.target.baseRange;
            // Assigned, not accumulated, so repeated frames leave the same speed.
            TypeRegistry.roams.get(defender).speedX = weapons.target.trackingVelocity * speedFactor;

            RenderSettings settings = TypeRegistry.renderSettings.get(defender);
            // Reapplied every frame, so defenders that join the group mid-song are enlarged too.
            settings.scaleX = settings.scaleY = 1.2f;
        }

        if (elapsed > duration) {
            finish(engine, fsm, entity, delta);
        }
    }

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        TypeRegistry.accumulators.get(entity).clear();
        Animated animation = ServiceLocator.getInstance()
                                .get(AssetResourceRegistry.class)
                                .loadAnimation("meryl_sing");
        TypeRegistry.animators.get(entity).setAnimation(animation);

        elapsed = 0;

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sing.mp3");
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
        Animated animation = ServiceLocator.getInstance()
                                .get(AssetResourceRegistry.class)
                                .loadAnimation("meryl_move");
        TypeRegistry.animators.get(entity).setAnimation(animation);

        EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
        int size = defenders.size();

        // Only the defenders in the group at exit are reset to scale 1.
        for (int i = 0; i < size; ++i) {
            Entity defender = defenders.get(i);
            RenderSettings settings = TypeRegistry.renderSettings.get(defender);
            settings.scaleX = settings.scaleY = 1;
        }
    }
}
