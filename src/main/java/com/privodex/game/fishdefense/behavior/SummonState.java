/*
 * Plays an optional cast animation on the entity's own animator and, once it has ended, fires one
 * bullet through EntityFactory2 in the direction the entity faces, then finishes. If effectName is
 * null or its animation fails to load, firing happens on the first update. exit puts back the
 * animation named by the render label.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SummonState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();

    public int count;
    public float spread;
    public String effectName;
    public Bullet template;

    /**
     * This is the entity's own Animator, not a separate effect; null means no cast animation was
     * started.
     */
    private Animator activeEffect;

    public SummonState() {
        typeId = stateId;
    }

    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        if (activeEffect == null || activeEffect.isFinished()) {
            // 施放！
            Offset offset = TypeRegistry.offsets.get(entity);
            RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
            // A looping value of true gives positive x travel at the template's velocity, and
            // false gives negative x.
            float dirX = (renderSettings.looping ? 1 : -1) * template.velocity;
            EntityFactory2.createBullet(e,
                    offset.offsetX, offset.offsetY, dirX, 0, count, template, spread);
            finish(e, fsm, entity, dt);
        }
    }

    @Override protected void enter(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        // 注意这里是共享的entity组件， 用完后要修改回去
        if (effectName != null) {
            AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated animation = ar.loadAnimation(effectName);
            if (animation != null) {
                activeEffect = TypeRegistry.animators.get(entity);
                activeEffect.setAnimation(animation);
            }
        }
    }

    @Override public void exit(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        // 恢复原状
        if (activeEffect != null) {
            RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
            AssetResourceRegistry ar = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            activeEffect.setAnimation(ar.loadAnimation(renderSettings.label));
            activeEffect = null;
        }
    }

    @Override public void reset() {
        super.reset();
        // Only effectName is cleared; count, spread and template keep their values for the next
        // use.
        effectName = null;
    }
}
