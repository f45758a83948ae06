/*
 * Drives a one-shot shock. enter reloads the owner's animation from its render label, clears its
 * accumulator and spawns a charging decoration entity at the owner's position. Once more than one
 * second has built up, update picks a random available target and rolls a chance-based bonus
 * multiplier, then applies jitter. It shows hit effects and a floating label when idle, sends a
 * DamageEvent, adds a blink and then calls finish. exit deletes the decoration and clears the
 * reference; reset also deletes it if the field is still set.
 */
package com.privodex.game.fishdefense.behavior;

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

public class ChargeShockState extends AbstractBehavior {
    public static final int TYPE_ID = StateIds.nextId();

    /**
     * Seconds since enter; it is never subtracted, because the state finishes after its single
     * strike.
     */
    public float tickTimer;
    public float damage;
    private Entity chargeEffect;

    public ChargeShockState() {
        typeId = TYPE_ID;
    }

    @Override
    protected void update(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        tickTimer += delta;
        if (tickTimer > 1) {
            // finish runs even when no target is available, so the charge is used up either way.
            Entity target = GameHelper.pickRandomAvailable();

            if (target != null) {
                Offset offset = TypeRegistry.offsets.get(target);
                float dmg = 0;
                // slowRatio acts as the chance of the boosted branch: damage 10, critBonus 0.2 and
                // freezeTime 0.5 give 10*1.2*(1.5+[0,0.5]), so 18 to 24 before jitter.
                if (MathUtils.randomBoolean(SpellBonuses.slowRatio)) {
                    dmg = damage * (SpellBonuses.critBonus + 1) * (1.5f + MathUtils.random(SpellBonuses.freezeTime));
                    // The boosted amount goes in the z component of the Vector3, with the hit
                    // position in x and y.
                    if (GlobalState.isIdleState()) GameHelper.postGameEvent(3026, new Vector3(offset.offsetX, offset.offsetY + 50, dmg));
                } else {
                    dmg = damage * (SpellBonuses.critBonus + 1);
                }
                // Jitter comes after both branches, so the label, the event and the magenta number
                // all use the jittered value.
                dmg = GameHelper.jitter(dmg);

                if (GlobalState.isIdleState()) {
                    EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY - 40, "fx_lightning1", true);
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                    // The floating label appears only when the target is the entity held in
                    // GlobalState.bgTexture and the game is running.
                    if (GlobalState.bgTexture == target && MainGame.isGameRunning()) {
                        RefComponent ref = TypeRegistry.refMapper.get(target);
                        float px = ref.offsetX;
                        // kind is post-incremented, so labels for this target stack 30 units
                        // apart: the first at offsetY, the next at offsetY+30, and so on.
                        float py = ref.offsetY + (ref.kind++) * 30;
                        EntityFactory.createLabel(engine,
                                ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class),
                                px, py, String.valueOf((int) dmg));
                    }
                }

                // The damage event is sent whether or not the game is idle; only the visual and
                // audio feedback depends on isIdleState.
                DamageEvent event = engine.createEvent(DamageEvent.class);
                event.target = target; event.type = 2; event.amount = dmg;
                engine.getSystem(DispatchEventSystem.class).sendEvent(event);

                if (GlobalState.isIdleState()) GameHelper.showMagentaDamage(engine, target, (int) dmg);


                StateStack stack = TypeRegistry.stateStacks.get(target);
                if (!stack.contains(FadeBlinkState.TYPE_ID))
                    stack.push(ActionFactory.obtainFadeBlink(0.6f, 3.1415927f));
            }

            finish(engine, stateMachine, e, delta);
        }
    }

    @Override
    protected void enter(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

        RenderSettings rnd = TypeRegistry.renderSettings.get(e);
        Animator animator = TypeRegistry.animators.get(e);
        animator.setAnimation(assets.loadAnimation(rnd.label));

        TypeRegistry.accumulators.get(e).clear();

        tickTimer = 0;

        // Create the charging effect
        Offset offset = TypeRegistry.offsets.get(e);
        // This is the owner's own Animator, the same one given the new animation above, so the
        // owner's playback restarts at time 0 and speed 1.
        Animator aPart = TypeRegistry.animators.get(e);

        aPart.stateTime = 0; aPart.speed = 1;
        // The decoration takes its frame count, frame index and looping flag from the owner's
        // render settings.
        chargeEffect = EntityFactory.createBackground(engine, "numbfish_charging", rnd.frameCount, rnd.frameIndex, offset.offsetX, offset.offsetY);
        RenderSettings part = TypeRegistry.renderSettings.get(chargeEffect);
        part.layer = RenderLayer.DECORATOR; part.visible = true; part.looping = rnd.looping;
        // The decoration gets its own new Animator instead of sharing the owner's, and joins the
        // world only after its components are set.
        aPart = engine.createComponent(Animator.class);
        aPart.stateTime = 0; aPart.speed = 1;
        chargeEffect.addComponent(aPart);
        chargeEffect.addToWorld();
    }

    @Override
    public void exit(Engine engine, StackFSMSystem stateMachine, Entity e, float delta) {
        // Needs enter to have run first, since chargeEffect is created there.
        chargeEffect.deleteFromWorld();
        chargeEffect = null;
    }

    @Override
    public void reset() {
        super.reset();
        // The null check is needed because exit clears the field; a reset while the decoration
        // still exists removes it.
        if (chargeEffect != null) chargeEffect.deleteFromWorld();
    }
}
