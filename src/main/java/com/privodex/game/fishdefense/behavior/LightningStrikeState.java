/*
 * Runs a lightning storm over a fixed square. enter spawns a charge sprite at the owner and
 * centers a 100-unit square on it. On each tick of just over half a second, update picks a random
 * point in the square and plays a strike sprite and sound. For each mission alien within radius of
 * that point, it restarts or pushes a blink and sends an AttackEvent from the owner. Each tick
 * also lowers remainingHits and posts a game event; the owner is deleted when the count runs out.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class LightningStrikeState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    public float radius;
    public int remainingHits;
    public float caster;
    public float tickTimer;
    /**
     * Made once per instance and reused; enter resizes it and centers it again.
     */
    private Rectangle area;

    public LightningStrikeState() {
        typeId = TYPE_ID;
        area = new Rectangle();
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        tickTimer += delta;
        if (tickTimer > 0.5f) {
            // Zeroing drops any leftover time, so each strike waits more than 0.5s from the frame
            // of the last one.
            tickTimer = 0;

            Vector2 rnd = GameHelper.randomPointIn(area);
            float cx = rnd.x;
            float cy = rnd.y;

            EntityFactory.createNamedSprite(engine, cx, cy, "fx_lightning1", true);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_lightning.mp3");

            EntityBag<Entity> aliens = TypeRegistry.missionAlienGroup;
            DispatchEventSystem ds = engine.getSystem(DispatchEventSystem.class);

            for (int j = 0, size2 = aliens.size(); j < size2; j++) {
                Entity alien = aliens.get(j);

                Offset ao = TypeRegistry.offsets.get(alien);
                // Squared distance skips the square root: with radius 50, an alien 40 away (1600 <
                // 2500) is hit, but one exactly 50 away is not.
                if (Vector2.dst2(cx, cy, ao.offsetX, ao.offsetY) < this.radius * this.radius) {
                    StateStack fsm = TypeRegistry.stateStacks.get(alien);
                    // An existing blink is reused and its timer restarted, so an alien hit on
                    // back-to-back strikes keeps blinking without getting a second blink state.
                    FadeBlinkState ftb = (FadeBlinkState) fsm.find(FadeBlinkState.TYPE_ID);

                    if (ftb == null) {
                        ftb = ActionFactory.obtainFadeBlink(0.6f, MathUtils.PI2);
                        fsm.push(ftb);
                    }
                    ftb.resetTimer();

                    AttackEvent event = engine.createEvent(AttackEvent.class);
                    // The caster field goes into the event's range.
                    event.attacker = e; event.victim = alien; event.range = this.caster;
                    ds.sendEvent(event);
                }
            }

            // Lowered even when no alien is in range; remainingHits of 0 or less still gets one
            // strike before deletion.
            remainingHits--;
            GameHelper.postGameEvent(1019, Float.valueOf(0.2f));
            if (remainingHits <= 0) e.deleteFromWorld();
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        Offset offset = TypeRegistry.offsets.get(e);
        EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY, "charge102", true);

        // Size must be set before setCenter, which places the square by its width and height;
        // strike points then fall within 50 units of the owner on each axis.
        area.setSize(100);
        area.setCenter(offset.offsetX, offset.offsetY);
    }
}
