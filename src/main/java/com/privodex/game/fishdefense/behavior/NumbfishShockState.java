/*
 * Runs a timed shock that hits every boss-group entity each interval. enter reloads the owner's
 * animation, clears its accumulator and spawns a charging decoration entity. update counts
 * timeLeft down and calls strikeAll every interval seconds until the time runs out, then calls
 * finish. Each target gets its own boost roll and jitter, effects when idle, a DamageEvent and a
 * blink. exit deletes the decoration.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class NumbfishShockState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    public float timeLeft; // Time left before the state ends
    public float interval; // Interval between strikes
    public float elapsed; // Time accumulate
    /**
     * Base damage per target, before the random boost and jitter.
     */
    public float damage;
    private Entity chargeEffect;

    public NumbfishShockState() {
        typeId = TYPE_ID;
    }

    private void strikeAll(Engine engine) {
        // Each strike walks the whole boss group, so total damage grows with the group's size; an
        // empty group makes the strike do nothing.
        EntityBag<Entity> worms = TypeRegistry.eduBossGroup;
        for (int j = 0, size2 = worms.size(); j < size2; j++) {
            Entity worm = worms.get(j);
            Offset offset = TypeRegistry.offsets.get(worm);
            float dmg = this.damage;
            boolean mashed = false;
            // Each target rolls on its own, with knockback as the chance: damage 10 and scoreBonus
            // 0.5 give 10*(1.5+[0,0.5]), so 15 to 20 before jitter.
            if (MathUtils.randomBoolean(SpellBonuses.knockback)) {
                dmg *= 1.5f + MathUtils.random(SpellBonuses.scoreBonus);
                mashed = true;
            }
            dmg = GameHelper.jitter(dmg);

            if (GlobalState.isIdleState()) {
                EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY - 40, "fx_lightning1", true);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                if (GlobalState.bgTexture == worm && MainGame.isGameRunning()) {
                    RefComponent ref = TypeRegistry.refMapper.get(worm);
                    float px = ref.offsetX;
                    float py = ref.offsetY + (ref.kind++) * 30;
                    // The label's text is this.damage cast to int; the kind post-increment puts
                    // repeat labels 30 units higher each time.
                    EntityFactory.createLabel(engine,
                            ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class),
                            px, py, String.valueOf((int) this.damage));
                }
                // Only boosted hits post event 3026, with position and final damage in the
                // Vector3.
                if (mashed) GameHelper.postGameEvent(3026, new Vector3(offset.offsetX, offset.offsetY, dmg));
            }

            // The event is sent whatever the idle state, so damage applies even when no effects
            // are shown.
            DamageEvent event = engine.createEvent(DamageEvent.class);
            event.target = worm; event.type = 2; event.amount = dmg;
            engine.getSystem(DispatchEventSystem.class).sendEvent(event);

            if (GlobalState.isIdleState()) GameHelper.showMagentaDamage(engine, worm, (int) dmg);

            StateStack stack = TypeRegistry.stateStacks.get(worm);
            // A blink is pushed only if the target has none, so strikes in a row don't stack
            // blinks.
            if (!stack.contains(com.privodex.game.fishdefense.behavior.FadeBlinkState.TYPE_ID))
                stack.push(ActionFactory.obtainFadeBlink(0.6f, 3.1415927f));
        }
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        timeLeft -= delta;
        // The frame that ends the timer calls finish and fires no strike.
        if (timeLeft <= 0) {
            finish(engine, stateMachine, e, delta);
        } else {
            elapsed += delta;
            if (elapsed >= interval) {
                // Subtracting keeps the overshoot, but a frame still fires at most one strike,
                // however large delta is.
                elapsed -= interval;
                strikeAll(engine);
            }
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

        RenderSettings rnd = TypeRegistry.renderSettings.get(e);
        Animator animator = TypeRegistry.animators.get(e);
        animator.setAnimation(assets.loadAnimation(rnd.label));

        TypeRegistry.accumulators.get(e).clear();

        // Only elapsed is reset; timeLeft must be set before the state runs.
        elapsed = 0;

        // Create the charging effect
        Offset offset = TypeRegistry.offsets.get(e);
        // This is the owner's own Animator, so the owner's playback restarts at time 0 and speed
        // 1.
        Animator aPart = TypeRegistry.animators.get(e);

        aPart.stateTime = 0; aPart.speed = 1;
        chargeEffect = EntityFactory.createBackground(engine, "numbfish_charging", rnd.frameCount, rnd.frameIndex, offset.offsetX, offset.offsetY);
        RenderSettings part = TypeRegistry.renderSettings.get(chargeEffect);
        part.layer = RenderLayer.DECORATOR; part.visible = true; part.looping = rnd.looping;
        // The decoration gets its own new Animator, and joins the world only after its components
        // are set.
        aPart = engine.createComponent(Animator.class);
        aPart.stateTime = 0; aPart.speed = 1;
        chargeEffect.addComponent(aPart);
        chargeEffect.addToWorld();
    }

    @Override
    public void exit(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        // Deletes the decoration that enter created, so enter must have run first.
        chargeEffect.deleteFromWorld();
    }
}
