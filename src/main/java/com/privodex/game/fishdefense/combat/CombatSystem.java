/*
 * Resolves a contact between two entities: handle takes the pair from a LinkEvent and picks one
 * private handler by testing, in a fixed order, which component mappers and groups each side
 * belongs to. Dropped items are eaten, collected or hatched; missiles, weapon shots and melee
 * units deal damage, attach shields, nets or buffs, or heal; growing units blend an item's weight
 * and quality into their own. Handlers change components in place, spawn effects and labels, and
 * report outcomes as events through DispatchEventSystem. setWorld must run before handle, because
 * several handlers send through the dispatcher it caches.
 */
package com.privodex.game.fishdefense.combat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.TimedEffectState;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Spawn;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.CounterComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.DataComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.effects2.SpellEffects;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.CardEffects;
import com.privodex.game.fishdefense.effects2.CardEffects2;

import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.SkillEffects;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.LinkEvent;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BuffConfig;
import com.privodex.game.fishdefense.model.Drop;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

/**
 * Resolves the contact between two entities reported by a {@link LinkEvent},
 * choosing a handler from the components both entities carry.
 */
public class CombatSystem extends BaseHandler<LinkEvent> {

    /**
     * Dispatcher cached by setWorld and used by several handlers; the others look it up again with
     * world.getSystem. It stays null until setWorld has run.
     */
    DispatchEventSystem dispatchSystem;
    /**
     * Cached by setWorld together with the dispatcher.
     */
    SpriteRenderSystem spriteRenderSystem;

