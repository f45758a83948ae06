/*
 * A one-shot state that turns its owner into a sweep effect. On entry it deletes the owner from
 * the world and copies its configured values into a SweepAttackSkill obtained from ActionFactory.
 * It then hands that effect to GameHelper.spawnEffect. There is no update in this class, and exit
 * does nothing.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.skill.action.SweepAttackSkill;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class SpawnEffectAction extends AbstractBehavior {

    public static final int typeId3 = StateIds.nextId();

    public SpawnEffectAction() {
        typeId = typeId3;
    }

    public float originX;
    public float originY;

    public float offsetX;
    public float offsetY;

    public int lifetime;
    public int spriteId;
    public int frames;
    public int layer;
    public String sound;
    public String animation;

    @Override
    protected void enter (Engine engine, final StackFSMSystem fsm, Entity entity, float delta) {
        // The owner is removed first; the effect carries its own origin, so it does not read the
        // owner's position afterwards.
        entity.deleteFromWorld();
        SweepAttackSkill effect = ActionFactory.obtain(SweepAttackSkill.class);
        effect.originX = originX;
        effect.originY = originY;
        // Fields are remapped, not copied by name: offsetX becomes speedX, offsetY damageScale,
        // lifetime beamWidth, spriteId beamHeight, frames targetGroup and layer hitMode.
        effect.speedX = offsetX;
        effect.damageScale = offsetY;
        // The effect's duration is fixed at 3 whatever the configuration says.
        effect.duration = 3;
        effect.beamWidth = lifetime;
        effect.beamHeight = spriteId;
        effect.beamEffectName = sound;
        effect.hitEffectName = animation;
        effect.targetGroup = frames;
        effect.hitMode = layer;

        GameHelper.spawnEffect(engine, effect);
    }

    @Override
    public void exit (Engine engine, StackFSMSystem fsm, Entity entity, float delta) {
    }

}
