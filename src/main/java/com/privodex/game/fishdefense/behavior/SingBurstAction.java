package com.privodex.game.fishdefense.behavior;

import com.a.d.b_2;
import com.a.f;
import com.a.n;
import com.c.a.b.a_2;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

/**
 * Applies its effect once, on entry. It gives every entity in defenderGroup a new Cooldown, then
 * waits out duration, which defaults to 5.
 */
public class SingBurstAction extends AbstractBehavior {

    public static final int typeId7 = StateIds.next();

    public SingBurstAction () {
        typeId = typeId7;
    }

    public float duration = 5;
    public int damage;
    public int knockback;

    public float elapsed;

    @Override
    protected void update (n engine, final StackFSMSystem fsm, f entity, float delta) {
        elapsed += delta;

        if (elapsed > duration) {
            finish(engine, fsm, entity, delta);
        }
    }

    @Override
    protected void enter (n engine, final StackFSMSystem fsm, f entity, float delta) {
        TypeRegistry.accumulators.get(entity).clear();
        Animated animation = a_2.a()
                                .a(AssetResourceRegistry.class)
                                .loadAnimation("meryl_sing");
        TypeRegistry.animators.get(entity).setAnimation(animation);

        elapsed = 0;

        b_2<f> defenders = TypeRegistry.defenderGroup;
        int size = defenders.b();
        for (int i = 0; i < size; ++i) {
            f defender = defenders.a(i);
            Cooldown cooldown = engine.e(Cooldown.class);
            // damage goes into the cooldown's timer and knockback into its duration, as the fields
            // stand.
            cooldown.timer = damage;
            cooldown.duration = knockback;

            defender.a(cooldown).f();
        }

        a_2.a().a(SoundManager.class).playSound("sfx_sing.mp3");
    }

    @Override
    public void exit (n engine, StackFSMSystem fsm, f entity, float delta) {
        Animated animation = a_2.a()
                                .a(AssetResourceRegistry.class)
                                .loadAnimation("meryl_move");
        TypeRegistry.animators.get(entity).setAnimation(animation);
    }

}
