package com.privodex.game.fishdefense.behavior;

import com.a.d.b_2;
import com.a.f;
import com.a.n;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * A timed effect that ends once elapsed reaches duration. Only type 7 does anything: it sets
 * hasSaveData for that span and gives each hunt defender a ScaleComponent.
 */
public class GlobalEffectState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    public int effectType;
    public float duration;
    private float elapsed;

    public GlobalEffectState() {
        typeId = TYPE_ID;
    }

    @Override
    protected void update(n engine, StackFSMSystem stateMachine, f e, float delta) {
        elapsed += delta;
        if (elapsed >= duration) {
            e.g();
            // This clears the flag only for type 7, matching the only type that set it in enter.
            if (effectType == 7) GlobalState.hasSaveData = false;
        }
    }

    @Override
    protected void enter(n engine, StackFSMSystem stateMachine, f e, float delta) {
        // Types other than 7 do nothing here but still end after duration.
        switch (effectType) {
            case 7:
                GlobalState.hasSaveData = true;
                b_2<f> defs = TypeRegistry.huntDefenderGroup;
                for (int i = 0, size = defs.b(); i < size; i++) {
                    f d = defs.a(i);
                    ScaleComponent scale = engine.e(ScaleComponent.class);
                    scale.repeat = 5;
                    // duration doubles as the scale's baseSpeed.
                    scale.baseSpeed = this.duration;
                    d.a(scale).f();
                }
                break;
        }
    }

    @Override
    public void exit(n engine, StackFSMSystem stateMachine, f e, float delta) {}
}
