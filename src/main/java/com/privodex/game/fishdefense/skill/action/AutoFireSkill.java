/*
 * Keeps a shooter casting its skill through BattleActions.castSkill while this state is active,
 * timed by the shooter's charge cooldown and check interval. enter suspends the entity's controls
 * and plays its label animation, or finishes at once when no shooter is set. exit sets the effect
 * type to SKILL_THUMB and lifts the suspension again. cooldownTimer runs on every update, and
 * repeatTimer only advances once the cooldown has passed.
 */
package com.privodex.game.fishdefense.skill.action;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.StateIds;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class AutoFireSkill
extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();
    /**
     * Must be assigned before the state is entered; if it is null, enter calls finish straight
     * away.
     */
    public TankInfo shooter;
    private float cooldownTimer;
    private float repeatTimer;

    public AutoFireSkill() {
        this.typeId = TYPE_ID;
    }

    // With no check interval the skill fires on every cooldown; otherwise it retries each interval until a cast succeeds.
    @Override
    protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        // The accumulator is cleared on every update, not just on entry.
        TypeRegistry.accumulators.get(entity).clear();
        float period = this.shooter.checkInterval;
        this.cooldownTimer += dt;
        if (period == 0.0f) {
            // With checkInterval 0 and a charge cooldown of 2, a cast happens each time the timer
            // passes 2 s, and the timer resets whether or not castSkill succeeds.
            if (this.cooldownTimer > this.shooter.getChargeCd()) {
                this.cooldownTimer = 0.0f;
                BattleActions.castSkill(engine, entity, this.shooter);
            }
        } else if (this.cooldownTimer > this.shooter.getChargeCd()) {
            // With a nonzero interval, e.g. 0.5, casting is attempted about every 0.5 s once the
            // cooldown has passed; a failed cast leaves cooldownTimer above the cooldown, so
            // attempts continue until one returns true.
            this.repeatTimer += dt;
            if (this.repeatTimer > period) {
                this.repeatTimer = 0.0f;
                if (BattleActions.castSkill(engine, entity, this.shooter)) {
                    this.cooldownTimer = 0.0f;
                }
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        this.cooldownTimer = 0.0f;
        this.repeatTimer = 0.0f;
        if (this.shooter == null) {
            this.finish(engine, stackFSMSystem, entity, dt);
        } else {
            AssetResourceRegistry assetReg = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            // Controls stay suspended for the whole state; exit sets the flag back to false.
            TypeRegistry.controls.get(entity).suspended = true;
            RenderSettings render = TypeRegistry.renderSettings.get(entity);
            TypeRegistry.animators.get(entity).setAnimation(assetReg.loadAnimation(render.label));
        }
    }

    @Override
    public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float dt) {
        TypeRegistry.effectTypes.get(entity).set(EffectType.SKILL_THUMB);
        TypeRegistry.controls.get(entity).suspended = false;
    }
}
