/*
 * Runs a timed chain-lightning effect. Each time half a second of frame time builds up, it strikes
 * every entity in one of two registry groups, chosen by chainType. Each strike spawns a lightning
 * sprite and a sound, sends a DamageEvent whose amount is the range field, and pushes a blink
 * state onto targets that have none. enter zeroes the timer and the hit counter, so a reused
 * instance starts over. The owning entity is deleted once maxHits ticks have run.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ChainLightningState extends AbstractBehavior {
    /**
     * Taken from the shared StateIds counter when the class loads; the constructor copies it into
     * typeId.
     */
    public static final int TYPE_ID = StateIds.nextId();

    public float range; // Damage
    public float angle;
    public int maxHits;
    public int hitCount;

    public int chainType; // 3: regular group, 4: boss group
    /**
     * Seconds built up since the last tick; only enter sets it back to zero.
     */
    private float tickTimer;

    public ChainLightningState() {
        typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        tickTimer += delta;
        if (tickTimer >= 0.5f) {
            // Subtracting 0.5 instead of zeroing keeps the leftover time, so a 0.7s frame leaves
            // 0.2s toward the next tick; a frame fires at most one tick, even if delta is over 1.
            tickTimer -= 0.5f;
            hitCount++;
            EntityBag<Entity> worms = null;
            // A chainType other than 3 or 4 leaves worms null, so the tick still counts toward
            // maxHits but hits nothing.
            switch (chainType) {
                case 3: worms = TypeRegistry.eduFishGroup; break;
                case 4: worms = TypeRegistry.eduBossGroup; break;
            }
            if (worms != null) {
                for (int i = 0, size = worms.size(); i < size; i++) {
                    Entity worm = worms.get(i);
                    Offset offset = TypeRegistry.offsets.get(worm);
                    EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY - 40, "fx_lightning1", true);
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");

                    DamageEvent event = engine.createEvent(DamageEvent.class);
                    event.target = worm; event.type = 2; event.amount = this.range;
                    engine.getSystem(DispatchEventSystem.class).sendEvent(event);

                    StateStack stack = TypeRegistry.stateStacks.get(worm);
                    // A blink is pushed only if the target has none, so repeated ticks don't pile
                    // up blinks; the angle field is its first argument.
                    if (!stack.contains(FadeBlinkState.TYPE_ID)) stack.push(ActionFactory.obtainFadeBlink(angle, 3.1415927f));
                    if (GlobalState.isIdleState()) GameHelper.showMagentaDamage(engine, worm, (int) this.range);
                }
            }

            // All hits done: delete the entity
            if (hitCount >= maxHits) {
                // The check comes after the strike, so with maxHits 3 the entity is deleted on the
                // third tick, at 1.5 seconds; maxHits of 0 or 1 still gets one strike.
                e.deleteFromWorld();
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        tickTimer = 0;
        hitCount = 0;
    }
}