    /**
     * Resolves a missile hitting a creature. Kinds 0-1 deal damage, 3-4 also
     * apply a sealing net, 5 attaches a protector shield and 8 heals.
     */
    private void applyAttack(com.ecs.Entity source, com.ecs.Entity target) {
        MissileInfo bullet = TypeRegistry.payloads.get(source);
        Offset offset = TypeRegistry.offsets.get(target);
        String effect = bullet.config.hitEffect;
        // Turns the source's accumulator pair into an angle in degrees, which damageProtector
        // receives together with the power. For example, value 1 and sum 1 give atan2 = π/4, so 45
        // degrees; value 1 and sum 0 give 90.
        float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
        // Every branch below uses this jittered copy of the missile damage, including kind 8,
        // where it is the amount healed.
        float power = GameHelper.jitter(bullet.damage);
        float damage;
        // The impact unit and the sound happen only in the running state and only when the missile
        // names a hit effect. Enum valueOf throws IllegalArgumentException if the name is not a
        // constant of the effects EffectType enum, which is a separate enum from the imported
        // component EffectType.
        if (GlobalState.isRunningState() && effect != null) {
            EntityFactory3.createUnit(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.valueOf(effect));
            ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
        }
        // Kinds with no case here, such as 2, 6 and 7, change nothing on the target, but the
        // missile is still deleted at the end of the method.
        switch (bullet.config.damageType) {
            default:
                break;
            case 0:
            case 1: {
                Creature creature = TypeRegistry.creatureType.get(target);
                // Protector absorption is applied first, so the shield roll below works on damage
                // that is already reduced.
                damage = GameHelper.damageProtector(world, target, angle, power);
                // Only inactive creatures roll the profile's shield chance. On success the damage
                // drops by shieldResist and is floored at zero: 12 damage with resist 5 leaves 7,
                // and 3 damage leaves 0.
                if (!creature.isActive()) {
                    BattleSession profile = ServiceLocator.getInstance().get(BattleSession.class);
                    if (MathUtils.randomBoolean(profile.stats.shieldProb)) {
                        damage = Math.max(0.0f, damage - profile.stats.shieldResist);
                        if (GlobalState.isRunningState()) {
                            // The gray text shows the amount resisted, not the damage left. The
                            // hunt-shield marker is placed only while the game is running.
                            GameHelper.showDamageText(world, target, profile.stats.shieldResist, Color.GRAY);
                            GameHelper.placeTower(world, target, EffectType.BUFF_HUNT_SHIELD, 2);
                        }
                    }
                    // Inactive and active creatures report the final damage through different text
                    // helpers; both truncate it to int.
                    GameHelper.showCritText(world, target, (int) damage);
                } else {
                    GameHelper.showCostText(world, target, (int) damage);
                }
                // A kind-2 SkillEvent carries the final damage from caster to target. This handler
                // sends it through world.getSystem instead of the cached field.
                SkillEvent skillEvent = SkillEvent.create(2);
                skillEvent.caster = source;
                skillEvent.target = target;
                skillEvent.power = damage;
                world.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);
                break;
            }
            case 3:
            case 4: {
                // Kinds 3 and 4 send the same kind-2 skill event as kinds 0 and 1, but without the
                // shield roll or damage text.
                damage = GameHelper.damageProtector(world, target, angle, power);
                SkillEvent skillEvent = SkillEvent.create(2);
                skillEvent.caster = source;
                skillEvent.target = target;
                skillEvent.power = damage;
                world.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);
                // Only one timed net is kept per stack. A state found under KEY is reused, and its
                // duration stays as it was; the Float payload sizes only a newly created state.
                // The payload must be a Float, or the cast throws ClassCastException.
                StateStack stack = TypeRegistry.stateStacks.get(target);
                TimedEffectState state = (TimedEffectState) stack.find(TimedEffectState.KEY);
                if (state == null) {
                    state = ActionFactory.obtain(EffectType.SEALING_NET, ((Float) bullet.payload).floatValue(), 2);
                    stack.push(state);
                }
                // Both a new and a reused state are restarted, so a further hit resets the net
                // instead of stacking a second one.
                state.restart();
                break;
            }
            case 5: {
                // The effect map is created lazily. changedInWorld is called so that systems
                // filtering on the new component pick the entity up.
                EffectMapComponent em = TypeRegistry.effectMaps.getSafe(target);
                if (em == null) {
                    em = world.createComponent(EffectMapComponent.class);
                    target.addComponent(em).changedInWorld();
                }
                // The Drop payload is reused as a shield description: chance becomes power, id
                // becomes duration, and count picks the look (2 is yellow, 3 is red, anything else
                // is the default).
                Drop detail = (Drop) bullet.payload;
                float bulletPower = detail.chance;
                float restTime = detail.id;
                AssetResourceRegistry rm = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated animationType = detail.count == 2 ? rm.loadAnimation("protective_yellow") :
                        detail.count == 3 ? rm.loadAnimation("protective_red") :
                                rm.loadAnimation("protective");
                // An existing shield is refreshed, never weakened. Power and duration keep the
                // larger of old and new (old power 30 and bullet 20 stay at 30), and stamina is
                // reset to 180.
                com.ecs.Entity shield = em.getEffect(EffectType.PROTECTOR);
                if (shield != null) {
                    DataComponent dc = TypeRegistry.dataMapper.get(shield);
                    dc.power = (int) Math.max(dc.power, bulletPower);
                    dc.duration = Math.max(dc.duration, restTime);
                    TypeRegistry.staminas.get(shield).value = 180f;
                } else {
                    RenderSettings renderSettings = TypeRegistry.renderSettings.get(target);
                    // The shield's size comes from the larger of frameCount and frameIndex plus
                    // 40; for example, 64 and 32 give 104.
                    int radius = Math.max(renderSettings.frameCount, renderSettings.frameIndex) + 40;
                    // A new shield starts with stamina 100. It is registered in the effect map
                    // under PROTECTOR, so the next protector hit takes the refresh branch.
                    shield = EntityFactory3.createDecorator(world, EffectType.PROTECTOR, target, radius, radius);
                    Stamina sta = world.createComponent(Stamina.class);
                    sta.value = 100;
                    shield.addComponent(sta);
                    DataComponent dc = world.createComponent(DataComponent.class);
                    dc.power = (int) bulletPower;
                    dc.duration = restTime;
                    shield.addComponent(dc);
                    shield.addToWorld();
                    em.putEffect(EffectType.PROTECTOR, shield);
                }
                // The animation is set in both branches, so the most recent hit's count decides
                // the shield's colour.
                TypeRegistry.animators.get(shield).setAnimation(animationType);
                break;
            }
            case 8: {
                Health health = TypeRegistry.healths.get(target);
                // The heal is capped at max: current 90, max 100 and power 25 give 100.
                health.current = Math.min(health.max, health.current + power);
                if (GlobalState.isRunningState()) {
                    Offset tOff = TypeRegistry.offsets.get(target);
                    GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
                    com.ecs.Entity dmgLabel = EntityFactory.createColoredLabel(world, assets.getBubbleFont(),
                            tOff.offsetX - 10, tOff.offsetY + 20, "+" + (int) power, Color.GREEN, 1f);
                    // The label gets an Accumulator with value 40, the same component type that
                    // supplies hit angles elsewhere in this class.
                    Accumulator accumulator = world.createComponent(Accumulator.class);
                    accumulator.value = 40f;
                    dmgLabel.addComponent(accumulator);
                    // Health changes in any state, but the bar is refreshed only while running.
                    GameHelper.refreshHealthBar(target);
                }
                break;
            }
        }
        // The missile is deleted after every kind, including the default case.
        source.deleteFromWorld();
    }

    /**
     * Called when an inactive creature touches an active one. Its steps are the same as
     * releaseGrab's.
     */
    private void releaseHold(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        Creature creature = TypeRegistry.creatureType.get(entity);
        Roam roam = TypeRegistry.roams.get(entity);
        // The wider spread and the triple speed scale are set before wander, so the creature moves
        // off with them.
        roam.spread = 600;
        roam.speedScale = 3.0f;
        roam.wander();
        if (creature.pendingEffect != 0) {
            // The pending value is cleared before applyHit runs, so it is applied once, even if
            // applyHit leads to another contact.
            int mightBeNecklaceDrop = creature.pendingEffect;
            creature.pendingEffect = 0;
            BattleActions.applyHit(world, entity, worldEntity, mightBeNecklaceDrop);
        }
    }

    /**
     * Called when an active creature touches an inactive one: the source roams away fast and its
     * pending effect is consumed.
     */
    private void releaseGrab(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        Creature creature = TypeRegistry.creatureType.get(entity);
        Roam roam = TypeRegistry.roams.get(entity);
        roam.spread = 600;
        roam.speedScale = 3.0f;
        roam.wander();
        if (creature.pendingEffect != 0) {
            int mightBeNecklaceDrop = creature.pendingEffect;
            creature.pendingEffect = 0;
            BattleActions.applyHit(world, entity, worldEntity, mightBeNecklaceDrop);
        }
    }

    /**
     * Called when a non-adult fish touches an adult. The pending effect is applied before the fast
     * roam is set, the reverse of the creature helpers.
     */
    private void flushPendingDamage(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        FishComponent fishGirl = TypeRegistry.fishes.get(entity);
        if (fishGirl.pendingEffect != 0) {
            int pendingHit = fishGirl.pendingEffect;
            fishGirl.pendingEffect = 0;
            CardEffects.applyDefenderEffect(world, entity, worldEntity, pendingHit);
        }
        Roam roam = TypeRegistry.roams.get(entity);
        roam.spread = 600;
        roam.speedScale = 3.0f;
        roam.wander();
    }

    /**
     * Called when an adult fish touches a non-adult. The source boosts and wanders, then any
     * pending effect is consumed once through the defender effect.
     */
    private void resolveCollisionPending(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        FishComponent fg1 = TypeRegistry.fishes.get(entity);
        FishComponent fg2 = TypeRegistry.fishes.get(worldEntity);
        Offset offset = TypeRegistry.offsets.get(worldEntity);
        Roam roam = TypeRegistry.roams.get(entity);
        roam.setBoost(true);
        roam.wander();
        if (fg1.pendingEffect != 0) {
            int damage = fg1.pendingEffect;
            fg1.pendingEffect = 0;
            CardEffects.applyDefenderEffect(world, entity, worldEntity, damage);
        }
    }

    /**
     * A cub fish bites a dropped item. The item survives several bites: each contact takes one
     * from flag.remaining, and the item goes only when the count drops below zero.
     */
    private void consumeItem(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        FlagComponent flag = TypeRegistry.flags.get(worldEntity);
        CubFishComponent prey = TypeRegistry.cubFishMapper.get(entity);
        Roam roam = TypeRegistry.roams.get(entity);
        roam.wander();
        flag.remaining--;
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The item is looked up by its id in flag.left, which is also sent later as the MoveEvent
        // speed.
        Item item = profile.items.getItem(flag.left);
        Labels labels = TypeRegistry.labels.get(entity);
        if (labels.eatAnimation != null) {
            AssetResourceRegistry rm = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated animated = rm.loadAnimation(labels.eatAnimation);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(animated, 0.95f));
        }
        if (GlobalState.isIdleState()) {
            // The chomp plays only in the idle state, unlike pickUpDrop, which always plays it.
            ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_chomp2.wav");
        }
        prey.hunger = 0;
        // Quality becomes the weight-weighted average of prey and item. Prey weight 10 and quality
        // 0.5 with item weight 5 and quality 0.8 give 10/15·0.5 + 5/15·0.8 = 0.6, and the weight
        // becomes 15. Weight must be added after this line, because the blend reads the old
        // weight.
        prey.quality = (prey.weight / (prey.weight + item.weight)) * prey.quality + (item.weight / (prey.weight + item.weight)) * item.quality;
        prey.weight += item.weight;
        if (flag.remaining >= 0) {
            // While bites remain, the item's animation time is set to 8.1 minus the remaining
            // count, so remaining 3 gives 5.1 and each bite moves it forward by one.
            TypeRegistry.animators.get(worldEntity).stateTime = 8.1f - flag.remaining;
        } else {
            // At the final bite the item leaves the dropable group, a MoveEvent carrying its flag
            // fields is sent, and only then is the entity deleted.
            TypeRegistry.groupManager.remove(worldEntity, "dropable");
            MoveEvent moveEvent = world.createEvent(MoveEvent.class);
            moveEvent.entity = worldEntity;
            moveEvent.speed = flag.left;
            moveEvent.lane = flag.right;
            moveEvent.direction = flag.up;
            dispatchSystem.sendEvent(moveEvent);
            worldEntity.deleteFromWorld();
        }
    }

    /**
     * A fish picks up a dropped item. The item is removed from the "game_do" group and deleted at
     * once, and only non-adult fish grow from it.
     */
    private void pickUpDrop(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        FishComponent fish = TypeRegistry.fishes.get(entity);
        FlagComponent flag = TypeRegistry.flags.get(worldEntity);
        Roam roam = TypeRegistry.roams.get(entity);
        roam.wander();
        TypeRegistry.groupManager.remove(worldEntity, "game_do");
        worldEntity.deleteFromWorld();
        if (!fish.isAdult()) {
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            Item item = profile.items.getItem(flag.left);
            // The denominator is floored at 1, so two zero weights give 0 instead of dividing by
            // zero. Fish weight 4 and quality 1 with item weight 2 and quality 4 give 4/6·1 +
            // 2/6·4 = 2; bonus is blended the same way, and the weight becomes 6.
            float denominator = Math.max(1.0f, fish.weight + item.weight);
            fish.quality = (fish.weight / denominator) * fish.quality + (item.weight / denominator) * item.quality;
            fish.bonus = (fish.weight / denominator) * fish.bonus + (item.weight / denominator) * item.bonus;
            fish.weight += item.weight;
        }
        Labels labels = TypeRegistry.labels.get(entity);
        if (labels.eatAnimation != null) {
            AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated animated = assetResourceRegistry.loadAnimation(labels.eatAnimation);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(animated, 0.95f));
        }
        // The chomp plays in any state here.
        ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_chomp2.wav");
        MoveEvent moveEvent = world.createEvent(MoveEvent.class);
        moveEvent.entity = worldEntity;
        moveEvent.speed = flag.left;
        moveEvent.lane = flag.right;
        moveEvent.direction = flag.up;
        world.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
        // The BossEvent is sent only while a non-adult fish is still below its config.exp after
        // growing.
        if (!fish.isAdult()) {
            if (fish.weight < fish.config.exp) {
                BossEvent event = BossEvent.create(4008);
                event.boss = entity;
                world.getSystem(DispatchEventSystem.class).sendEvent(event);
            }
        }
    }

    /**
     * A combat unit with none of the mappers checked earlier takes an item. It plays its
     * description animation instead of the eat animation, and it neither grows nor plays a sound.
     */
    private void collectItem(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        FlagComponent flag = TypeRegistry.flags.get(worldEntity);
        Roam roam = TypeRegistry.roams.get(entity);
        roam.wander();
        TypeRegistry.groupManager.remove(worldEntity, "dropable");
        worldEntity.deleteFromWorld();
        Labels labels = TypeRegistry.labels.get(entity);
        if (labels.description != null) {
            AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated animated = assetResourceRegistry.loadAnimation(labels.description);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(animated, 0.95f));
        }
        // The MoveEvent copies the flag's left, right and up fields into speed, lane and
        // direction, the same mapping every item handler uses.
        MoveEvent moveEvent = world.createEvent(MoveEvent.class);
        moveEvent.entity = worldEntity;
        moveEvent.speed = flag.left;
        moveEvent.lane = flag.right;
        moveEvent.direction = flag.up;
        world.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
    }

    /**
     * Resolves a missile hitting a fish. Spawns the impact effect and, by
     * missile kind, sends an attack event, applies a sealing net, attaches a
     * protector shield or heals. Removes the missile entity.
     */
    private void applyDefenderHit(com.ecs.Entity source, com.ecs.Entity target) {
        MissileInfo bullet = TypeRegistry.payloads.get(source);
        FishComponent vuln = TypeRegistry.fishes.get(target);
        Offset offset = TypeRegistry.offsets.get(target);
        String effect = bullet.config.hitEffect;
        // The angle comes from the missile's accumulator, as in applyAttack.
        float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
        float damage = GameHelper.jitter(bullet.damage);
        // Damage passes through the protector before the switch, so the kind-8 heal also uses the
        // protector-adjusted amount.
        damage = GameHelper.damageProtector(world, target, angle, damage);
        // The effect and sound here ignore the game state, unlike most other handlers.
        if (effect != null) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.valueOf(effect));
        }
        ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
        switch (bullet.config.damageType) {
            default:
                break;
            case 0:
            case 1:
                // AttackEvent puts the damage in its range field.
                AttackEvent event = world.createEvent(AttackEvent.class);
                event.attacker = source;
                event.victim = target;
                event.range = damage;
                dispatchSystem.sendEvent(event);
                break;
            case 3:
            case 4: {
                AttackEvent event2 = world.createEvent(AttackEvent.class);
                event2.attacker = source;
                event2.victim = target;
                event2.range = damage;
                dispatchSystem.sendEvent(event2);
                // The net state is reused and restarted, as in applyAttack, but a new state is
                // created with argument 1 instead of 2.
                StateStack stack = TypeRegistry.stateStacks.get(target);
                TimedEffectState state = (TimedEffectState) stack.find(TimedEffectState.KEY);
                if (state == null) {
                    state = ActionFactory.obtain(EffectType.SEALING_NET, ((Float) bullet.payload).floatValue(), 1);
                    stack.push(state);
                }
                state.restart();
                break;
            }
            // The shield handling matches applyAttack, except that new shields get a Marker
            // component and refreshed shields get stamina 100.
            case 5: {
                EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(target);
                if (effectMap == null) {
                    effectMap = world.createComponent(EffectMapComponent.class);
                    target.addComponent(effectMap).changedInWorld();
                }
                Drop detail = (Drop) bullet.payload;
                float bulletPower = detail.chance;
                float restTime = detail.id;
                AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated animationType = (detail.count == 2) ? assetResourceRegistry.loadAnimation("protective_yellow") :
                        (detail.count == 3) ? assetResourceRegistry.loadAnimation("protective_red") :
                                assetResourceRegistry.loadAnimation("protective");
                com.ecs.Entity shield = effectMap.getEffect(EffectType.PROTECTOR);
                if (shield != null) {
                    DataComponent dc = TypeRegistry.dataMapper.get(shield);
                    dc.power = (int) Math.max(dc.power, bulletPower);
                    dc.duration = Math.max(dc.duration, restTime);
                    Stamina stamina = TypeRegistry.staminas.get(shield);
                    stamina.value = 100;
                } else {
                    RenderSettings rs = TypeRegistry.renderSettings.get(target);
                    int radius = Math.max(rs.frameCount, rs.frameIndex) + 40;
                    shield = EntityFactory.createDecorator(world, EffectType.PROTECTOR, target, radius, radius);
                    shield.addComponent(world.createComponent(Marker.class));
                    Stamina sta = world.createComponent(Stamina.class);
                    sta.value = 100;
                    shield.addComponent(sta);
                    DataComponent dc = world.createComponent(DataComponent.class);
                    dc.power = (int) bulletPower;
                    dc.duration = restTime;
                    shield.addComponent(dc);
                    shield.addToWorld();
                    effectMap.putEffect(EffectType.PROTECTOR, shield);
                }
                TypeRegistry.animators.get(shield).setAnimation(animationType);
                break;
            }
            case 8: {
                Health health = TypeRegistry.healths.get(target);
                HealthBar bar = TypeRegistry.healthBars.get(target);
                // The heal is capped at the fish config's hp, and max is reset to that hp. With
                // config hp 50, current 45 and damage 10, the result is 50. The bar mirrors both
                // values and is shown for 4 seconds.
                health.current = Math.min(vuln.config.hp, damage + health.current);
                bar.value = health.current;
                health.max = vuln.config.hp;
                bar.maxValue = health.max;
                bar.fadeTime = 4.0f;
                break;
            }
        }
        source.deleteFromWorld();
    }

    /**
     * Resolves a missile hitting a combat unit that has a controller. Kind 4
     * also applies a sealing net; the damage is shown to the local player
     * and dispatched as a unit event.
     */
    private void applyNetHit(com.ecs.Entity source, com.ecs.Entity target) {
        MissileInfo bullet = TypeRegistry.payloads.get(source);
        Offset offset = TypeRegistry.offsets.get(target);
        // The missile is deleted before its accumulator and config are read below; the references
        // fetched here stay usable as locals.
        source.deleteFromWorld();
        String effect = bullet.config.hitEffect;
        if (bullet.config.damageType == 4) {
            // Kind 4 pushes a fresh net on every hit, with no lookup of an existing one, using
            // argument 0.
            TypeRegistry.stateStacks.get(target).push(ActionFactory.obtain(EffectType.SEALING_NET, ((Float) bullet.payload).floatValue(), 0));
        }
        float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
        float damage = GameHelper.jitter(bullet.damage);
        damage = GameHelper.damageProtector(world, target, angle, damage);
        // The impact effect, the floating number and the damage post need both a hit effect and
        // the idle state.
        if (effect != null && GlobalState.isIdleState()) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.valueOf(effect));
            // A large number is drawn only when the target is the entity held in
            // GlobalState.bgTexture and the game is running.
            if (GlobalState.bgTexture == target &&
                    MainGame.isGameRunning() && GlobalState.isIdleState()) {
                RefComponent refComponent = TypeRegistry.refMapper.get(target);
                float homeX = refComponent.offsetX;
                // refComponent.kind counts the labels drawn so far, and the postfix ++ uses the
                // old value, so successive labels rise by 30: offsetY, then +30, then +60.
                float homeY = refComponent.offsetY + 30 * refComponent.kind++;
                GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
                BitmapFont diamondFont = assets.get(GameAssets.t2FontPath, BitmapFont.class);
                EntityFactory.createColoredLabel(world, diamondFont, homeX, homeY,
                        String.valueOf((int) damage), Color.WHITE, 3.0f);
            }
            if (bullet.showDamage) {
                // The Vector3 packs the hit position into x and y and the damage into z.
                GameHelper.postGameEvent(3026, new Vector3(offset.offsetX, offset.offsetY, damage));
            }
        }
        // This kind-3 event is sent whether or not any visuals were shown.
        UnitFlagEvent flagUnitEvent = world.createEvent(UnitFlagEvent.class);
        flagUnitEvent.entity = source;
        flagUnitEvent.target = target;
        flagUnitEvent.kind = 3;
        flagUnitEvent.value = damage;
        dispatchSystem.sendEvent(flagUnitEvent);
        if (GlobalState.isIdleState()) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
            GameHelper.showCritDamage(world, target, (int) damage);
        }
    }

    /**
     * Resolves a missile hitting a combat unit without a controller. By
     * missile kind it deals shield-reduced damage, attaches a protector
     * shield, grants a buff or restores health.
     */
    private void applyStrike(com.ecs.Entity source, com.ecs.Entity target) {
        MissileInfo bullet = TypeRegistry.payloads.get(source);
        Offset offset = TypeRegistry.offsets.get(target);
        // The missile is deleted at once. Kinds 2, 3 and 4 fall to default, so for them nothing
        // else happens.
        source.deleteFromWorld();
        String effect = bullet.config.hitEffect;
        float rollResult;
        float projectileDamage;
        switch (bullet.config.damageType) {
            default:
                break;
            case 0:
            case 1:
                // The roll is subtracted from the raw bullet damage before the protector, and
                // there is no jitter here. For example, damage 20 and roll 6 feed 14 into
                // damageProtector.
                rollResult = GameHelper.rollSpecialChance();
                projectileDamage = GameHelper.damageProtector(world, target, MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f, bullet.damage - rollResult);
                // A positive roll shows the shield marker in place of the impact effect; the two
                // are never both shown.
                if (rollResult > 0) {
                    GameHelper.placeTower(world, target, EffectType.BUFF_SHIELD, 0);
                } else if (GlobalState.isIdleState() && effect != null) {
                    EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.valueOf(effect));
                }
                UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
                    // The shown text uses the damage as computed, while the event below floors it
                    // at zero, so a negative result displays but deals nothing.
                    GameHelper.showHitDamage(world, target, (int) projectileDamage);
                }
                event.entity = source;
                event.target = target;
                event.kind = 3;
                event.value = Math.max(0, projectileDamage);
                dispatchSystem.sendEvent(event);
                break;
            // The shield handling matches the other handlers, with no Marker, and a refresh sets
            // stamina to 100.
            case 5: {
                EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(target);
                if (effectMap == null) {
                    effectMap = world.createComponent(EffectMapComponent.class);
                    target.addComponent(effectMap).changedInWorld();
                }
                Drop detail = (Drop) bullet.payload;
                float bulletPower = detail.chance;
                float restTime = detail.id;
                AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated animationType = (detail.count == 2) ? assetResourceRegistry.loadAnimation("protective_yellow") :
                        (detail.count == 3) ? assetResourceRegistry.loadAnimation("protective_red") :
                                assetResourceRegistry.loadAnimation("protective");
                com.ecs.Entity shield = effectMap.getEffect(EffectType.PROTECTOR);
                if (shield != null) {
                    DataComponent dc = TypeRegistry.dataMapper.get(shield);
                    dc.power = (int) Math.max(dc.power, bulletPower);
                    dc.duration = Math.max(dc.duration, restTime);
                    Stamina stamina = TypeRegistry.staminas.get(shield);
                    stamina.value = 100;
                } else {
                    RenderSettings rs = TypeRegistry.renderSettings.get(target);
                    int radius = Math.max(rs.frameCount, rs.frameIndex) + 40;
                    shield = EntityFactory.createDecorator(world, EffectType.PROTECTOR, target, radius, radius);
                    Stamina sta = world.createComponent(Stamina.class);
                    sta.value = 100;
                    shield.addComponent(sta);
                    DataComponent dc = world.createComponent(DataComponent.class);
                    dc.power = (int) bulletPower;
                    dc.duration = restTime;
                    shield.addComponent(dc);
                    shield.addToWorld();
                    effectMap.putEffect(EffectType.PROTECTOR, shield);
                }
                TypeRegistry.animators.get(shield).setAnimation(animationType);
                break;
            }
            case 6: {
                CombatComponent combat = TypeRegistry.combats.get(target);
                // Kind 6 looks up the tier-1 buff for the target's primary category, and kind 7
                // the tier-2 one. The Spawn delay starts at the buff's duration.
                BuffConfig definition = ServiceLocator.getInstance().get(GameProfile.class).eduFishBuff.find(combat.primary.category, 1);
                Spawn buff = world.createComponent(Spawn.class);
                buff.spawnInfo = definition;
                buff.delay = definition.duration;
                target.addComponent(buff).changedInWorld();
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
                }
                // The buff definition is posted in any game state; only the sound is limited to
                // idle.
                GameHelper.postGameEvent(3017, definition);
                break;
            }
            case 7: {
                CombatComponent combat = TypeRegistry.combats.get(target);
                BuffConfig definition = ServiceLocator.getInstance().get(GameProfile.class).eduFishBuff.find(combat.primary.category, 2);
                Spawn buff = world.createComponent(Spawn.class);
                buff.spawnInfo = definition;
                buff.delay = definition.duration;
                target.addComponent(buff).changedInWorld();
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
                }
                GameHelper.postGameEvent(3017, definition);
                break;
            }
            case 8: {
                // The payload is read as a Number and truncated to int as the heal amount.
                int outputsSlot = ((Number) bullet.payload).intValue();
                CombatComponent combat = TypeRegistry.combats.get(target);
                Health health = TypeRegistry.healths.get(target);
                HealthBar bar = TypeRegistry.healthBars.get(target);
                // secondary.hp is healed and capped at primary.hp, then Health and the bar copy
                // it: primary 100, secondary 80 and a heal of 30 give 100.
                combat.secondary.hp = Math.min(combat.primary.hp, combat.secondary.hp + outputsSlot);
                bar.value = health.current = combat.secondary.hp;
                bar.maxValue = health.max = combat.primary.hp;
                bar.color = HealthBar.PALETTE[0];
                if (GlobalState.isIdleState()) {
                    bar.fadeTime = 4.0f;
                    ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
                    GameHelper.showGainText(world, target, outputsSlot);
                }
                break;
            }
        }
    }

    /**
     * Resolves a combat unit attacking a combat unit that has a controller,
     * with a chance of a critical hit.
     */
    private void applyDefenderAttack(com.ecs.Entity source, com.ecs.Entity target) {
        // The pending effect is consumed before anything else. If applyCardEffect returns true, it
        // has replaced the normal attack and nothing below runs.
        CombatComponent combat = TypeRegistry.combats.get(source);
        if (combat.pendingEffect != 0) {
            int pendingEffect = combat.pendingEffect;
            combat.pendingEffect = 0;
            if (SkillEffects.applyCardEffect(world, source, target, combat, pendingEffect)) {
                return;
            }
        }
        Offset offset = TypeRegistry.offsets.get(target);
        UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
        float rawDamage;
        // Critical chance is SpellBonuses.knockback. With primary damage 10, dropBonus 0.2 and a
        // random extra of 0.3 (from 0 up to scoreBonus), the crit part is 10·1.2·1.8 = 21.6, and
        // combat.damage 5 brings it to 26.6. Without a crit it is 12 + 5 = 17.
        if (MathUtils.randomBoolean(SpellBonuses.knockback)) {
            float attack = combat.primary.damage * (SpellBonuses.dropBonus + 1.0F) * (1.5F + MathUtils.random(SpellBonuses.scoreBonus));
            rawDamage = combat.damage + attack;
            if (GlobalState.isIdleState()) {
                // Only critical hits post the damage, placed 50 above the target.
                GameHelper.postGameEvent(3026, new Vector3(offset.offsetX, offset.offsetY + 50.0F, rawDamage));
            }
        } else {
            float attack = combat.primary.damage * (SpellBonuses.dropBonus + 1.0F);
            rawDamage = combat.damage + attack;
        }
        float jittered = GameHelper.jitter(rawDamage);
        float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
        float damage = GameHelper.damageProtector(world, target, angle, jittered);
        event.entity = source;
        event.target = target;
        // Kind 2 marks a melee hit from a combat unit; applyFishAttack uses the same kind.
        event.kind = 2;
        event.value = damage;
        dispatchSystem.sendEvent(event);
        if (GlobalState.isIdleState()) {
            GameHelper.showCritDamage(world, target, (int) damage);
        }
        if (GlobalState.isIdleState()) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.HIT1);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_defender_hit.mp3");
            // The label stacks 30 units higher per previous label through refComponent.kind, as in
            // applyNetHit.
            if (GlobalState.bgTexture == target && MainGame.isGameRunning() && GlobalState.isIdleState()) {
                RefComponent refComponent = TypeRegistry.refMapper.get(target);
                float homeX = refComponent.offsetX;
                float homeY = refComponent.kind++ * 30 + refComponent.offsetY;
                BitmapFont font = ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class);
                EntityFactory.createColoredLabel(world, font, homeX, homeY, String.valueOf((int) damage), Color.WHITE, 3.0f);
            }
        }
        // labels is null-checked here, unlike the item handlers, so attackers without Labels are
        // allowed.
        Labels labels = TypeRegistry.labels.get(source);
        if (labels != null && labels.description != null) {
            TypeRegistry.stateStacks.get(source).push(ActionFactory.obtain(
                    ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description), 0.9f));
        }
        // After the hit the attacker boosts and wanders away.
        Roam roam = TypeRegistry.roams.get(source);
        roam.setBoost(true);
        roam.wander();
    }

    /**
     * Resolves a cub fish attacking a combat unit that has a controller,
     * with a chance of a critical hit.
     */
    private void applyFishAttack(com.ecs.Entity source, com.ecs.Entity target) {
        CubFishComponent fish = TypeRegistry.cubFishMapper.get(source);
        UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
        Accumulator velocity = TypeRegistry.accumulators.get(source);
        float angle = 57.295776f * MathUtils.atan2(velocity.value, velocity.sum);
        float rawDamage;
        // Critical chance is SpellBonuses.slowRatio. The base is fish damage · (critBonus + 1),
        // and a crit multiplies it by 1.5 plus a random extra up to freezeTime: damage 8,
        // critBonus 0.5 and an extra of 0.5 give 12 · 2 = 24. No flat combat damage is added.
        if (MathUtils.randomBoolean(SpellBonuses.slowRatio)) {
            float attack = fish.fish.damage * (SpellBonuses.critBonus + 1.0F);
            rawDamage = (1.5F + MathUtils.random(SpellBonuses.freezeTime)) * attack;
            if (GlobalState.isIdleState()) {
                Offset sourceOffset = TypeRegistry.offsets.get(source);
                // Unlike applyDefenderAttack, the crit is posted at the attacker's position, not
                // the target's.
                GameHelper.postGameEvent(3026, new Vector3(sourceOffset.offsetX, sourceOffset.offsetY, rawDamage));
            }
        } else {
            rawDamage = fish.fish.damage * (SpellBonuses.critBonus + 1.0F);
        }
        float jittered = GameHelper.jitter(rawDamage);
        float damage = GameHelper.damageProtector(world, target, angle, jittered);
        event.entity = source;
        event.target = target;
        event.kind = 2;
        event.value = damage;
        dispatchSystem.sendEvent(event);
        if (GlobalState.isIdleState()) {
            GameHelper.showCritDamage(world, target, (int) damage);
        }
        Offset offset = TypeRegistry.offsets.get(target);
        if (GlobalState.isIdleState()) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.HIT1);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_defender_hit.mp3");
            if (GlobalState.bgTexture == target && MainGame.isGameRunning()) {
                RefComponent refComponent = TypeRegistry.refMapper.get(target);
                float homeX = refComponent.offsetX;
                float homeY = refComponent.kind++ * 30 + refComponent.offsetY;
                BitmapFont font = ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class);
                EntityFactory.createColoredLabel(world, font, homeX, homeY, String.valueOf((int) damage), Color.WHITE, 3.0f);
            }
        }
        Labels labels = TypeRegistry.labels.get(source);
        if (labels != null && labels.description != null) {
            TypeRegistry.stateStacks.get(source).push(ActionFactory.obtain(
                    ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description), 0.9f));
        }
        Roam roam = TypeRegistry.roams.get(source);
        roam.setBoost(true);
        roam.wander();
    }

    /**
     * Resolves a combat unit with a controller attacking one without,
     * letting an active shield absorb part of the damage.
     */
    private void applyBiteAttack(com.ecs.Entity source, com.ecs.Entity target) {
        CombatComponent combat = TypeRegistry.combats.get(source);
        Offset offset = TypeRegistry.offsets.get(target);
        // As in applyDefenderAttack, a pending effect that SpellEffects reports as handled
        // replaces the attack.
        if (combat.pendingEffect != 0) {
            int pendingEffect = combat.pendingEffect;
            combat.pendingEffect = 0;
            if (SpellEffects.applyTimedEffect(world, source, target, combat, pendingEffect)) {

                return;
            }
        }
        // The special-chance roll is taken off primary.damage before the protector, with no jitter
        // and no crit. A positive roll shows the shield marker instead of the hit effect.
        float shielded = GameHelper.rollSpecialChance();
        float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
        float damage = GameHelper.damageProtector(world, target, angle, combat.primary.damage - shielded);
        if (shielded > 0.0F) {
            GameHelper.placeTower(world, target, EffectType.BUFF_SHIELD, 0);
        } else if (GlobalState.isIdleState()) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.HIT1);
        }
        UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
        event.entity = source;
        event.target = target;
        // Kind 1 marks this bite. The value is floored at zero, while the text below shows the
        // unclamped int.
        event.kind = 1;
        event.value = Math.max(0.0F, damage);
        dispatchSystem.sendEvent(event);
        if (GlobalState.isIdleState()) {
            GameHelper.showHitDamage(world, target, (int) damage);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_hit_reach.mp3");
        }
        Labels labels = TypeRegistry.labels.get(source);
        if (labels != null && labels.description != null) {
            TypeRegistry.stateStacks.get(source).push(ActionFactory.obtain(
                    ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description), 0.9f));
        }
        // The attacker only wanders; there is no boost, unlike the other melee handlers.
        TypeRegistry.roams.get(source).wander();
    }

    /**
     * A growing unit eats a dropped item: its weight and quality are blended
     * with the item's, and past half a growth step it starts a scale pulse.
     */
    private void feedFish(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        // A unit with a velocity component eats an item. The item is deleted and removed from the
        // dropable group before any stats change.
        FlagComponent flag = TypeRegistry.flags.get(worldEntity);
        Roam roam = TypeRegistry.roams.get(entity);
        CombatComponent combat = TypeRegistry.combats.get(entity);
        worldEntity.deleteFromWorld();
        TypeRegistry.groupManager.remove(worldEntity, "dropable");
        roam.wander();
        Item item = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(flag.left);
        // Quality is floored at 0.1, and the new energy is floored at 1, which also guards the
        // divisions below.
        float quality = Math.max(0.1F, item.quality);
        float weight = Math.max(1.0F, combat.secondary.energy + item.weight);
        float kept;
        float added;
        // With a nonzero rate, the new rate is the energy-weighted average. Energy 6, rate 0.5 and
        // an item of weight 4 with quality 0.8 give energy 10, kept 0.3, added 0.32, and a rate of
        // 0.62. A zero rate is replaced by the item quality alone.
        if (combat.secondary.dropRate != 0.0F) {
            kept = combat.secondary.energy / weight * combat.secondary.dropRate;
            added = quality * (item.weight / weight);
        } else {
            kept = quality;
            added = 0.0F;
        }
        // expRate and dropRate both take the blended value.
        combat.secondary.expRate = combat.secondary.dropRate = added + kept;
        combat.secondary.energy = weight;
        MoveEvent moveEvent = world.createEvent(MoveEvent.class);
        moveEvent.entity = worldEntity;
        moveEvent.speed = flag.left;
        moveEvent.lane = flag.right;
        moveEvent.direction = flag.up;
        world.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
        Labels labels = TypeRegistry.labels.get(entity);
        if (labels.eatAnimation != null) {
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(
                    ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.eatAnimation), 0.95f));
        }
        if (combat.secondary.energy > combat.secondary.maxEnergy) {
            // Each feeding above maxEnergy adds the excess as a fraction of the max: energy 12
            // against max 10 adds 0.2. Once the total reaches 0.5, a scale pulse starts, and the
            // has check keeps it from being added twice.
            combat.secondary.overCapacity += (combat.secondary.energy - combat.secondary.maxEnergy) / combat.secondary.maxEnergy;
            if (combat.secondary.overCapacity >= 0.5F && !TypeRegistry.scaleMapper.has(entity)) {
                RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
                renderSettings.scaleY = 1.2F;
                renderSettings.scaleX = 1.2F;
                ScaleComponent pulse = world.createComponent(ScaleComponent.class);
                pulse.repeat = 2;
                pulse.baseSpeed = 3.0F;
                entity.addComponent(pulse).changedInWorld();
            }
        } else {
            // A unit fed within capacity sends BossEvent 2005 instead.
            BossEvent event = BossEvent.create(2005);
            event.boss = entity;
            world.getSystem(DispatchEventSystem.class).sendEvent(event);
        }
        ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_chomp2.wav");
    }

    /**
     * A collector touches a dropped item. An active gold buff pays out first;
     * then, by collector mode, the item is stored, added to the inventory or
     * hatched and tossed upwards.
     */
    private void handleReward(com.ecs.Entity entity, com.ecs.Entity worldEntity) {
        TargetComponent collector = TypeRegistry.targetMapper.get(entity);
        FlagComponent flag = TypeRegistry.flags.get(worldEntity);
        Roam roam = TypeRegistry.roams.get(entity);
        // The gold buff is optional. Its counter rises by paramInt1, capped at paramFloat1
        // truncated to int, and the whole counter is paid as coins on every touch: counter 3, step
        // 2 and cap 10 pay 5.
        Spawn buff = TypeRegistry.spawnMapper.getSafe(entity);
        if (buff != null) {
            buff.counter.set(Math.min((int) buff.spawnInfo.paramFloat1, buff.counter.get() + buff.spawnInfo.paramInt1));
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            GameLoop analytics = ServiceLocator.getInstance().get(GameLoop.class);
            profile.tank.addCoins(buff.counter.get());
            analytics.getScreen().trackSpend("buff\u5956\u52b1", "\u91d1\u5e01", buff.counter.get(), profile.tank.getCoins());
            Offset offset = TypeRegistry.offsets.get(worldEntity);
            GameHelper.showGoldGain(world, offset.offsetX + 30.0F, offset.offsetY, buff.counter.get());
        }
        // collector.count picks the mode. Counts other than 1, 2 and 3 leave the item in place,
        // and the collector does not wander.
        switch (collector.count) {
            case 1: {
                // In mode 1 the item id is stored in the collector's list.
                collector.targets.add(flag.left);
                worldEntity.deleteFromWorld();
                TypeRegistry.groupManager.remove(worldEntity, "dropable");
                roam.wander();
                if (GameHelper.shouldTrackCollection()) {
                    ServiceLocator.getInstance().get(GameProfile.class).userInfo.offlineStat.countWhale(flag.left);
                }
                MoveEvent moveEvent = world.createEvent(MoveEvent.class);
                moveEvent.entity = worldEntity;
                moveEvent.speed = flag.left;
                moveEvent.lane = flag.right;
                moveEvent.direction = flag.up;
                world.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
                Labels labels = TypeRegistry.labels.get(entity);
                if (labels.eatAnimation != null) {
                    TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(
                            ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.eatAnimation), 0.95f));
                }
                // While fewer ids are stored than targetId, a 2003 BossEvent is sent with phase
                // equal to the mode, 1. Once the list is full, the collector wanders again
                // instead.
                if (collector.targets.size < collector.targetId) {
                    BossEvent event = BossEvent.create(2003);
                    event.boss = entity;
                    event.phase = collector.count;
                    dispatchSystem.sendEvent(event);
                    break;
                }
                TypeRegistry.roams.get(entity).wander();
                break;
            }
            case 2: {
                worldEntity.deleteFromWorld();
                TypeRegistry.groupManager.remove(worldEntity, "dropable");
                // Mode 2 grants one of the item into the profile. Item id 1008 also posts 3004
                // after the general 3001.
                ServiceLocator.getInstance().get(GameProfile.class).grantItem(flag.left, 1);
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
                }
                GameHelper.postGameEvent(3001, null);
                if (flag.left == 1008) {
                    GameHelper.postGameEvent(3004, null);
                }
                if (GameHelper.shouldTrackCollection()) {
                    ServiceLocator.getInstance().get(GameProfile.class).userInfo.offlineStat.countJellyfish(flag.left);
                }
                roam.wander();
                MoveEvent moveEvent = world.createEvent(MoveEvent.class);
                moveEvent.entity = worldEntity;
                moveEvent.speed = flag.left;
                moveEvent.lane = flag.right;
                moveEvent.direction = flag.up;
                world.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
                BossEvent event = BossEvent.create(2003);
                event.boss = entity;
                dispatchSystem.sendEvent(event);
                // Collecting ends with a short 0.2 state pushed on the collector.
                TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(0.2f));
                break;
            }
            case 3: {
                CombatComponent combat = TypeRegistry.combats.get(entity);
                // Mode 3 keeps the item. It copies the collector's trackingVelocity into the
                // item's accumulator, sets stamina to 30 if present, creates Bounds lazily with
                // posY -150 and maxY rewardBonus minus 80, and makes the item visible.
                TypeRegistry.accumulators.get(worldEntity).value = combat.primary.trackingVelocity;
                if (GlobalState.isIdleState()) {
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_hatch.wav");
                }
                Stamina stamina = TypeRegistry.staminas.getSafe(worldEntity);
                if (stamina != null) {
                    stamina.value = 30.0F;
                }
                Bounds gravity = TypeRegistry.boundsMapper.getSafe(worldEntity);
                if (gravity == null) {
                    gravity = world.createComponent(Bounds.class);
                    worldEntity.addComponent(gravity).changedInWorld();
                }
                gravity.posY = -150.0F;
                gravity.maxY = SpellBonuses.rewardBonus - 80;
                flag.setVisible(true);
                Labels labels = TypeRegistry.labels.get(entity);
                if (labels.description != null) {
                    TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(
                            ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description), 0.95f));
                }
                BossEvent event = BossEvent.create(2003);
                event.boss = entity;
                event.phase = 1;
                dispatchSystem.sendEvent(event);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A bullet touches a living target: spawns blood and sends a damage
     * event, then always reports the contact.
     */
    private void handleBloodHit(com.ecs.Entity source, com.ecs.Entity target) {
        // Used for sources in the defender group. A target without Health, or with Health that is
        // not alive, gets no blood and no damage event.
        Projectile bullet = TypeRegistry.bullets.get(source);
        Offset offset = TypeRegistry.offsets.get(target);
        Health health = TypeRegistry.healths.getSafe(target);
        if (health != null && health.isAlive()) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.BLOOD);
            DamageEvent damageEvent = world.createEvent(DamageEvent.class);
            damageEvent.source = source;
            damageEvent.target = target;
            damageEvent.amount = bullet.damage;
            dispatchSystem.sendEvent(damageEvent);
        }
        BossEvent event = BossEvent.create(1004);
        event.boss = source;
        event.extra = target;
        dispatchSystem.sendEvent(event);
    }

    /**
     * A dropped item is eaten by the target, which grows by the item's
     * weight; the item entity is removed.
     */
    private void applyHeal(com.ecs.Entity source, com.ecs.Entity target) {
        // Used for sources in the battle drop group. The item is looked up by flag.left and
        // deleted after the target eats it. Unlike the other item handlers, no group removal or
        // MoveEvent happens here.
        FlagComponent flag = TypeRegistry.flags.get(source);
        Item item = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(flag.left);
        Labels labels = TypeRegistry.labels.get(target);
        if (labels.eatAnimation != null) {
            Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.eatAnimation);
            TypeRegistry.stateStacks.get(target).push(ActionFactory.obtain(animated, 0.95f));
        }
        Health health = TypeRegistry.healths.get(target);
        // Growth is delegated to Health.grow, and the bar then copies current and max and shows
        // for 4 seconds.
        health.grow(item.weight);
        HealthBar bar = TypeRegistry.healthBars.get(target);
        bar.value = health.current;
        bar.maxValue = health.max;
        bar.fadeTime = 4.0f;
        source.deleteFromWorld();
        ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_chomp2.wav");
    }

    /**
     * Resolves a weapon shot hitting a target. Type 204 spawns a nose hit,
     * type 301 bounces to the nearest other target while bounces remain,
     * anything else spawns blood. A contact event is sent unless the shot
     * bounced.
     */
    private void applyEntityHit(com.ecs.Entity source, com.ecs.Entity target) {
        Projectile mover = TypeRegistry.bullets.get(source);
        Offset carrierOffset = TypeRegistry.offsets.get(target);
        Health sufferingHealth = TypeRegistry.healths.get(target);
        Weapon weapon = TypeRegistry.weapons.get(source);
        TankInfo2 tankInfo = weapon.target;
        // A pending weapon effect is consumed once. If CardEffects2 reports it as handled, the
        // normal hit is skipped.
        if (weapon.pendingEffect != 0) {
            int effectType = weapon.pendingEffect;
            weapon.pendingEffect = 0;
            if (CardEffects2.handleAction(world, source, target, weapon, effectType)) {
                return;
            }
        }
        // Damage is the shot's damage plus the weapon's, passed through the protector at the
        // shot's angle.
        float damage = GameHelper.damageProtector(world, target,
                MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f,
                mover.damage + weapon.damage);
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_hit_reach.mp3");
        // The damage event goes out before the category switch, so a bouncing shot still damages
        // the target it touched.
        if (sufferingHealth != null && sufferingHealth.isAlive()) {
            DamageEvent unitEvent = world.createEvent(DamageEvent.class);
            unitEvent.source = source;
            unitEvent.target = target;
            unitEvent.amount = damage;
            dispatchSystem.sendEvent(unitEvent);
        }
        boolean shouldDamage;
        switch (tankInfo.category) {
            default:
                EntityFactory.createEffect(world, carrierOffset.offsetX, carrierOffset.offsetY,
                        com.privodex.game.fishdefense.effects.EffectType.BLOOD);
                shouldDamage = true;
                break;
            case 204:
                EntityFactory.createEffect(world, carrierOffset.offsetX, carrierOffset.offsetY,
                        com.privodex.game.fishdefense.effects.EffectType.HIT_NOSE);
                shouldDamage = true;
                break;
            case 301:
                // For category 301, CounterComponent counts bounces. With maxValue 2, hits one and
                // two retarget the shot (0 to 1, 1 to 2), and the third removes the counter and
                // ends normally. A shot without a counter ends on its first hit.
                CounterComponent compensationFeature = TypeRegistry.counters.getSafe(source);
                if (compensationFeature != null) {
                    if (compensationFeature.currentValue < compensationFeature.maxValue) {
                        com.ecs.Entity destination = GameHelper.findNearestInList(
                                carrierOffset.offsetX, carrierOffset.offsetY, target);
                        // If no other target is found and the current target is in the defender
                        // group, the shot follows the same target again.
                        if (destination == null && TypeRegistry.defenderGroup.contains(target)) {
                            destination = target;
                        }
                        Roam roam = TypeRegistry.roams.get(source);
                        roam.follow(destination, 0.1f);
                        ++compensationFeature.currentValue;
                        shouldDamage = false;
                        break;
                    } else {
                        // Removing the counter and calling changedInWorld makes later hits by this
                        // shot end normally.
                        source.removeComponent(compensationFeature);
                        source.changedInWorld();
                        shouldDamage = true;
                        break;
                    }
                }
                shouldDamage = true;
                break;
        }
        Labels labels = TypeRegistry.labels.get(source);
        if (labels.description != null) {
            AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            Animated animated = assetResourceRegistry.loadAnimation(labels.description);
            TypeRegistry.stateStacks.get(source).push(ActionFactory.obtain(animated, 0.95f));
        }
        if (shouldDamage) {
            BossEvent event = BossEvent.create(1003);
            event.boss = source;
            event.extra = target;
            dispatchSystem.sendEvent(event);
        }
    }

    /**
     * Resolves a missile hitting any other target. Kinds 3-4 apply a sealing
     * net, 5 attaches a protector shield, anything else deals damage.
     * Removes the missile entity.
     */
    private void applyHitEffect(com.ecs.Entity source, com.ecs.Entity target) {
        Offset offset = TypeRegistry.offsets.get(target);
        MissileInfo bullet = TypeRegistry.payloads.get(source);
        // The missile is deleted at once. The sound is null-checked here, unlike the other missile
        // handlers.
        source.deleteFromWorld();
        String effect = bullet.config.hitEffect;
        if (effect != null) {
            EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.valueOf(effect));
        }
        if (bullet.config.sound != null) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.config.sound);
        }
        switch (bullet.config.damageType) {
            default: {
                // The default kind uses the raw bullet damage with no jitter, and sends the event
                // only for a living target that has Health.
                Health health = TypeRegistry.healths.getSafe(target);
                float angle = MathUtils.atan2(TypeRegistry.accumulators.get(source).value, TypeRegistry.accumulators.get(source).sum) * 57.295776f;
                float damage = GameHelper.damageProtector(world, target, angle, bullet.damage);
                if (health != null && health.isAlive()) {
                    UnitFlagEvent damageEvent = world.createEvent(UnitFlagEvent.class);
                    damageEvent.entity = source;
                    damageEvent.target = target;
                    damageEvent.value = damage;
                    dispatchSystem.sendEvent(damageEvent);
                }
                break;
            }
            case 3:
                // Kind 3 pushes a bowler net of fixed length 4.0 and ignores the payload. Kind 4
                // reads a Float payload. Neither looks for an existing net.
                TypeRegistry.stateStacks.get(target).push(ActionFactory.obtain(EffectType.SEALING_BOWLER_NET, 4.0f, 1));
                break;
            case 4:
                TypeRegistry.stateStacks.get(target).push(ActionFactory.obtain(EffectType.SEALING_NET, ((Float) bullet.payload).floatValue(), 1));
                break;
            // Shields from this handler use stamina 200 on both creation and refresh, and new ones
            // get a Marker.
            case 5: {
                EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(target);
                if (effectMap == null) {
                    effectMap = world.createComponent(EffectMapComponent.class);
                    target.addComponent(effectMap).changedInWorld();
                }
                Drop detail = (Drop) bullet.payload;
                float bulletPower = detail.chance;
                float restTime = detail.id;
                AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated animationType = (detail.count == 2) ? assetResourceRegistry.loadAnimation("protective_yellow") :
                        (detail.count == 3) ? assetResourceRegistry.loadAnimation("protective_red") :
                                assetResourceRegistry.loadAnimation("protective");
                com.ecs.Entity shield = effectMap.getEffect(EffectType.PROTECTOR);
                if (shield != null) {
                    DataComponent dc = TypeRegistry.dataMapper.get(shield);
                    dc.power = (int) Math.max(dc.power, bulletPower);
                    dc.duration = Math.max(dc.duration, restTime);
                    Stamina stamina = TypeRegistry.staminas.get(shield);
                    stamina.value = 200;
                } else {
                    RenderSettings rs = TypeRegistry.renderSettings.get(target);
                    int radius = Math.max(rs.frameCount, rs.frameIndex) + 40;
                    shield = EntityFactory.createDecorator(world, EffectType.PROTECTOR, target, radius, radius);
                    Stamina sta = world.createComponent(Stamina.class);
                    sta.value = 200;
                    shield.addComponent(sta);
                    shield.addComponent(world.createComponent(Marker.class));
                    DataComponent dc = world.createComponent(DataComponent.class);
                    dc.power = (int) bulletPower;
                    dc.duration = restTime;
                    shield.addComponent(dc);
                    shield.addToWorld();
                    effectMap.putEffect(EffectType.PROTECTOR, shield);
                }
                TypeRegistry.animators.get(shield).setAnimation(animationType);
                break;
            }
        }
    }

    @Override
    public void setWorld(com.ecs.Engine world) {
        // super.setWorld runs first so the inherited world is set before the systems are looked up
        // through it.
        super.setWorld(world);
        dispatchSystem = world.getSystem(DispatchEventSystem.class);
        spriteRenderSystem = world.getSystem(SpriteRenderSystem.class);
    }

    @Override
    public void handle(LinkEvent event, com.ecs.Engine engine) {
        com.ecs.Entity source = event.first;
        com.ecs.Entity target = event.second;
        // A contact with nothing only makes the source wander.
        if (target == null) {
            TypeRegistry.roams.get(source).wander();
            return;
        }
        // Items are tested first, so a combat source touching an item collects it instead of
        // attacking. The source checks run in order: cub fish, collector, velocity, combat, then
        // fish. A source that matches none of them does nothing, not even wander.
        if (TypeRegistry.flags.has(target)) {
            if (TypeRegistry.cubFishMapper.has(source)) {
                consumeItem(source, target);
            } else if (TypeRegistry.targetMapper.has(source)) {
                handleReward(source, target);
            } else if (TypeRegistry.velocityMapper.has(source)) {
                feedFish(source, target);
            } else if (TypeRegistry.combats.has(source)) {
                collectItem(source, target);
            } else if (TypeRegistry.fishes.has(source)) {
                pickUpDrop(source, target);
            }
        } else if (TypeRegistry.combats.has(target)) {
            // Combat targets split on whether tertiary is set. A combat attacker needs secondary
            // set to hit the first group and tertiary set to bite the second; otherwise the
            // contact is ignored.
            if (TypeRegistry.combats.get(target).tertiary != null) {
                CombatComponent combat = TypeRegistry.combats.getSafe(source);
                if (combat != null) {
                    if (combat.secondary != null) {
                        applyDefenderAttack(source, target);
                    }
                } else if (TypeRegistry.payloads.has(source)) {
                    applyNetHit(source, target);
                } else if (TypeRegistry.cubFishMapper.has(source)) {
                    applyFishAttack(source, target);
                }
            } else {
                CombatComponent combat = TypeRegistry.combats.getSafe(source);
                if (combat != null) {
                    if (combat.tertiary != null) {
                        applyBiteAttack(source, target);
                    }
                } else if (TypeRegistry.payloads.has(source)) {
                    applyStrike(source, target);
                }
            }
        } else if (TypeRegistry.fishes.has(source)) {
            // Fish pairs act only when exactly one is adult; pairs that are both adult or both
            // young are ignored.
            if (TypeRegistry.fishes.has(target)) {
                boolean grabbing = TypeRegistry.fishes.get(source).isAdult();
                boolean grabbed = TypeRegistry.fishes.get(target).isAdult();
                if (grabbing && !grabbed) resolveCollisionPending(source, target);
                else if (!grabbing && grabbed) flushPendingDamage(source, target);
            }
        } else if (TypeRegistry.creatureType.has(source)) {
            if (TypeRegistry.creatureType.has(target)) {
                // Creature pairs act only when exactly one is active; the active one's role
                // decides between grab and hold.
                boolean grabbing = TypeRegistry.creatureType.get(source).isActive();
                boolean grabbed = TypeRegistry.creatureType.get(target).isActive();
                if (grabbing && !grabbed) releaseGrab(source, target);
                else if (!grabbing && grabbed) releaseHold(source, target);
            }
        } else if (TypeRegistry.payloads.has(source)) {
            // Missiles hitting combat units were handled above, so this branch covers fish,
            // creatures and any other target.
            if (TypeRegistry.fishes.has(target)) applyDefenderHit(source, target);
            else if (TypeRegistry.creatureType.has(target)) applyAttack(source, target);
            else applyHitEffect(source, target);
        } else if (TypeRegistry.weapons.has(source)) applyEntityHit(source, target);
        else if (TypeRegistry.battleDropGroup.contains(source)) applyHeal(source, target);
        else if (TypeRegistry.defenderGroup.contains(source)) handleBloodHit(source, target);
        else TypeRegistry.roams.get(source).wander();
    }
}
