/*
 * Runs a timed charge that strikes one random target at a time. enter reloads the owner's
 * animation, clears its accumulator and spawns a charging decoration entity. update counts
 * timeLeft down and, until it reaches zero, calls strike every interval seconds. A strike may roll
 * a boosted multiplier, applies jitter, shows effects when idle, sends a DamageEvent and adds a
 * blink. When timeLeft runs out finish is called, and exit deletes the decoration.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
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

public class NumbfishChargeState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    /**
     * Counts down each frame; enter does not reset it, so it must already hold the duration when
     * the state starts.
     */
    public float timeLeft;
    /**
     * Seconds between strikes; any leftover after a strike carries over to the next.
     */
    public float interval;
    public float elapsed;
    public float damage;
    private Entity chargeEffect;

    public NumbfishChargeState() {
        typeId = TYPE_ID;
    }

    private void strike(Engine engine) {
        Entity target = GameHelper.pickRandomAvailable();

        // With no available target the strike does nothing, but the interval is still used up.
        if (target != null) {
            Offset offset = TypeRegistry.offsets.get(target);
            float dmg = this.damage;
            boolean mashed = false;
            // knockback acts as the chance of a boost: damage 20 with scoreBonus 1 gives
            // 20*(1.5+[0,1]), so 30 to 50 before jitter.
            if (MathUtils.randomBoolean(SpellBonuses.knockback)) {
                dmg *= 1.5f + MathUtils.random(SpellBonuses.scoreBonus);
                mashed = true;
            }
            dmg = GameHelper.jitter(dmg);

            if (GlobalState.isIdleState()) {
                EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY - 40, "fx_lightning1", true);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                if (GlobalState.bgTexture == target && MainGame.isGameRunning()) {
                    RefComponent ref = TypeRegistry.refMapper.get(target);
                    float px = ref.offsetX;
                    float py = ref.offsetY + (ref.kind++) * 30;
                    // The white label's text is this.damage cast to int, and the kind
                    // post-increment stacks repeat labels 30 units apart.
                    EntityFactory.createColoredLabel(engine,
                            ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class),
                            px, py, String.valueOf((int) this.damage), Color.WHITE, 3.0f);
                }
                // Only boosted strikes post event 3026, with the hit position and final damage
                // packed into the Vector3.
                if (mashed) GameHelper.postGameEvent(3026, new Vector3(offset.offsetX, offset.offsetY, dmg));
            }

            // Damage is sent whatever the idle state; only the effects above depend on it.
            DamageEvent event = engine.createEvent(DamageEvent.class);
            event.target = target; event.type = 2; event.amount = dmg;
            engine.getSystem(DispatchEventSystem.class).sendEvent(event);

            if (GlobalState.isIdleState()) GameHelper.showMagentaDamage(engine, target, (int) dmg);


            StateStack stack = TypeRegistry.stateStacks.get(target);
            if (!stack.contains(FadeBlinkState.TYPE_ID))
                stack.push(ActionFactory.obtainFadeBlink(0.6f, 3.1415927f));
        }
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        timeLeft -= delta;
        // The countdown is checked first, so the frame that ends the timer fires no strike.
        if (timeLeft <= 0) {
            finish(engine, stateMachine, e, delta);
        } else {
            elapsed += delta;
            // Subtracting keeps the overshoot: interval 0.5 and elapsed 0.6 leave 0.1; a frame
            // fires at most one strike, even if delta spans several intervals.
            if (elapsed >= interval) {
                elapsed -= interval;
                strike(engine);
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

        // Only elapsed is reset here; timeLeft keeps the value it already had.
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
