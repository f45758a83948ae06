/*
 * Turns SkillEvents into hunt-mode actions chosen by skillId: starting a mission wave, hit-testing
 * a tap, damaging and killing creatures, selecting a creature and assigning it a card, retargeting
 * followers after a death, ending the hunt, and three spells guarded by BattleSession cooldowns.
 * The event's fields change meaning per action: level and stage carry the mission id and level for
 * skill 1 but screen coordinates for skill 4, and caster is cast to an Array, Entity or TankInfo.
 * GlobalState carries cross-event state: fontTexture holds the creature set by selectEntity for
 * handleChoice, and bubbleTexture holds the crosshair target set by setCrosshairTarget and cleared
 * by detachFromTargets. A death in applyDamage sends skill 7 or 6, which this switch routes to
 * detachFromTargets or detachFromAttackers.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.GlobalEffectState;
import com.privodex.game.fishdefense.skill.action.AutoFireSkill;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.HuntMessages;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.game.HuntMissionSystem;

public class FishHuntEventHandler extends BaseHandler<SkillEvent> {

    /**
     * Scratch rectangles are reused on every tap, so their contents are meaningful only during one
     * huntAt call.
     */
    private Rectangle cursorBounds = new Rectangle();
    private Rectangle fishBounds = new Rectangle();

    private void scatterFish() {

        EntityBag<Entity> fishHunters = TypeRegistry.huntDefenderGroup;

        Entity dolph = null;
        Creature creature;

        // prefer the first tier 3 fish of type 108, otherwise the last fish of that type
        for (int i = 0, size = fishHunters.size(); i < size; i++) {
            Entity fishHunter = fishHunters.get(i);
            creature = TypeRegistry.creatureType.get(fishHunter);
            if (creature.model.category == 108) {
                dolph = fishHunter;
                if (creature.model.level == 3) {
                    break;
                }
            }
        }

        // If no defender has category 108, no defender is moved and no action is pushed.
        if (dolph != null) {
            Offset offset;
            for (int i = 0, size = fishHunters.size(); i < size; i++) {
                Entity fishHunter = fishHunters.get(i);
                offset = TypeRegistry.offsets.get(fishHunter);
                if (fishHunter == dolph) {
                    offset.offsetX = 300;
                    offset.offsetY = 360;
                } else {
                    // libGDX MathUtils.random with int bounds includes both ends, so x falls in
                    // 640..1280 and y in 0..720.
                    offset.offsetX = MathUtils.random(640, 1280);
                    offset.offsetY = MathUtils.random(0, 720);
                }
            }

            StateStack comp = TypeRegistry.stateStacks.get(dolph);
            // Only the chosen defender, placed at (300, 360), gets the action obtained with 10.0.
            comp.push(ActionFactory.obtain(10.0F));
        }
    }

    /**
     * Hit-tests a 10 by 10 box centred on the tap against every hunt target. A target scores at
     * most once, because a hit sets its state's active flag, which later taps check first. Entries
     * that are null, already active or whose flag reports visible are skipped without a test.
     */
    private void huntAt(final int screenX, final int screenY) {

        cursorBounds.setSize(10);
        cursorBounds.setCenter(screenX, screenY);

        EntityBag<Entity> fishHunters = TypeRegistry.huntDoGroup;
        for (int i = 0, size = fishHunters.size(); i < size; i++) {
            Entity fishHunter = fishHunters.get(i);
            if (fishHunter == null) continue;

            StateComponent comp = TypeRegistry.stateMapper.get(fishHunter);
            Offset offset = TypeRegistry.offsets.get(fishHunter);

            if (comp.active) continue;

            FlagComponent flag = TypeRegistry.flags.get(fishHunter);
            if (flag.isVisible()) continue;

            boolean killed = false;
            // Only state 2 is hit-tested. A target in any other state can never be killed by a
            // tap.
            switch (comp.state) {
                case 2:
                    // The target box is centred on its offset, with width progress and height
                    // delay. Example: offset (500, 300), progress 80 and delay 40 give x 460..540
                    // and y 280..320. A tap at (535, 318) gives a cursor of 530..540 by 313..323,
                    // which overlaps the box.
                    fishBounds.set(
                            offset.offsetX - comp.progress / 2,
                            offset.offsetY - comp.delay / 2,
                            comp.progress,
                            comp.delay);

                    if (cursorBounds.overlaps(fishBounds)) {
                        killed = true;
                    }
                    break;
                default:
                    break;
            }

            if (killed) {
                comp.active = true;
                // spawn coins
                CoinFlight coin2 = world.createComponent(CoinFlight.class);
                // The coin always flies to the fixed point (60, 646). Its item and category come
                // from the hunter's flag.
                coin2.targetX = 60;
                coin2.targetY = 646;
                coin2.itemId = flag.left;
                coin2.category = flag.right;

                ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
                fishHunter.addComponent(coin2);
                // The world is told the entity's components changed, so it is re-checked now that
                // it carries the CoinFlight.
                fishHunter.changedInWorld();

                TypeRegistry.groupManager.add(fishHunter, "hunt_do");
            }
        }
    }

    /**
     * Spawns one hunter per CubInfo at a random point inside x 100..1180 and y 100..670. Each
     * hunter's max health is added to the session's targetValue, which is added to here and never
     * reset. Example: two hunters with max 200 and 300 raise targetValue by 500. Then it zeroes
     * fadeTime on every edu-fish health bar that exists, and starts the mission.
     */
    private void startMission(int missionId, int level, Array<CubInfo> cubs) {

        BattleSession sess = ServiceLocator.getInstance().get(BattleSession.class);
        for (int i = 0, size = cubs.size; i < size; i++) {
            CubInfo cubInfo = cubs.get(i);

            float x = MathUtils.random(100, 1180);
            float y = MathUtils.random(100, 670);
            Entity hunter = EntityFactory3.createHunter(world, cubInfo.category, cubInfo.level, x, y);

            Health health = TypeRegistry.healths.get(hunter);
            sess.targetValue += health.max;
        }

        EntityBag<Entity> eduFish = TypeRegistry.eduFishGroup;
        HealthBar healthBar;
        for (int i = 0, size = eduFish.size(); i < size; i++) {
            Entity fishHunter = eduFish.get(i);

            healthBar = TypeRegistry.healthBars.getSafe(fishHunter);
            if (healthBar != null) {
                healthBar.fadeTime = 0;
            }
        }

        // The mission system starts only after every hunter exists and targetValue holds the full
        // wave total.
        world.getSystem(HuntMissionSystem.class).start(missionId, level);
    }

    /**
     * Entities without a Creature are ignored. An active creature becomes the crosshair target. An
     * inactive one is stored in fontTexture for a later card choice, and its tips are shown.
     */
    private void selectEntity(Entity entity) {
        Creature creature = TypeRegistry.creatureType.getSafe(entity);
        if (creature == null) return;

        if (creature.isActive()) {
            setCrosshairTarget(entity);
        } else {
            GlobalState.fontTexture = entity;
            MainGame.getInstance().getTips().showItem(creature.model.category, creature.model.level, creature.owner);
        }
    }

    /**
     * Does nothing to a dead entity, or to an inactive creature while hasSaveData is set. The
     * health bar is refreshed only in the running state, and every death ends in deleteFromWorld.
     */
    private void applyDamage(Entity owner, Entity entity, float damage) {
        Health health = TypeRegistry.healths.get(entity);

        if (!health.isAlive()) return;

        Creature creature = TypeRegistry.creatureType.get(entity);
        if (GlobalState.hasSaveData && !creature.isActive()) {
            return;
        }

        health.damage(damage);
        SkillEvent poolEvent;
        HealthBar healthBar;
        if (GlobalState.isRunningState()) {
            healthBar = TypeRegistry.healthBars.get(entity);
            healthBar.value = health.current;
            healthBar.maxValue = health.max;
            healthBar.fadeTime = 4;
        }

        if (!health.isAlive()) {
            Offset offset = TypeRegistry.offsets.get(entity);
            // A non-zero bombId takes the path that spawns effects, announces an alien death and
            // sends skill 7, which maps to detachFromTargets. A zero bombId announces a defender
            // death and sends skill 6, which maps to detachFromAttackers.
            if (creature.model.bombId != 0) {
                String anm = "hunt_do";

                EntityFactory3.spawnEffects(world, creature.model.bombId, offset.offsetX, offset.offsetY, anm);
                // The star particle is created only in the running state, while the bomb effects
                // spawn in every state.
                if (GlobalState.isRunningState()) {
                    EntityFactory.createSoundTrigger(world, offset.offsetX, offset.offsetY,
                            "particles/ui/bonus/star.p", "particles/ui/bonus", true);
                }

                poolEvent = SkillEvent.create(7);
                poolEvent.caster = entity;

                world.getSystem(DispatchEventSystem.class).sendEvent(poolEvent);
                HuntMessages.announceAlienDeath(creature.model.category, creature.model.level);
            } else {
                poolEvent = SkillEvent.create(6);
                poolEvent.caster = entity;
                world.getSystem(DispatchEventSystem.class).sendEvent(poolEvent);

                HuntMessages.announceDefenderDeath(creature.model.category, creature.model.level);
            }

            entity.deleteFromWorld();
        }
    }

    /**
     * Applies a chosen card to the creature stored by selectEntity, and does nothing if none is
     * stored. Cards are matched by reference against the two GameConfig instances. Both special
     * cards clear the owner and mark AutoFireSkill for removal. They differ only in the roam's
     * hasTarget flag: false for free attack, true for stick-here.
     */
    private void handleChoice(TankInfo hunter) {
        Entity topHunter = GlobalState.fontTexture;

        if (topHunter == null) return;

        Creature creature = TypeRegistry.creatureType.get(topHunter);
        StateStack stateStack = TypeRegistry.stateStacks.get(topHunter);


        if (hunter == GameConfig.freeAttackCard) {
            creature.owner = null;
            stateStack.markForRemoval(AutoFireSkill.TYPE_ID);
            BattleActions.updateSkillHint(world, topHunter, creature, hunter, false);

            Roam comp = TypeRegistry.roams.get(topHunter);
            comp.hasTarget = false;
        } else if (hunter == GameConfig.stickHereCard) {
            creature.owner = null;
            stateStack.markForRemoval(AutoFireSkill.TYPE_ID);
            BattleActions.updateSkillHint(world, topHunter, creature, hunter, false);

            Roam comp = TypeRegistry.roams.get(topHunter);
            comp.hasTarget = true;
        } else {
            // An AutoFireSkill already on the stack is reused, so repeated choices never stack a
            // second one. Its shooter and the creature's owner are both set to the chosen card.
            AutoFireSkill stat = (AutoFireSkill) stateStack.find(AutoFireSkill.TYPE_ID);
            if (stat == null) {
                stat = ActionFactory.obtainAutoFire(hunter);
                stateStack.push(stat);
            }

            creature.owner = hunter;
            stat.shooter = hunter;

            BattleActions.updateSkillHint(world, topHunter, creature, hunter, true);
        }
    }

    /**
     * Does nothing once the session is finished or while spell 2 is still cooling down. Otherwise
     * every defender gets a fresh Size built from the spell's parameters, and the cooldown is
     * restarted from the spell's cd.
     */
    private void castRageSkill() {
        BattleSession sess = ServiceLocator.getInstance().get(BattleSession.class);
        if (sess.finished || sess.spell2Cooldown != 0) return;
        Tower tower = ServiceLocator.getInstance().get(GameProfile.class).huntSpell.get(2);

        EntityBag<Entity> fishHunters = TypeRegistry.huntDefenderGroup;

        for (int i = 0, size = fishHunters.size(); i < size; i++) {
            Entity fishHunter = fishHunters.get(i);
            Size comp = world.createComponent(Size.class);
            comp.width = tower.getParamF1();
            comp.posX = tower.getParamF2();
            // Float division turns the integer parameter into a fraction, so 150 becomes 1.5.
            comp.height = tower.getParamI1() / 100F;

            fishHunter.addComponent(comp);
            fishHunter.changedInWorld();
        }

        sess.spell2Cooldown = tower.getCd();

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_rage.mp3");
    }

    /**
     * Clears CROSSHAIR from every alien except the new target and records the target in
     * bubbleTexture. A decorator is created only when the target lacks one, so selecting the same
     * target again never stacks a second crosshair.
     */
    private void setCrosshairTarget(Entity newTarget) {

        EntityBag<Entity> group = TypeRegistry.huntAlienGroup;

        for (int i = 0, size = group.size(); i < size; i++) {
            Entity entity = group.get(i);
            if (entity == newTarget) continue;
            TypeRegistry.effectMaps.get(entity).removeEffect(EffectType.CROSSHAIR);
        }

        GlobalState.bubbleTexture = newTarget;
        EffectMapComponent effectMapComponent = TypeRegistry.effectMaps.get(newTarget);

        if (effectMapComponent.hasEffect(EffectType.CROSSHAIR)) return;

        Entity decorator = EntityFactory3.createDecorator(world, EffectType.CROSSHAIR, newTarget, -1, -1);
        // The decorator is registered in the target's effect map before it enters the world, so
        // later hasEffect and removeEffect calls find it.
        effectMapComponent.putEffect(EffectType.CROSSHAIR, decorator);
        decorator.addToWorld();
    }

    /**
     * Guarded the same way as the other spells, using spell 3's cooldown. The global effect lasts
     * for the spell's first float parameter and uses effectType 7.
     */
    private void castAngieSkill() {
        BattleSession sess = ServiceLocator.getInstance().get(BattleSession.class);
        if (sess.finished || sess.spell3Cooldown != 0) return;
        Tower tower = ServiceLocator.getInstance().get(GameProfile.class).huntSpell.get(3);

        GlobalEffectState state = ActionFactory.obtain(GlobalEffectState.class);
        state.duration = tower.getParamF1();
        state.effectType = 7;
        GameHelper.spawnEffect(world, state);

        sess.spell3Cooldown = tower.getCd();

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_angie_skill.mp3");
    }

    /**
     * Runs after a death that was sent as skill 7. It drops the crosshair if it pointed at the
     * dead entity. Defenders that were chasing the entity return to wandering. Missiles chasing it
     * switch to the nearest entity in group 8, excluding the dead one, or are deleted when none is
     * left.
     */
    private void detachFromTargets(Entity caster) {
        if (GlobalState.bubbleTexture == caster) {
            GlobalState.bubbleTexture = null;
        }

        EntityBag<Entity> defenders = TypeRegistry.huntDefenderGroup;
        Roam behavior;
        for (int i = 0, size = defenders.size(); i < size; i++) {
            Entity entity = defenders.get(i);
            behavior = TypeRegistry.roams.get(entity);
            if (behavior.target == caster) {
                behavior.wander();
            }
        }

        Entity newTarget;
        Offset offset;
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int i = 0, size = missiles.size(); i < size; i++) {
            Entity missile = missiles.get(i);

            behavior = TypeRegistry.roams.get(missile);
            if (behavior.target != caster) continue;

            offset = TypeRegistry.offsets.get(missile);
            newTarget = GameHelper.findNearestInGroupExcluding(offset.offsetX, offset.offsetY, 8, caster);
            if (newTarget != null) {
                behavior.follow(newTarget, 0.05f);
            } else {
                missile.deleteFromWorld();
            }
        }
    }

    /**
     * Every defender gets a Cooldown with count 2. Its timer is the first float parameter times
     * the integer duration, so 0.5 and 6 give 3.
     */
    private void castWalterSkill() {
        BattleSession sess = ServiceLocator.getInstance().get(BattleSession.class);
        if (sess.finished || sess.spell1Cooldown != 0) return;
        Tower tower = ServiceLocator.getInstance().get(GameProfile.class).huntSpell.get(1);

        EntityBag<Entity> defenders = TypeRegistry.huntDefenderGroup;

        for (int i = 0, size = defenders.size(); i < size; i++) {
            Entity entity = defenders.get(i);
            Cooldown comp = world.createComponent(Cooldown.class);
            comp.duration = tower.getParamI1();
            comp.timer = tower.getParamF1() * comp.duration;
            comp.count = 2;

            entity.addComponent(comp);
            entity.changedInWorld();
        }

        sess.spell1Cooldown = tower.getCd();

        ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_walter_die.mp3");
    }

    /**
     * Mirror of detachFromTargets for deaths sent as skill 6: aliens chasing the dead entity
     * wander, and missiles retarget within group 7 or are deleted. The crosshair is left
     * untouched.
     */
    private void detachFromAttackers(Entity caster) {
        EntityBag<Entity> attackerGroup = TypeRegistry.huntAlienGroup;
        Roam behavior;
        for (int i = 0, size = attackerGroup.size(); i < size; i++) {
            Entity entity = attackerGroup.get(i);
            behavior = TypeRegistry.roams.get(entity);
            if (behavior.target == caster) {
                behavior.wander();
            }
        }

        Entity newTarget;
        Offset offset;
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int i = 0, size = missiles.size(); i < size; i++) {
            Entity missile = missiles.get(i);

            behavior = TypeRegistry.roams.get(missile);
            if (behavior.target != caster) continue;

            offset = TypeRegistry.offsets.get(missile);
            newTarget = GameHelper.findNearestInGroupExcluding(offset.offsetX, offset.offsetY, 7, caster);
            if (newTarget != null) {
                behavior.follow(newTarget, 0.05f);
            } else {
                missile.deleteFromWorld();
            }
        }
    }

    private void endHunt() {
        // The mission system is disabled before all three groups are killed.
        world.getSystem(HuntMissionSystem.class).setDisable(true);

        GameHelper.killAll(TypeRegistry.huntAlienGroup);
        GameHelper.killAll(TypeRegistry.huntDefenderGroup);
        GameHelper.killAll(TypeRegistry.huntDoGroup);
    }

    @Override
    public void handle(SkillEvent event, Engine engine) {
        // The casts are unchecked, so a payload of the wrong type for its skillId throws
        // ClassCastException. Ids not listed, such as 8 and 9, are ignored.
        switch (event.skillId) {
            case 1:
                startMission(event.level, event.stage, (Array) event.caster);
                break;
            case 2:
                applyDamage((Entity) event.caster, (Entity) event.target, event.power);
                break;
            case 3:
                selectEntity((Entity) event.caster);
                break;
            case 4:
                huntAt(event.level, event.stage);
                break;
            case 5:
                handleChoice((TankInfo) event.caster);
                break;
            case 6:
                detachFromAttackers((Entity) event.caster);
                break;
            case 7:
                detachFromTargets((Entity) event.caster);
                break;
            case 10:
                endHunt();
                break;
            case 11:
                castWalterSkill();
                break;
            case 12:
                castRageSkill();
                break;
            case 13:
                castAngieSkill();
                break;
            case 14:
                scatterFish();
                break;
            default:
                break;
        }
    }

}
