/*
 * Static entry points that turn spell and skill ids into game effects. castSpell scales player
 * spells by the profile's tank level, either creating helper entities that carry a state or
 * adjusting cooldowns on edu fish. applyLinkEffect resolves a spell between two linked fish using
 * the weaker fish's level data. applyChargeEffect picks a random charge behaviour from the
 * entity's jitter noise. applyTimedEffect pushes a timed state and reports whether it did. Most
 * branches first check the state stack for a state of the same type, so repeated calls do not
 * stack duplicates.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.AreaBuffState;
import com.privodex.game.fishdefense.behavior.WhaleState;
import com.privodex.game.fishdefense.behavior.NumbfishChargeState;
import com.privodex.game.fishdefense.behavior.PulseAreaState;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.SingTickAction;
import com.privodex.game.fishdefense.behavior.SpawnProjectileBehavior;
import com.privodex.game.fishdefense.behavior.WalterBiteState;
import com.privodex.game.fishdefense.skill.action.OrbitSkill;
import com.privodex.game.fishdefense.skill.action.SquidChargeSkill;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.StateHolder;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.BulletInfo;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.text.ColoredText;

public class SpellEffects {

    /**
     * The tank level is read once and drives each branch's numbers; ids other than 1 to 4 have no
     * effect.
     */
    public static void castSpell(Engine engine, int spellId) {
        final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        final int level = profile.tank.getLevel();
        switch (spellId) {
            case 2:
                float delay = 10f;
                Entity activeEntity = engine.createEntity();
                StateHolder bubble = engine.createComponent(StateHolder.class);
                // level / 10 is integer division, so the value steps every ten levels: level 27
                // gives 165 + 20 = 185, passed as -185, and levels 20 to 29 all give the same.
                bubble.setState(ActionFactory.obtain(delay, -(float) (165 + level / 10 * 10), 4));
                activeEntity.addComponent(bubble);
                activeEntity.addToWorld();

                Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
                ColoredText text = new ColoredText();
                // The tip shows the 10 second delay as an int and is posted in yellow as game
                // event 1025.
                text.setTextAndColor(localizer.formatText("tip_tank_bubble_slow", (int)delay), Color.YELLOW);
                GameHelper.postGameEvent(1025, text);
                break;
            case 3:
                // Duration grows by 45 per tank level, so level 2 gives 100 + 90 = 190; the
                // strength stays 0.3.
                float duration = 100f + level * 45;
                float strength = 0.3f;
                Entity entity = engine.createEntity();
                StateStack stack = engine.createComponent(StateStack.class);
                stack.push(ActionFactory.obtain(4, 3, duration, strength));
                entity.addComponent(stack);
                entity.addToWorld();
                break;
            case 4:
                float cooldown = 10;
                // maxStrength grows by 5 per level, so level 4 gives 120. The cooldown is also
                // posted as int 10 with event 3018.
                float maxStrength = 100f + 5 * level;
                Entity temp = engine.createEntity();
                StateHolder state = engine.createComponent(StateHolder.class);
                state.setState(ActionFactory.obtain(cooldown, maxStrength));
                temp.addComponent(state);
                temp.addToWorld();
                GameHelper.postGameEvent(3018, (int)cooldown);
                break;
            case 1:
                UpgradeInfo info = profile.tank.getUpgrade(4);
                // Upgrade 4 lengthens the effect by its paramf1; without that upgrade the
                // multiplier is 1.
                final float durationMulti = info == null ? 1f : 1 + info.paramf1;
                // Example: level 5 and paramf1 0.5 give (10 + 5) * 60 * 1.5 = 1350 for the timer,
                // and 500 * 1.5 = 750 for the duration.
                float freezeTime = (10 + level) * 60 * durationMulti;

                for (int index = 0, size = TypeRegistry.eduFishGroup.size(); index < size; index++) {
                    Entity next = TypeRegistry.eduFishGroup.get(index);
                    Cooldown cd = TypeRegistry.cooldowns.getSafe(next);
                    // A fish without a cooldown gets a fresh one holding the full time. A fish
                    // that already has one keeps its remaining timer plus freezeTime, so repeated
                    // casts add up while duration is overwritten.
                    if (cd == null) {
                        cd = engine.createComponent(Cooldown.class);
                        cd.duration = 500 * durationMulti;
                        cd.timer = freezeTime;
                        // addComponent returns the entity, which is then added to the world again
                        // with the new component attached.
                        next.addComponent(cd).addToWorld();
                    } else {
                        cd.duration = 500 * durationMulti;
                        cd.timer += freezeTime;
                    }
                }
                SoundManager soundManager = ServiceLocator.getInstance().get(SoundManager.class);
                // The sound plays even when the group is empty.
                soundManager.playSound("spell_walter_die.mp3");
                break;
        }
    }

    public static void applyLinkEffect(Engine engine, Entity first, Entity second, int spellId) {
        final CombatComponent combat1 = TypeRegistry.combats.get(first);
        final CombatComponent combat2 = TypeRegistry.combats.get(second);
        final EduFishLevel level;
        // The fish with the lower primary level supplies the level data; on a tie the first fish's
        // data is used.
        if (combat1.primary.level > combat2.primary.level) {
            level = combat2.primary;
        } else {
            level = combat1.primary;
        }
        switch (spellId) {
            case 10:
                // When pick returns -1 no bubble is created.
                int effectId = GameConfig.comboRewards.pick();
                if (effectId != -1) {
                    Offset offset1 = TypeRegistry.offsets.get(first);
                    Offset offset2 = TypeRegistry.offsets.get(second);
                    // The bubble spawns at the horizontal midpoint of the two fish and at the
                    // first fish's height.
                    float x = (offset2.offsetX + offset1.offsetX) / 2;
                    float y = offset1.offsetY;
                    Entity bubble = EntityFactory.createBubbleAward(engine, x, y, effectId);
                    Route route = TypeRegistry.routes.get(bubble);
                    // Only rewards 2010, 2011 and 2013 take values from the chosen level; other
                    // ids keep the route as the factory set it.
                    switch(effectId) {
                        case 2010:
                            route.hops = level.paramInt3;
                            route.weight = level.paramFloat1;
                            break;
                        case 2011:
                            route.hops = level.paramInt1;
                            break;
                        case 2013:
                            route.hops = level.paramInt2;
                            break;
                    }
                }
                break;
        }
    }

    public static void applyChargeEffect(Engine engine, Entity entity, JitterComponent jitter) {
        // An empty noise set gives no behaviour. Otherwise one value is picked, and values without
        // a case, such as 15, do nothing.
        if (jitter.noise.size() != 0) {
            switch (jitter.noise.pick()) {
                case 1:
                    StateStack stack = TypeRegistry.stateStacks.get(entity);
                    // The projectile state id guard keeps a charge from pushing a second copy
                    // while one is still stacked.
                    if (!stack.contains(SpawnProjectileBehavior.typeId12)) {
                        EduFishLevel fishLevel = TypeRegistry.combats.get(entity).primary;
                        stack.push(ActionFactory.obtain(fishLevel.paramInt1, fishLevel.paramInt2));
                    }
                    break;
                case 2:
                    // Cases 2 and 3 differ only in the lookup used for the target; both turn boost
                    // on and follow with the 0.05 factor.
                    Entity target1 = GameHelper.findNearestAlive(entity);
                    if (target1 != null) {
                        Roam roam1 = TypeRegistry.roams.get(entity);
                        roam1.setBoost(true);
                        roam1.follow(target1, 0.05f);
                    }
                    break;
                case 3:
                        Entity target = GameHelper.findNearestTypeOneTo(entity);
						if (target != null) {
                            Roam roam = TypeRegistry.roams.get(entity);
							roam.setBoost(true);
							roam.follow(target, 0.05f);
                        }
						break;
                case 4:
                    StateStack stack3 = TypeRegistry.stateStacks.get(entity);
                    if (!stack3.contains(SingTickAction.ID)) {
                        CombatComponent component = TypeRegistry.combats.get(entity);
                        EduFishLevel fishLevel = component.primary;
                        // Combat counters add to the level values: paramInt2 3 with misses 2 gives
                        // a frequency of 5, and paramInt1 4 with hits 1 gives 5 times.
                        float freq = fishLevel.paramInt2 + component.misses;
                        int times = fishLevel.paramInt1 + component.hits;
                        stack3.push(ActionFactory.obtain3(freq, times));
                    }
                    break;
                case 5:
                    Entity target2 = GameHelper.findNearestTypeOneTo(entity);
                    if (target2 != null) {
                        CombatComponent combat = TypeRegistry.combats.get(entity);
                        Offset offset = TypeRegistry.offsets.get(entity);
                        EduFishLevel level = combat.primary;

                        float damage;
                        boolean crit;
                        Labels labels = TypeRegistry.labels.get(entity);
                        // Crit chance is SpellBonuses.knockback. A crit multiplies damage by 1.5
                        // plus a random 0 to scoreBonus, then adds combat.delay: damage 10, roll
                        // 0.2 and delay 2 give 10 * 1.7 + 2 = 19. A normal hit uses 1 + dropBonus
                        // instead.
                        if(MathUtils.randomBoolean(SpellBonuses.knockback)) {
                                damage = level.damage * (1.5f + MathUtils.random(SpellBonuses.scoreBonus)) + combat.delay;
                                crit = true;
                        } else {
                            damage = level.damage * (1f + SpellBonuses.dropBonus) + combat.delay;
                            crit = false;
                        }
                        // With a description label an attack state carries damage and the crit
                        // flag; otherwise a missile is created at once and the crit flag is not
                        // passed on.
                        if (labels.description != null) {
                            TypeRegistry.stateStacks.get(entity).push(
                                    ActionFactory.obtain(labels.description, 4, level.paramInt1, damage, 0, 0, 0, crit));
                        } else {
                            EntityFactory.createMissile(engine, offset.offsetX, offset.offsetY,
                                    target2, level.paramInt1, 4, damage);
                        }
                    }
                    break;
                case 6:
                    Entity target3 = GameHelper.findNearestAlive(entity);
                    CombatComponent component3 = TypeRegistry.combats.get(entity);
                    Offset offset2 = TypeRegistry.offsets.get(entity);
                    final EduFishLevel fishLevel3 = component3.primary;
                    // Same split as case 5, but with the level's base damage, type 3 and no crit
                    // roll.
                    if (target3 != null) {
                        Labels labels = TypeRegistry.labels.get(entity);
                        if (labels.description != null) {
                            TypeRegistry.stateStacks.get(entity).push(
                                    ActionFactory.obtain(labels.description, 3, fishLevel3.paramInt1, fishLevel3.damage, 0, 0, 0, false));
                        } else {
                            EntityFactory.createMissile(engine, offset2.offsetX, offset2.offsetY, target3, fishLevel3.paramInt1, 3, fishLevel3.damage);
                        }
                    }
                    break;
                case 7:
                    Entity target4 = GameHelper.findNearestHealthyTo(entity);

                    if (target4 != null) {
                        Roam roam = TypeRegistry.roams.get(entity);
                        // The follow restarts only when the nearest healthy target changes, so
                        // following the same fish is not reset on every charge.
                        if (roam.target != target4) {
                            roam.follow(target4, 0.05f);
                        }
                    }
                    break;
                case 8:
                    CombatComponent component5 = TypeRegistry.combats.get(entity);
                    StateStack stack5 = TypeRegistry.stateStacks.get(entity);
                    if (!stack5.contains(AreaBuffState.stateId)) {
                        // Each level parameter is raised by a combat counter: combo, damage, hits
                        // and misses in turn.
                        final float bonus = component5.primary.paramInt3 + component5.combo;
                        final float multiply = component5.primary.paramFloat1 + component5.damage;
                        final float ice = component5.primary.paramInt1 + component5.hits;
                        final int lightning = component5.primary.paramInt2 + component5.misses;
                        stack5.push(ActionFactory.obtain(bonus, multiply, ice, lightning));
                    }
                    break;
                case 9:
                    CombatComponent component6 = TypeRegistry.combats.get(entity);
                    StateStack stack6 = TypeRegistry.stateStacks.get(entity);
                    if (!stack6.contains(PulseAreaState.stateId)) {
                        stack6.push(ActionFactory.obtain5(component6.primary.paramInt2, component6.primary.paramFloat1, component6.primary.paramInt1));
                    }
                    break;
                case 10:
                    StateStack stack7 = TypeRegistry.stateStacks.get(entity);
                    if (!stack7.contains(WalterBiteState.ID)) {
                        WalterBiteState state = ActionFactory.obtain(WalterBiteState.class);
                        stack7.push(state);
                    }
                    break;
                case 11:
                    // Fires only while the boss group is non-empty and no numbfish charge state is
                    // stacked. Damage uses case 5's normal-hit formula, with no crit roll.
                    if (TypeRegistry.eduBossGroup.size() > 0) {
                        CombatComponent component8 = TypeRegistry.combats.get(entity);
                        StateStack stack8 = TypeRegistry.stateStacks.get(entity);
                        float damage8 = component8.primary.damage * (1f + SpellBonuses.dropBonus) + component8.delay;
                        if (!stack8.contains(NumbfishChargeState.TYPE_ID)) {
                            stack8.push(ActionFactory.obtain6(component8.primary.paramFloat1, 0.5f, damage8));
                        }
                    }
                    break;
                case 12:
                    Entity target9 = GameHelper.findNearestAlive(entity);
                    if (target9 != null) {
                        StateStack stack9 = TypeRegistry.stateStacks.get(entity);
                        CombatComponent component9 = TypeRegistry.combats.get(entity);
                        // With no whale state stacked there is a 25% chance to push one.
                        // Otherwise, including whenever one is already running, the fish boosts
                        // toward the nearest target.
                        final boolean spam = !stack9.contains(WhaleState.TYPE_ID)
                                && MathUtils.randomBoolean(0.25f);
                        if (spam) {
                            stack9.push(ActionFactory.obtain4(component9.primary.paramInt1, component9.primary.paramFloat2));
                        } else {
                            Roam roam9 = TypeRegistry.roams.get(entity);
                            roam9.setBoost(true);
                            roam9.follow(target9, 0.05f);
                        }
                    }
                    break;
                case 13:
                    StateStack orbitStack = TypeRegistry.stateStacks.get(entity);
                    if (!orbitStack.contains(OrbitSkill.TYPE_ID)) {
                        CombatComponent component13 = TypeRegistry.combats.get(entity);
                        Offset offset13 = TypeRegistry.offsets.get(entity);
                        // The background sprite is drawn on the background layer and given an
                        // accumulator with rate 180. It is passed to the orbit state, together
                        // with a charging sprite made at the same spot.
                        Entity chargeBg = EntityFactory.createSprite(engine, offset13.offsetX, offset13.offsetY,
                                "charge_bg1", 235, 235, 34);
                        final RenderSettings settings = TypeRegistry.renderSettings.get(chargeBg);
                        settings.offsetX = settings.frameCount / 2;
                        settings.offsetY = settings.frameIndex / 2;
                        settings.layer = RenderLayer.BACKGROUND;
                        final Accumulator accumulator = engine.createComponent(Accumulator.class);
                        accumulator.rate = 180;
                        chargeBg.addComponent(accumulator);
                        EntityFactory.createNamedSprite(engine, offset13.offsetX, offset13.offsetY, "charging_y", true);
                        orbitStack.push(ActionFactory.obtain(component13.primary.paramFloat1, component13.primary.paramFloat2,
                                component13.primary.paramInt1, 3, 700f, chargeBg, null, 0));
                    }
                    break;
                case 14:
                    Entity target11 = GameHelper.findNearestAlive(entity);
                    if (target11 != null) {
                        // ammo is set to 14 only when a target exists, and then the fish boosts
                        // toward it.
                        TypeRegistry.combats.get(entity).ammo = 14;
                        Roam roam = TypeRegistry.roams.get(entity);
                        roam.setBoost(true);
                        roam.follow(target11, 0.05f);
                    }
                    break;
                case 16:
                    StateStack stateStack = TypeRegistry.stateStacks.get(entity);
                    if (!stateStack.contains(SquidChargeSkill.TYPE_ID)) {
                        // The squid charge uses fixed settings rather than level data, and the
                        // entity's flags component is enabled along with the push.
                        SquidChargeSkill skill = ActionFactory.obtain(SquidChargeSkill.class);
                        skill.flipped = false;
                        skill.targetX = 80;
                        skill.targetY = 360;
                        skill.spawnCount = 1004;
                        skill.effectName = "charging_y";
                        skill.spawnDelay = 3;
                        stateStack.push(skill);
                        TypeRegistry.flags.get(entity).enabled = true;
                    }
                    break;
            }
        }
    }

    public static boolean applyTimedEffect(Engine engine, Entity sourceEntity, Entity linkedEntity,
                                           CombatComponent sourceCombat, int spellId) {
        // Stays false unless a new shake state is pushed; other ids, or a shake state already on
        // the stack, return false.
        boolean needReset = false;
        switch (spellId) {
            case 14:
                StateStack stackShield = TypeRegistry.stateStacks.get(sourceEntity);
                if (!stackShield.contains(ShakeState.TYPE_ID)) {
                    GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
                    // The pushed state takes its id and charge name from the profile's action
                    // skill 2001.
                    BulletInfo info = gp.actionSkill.get(2001);
                    stackShield.push(ActionFactory.obtain(30f, 0.3f, info.id, 3, info.chargeName, null, 0, null));
                    needReset = true;
                }
                break;
        }
        return needReset;
    }

}
