/*
 * Routes BossEvent messages by their integer id to private handlers that act on the entity world:
 * picking up drops under a touch, dealing swipe damage, retargeting roaming entities when a target
 * dies or is removed, drag-to-link and merge gestures, and starting, finishing and clearing
 * dungeon battles. Each case casts the event's boss and extra objects to the type its handler
 * expects, and passes phase, wave and timer as coordinates, ids or amounts. The handlers share the
 * entity groups and mappers in TypeRegistry, static references in GlobalState, singletons fetched
 * from ServiceLocator, and this class's scratch rectangles, vector and arrays. setWorld has to run
 * before handle, because it fills the dispatcher, bonus system, profile and the three hit-drag
 * trackers the handlers use.
 */
package com.privodex.game.fishdefense.combat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.managers.EntityGroups;
import com.ecs.managers.NamedEntities;
import com.ecs.utils.EntityBag;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.MoveToState2;
import com.privodex.game.fishdefense.behavior.ReturnFlightState;
import com.privodex.game.fishdefense.behavior.WaitState;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.ChainAttackComponent;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.component.Tween;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.effects2.CardEffects;
import com.privodex.game.fishdefense.effects2.CardEffects2;
import com.privodex.game.fishdefense.effects2.SpawnDispatcher;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.effects2.HitDragTracker;
import com.privodex.game.fishdefense.effects2.LevelUpEffects;
import com.privodex.game.fishdefense.effects2.LightningStrike;
import com.privodex.game.fishdefense.effects2.SpellEffects;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundAssets;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.ProtectorEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.events2.DropRegistry;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.SpawnEntry;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.FishInfo;
import com.privodex.game.fishdefense.model.FloatingText;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.TaskBoard;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.DropableSystem;
import com.privodex.game.fishdefense.system.MissionSystem;
import com.privodex.game.fishdefense.system.edu.BatchCollectBonusSystem;
import com.privodex.game.fishdefense.system.edu.EduSpellSystem;
import com.privodex.game.fishdefense.system.edu.TankSystem;
import com.privodex.game.fishdefense.system.game.DungeonSystem;
import com.privodex.game.fishdefense.system.game.MissionFishSystem;

import java.util.ArrayList;
import com.privodex.game.fishdefense.util.RandomUtil;

/**
 * The world field used by every handler is inherited from BaseHandler.
 */
public class BattleEventSystem extends BaseHandler<BossEvent> {
    /**
     * Fetched once in setWorld; several handlers instead look GameProfile up again from
     * ServiceLocator on each call.
     */
    GameProfile profile;
    /**
     * Receives the MoveEvent, ProtectorEvent, UnitFlagEvent and DamageEvent instances the handlers
     * create from the world; a few places fetch the same system again through getSystem.
     */
    DispatchEventSystem eventDispatcher;
    BatchCollectBonusSystem bonusSystem;
    /**
     * Hit-drag trackers over the edu_boss, big_stuff and alien groups; built in setWorld, tuned in
     * setupGroups and retuned by the tap handlers.
     */
    HitDragTracker eduBossGroup;
    HitDragTracker bigStuffGroup;
    HitDragTracker alienGroup;
    /**
     * Follow chain rebuilt from scratch by rebuildLinkChain; its contents stay in place between
     * calls.
     */
    Array<Entity> linkedEntities = new Array<>();
    /**
     * Scratch objects shared by the hit tests: tmpRect is the square around the touch point,
     * tmpRect2 the box of the entity being tested, and tmpVect2 the touch-to-entity offset.
     */
    Vector2 tmpVect2 = new Vector2();
    Rectangle tmpRect = new Rectangle();
    Rectangle tmpRect2 = new Rectangle();
    /**
     * Drops hit during one collectDrops call, carried from its detection pass to its reward and
     * event passes; cleared at the start and again once those passes finish.
     */
    Array<Entity> tmpDropArray = new Array<>();

    /**
     * Calls super first, then caches the dispatcher, the bonus system and the profile, and builds
     * one HitDragTracker per named group; setupGroups must come last so the trackers exist before
     * they are tuned.
     */
    @Override
    public void setWorld(Engine world) {
        super.setWorld(world);
        this.eventDispatcher = world.getSystem(DispatchEventSystem.class);
        this.bonusSystem = world.getSystem(BatchCollectBonusSystem.class);
        this.profile = ServiceLocator.getInstance().get(GameProfile.class);
        this.eduBossGroup = new HitDragTracker(world, world.getManager(EntityGroups.class).getGroup("edu_boss"));
        this.bigStuffGroup = new HitDragTracker(world, world.getManager(EntityGroups.class).getGroup("big_stuff"));
        this.alienGroup = new HitDragTracker(world, world.getManager(EntityGroups.class).getGroup("alien"));
        setupGroups();
    }

    private void setupGroups() {
        // Boss and big-stuff trackers start with SpellBonuses.range as damage; event 2001 copies
        // the current value again before each update, because the static field can change between
        // taps.
        this.eduBossGroup.setDamage(SpellBonuses.range);
        this.bigStuffGroup.setDamage(SpellBonuses.range);
        // The alien tracker gets fixed spacing and damage here, and collectOreHits overwrites that
        // damage with SpellBonuses.speedBonus whenever the bonus is positive.
        this.alienGroup.setIntervalDistance(50f);
        this.alienGroup.setDamage(40f);
    }

    /**
     * Casts boss.boss and boss.extra per case without checks, so a sender must pair each id with
     * the payload types shown; only case 7 tests the type, and it ignores a non-Entity payload.
     * phase and wave carry touch coordinates, ids or counts, and timer a float amount or gate.
     * Unknown ids fall through to the empty default.
     */
    @Override
    public void handle(BossEvent boss, Engine world) {
        switch (boss.bossId) {
            case 1:
                handleDropRoll((Entity) boss.boss, (boolean[]) boss.extra);
                break;
            case 2:
                onIdleTarget((Entity) boss.boss, (Roam) boss.extra);
                break;
            case 3:
                onGuidedHit((Entity) boss.boss, (Tween) boss.extra);
                break;
            case 4:
                resetDungeon();
                break;
            case 5:
                stopDungeon();
                break;
            case 6:
                setDefaultColor();
                break;
            case 7:
                if (boss.boss instanceof Entity) {
                    ((Entity) boss.boss).deleteFromWorld();
                }
                break;
            case 1003:
                stunEntity((Entity) boss.boss, (Entity) boss.extra);
                break;
            case 1004:
                slowEntity((Entity) boss.boss, (Entity) boss.extra);
                break;
            case 1006:
                dispatchItemEffect((ChainAttackComponent) boss.boss);
                break;
            case 1007:
                handleSpecialEvent((SpawnEntry) boss.boss);
                break;
            case 1008:
                loopNoop(boss.phase, boss.wave);
                break;
            case 1009:
                onNoopPoint(boss.phase, boss.wave);
                break;
            case 1010:
                CardEffects2.applyCard(world, boss.phase);
                break;
            case 1011:
                setWorldPaused(true);
                break;
            case 1012:
                setWorldPaused(false);
                break;
            case 1013:
                sendPetMove(boss.phase, boss.wave);
                break;
            case 1014:
                // Re-posts the request as bus event 2007 with no payload.
                ServiceLocator.getInstance().get(EventBus.class).post(2007, null);
                break;
            case 2001:
                collectDrops(boss.phase, boss.wave);
                // Drops are collected on every 2001 event, but the hit-drag trackers react only
                // when timer is exactly 0.
                if (boss.timer == 0.0F) {
                    bigStuffGroup.setDamage(SpellBonuses.range);
                    eduBossGroup.setDamage(SpellBonuses.range);
                    bigStuffGroup.updateHitDrag(boss.phase, boss.wave);
                    eduBossGroup.updateHitDrag(boss.phase, boss.wave);
                }
                break;
            case 2002:
                attachToPens((Entity) boss.boss);
                break;
            case 2003:
                linkToTarget((Entity) boss.boss, boss.phase);
                break;
            case 2004:
                attachToCubs((Entity) boss.boss);
                break;
            case 2005:
                attachSeeker((Entity) boss.boss);
                break;
            case 2006:
                onFishSpawnRequest((Fish) boss.boss);
                break;
            case 2007:
                bombExplodeAt(boss.phase, boss.wave);
                break;
            case 2008:
                collectOreHits(boss.phase, boss.wave);
                break;
            case 2009:
                // Here timer carries the swipe damage and boss.boss the entities the swipe
                // touched.
                collectBonuses(boss.phase, boss.wave, (Array<Entity>) boss.boss, boss.timer);
                break;
            case 2010:
                spawnBonusDrop();
                break;
            case 2011:
                removeEntityFromSystems((Entity) boss.boss);
                break;
            case 2012:
                resetSpeeds();
                break;
            case 2013:
                playFlashBurst(boss.phase, boss.wave);
                break;
            case 2014:
                ServiceLocator.getInstance().get(TaskBoard.class).refresh();
                break;
            case 2015:
                removeLinkedTargets((Entity) boss.boss);
                break;
            case 2016:
                relinkSameFish((Entity) boss.boss);
                break;
            case 2017:
                attachHealer((Entity) boss.boss);
                break;
            case 2018:
                spawnCubReward((Entity) boss.boss, (Entity) boss.extra, boss.phase, boss.wave);
                break;
            case 2019:
                triggerAchievement(boss.phase);
                break;
            case 2020:
                toggleWarpItem(boss.phase, boss.wave);
                break;
            case 2021:
                attachLuckyTarget((Entity) boss.boss);
                break;
            case 2022:
                attachFallbackTarget((Entity) boss.boss);
                break;
            case 2023:
                {
                    // The Vector3's x and y are the spawn point, and z goes to playFartAt's last
                    // parameter.
                    Vector3 position = (Vector3) boss.boss;
                    playFartAt(boss.phase, boss.wave, position.x, position.y, position.z);
                    break;
                }
            case 2024:
                spawnRandomFish(boss.phase);
                break;
            case 2025:
                showCrosshair((Entity) boss.boss);
                break;
            case 2026:
                collectCrateHits(boss.phase, boss.wave);
                break;
            case 2027:
                spawnMergeRank((Entity) boss.boss, (Entity) boss.extra);
                break;
            case 2028:
                showUpgradeScreen();
                break;
            case 2029:
                spawnEdgeFish((CubInfo) boss.boss);
                break;
            case 2030:
                rebuildLinkChain();
                break;
            case 3001:
                setSystemsDisabled(false);
                break;
            case 3003:
                syncSpawnsWithGame();
                break;
            case 3004:
                clearAllEntities();
                break;
            case 3005:
                clearProjectiles();
                break;
            case 4001:
                startDungeonMode((BattleState) boss.boss);
                break;
            case 4002:
                startDragLink((Entity) boss.boss, boss.phase, boss.wave);
                break;
            case 4003:
                // A timer above 140 ends a pending drag first; fireMagicArrow runs in both cases
                // and returns early unless a type 17 level is ready.
                if (boss.timer > 140.0F) {
                    releaseDrag((float) boss.phase, (float) boss.wave);
                }
                fireMagicArrow((float) boss.phase, (float) boss.wave);
                break;
            case 4004:
                moveDragTarget((float) boss.phase, (float) boss.wave);
                break;
            case 4005:
                clearTargetsOf((Entity) boss.boss);
                break;
            case 4006:
                removeEntityRefs((Entity) boss.boss);
                break;
            case 4007:
                attachNearbyCollectors((Entity) boss.boss);
                break;
            case 4008:
                seekHealTarget((Entity) boss.boss);
                break;
            case 4009:
                advanceDungeonStage((Skill) boss.boss);
                break;
            case 4010:
                checkDungeonGoal();
                break;
            case 4011:
                finishDungeon();
                break;
            default:
                break;
        }
    }

    private void handleSpecialEvent(SpawnEntry boss) {
        SpawnDispatcher.dispatch(world, boss);
    }

    // Picks up the drops under the touch point and sends them flying to their counters.
    private void collectDrops(int cx, int cy) {
        // Touch square of side SpellBonuses.radius, centred on the tap. Only box-shaped drops
        // (state 2) are tested against it; round drops use the tap point alone.
        tmpRect.setSize(SpellBonuses.radius);
        tmpRect.setCenter(cx, cy);
        tmpDropArray.clear();
        EntityBag<Entity> all = TypeRegistry.dropableGroup;
        for (int i = 0, len = all.size(); i < len; i++) {
            Entity e = all.get(i);
            if (e != null) {
                FlagComponent flags = TypeRegistry.flags.get(e);
                // A hit sets the visible flag, so drops that are visible or already active are
                // skipped, and each drop is claimed once.
                if (flags.isVisible()) continue;
                StateComponent state = TypeRegistry.stateMapper.get(e);
                Offset pos = TypeRegistry.offsets.get(e);
                if (state.active) continue;
                boolean tch = false;
                switch (state.state) {
                    case 1:
                        // Round drop: hit when the squared distance from tap to centre is under
                        // radius squared. For example, tap (100,100), drop at (103,104) and radius
                        // 6 give 25 < 36.
                        tch = tmpVect2.set(cx, cy).sub(pos.offsetX, pos.offsetY).len2() < state.radius * state.radius;
                        break;
                    case 2:
                        // Box drop: a rectangle progress wide and delay tall, centred on the drop,
                        // tested for overlap with the touch square. Other state values never count
                        // as hits.
                        tmpRect2.set(pos.offsetX - state.progress / 2.0F, pos.offsetY - state.delay / 2.0F, state.progress, state.delay);
                        tch = tmpRect.overlaps(tmpRect2);
                        break;
                    default:
                        break;
                }
                if (tch) {
                    state.active = true;
                    flags.setVisible(true);
                    Stamina stamina = TypeRegistry.staminas.getSafe(e);
                    if (stamina != null)
                        stamina.value = 10.0F;
                    tmpDropArray.add(e);
                }
            }
        }
        for (int i = 0, len = tmpDropArray.size; i < len; ++i) {
            Entity drop = tmpDropArray.get(i);
            FlagComponent flags = TypeRegistry.flags.get(drop);
            Offset offset = TypeRegistry.offsets.get(drop);
            float px, py;
            // The flight target is chosen by the item id in flags.left. 1008 uses GameConfig's
            // itemWidth/itemHeight pair as target coordinates, 1009 the banner pair, and every
            // other id the card pair.
            if (flags.left == 1008) {
                px = GameConfig.itemWidth;
                py = GameConfig.itemHeight;
            } else if (flags.left == 1009) {
                px = GameConfig.bannerWidth;
                py = GameConfig.bannerHeight;
            } else {
                px = GameConfig.cardWidth;
                py = GameConfig.cardHeight;
            }
            CoinFlight cf = world.createComponent(CoinFlight.class);
            cf.targetX = px;
            cf.targetY = py;
            cf.itemId = flags.left;
            cf.category = flags.right;
            // changedInWorld after adding CoinFlight lets the world re-evaluate which systems
            // process the drop.
            drop.addComponent(cf);
            drop.changedInWorld();
            if (flags.left == 5007) {
                GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
                // Silver shown is silverRate plus flags.stage, with the rate doubled when tank
                // magic 7002 is owned. Rate 5 and stage 2 give 12 with the magic and 7 without.
                // Gold below follows the same rule.
                int silver = gameProfile.tank.tankMagic.containsKey(7002) ? gameProfile.silverRate * 2 + flags.stage : gameProfile.silverRate + flags.stage;
                GameHelper.postGameEvent(3013, new FloatingText("+" + silver, offset.offsetX + 50.0F, offset.offsetY));
            } else if (flags.left == 5006) {
                GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
                int golds = gameProfile.tank.tankMagic.containsKey(7002) ? gameProfile.goldRate * 2 + flags.stage : gameProfile.goldRate + flags.stage;
                GameHelper.postGameEvent(3013, new FloatingText("+" + golds, offset.offsetX + 50.0F, offset.offsetY));
            } else if (flags.left == 1009) {
                GameHelper.postGameEvent(3013, new FloatingText("+10", offset.offsetX + 50.0F, offset.offsetY));
            }
            ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
            // Experience granted is item.point2 truncated to int; the item is looked up by the
            // drop's id in the cached profile.
            Item item = this.profile.items.getItem(flags.left);
            TypeRegistry.groupManager.add(drop, "dropable");
            // bonusSystem gets one hit per collected drop, at (0,0) wherever the drop was.
            bonusSystem.hit(0, 0);
            this.profile.tank.addExp((int) item.point2);
        }
        // Move events go out in a separate pass, only after every drop already carries its
        // CoinFlight.
        for (int i = 0, len = tmpDropArray.size; i < len; ++i) {
            Entity dr = tmpDropArray.get(i);
            FlagComponent fc = TypeRegistry.flags.get(dr);
            // MoveEvent fields are filled from the drop's flags: speed from left, lane from right,
            // direction from up.
            MoveEvent unitFlagEvent = world.createEvent(MoveEvent.class);
            unitFlagEvent.entity = dr;
            unitFlagEvent.speed = fc.left;
            unitFlagEvent.lane = fc.right;
            unitFlagEvent.direction = fc.up;
            world.getSystem(DispatchEventSystem.class).sendEvent(unitFlagEvent);
        }
        tmpDropArray.clear();
        // Rescans the same group with the same tests. Drops claimed above are now active and
        // skipped, so only drops the first pass passed over as visible, but still inactive, can
        // raise a ProtectorEvent here.
        EntityBag<Entity> abouts = TypeRegistry.dropableGroup;
        for (int i = 0, len = abouts.size(); i < len; i++) {
            Entity e = abouts.get(i);
            StateComponent state = TypeRegistry.stateMapper.get(e);
            Offset pos = TypeRegistry.offsets.get(e);
            if (state.active) continue;
            boolean tch = false;
            switch (state.state) {
                case 1:
                    tch = tmpVect2.set(cx, cy).sub(pos.offsetX, pos.offsetY).len2() < state.radius * state.radius;
                    break;
                case 2:
                    tmpRect2.set(pos.offsetX - state.progress / 2.0F, pos.offsetY - state.delay / 2.0F, state.progress, state.delay);
                    tch = tmpRect.overlaps(tmpRect2);
                    break;
                default:
                    break;
            }
            if (tch) {
                state.active = true;
                ProtectorEvent lazerEvent;
                lazerEvent = world.createEvent(ProtectorEvent.class);
                lazerEvent.entity = e;
                eventDispatcher.sendEvent(lazerEvent);
            }
        }
    }

    /**
     * Fires only on a ready level of type 17, and only if the enabled magic_arrow entity exists. A
     * release within 0.35 of the arrow's animation time deletes the arrow without a shot.
     * Otherwise the animation ends and the arrow gets 0.5 stamina before the cost is spent, so a
     * failed spend or an inactive battle still leaves the arrow finished.
     */
    private void fireMagicArrow(float cx, float cy) {
        if (GlobalState.currentLevel == null) return;
        if (GlobalState.currentLevel.type != 17) return;
        if (!GlobalState.currentLevel.isReady()) return;
        Entity arrow = world.getManager(NamedEntities.class).getEntity("magic_arrow");
        if (arrow == null || !arrow.isEnabled()) return;
        Animator animator = TypeRegistry.animators.get(arrow);
        if (animator.stateTime < 0.35f) {
            arrow.deleteFromWorld();
            return;
        }
        animator.finished = true;
        Stamina shotStamina = world.createComponent(Stamina.class);
        shotStamina.value = 0.5f;
        arrow.addComponent(shotStamina).changedInWorld();
        BattleState state = ServiceLocator.getInstance().get(BattleState.class);
        // Stops here when the battle is inactive or the level's cost cannot be paid.
        if (!state.active || !state.trySpend(GlobalState.currentLevel.getCost())) return;
        Entity e = world.createEntity();
        Offset pos = TypeRegistry.offsets.get(arrow);
        RenderSettings settings = TypeRegistry.renderSettings.get(arrow);
        StateStack stack = world.createComponent(StateStack.class);
        // The projectile reuses the arrow's rotation and position; 1200 and the level's value1f
        // are passed to the flight action as given.
        stack.push(ActionFactory.arrowFlight(settings.rotation, 1200.0F, GlobalState.currentLevel.getValue1f(), pos.offsetX, pos.offsetY));
        e.addComponent(stack);
        e.addToWorld();
        // The charge resets only after a successful spend and spawn.
        GlobalState.currentLevel.resetCharge();
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_magicarrow.mp3");
    }

    /**
     * Spawns count bubbled items at y -50, with x uniform in [100, 1180] and a type from the
     * weighted table; a zero or negative count spawns nothing.
     */
    private void spawnRandomFish(int count) {
        for (int i = 0; i < count; i++) {
            float x = MathUtils.random(100, 1180);
            int type = GameConfig.fishSpawnWeights.pick();
            EntityFactory.createBubbledItem(world, x, -50.0F, type, 1);
        }
    }

    /**
     * Below level 10 it spawns one cub (the loop body runs once) if the cub group is under the
     * tank's limit; otherwise it posts a red localized tip as event 1025. The sound plays in both
     * cases. From level 10 upward the pair goes to SpellEffects.applyLinkEffect instead.
     */
    private void spawnCubReward(Entity source, Entity target, int level, int freeCub) {
        if (level < 10) {
            Offset spos = TypeRegistry.offsets.get(source);
            Offset tpos = TypeRegistry.offsets.get(target);
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            for (int i = 0; i < 1; i++) {
                if (TypeRegistry.cubGroup.size() < profile.tank.getCubLimit()) {
                    CombatComponent combat = TypeRegistry.combats.get(source);
                    // The cub appears halfway between the two x positions and 60 below the source,
                    // with scale 0.7 + 0.3 * level, so level 2 gives 1.3. Its category comes from
                    // the source's secondary.
                    EntityFactory.createCubAt(world, combat.secondary.category, 1, (spos.offsetX + tpos.offsetX) / 2.0F, spos.offsetY - 60.0F, 0.7f + 0.3f * level);
                    // Progress counters 3 and 10 advance only when a cub is actually created.
                    ServiceLocator.getInstance().get(GameProgress.class).applyProgress(3, 0, new int[0]);
                    ServiceLocator.getInstance().get(GameProgress.class).applyProgress(10, 0, new int[0]);
                } else {
                    ColoredText text = new ColoredText();
                    text.setTextAndColor(ServiceLocator.getInstance().get(Localizer.class).getText("tip_cubfish_exceed_limit"), Color.RED);
                    GameHelper.postGameEvent(1025, text);
                }
            }
            ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_fart.wav");
            return;
        }
        SpellEffects.applyLinkEffect(world, source, target, level);
    }

    /**
     * Only category 2 skills level up here. The current level must index levelUpCosts and its cost
     * must be spendable. With costs {10, 20} and level 1, 20 is spent and the level becomes 2;
     * after that the bound check stops further upgrades. A failed spend changes nothing.
     */
    private void advanceDungeonStage(Skill skill) {
        if (skill.category == 2) {
            BattleState state = ServiceLocator.getInstance().get(BattleState.class);
            if (skill.currentLevel >= 0 && skill.currentLevel < skill.levelUpCosts.length && state.trySpend(skill.levelUpCosts[skill.currentLevel])) {
                skill.currentLevel++;
                CardEffects.applyStatusEffect(world, skill);
            }
        }
    }

    /**
     * For pass type 6, a counter that reaches passParami1 sets progress to 1 and posts 3032. It
     * posts again on every later call while the condition holds.
     */
    private void checkDungeonGoal() {
        BattleState state = ServiceLocator.getInstance().get(BattleState.class);
        if (state.config.passType == 6 && state.counter.get() >= state.config.passParami1) {
            state.progress = 1.0F;
            GameHelper.postGameEvent(3032, null);
        }
    }

    /**
     * Posts 3037 for category 1 store entries that this result unlocks. Scores are read from the
     * profile field, which is also what finishDungeon passes as gameProfile. It must run before
     * the new best score is saved, since it compares against the previous one.
     */
    private void checkLevelUnlocks(GameProfile gameProfile, int levelId, int stars, int totalStars) {
        if (stars > 0) {
            int previous = profile.getBestScore(levelId);
            // A previous best of 0 or less counts as a first clear, which fires entries with param
            // 2 whose value is this level id.
            if (previous <= 0) {
                for (ShopItemInfo entry : profile.store.items.values()) {
                    if (entry.category == 1 && entry.param == 2 && entry.value == levelId) {
                        GameHelper.postGameEvent(3037, Integer.valueOf(entry.type));
                    }
                }
            }
            if (stars > previous) {
                // Star thresholds (param 4) fire when they fall in (totalStars, newTotal]. A total
                // of 10, previous best 1 and new result 3 give newTotal 12, so thresholds 11 and
                // 12 fire and 10 does not.
                int newTotal = totalStars + (stars - previous);
                for (ShopItemInfo entry : profile.store.items.values()) {
                    if (entry.category == 1 && entry.param == 4 && entry.value > totalStars && entry.value <= newTotal) {
                        ServiceLocator.getInstance().get(EventBus.class).post(3037, Integer.valueOf(entry.type));
                    }
                }
            }
        }
    }

    /**
     * Rewards are paid only when the battle is marked over, which startDungeonMode sets. The
     * dungeon and mission fish systems are stopped and 3033 is posted either way.
     */
    private void finishDungeon() {
        BattleState state = ServiceLocator.getInstance().get(BattleState.class);
        if (state.over) {
            int stars = state.getTier();
            // Total stars and unlocks are read before updateBestScore, so they reflect the old
            // best.
            checkLevelUnlocks(profile, state.config.id, stars, profile.getTotalStars());
            profile.updateBestScore(state.config.id, stars);
            int nextLevel = state.config.id + 1;
            int eggs = state.getBonusCount();
            int coins = state.getBonusRate();
            // Also records a score of 0 for the next level id.
            profile.updateBestScore(nextLevel, 0);
            profile.userInfo.addGrail(eggs);
            profile.tank.addCoins(coins);
            GameLoop driver = ServiceLocator.getInstance().get(GameLoop.class);
            // Reports the eggs and coins just granted along with the new totals, using the fixed
            // labels as given.
            driver.getScreen().trackSpend("\u5192\u9669\u5173\u5361", "\u5f69\u86cb", eggs, profile.userInfo.getGrail());
            driver.getScreen().trackSpend("\u5192\u9669\u5173\u5361", "\u91d1\u5e01", coins, profile.tank.getCoins());
        }
        world.getSystem(DungeonSystem.class).stop();
        world.getSystem(MissionFishSystem.class).setDisable(true);
        ServiceLocator.getInstance().get(EventBus.class).post(3033, null);
    }

    /**
     * Creates one mission fish from a merged pair, and only when both entities carry a
     * FishComponent. The rank is the lower of the two config levels, and the new entity gets rank
     * - 10: levels 12 and 14 give rank 12, a level 2 entity and animation cub_rank2.
     */
    private void spawnMergeRank(Entity main, Entity sub) {
        Offset location1 = TypeRegistry.offsets.get(main);
        Offset location2 = TypeRegistry.offsets.get(sub);
        FishComponent c1 = TypeRegistry.fishes.get(main);
        FishComponent c2 = TypeRegistry.fishes.get(sub);
        if (c1 != null && c2 != null) {
            int fishId = c1.config.id;
            int rank = Math.min(c1.config.level, c2.config.level);
            for (int i = 0; i < 1; i++) {
                // Placed at the midpoint of the two x positions, 60 below the main fish.
                Entity npc = EntityFactory.createMissionEntity(world, fishId, rank - 10, (location1.offsetX + location2.offsetX) / 2.0F, location1.offsetY - 60.0F);
                EffectMapComponent effectMap = world.createComponent(EffectMapComponent.class);
                npc.addComponent(effectMap);
                // A 24x24 rank badge rides on the new fish through a Marker 38 above it, and is
                // registered in its effect map under CUB_RANK.
                Entity heart = EntityFactory.createDecorator(world, EffectType.CUB_RANK, npc, 24, 24);
                heart.addComponent(world.createComponent(Marker.class));
                TypeRegistry.markers.get(heart).yOffset = 38.0F;
                effectMap.putEffect(EffectType.CUB_RANK, heart);
                heart.addToWorld();
                AssetResourceRegistry art = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                TypeRegistry.animators.get(heart).setAnimation(art.loadAnimation("cub_rank" + (rank - 10)));
            }
        }
    }

    /**
     * Spawns a cub at a random point of the centre box with the usual 0.7 + 0.3 * level scale,
     * then sets its dead flag right after creation.
     */
    private void spawnEdgeFish(CubInfo info) {
        Vector2 pos = GameHelper.randomPointIn(ScreenLayout.centerBox);
        Entity egg = EntityFactory.createCubAt(world, info.category, info.level, pos.x, pos.y, 0.7f + 0.3f * info.level);
        TypeRegistry.cubFishMapper.get(egg).dead = true;
    }

    /**
     * Looks for the closest other edu fish whose primary category matches the source's, skipping
     * ones with a ReturnFlightState on their stack, and links the two if it is within 150 units.
     */
    private void relinkSameFish(Entity source) {
        Offset spos = TypeRegistry.offsets.get(source);
        CombatComponent combat = TypeRegistry.combats.get(source);
        EntityBag<Entity> defenders = TypeRegistry.eduFishGroup;
        float bestRange = Float.MAX_VALUE;
        Entity best = null;
        for (int i = 0, n = defenders.size(); i < n; i++) {
            Entity e = defenders.get(i);
            Health health = TypeRegistry.healths.get(e);
            if (e != source && TypeRegistry.combats.get(e).primary.category == combat.primary.category) {
                Offset offset = TypeRegistry.offsets.get(e);
                // Squared distances are compared, so the limit below, 22500, is 150 squared.
                float dist = Vector2.dst2(spos.offsetX, spos.offsetY, offset.offsetX, offset.offsetY);
                if (dist < bestRange && !TypeRegistry.stateStacks.get(e).contains(ReturnFlightState.TYPE_ID)) {
                    best = e;
                    bestRange = dist;
                }
            }
        }
        if (best != null && bestRange <= 22500.0F) {
            GameHelper.linkFishes(source, best);
            // When flag slot 5 is set, a successful link clears the slot and
            // GlobalState.fishTexture, drops the WaitState from both fish, and hides the tips
            // highlight if tips exist.
            if (GameFlags.isSlot(5)) {
                GameFlags.resetSlot();
                GlobalState.fishTexture = null;
                TypeRegistry.stateStacks.get(best).markForRemoval(WaitState.stateId);
                TypeRegistry.stateStacks.get(source).markForRemoval(WaitState.stateId);
                if (MainGame.instance != null && MainGame.instance.getTips() != null)
                    MainGame.instance.getTips().hideHighlight();
            }
        } else if (GlobalState.fishTexture == source) {
            StateStack stack = TypeRegistry.stateStacks.get(source);
            if (!stack.contains(WaitState.stateId))
                stack.push(ActionFactory.obtain(10.0F));
        }
    }

    /**
     * Tap handler for battle drops. It uses a 5x5 touch square plus the same round and box tests
     * as collectDrops, and each hit drop is claimed once through state.active.
     */
    private void collectOreHits(int cx, int cy) {
        tmpRect.setSize(5.0F);
        tmpRect.setCenter(cx, cy);
        EntityBag<Entity> stuffs = TypeRegistry.battleDropGroup;
        for (int i = 0, len = stuffs.size(); i < len; i++) {
            Entity e = stuffs.get(i);
            if (e != null) {
                StateComponent state = TypeRegistry.stateMapper.get(e);
                Offset offset = TypeRegistry.offsets.get(e);
                if (state.active) continue;
                FlagComponent flags = TypeRegistry.flags.get(e);
                if (flags.isVisible()) continue;
                boolean contacts = false;
                switch (state.state) {
                    case 1:
                        tmpVect2.set(cx, cy).sub(offset.offsetX, offset.offsetY);
                        contacts = tmpVect2.len2() < state.radius * state.radius;
                        break;
                    case 2:
                        tmpRect2.set(offset.offsetX - state.progress / 2.0F, offset.offsetY - state.delay / 2.0F, state.progress, state.delay);
                        contacts = tmpRect.overlaps(tmpRect2);
                        break;
                    default:
                        break;
                }
                if (contacts) {
                    state.active = true;
                    // Drops with up == 2 are redirected. They follow the drop target GameHelper
                    // finds near them, at speed 500 and turn rate 2, or are deleted when none
                    // exists.
                    if (flags.up == 2) {
                        Entity targetDrop = GameHelper.findDropTarget(offset.offsetX, offset.offsetY);
                        if (targetDrop != null) {
                            Roam roam = world.createComponent(Roam.class);
                            StateStack stack = world.createComponent(StateStack.class);
                            stack.push(ActionFactory.obtain());
                            roam.speedX = 500.0F;
                            roam.turnRate = 2.0F;
                            roam.follow(targetDrop, 0.1F);
                            e.addComponent(roam);
                            e.addComponent(stack);
                            e.changedInWorld();
                        } else {
                            e.deleteFromWorld();
                        }
                    } else {
                        // All other drops fly to the fixed point (1340, 780) and join the
                        // battle_drop group.
                        CoinFlight cf = world.createComponent(CoinFlight.class);
                        cf.targetX = 1340.0F;
                        cf.targetY = 780.0F;
                        cf.itemId = flags.left;
                        cf.category = flags.right;
                        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                        Item item = profile.items.getItem(flags.left);
                        // Item 1008 adds one diamond and reports the new total. Other items add
                        // item.point1 to the battle score, with a white floating number when it is
                        // nonzero, and up == 3 also grants one item to the profile.
                        if (flags.left == 1008) {
                            profile.userInfo.addDiamonds(1);
                            GameLoop driver = ServiceLocator.getInstance().get(GameLoop.class);
                            driver.getScreen().trackSpend("\u6361\u53d6", "\u94bb\u77f3", 1L, driver.clock.gameData.userInfo.getDiamonds());
                        } else {
                            if ((int) item.point1 != 0) {
                                ServiceLocator.getInstance().get(BattleState2.class).score += (int) item.point1;
                                GameHelper.postGameEvent(1022, new FloatingText("+" + (int) item.point1, offset.offsetX, offset.offsetY, Color.WHITE));
                            }
                            if (flags.up == 3) {
                                profile.grantItem(flags.left, 1);
                            }
                        }
                        GameHelper.postGameEvent(1004, null);
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
                        e.addComponent(cf);
                        e.changedInWorld();
                        TypeRegistry.groupManager.add(e, "battle_drop");
                    }
                }
            }
        }
        // The alien tracker is driven only while SpellBonuses.speedBonus is positive, with that
        // bonus as damage.
        if (SpellBonuses.speedBonus > 0.0F) {
            alienGroup.setDamage(SpellBonuses.speedBonus);
            alienGroup.updateHitDrag(cx, cy);
        }
    }

    /**
     * Applies one swipe of damage to each target. There is a 10% crit chance, and a crit adds
     * RandomUtil.rollSum(3, damage) before any target is hit.
     */
    private void collectBonuses(int x, int y, Array<Entity> targets, float damage) {
        boolean crit = MathUtils.randomBoolean(0.1f);
        if (crit)
            damage += RandomUtil.rollSum(3, (int) damage);
        // Each target is handled by the first kind that matches: a Route with fromId 4 (a fish
        // carrying FishInfo), then a Weapon, then a CombatComponent. An entity with both weapon
        // and combat gets only the UnitFlagEvent, and entities with none of these are ignored.
        for (int i = 0; i < targets.size; i++) {
            Entity target = targets.get(i);
            Route route = TypeRegistry.routes.getSafe(target);
            if (route != null && route.fromId == 4) {
                FishInfo fi = (FishInfo) route.payload;
                // The drop roll happens on each swipe, before the damage and even if the fish is
                // already dead. The item comes from polling itemWeights and lands 100 above the
                // swipe point.
                if (MathUtils.randomBoolean(fi.dropChance)) {
                    int stuff = fi.itemWeights.poll().intValue();
                    Entity stuffE = EntityFactory.createDropItem(world, stuff, (float) x, (float) (y + 100));
                    Bounds bd = world.createComponent(Bounds.class);
                    // The drop's Bounds get posY -150 and maxY SpellBonuses.rewardBonus - 80, and
                    // its stamina is 200 to 500.
                    bd.posY = -150.0F;
                    bd.maxY = SpellBonuses.rewardBonus - 80;
                    stuffE.addComponent(bd);
                    TypeRegistry.staminas.get(stuffE).value = MathUtils.random(200, 500);
                }
                Health fishHealth = TypeRegistry.healths.get(target);
                if (fishHealth.isAlive()) {
                    fishHealth.damage(damage);
                    HealthBar fishHealthBar = TypeRegistry.healthBars.getSafe(target);
                    // The health bar is created on the first hit with the fish's max health, then
                    // refreshed and given fadeTime 4 on each hit.
                    if (fishHealthBar == null) {
                        fishHealthBar = world.createComponent(HealthBar.class);
                        fishHealthBar.maxValue = fishHealth.max;
                        target.addComponent(fishHealthBar).changedInWorld();
                    }
                    fishHealthBar.value = fishHealth.current;
                    fishHealthBar.fadeTime = 4.0F;
                    // A kill removes the fish and spawns the drops of its bombId at its position,
                    // with a star particle.
                    if (!fishHealth.isAlive()) {
                        int bid = fi.bombId;
                        target.deleteFromWorld();
                        Offset offset = TypeRegistry.offsets.get(target);
                        EntityFactory.spawnDrops(world, bid, offset.offsetX, offset.offsetY);
                        EntityFactory.createSoundTrigger(world, offset.offsetX, offset.offsetY, "particles/ui/bonus/star.p", "particles/ui/bonus", true);
                    }
                }
            } else if (TypeRegistry.weapons.has(target)) {
                UnitFlagEvent hit = world.createEvent(UnitFlagEvent.class);
                hit.entity = null;
                hit.target = target;
                hit.value = damage;
                eventDispatcher.sendEvent(hit);
            } else if (TypeRegistry.combats.has(target)) {
                DamageEvent de = world.createEvent(DamageEvent.class);
                de.entity = null;
                de.target = target;
                de.type = 2;
                de.amount = damage;
                eventDispatcher.sendEvent(de);
                // Damage numbers are shown only while GlobalState reports the running state.
                if (GlobalState.isRunningState()) {
                    GameHelper.showDamageText(world, target, (int) damage, Color.WHITE);
                }
            }
        }
        if (crit) {
            // The crit event packs the damage into the Vector3's z.
            GameHelper.postGameEvent(3026, new Vector3(x, y, damage));
            GameHelper.postGameEvent(1019, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("swipe_boss1.mp3");
        } else {
            // MathUtils.random(int) is inclusive, so the index covers every swipe sound.
            ServiceLocator.getInstance().get(SoundManager.class).playSound(SoundAssets.bossSwipeSounds[MathUtils.random(SoundAssets.bossSwipeSounds.length - 1)]);
        }
    }

    /**
     * Builds a follow chain over edu fish whose secondary category is 116. The first such fish
     * that has a roam target seeds the list with that target. Each later one follows the next link
     * target GameHelper picks from the list, and that target is appended. If the first match has
     * no target, the list stays empty and the next match is treated as the first.
     */
    private void rebuildLinkChain() {
        EntityBag<Entity> bosses = TypeRegistry.eduFishGroup;
        linkedEntities.clear();
        for (int i = 0, n = bosses.size(); i < n; i++) {
            Entity e = bosses.get(i);
            if (TypeRegistry.combats.get(e).secondary.category == 116) {
                Roam roam = TypeRegistry.roams.get(e);
                if (linkedEntities.size == 0) {
                    if (roam.target != null)
                        linkedEntities.add(roam.target);
                } else {
                    Entity linked = GameHelper.findNextLinkTarget(e, linkedEntities);
                    if (linked != null) {
                        roam.follow(linked, 0.05F);
                        linkedEntities.add(linked);
                    }
                }
            }
        }
    }

    /**
     * Taps explode big stuff using a 5x5 touch square and the same round and box tests, with no
     * visibility check. A hit registers the Route payload item with ComboTracker, deletes the
     * entity, plays the explosion particle and posts 3010 with the position and the awarded points
     * in z.
     */
    private void bombExplodeAt(int cx, int cy) {
        tmpRect.setSize(5.0F);
        tmpRect.setCenter(cx, cy);
        EntityBag<Entity> stuffs = TypeRegistry.bigStuffGroup;
        for (int i = 0, len = stuffs.size(); i < len; i++) {
            Entity e = stuffs.get(i);
            if (e != null) {
                StateComponent state = TypeRegistry.stateMapper.get(e);
                Offset offset = TypeRegistry.offsets.get(e);
                if (state.active) continue;
                boolean contacts = false;
                switch (state.state) {
                    case 1:
                        tmpVect2.set(cx, cy).sub(offset.offsetX, offset.offsetY);
                        contacts = tmpVect2.len2() < state.radius * state.radius;
                        break;
                    case 2:
                        tmpRect2.set(offset.offsetX - state.progress / 2.0F, offset.offsetY - state.delay / 2.0F, state.progress, state.delay);
                        contacts = tmpRect.overlaps(tmpRect2);
                        break;
                    default:
                        break;
                }
                if (contacts) {
                    state.active = true;
                    Route route = TypeRegistry.routes.get(e);
                    ComboTracker tracker = ServiceLocator.getInstance().get(ComboTracker.class);
                    int points = tracker.registerHit((Item) route.payload);
                    e.deleteFromWorld();
                    EntityFactory.createSoundTrigger(world, offset.offsetX, offset.offsetY, "particles/bomb/papaw_explode.p", "particles/bomb", true);
                    GameHelper.postGameEvent(3010, new Vector3(offset.offsetX, offset.offsetY, points));
                }
            }
        }
    }

    private void startDungeonMode(BattleState battle) {
        // The battle is under way: ChargeState charges only then, and finishDungeon pays its result.
        battle.over = true;
        // Mission fish run while the dungeon is active; finishDungeon and stopDungeon disable them
        // again.
        world.getSystem(MissionFishSystem.class).setDisable(false);
        world.getSystem(DungeonSystem.class).startDungeon(battle.config.id);
        // A skill in slot 15, if present, sets the battle rate from its integer value.
        Skill energySkill = battle.findSlotById(15);
        if (energySkill != null)
            battle.rate = energySkill.getValue1i();
        for (int i = 0, n = battle.fishes.size(); i < n; i++) {
            Fish fish = battle.fishes.get(i);
            float px = MathUtils.random(1280);
            float py = MathUtils.random(150.0F, 720.0F);
            // Each battle fish spawns at a random x in [0, 1280] and y in [150, 720]. Rare
            // categories get 10 added to their level, so a rare level 3 fish becomes level 13, the
            // range the merge handlers treat as above 10.
            Entity e = EntityFactory.createMissionEntity(world, fish.category, fish.levelCounter.get() + (GameConfig.rareFishIds.contains(fish.category) ? 10 : 0), px, py);
            // In dungeon 1 the fish start at 80% of max energy.
            if (battle.config.id == 1) {
                FishComponent fishComponent = TypeRegistry.fishes.get(e);
                fishComponent.energy = fishComponent.config.maxEnergy * 0.8F;
            }
        }
        float x = MathUtils.random(1280);
        MathUtils.random(150.0F, 720.0F);
        // Ends paused: setWorldPaused(true) zeroes the health bar fade times of edu fish and
        // bosses.
        setWorldPaused(true);
    }

    /**
     * Only type 1 acts, by handing the component to LightningStrike.strikeNearestTarget; other
     * types are ignored.
     */
    private void dispatchItemEffect(ChainAttackComponent dropBound) {
        switch (dropBound.type) {
            case 1:
                LightningStrike.strikeNearestTarget(world, dropBound);
                break;
            default:
                break;
        }
    }

    /**
     * Picks big stuff by score: stage level * 300 + 2000 + 0..300, so stage level 4 gives a score
     * between 3200 and 3500.
     */
    private void spawnBonusDrop() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        FishInfo info = profile.throwStuff.getByScore(profile.tank.stage.level * 300 + 2000 + MathUtils.random(300));
        EntityFactory.createBigStuff(world, info);
    }

    /**
     * Uses a 10x10 touch square and skips crates with up == 1. Unlike collectDrops, each crate
     * sends its MoveEvent immediately.
     */
    private void collectCrateHits(int cx, int cy) {
        tmpRect.setSize(10.0F);
        tmpRect.setCenter(cx, cy);
        EntityBag<Entity> stuffs = TypeRegistry.bigStuffGroup;
        for (int i = 0, len = stuffs.size(); i < len; i++) {
            Entity e = stuffs.get(i);
            if (e != null) {
                StateComponent state = TypeRegistry.stateMapper.get(e);
                Offset offset = TypeRegistry.offsets.get(e);
                if (state.active) continue;
                FlagComponent flags = TypeRegistry.flags.get(e);
                if (flags.isVisible()) continue;
                if (flags.up == 1) continue;
                boolean contacts = false;
                switch (state.state) {
                    case 1:
                        tmpVect2.set(cx, cy).sub(offset.offsetX, offset.offsetY);
                        contacts = tmpVect2.len2() < state.radius * state.radius;
                        break;
                    case 2:
                        tmpRect2.set(offset.offsetX - state.progress / 2.0F, offset.offsetY - state.delay / 2.0F, state.progress, state.delay);
                        contacts = tmpRect.overlaps(tmpRect2);
                        break;
                    default:
                        break;
                }
                if (contacts) {
                    // Crates fly to (1042, 635), the same point handleDropRoll uses for category
                    // 4, after showing their sell price through event 3031.
                    state.active = true;
                    CoinFlight cf = world.createComponent(CoinFlight.class);
                    cf.targetX = 1042.0F;
                    cf.targetY = 635.0F;
                    cf.itemId = flags.left;
                    cf.category = flags.right;
                    Item item = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(flags.left);
                    GameHelper.postGameEvent(3031, new FloatingText("+" + item.sellPrice, offset.offsetX + 30.0F, offset.offsetY, Color.WHITE));
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
                    e.addComponent(cf);
                    e.changedInWorld();
                    TypeRegistry.groupManager.add(e, "game_do");
                    MoveEvent unitFlagEvent = world.createEvent(MoveEvent.class);
                    unitFlagEvent.entity = e;
                    unitFlagEvent.speed = flags.left;
                    unitFlagEvent.lane = flags.right;
                    unitFlagEvent.direction = flags.up;
                    world.getSystem(DispatchEventSystem.class).sendEvent(unitFlagEvent);
                }
            }
        }
    }

    private void loopNoop(int cx, int cy) {
        EntityBag<Entity> completes = TypeRegistry.missileGroup;
        for (int i = 0, len = completes.size(); i < len; i++) {
            Entity e = completes.get(i);
        }
    }

    /**
     * Hides health bars at once by zeroing fadeTime for edu fish, bosses and NPCs. It uses get
     * rather than getSafe, so it relies on each of these entities having a HealthBar.
     */
    private void resetSpeeds() {
        Array<EntityBag<Entity>> groups = new Array<>();
        groups.add(TypeRegistry.eduFishGroup);
        groups.add(TypeRegistry.eduBossGroup);
        groups.add(TypeRegistry.npcGroup);
        for (int i = 0; i < groups.size; i++) {
            EntityBag<Entity> group = groups.get(i);
            for (int j = 0, n = group.size(); j < n; j++) {
                Entity e = group.get(j);
                TypeRegistry.healthBars.get(e).fadeTime = 0.0F;
            }
        }
    }

    private void attachHealer(Entity boss) {
    }

    /**
     * Moves the named pet to the tap point if it exists; otherwise the tap is ignored.
     */
    private void sendPetMove(int cx, int cy) {
        Entity pet = world.getManager(NamedEntities.class).getEntity("pet_mermaid");
        if (pet != null) {
            CardEffects2.applyPlacement(pet, cx, cy);
        }
    }

    /**
     * The drag point is stored in GlobalState.musicVolume and sfxVolume, which moveDragTarget also
     * writes and releaseDrag resets to -10000. The point is stored even when the named drag
     * handles are missing and the method returns.
     */
    private void startDragLink(Entity boss, float cx, float cy) {
        GlobalState.musicVolume = cx;
        GlobalState.sfxVolume = cy;
        NamedEntities namedEntities = world.getManager(NamedEntities.class);
        FishComponent fish = TypeRegistry.fishes.get(boss);
        Entity tent = namedEntities.getEntity("drag_target");
        Entity line = namedEntities.getEntity("drag_line");
        if (tent == null || line == null) return;
        // Candidates come from the group for the fish's owner, skipping the dragged entity held in
        // GlobalState.uiTexture.
        EntityBag<Entity> targetables = GameHelper.getGroupByType(fish.config.owner);
        if (targetables != null) {
            float nearest = Float.MAX_VALUE;
            Entity e = null;
            for (int i = 0, n = targetables.size(); i < n; i++) {
                Entity rel = targetables.get(i);
                if (rel == GlobalState.uiTexture) continue;
                Offset relPos = TypeRegistry.offsets.get(rel);
                float d = Vector2.dst2(cx, cy, relPos.offsetX, relPos.offsetY);
                // Snaps only within 50 units, that is a squared distance below 2500. An offset of
                // (30, 30) gives 1800 and snaps; (40, 40) gives 3200 and does not. The nearest
                // candidate wins.
                if (d < 2500.0F && d < nearest) {
                    nearest = d;
                    e = rel;
                }
            }
            if (e != null) {
                Offset relPos = TypeRegistry.offsets.get(e);
                cx = relPos.offsetX;
                cy = relPos.offsetY;
                // GlobalState.bossTexture holds the snapped target for releaseDrag; null makes the
                // release move the fish instead.
                GlobalState.bossTexture = e;
            } else {
                GlobalState.bossTexture = null;
            }
        } else {
            GlobalState.bossTexture = null;
        }
    }

    /**
     * An id of -1 does nothing. Otherwise each defender below max energy gets this entity assigned
     * as target, however far away it is.
     */
    private void attachNearbyCollectors(Entity boss) {
        EntityBag<Entity> eggs = TypeRegistry.defenderGroup;
        if (boss.id == -1) return;
        for (int j = 0, l = eggs.size(); j < l; ++j) {
            Entity egg = eggs.get(j);
            FishComponent cubFish = TypeRegistry.fishes.get(egg);
            if (cubFish.energy < cubFish.config.maxEnergy) {
                GameHelper.assignTarget(egg, boss);
            }
        }
    }

    /**
     * Assigns the target to every edu fish that has a FlagComponent and whose secondary is
     * charging; an id of -1 does nothing.
     */
    private void attachToCubs(Entity boss) {
        EntityBag<Entity> eggs = TypeRegistry.eduFishGroup;
        if (boss.id == -1) return;
        for (int j = 0, l = eggs.size(); j < l; ++j) {
            Entity egg = eggs.get(j);
            if (TypeRegistry.flags.has(egg) && TypeRegistry.combats.get(egg).secondary.isCharging()) {
                GameHelper.assignTarget(egg, boss);
            }
        }
    }

    /**
     * Follows GameHelper's seek target at 0.05, or falls back to wandering.
     */
    private void attachSeeker(Entity e) {
        Entity target = GameHelper.findSeekTarget(e);
        if (target != null) {
            TypeRegistry.roams.get(e).follow(target, 0.05f);
        } else {
            TypeRegistry.roams.get(e).wander();
        }
    }

    /**
     * targetId acts as a cap here. A negative value accepts any number of targets; otherwise a
     * fish takes the new one only while it has fewer than targetId, so a cap of 3 with 2 targets
     * accepts and with 3 refuses. Fish without a TargetComponent are skipped.
     */
    private void attachToPens(Entity egg) {
        EntityBag<Entity> towers = TypeRegistry.eduFishGroup;
        for (int j = 0, l = towers.size(); j < l; ++j) {
            Entity tower = towers.get(j);
            TargetComponent towerTarget = TypeRegistry.targetMapper.getSafe(tower);
            if (towerTarget != null && (towerTarget.targetId < 0 || towerTarget.targets.size < towerTarget.targetId)) {
                GameHelper.assignTarget(tower, egg);
            }
        }
    }

    /**
     * Stun applies slowDown(0.1) to the source's roam, the same call slowEntity makes.
     */
    private void stunEntity(Entity source, Entity target) {
        TypeRegistry.roams.get(source).slowDown(0.1f);
    }

    private void slowEntity(Entity source, Entity target) {
        TypeRegistry.roams.get(source).slowDown(0.1f);
    }

    /**
     * type picks the group searched for the nearest target; with none found, the entity wanders.
     */
    private void linkToTarget(Entity e, int type) {
        Entity missileTarget = GameHelper.findNearestToInGroup(e, type);
        if (missileTarget != null) {
            TypeRegistry.roams.get(e).follow(missileTarget, 0.05f);
        } else {
            TypeRegistry.roams.get(e).wander();
        }
    }

    /**
     * Unlike linkToTarget, a failed search leaves the current roam state untouched.
     */
    private void attachFallbackTarget(Entity e) {
        Entity missileTarget = GameHelper.findFallbackTarget(e);
        if (missileTarget != null) {
            TypeRegistry.roams.get(e).follow(missileTarget, 0.05f);
        }
    }

    /**
     * Acts only while energy is below max; a full fish keeps its current movement.
     */
    private void seekHealTarget(Entity e) {
        FishComponent fish = TypeRegistry.fishes.get(e);
        if (fish.energy < fish.config.maxEnergy) {
            Offset offset = TypeRegistry.offsets.get(e);
            Entity target = GameHelper.findHealTarget(offset.offsetX, offset.offsetY);
            if (target != null) {
                TypeRegistry.roams.get(e).follow(target, 0.05F);
            } else {
                TypeRegistry.roams.get(e).wander();
            }
        }
    }

    /**
     * Bosses aiming at the removed entity wander, and missiles aiming at it are deleted rather
     * than retargeted. syncSpawnsWithGame calls this for each edu fish it deletes.
     */
    private void removeLinkedTargets(Entity target) {
        EntityBag<Entity> bosses = TypeRegistry.eduBossGroup;
        for (int k = 0, n = bosses.size(); k < n; ++k) {
            Entity otherE = bosses.get(k);
            Roam otherRoam = TypeRegistry.roams.get(otherE);
            if (otherRoam.target == target) {
                otherRoam.wander();
            }
        }
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int j = 0, len = missiles.size(); j < len; j++) {
            Entity missile = missiles.get(j);
            if (TypeRegistry.roams.get(missile).target == target) {
                missile.deleteFromWorld();
            }
        }
    }

    /**
     * Drops references to subj from the two GlobalState drag slots, from defender fish and roam
     * targets, and from any MoveToState2 heading to it; missiles aiming at it are deleted.
     */
    private void removeEntityRefs(Entity subj) {
        if (GlobalState.uiTexture == subj) {
            GlobalState.uiTexture = null;
        }
        if (GlobalState.bossTexture == subj) {
            GlobalState.bossTexture = null;
        }
        EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
        for (int i = 0, len = defenders.size(); i < len; i++) {
            Entity e = defenders.get(i);
            FishComponent fish = TypeRegistry.fishes.get(e);
            Roam roam = TypeRegistry.roams.get(e);
            StateStack stack = TypeRegistry.stateStacks.get(e);
            if (fish.target == subj)
                fish.target = null;
            if (roam.target == subj)
                roam.wander();
            // Only the MoveToState2 found on the stack is checked, and it is marked for removal
            // rather than removed at once.
            MoveToState2 mts = (MoveToState2) stack.find(MoveToState2.typeId);
            if (mts != null && mts.target == subj)
                stack.markForRemoval(MoveToState2.typeId);
        }
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int i = 0, len = missiles.size(); i < len; i++) {
            Entity e = missiles.get(i);
            Roam roam = TypeRegistry.roams.get(e);
            if (roam.target == subj) {
                roam.wander();
                e.deleteFromWorld();
            }
        }
    }

    /**
     * The death effect is chosen by the killed fish's category; categories other than 114 and 115
     * get none.
     */
    private void applySpellDeath(Entity target, Weapon weapon) {
        switch (weapon.target.category) {
            case 114: {
                Offset offset = TypeRegistry.offsets.get(target);
                Entity e = EntityFactory.createScaledEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.SPELL_TURTLE_DIE, 1.5f);
                float sx = weapon.target.sizeX;
                // The area grows to (scale + 1) times the fish size on each axis, so scale 0.5 on
                // a fish 100 wide gives 150.
                float dx = (weapon.scaleX + 1.0F) * sx;
                float sy = weapon.target.sizeY;
                float dy = (weapon.scaleY + 1.0F) * sy;
                StateStack stack = world.createComponent(StateStack.class);
                stack.push(ActionFactory.expandingArea(offset.offsetX, offset.offsetY, dx, dy));
                e.addComponent(stack);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_turtle_die.mp3");
                // Posts 1019 with 0.5, the same id collectBonuses posts without a payload on a
                // crit.
                ServiceLocator.getInstance().get(EventBus.class).post(1019, Float.valueOf(0.5F));
                break;
            }
            case 115: {
                Offset offset = TypeRegistry.offsets.get(target);
                Entity e = EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, com.privodex.game.fishdefense.effects.EffectType.SPELL_WALTER_DIE);
                float sx = weapon.target.sizeX;
                float sy = weapon.target.sizeY;
                // This effect keeps the unscaled width, scales only the height and follows the
                // fish's angle.
                float dy = (weapon.scaleY + 1.0F) * sy;
                StateStack stack = world.createComponent(StateStack.class);
                stack.push(ActionFactory.spreadingArea(offset.offsetX, offset.offsetY, sx, dy, weapon.target.angle));
                e.addComponent(stack);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_walter_die.mp3");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates a standalone entity running the fever action at the tap, with stamina cx + 0.1, e.g.
     * 300.1 for x 300.
     */
    private void playFlashBurst(int cx, int cy) {
        Entity e = world.createEntity();
        StateStack stack = world.createComponent(StateStack.class);
        stack.push(ActionFactory.obtainFever(cx, (float) cy));
        e.addComponent(stack);
        Stamina stamina = world.createComponent(Stamina.class);
        stamina.value = cx + 0.1f;
        e.addComponent(stamina);
        e.addToWorld();
    }

    /**
     * A cub is spawned only if the profile has a reward for the given category and level. rot goes
     * to createCubAt's last argument, the slot other callers fill with 0.7 + 0.3 * level.
     */
    private void playFartAt(int energyStall, int freeNpc, float x, float y, float rot) {
        if (profile.cubFish.getReward(energyStall, freeNpc) != null) {
            EntityFactory.createCubAt(world, energyStall, freeNpc, x, y, rot);
            ServiceLocator.getInstance().get(GameProgress.class).applyProgress(3, 0, new int[0]);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_fart.wav");
        }
    }

    private void onIdleTarget(Entity entity, Roam roam) {
    }

    /**
     * Kill path for a fish with a bonus: posts 2002 with the bonus, records its score and kill
     * count, then repairs references to the dead entity.
     */
    private void onFishKilled(Entity e, Weapon w) {
        ServiceLocator.getInstance().get(EventBus.class).post(2002, Integer.valueOf(w.target.bonus));
        ServiceLocator.getInstance().get(BattleState2.class).recordKill(w.target.score);
        GameHelper.countKill(w.target.category);
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int i = 0, n = missiles.size(); i < n; i++) {
            Entity missile = missiles.get(i);
            Roam roam = TypeRegistry.roams.get(missile);
            if (roam.target == e) {
                Entity child;
                // The missile's payload lifetime selects the retargeting. 2 seeks another missile
                // target, 1 the next chain target, and any other value gives up; a missile left
                // without a target is deleted.
                int from = TypeRegistry.payloads.get(missile).lifetime;
                if (from == 2)
                    child = GameHelper.findNextMissileTarget(missile, e);
                else if (from == 1)
                    child = GameHelper.findNextChainTarget(missile, e);
                else
                    child = null;
                if (child != null) {
                    roam.follow(child, 0.05f);
                } else {
                    roam.target = null;
                    missile.deleteFromWorld();
                }
            }
        }
        // Battle drops chasing the dead fish retarget or wander; unlike in onFishDeath, they are
        // not deleted.
        EntityBag<Entity> seekers = TypeRegistry.battleDropGroup;
        for (int i = 0, n = seekers.size(); i < n; i++) {
            Entity seeker = seekers.get(i);
            Roam roam = TypeRegistry.roams.getSafe(seeker);
            if (roam != null && roam.target == e) {
                Entity child = GameHelper.findNextMissileTarget(seeker, e);
                if (child != null) {
                    roam.follow(child, 0.05f);
                } else {
                    roam.wander();
                }
            }
        }
        // Bullets whose Marker owner is the dead fish are deleted.
        EntityBag<Entity> bullets = TypeRegistry.bulletGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            Entity bullet = bullets.get(i);
            if (TypeRegistry.markers.get(bullet).owner == e) {
                bullet.deleteFromWorld();
            }
        }
    }

    /**
     * Claims a falling drop according to its category in flags.right. Each claiming branch sets
     * ret[0] to false; early returns, misses and other categories leave it as the sender set it.
     * Entities without a FlagComponent are ignored.
     */
    private void handleDropRoll(Entity amt, boolean[] ret) {
        FlagComponent flags = TypeRegistry.flags.getSafe(amt);
        if (flags == null) return;
        if (flags.right == 5) {
            // Category 5 with timeout 1 is never claimed.
            if (flags.timeout == 1) return;
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            // Tank magic 7001 or up == 1 guarantees the claim; otherwise it succeeds with chance
            // SpellBonuses.critChance.
            boolean crit = profile.tank.tankMagic.containsKey(7001);
            if (!crit) {
                if (flags.up == 1)
                    crit = true;
                else
                    crit = MathUtils.randomBoolean(SpellBonuses.critChance);
            }
            if (crit) {
                flags.setVisible(true);
                TypeRegistry.staminas.get(amt).value = 10.0F;
                float tx = GameConfig.cardWidth;
                float ty = GameConfig.cardHeight;
                CoinFlight cf = world.createComponent(CoinFlight.class);
                cf.targetX = tx;
                cf.targetY = ty;
                cf.itemId = flags.left;
                cf.category = flags.right;
                amt.addComponent(cf);
                amt.changedInWorld();
                TypeRegistry.groupManager.add(amt, "dropable");
                MoveEvent unitFlagEvent = world.createEvent(MoveEvent.class);
                unitFlagEvent.entity = amt;
                unitFlagEvent.speed = flags.left;
                unitFlagEvent.lane = flags.right;
                unitFlagEvent.direction = flags.up;
                eventDispatcher.sendEvent(unitFlagEvent);
                ret[0] = false;
                Offset offset = TypeRegistry.offsets.get(amt);
                if (MainGame.isGameRunning()) {
                    // The position is posted as 3008 only while the game is running.
                    ServiceLocator.getInstance().get(EventBus.class).post(3008, new Vector2(offset.offsetX, offset.offsetY));
                }
            } else if (GameHelper.shouldTrackMissedDrops()) {
                // A missed drop is counted as lost in the offline stats when GameHelper says
                // missed drops are tracked.
                profile.userInfo.offlineStat.countLost(flags.left);
            }
        } else if (flags.right == 9) {
            flags.setVisible(true);
            TypeRegistry.staminas.get(amt).value = 10.0F;
            CoinFlight cf = world.createComponent(CoinFlight.class);
            // Category 9 flies to (60, 646) and joins hunt_do, with no MoveEvent or sound.
            cf.targetX = 60.0F;
            cf.targetY = 646.0F;
            cf.itemId = flags.left;
            cf.category = flags.right;
            ret[0] = false;
            amt.addComponent(cf);
            amt.changedInWorld();
            TypeRegistry.groupManager.add(amt, "hunt_do");
        } else if (flags.right == 4) {
            // Category 4 with up == 1 stays put. Others fly to (1042, 635) with a sell-price popup
            // jittered by -20..20 in x and 10..40 in y.
            if (flags.up == 1) return;
            flags.setVisible(true);
            TypeRegistry.staminas.get(amt).value = 10.0F;
            CoinFlight cf = world.createComponent(CoinFlight.class);
            cf.targetX = 1042.0F;
            cf.targetY = 635.0F;
            cf.itemId = flags.left;
            cf.category = flags.right;
            Offset offset = TypeRegistry.offsets.get(amt);
            ret[0] = false;
            Item item = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(flags.left);
            GameHelper.showFloatingText(world, offset.offsetX + MathUtils.random(-20, 20), offset.offsetY + MathUtils.random(10, 40), 10.0F, "+" + item.sellPrice, Color.WHITE, 3.0f);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
            amt.addComponent(cf);
            amt.changedInWorld();
            TypeRegistry.groupManager.add(amt, "game_do");
        }
    }

    /**
     * Ends a drag: resets the stored point to -10000, removes the drag handles, then acts on the
     * dragged entity in GlobalState.uiTexture. Fish above level 10 try to merge with a nearby
     * twin. Others aim at the target startDragLink snapped to, if any, or move to the release
     * point. Both drag slots are cleared in every case.
     */
    private void releaseDrag(float px, float py) {
        GlobalState.musicVolume = -10000.0F;
        GlobalState.sfxVolume = -10000.0F;
        EntityFactory2.clearDragHandles(world);
        if (GlobalState.uiTexture != null) {
            FishComponent fish = TypeRegistry.fishes.get(GlobalState.uiTexture);
            if (fish != null && fish.config.level > 10) {
                onFishSpawnRequest(GlobalState.uiTexture, fish);
            } else {
                if (GlobalState.bossTexture != null) {
                    if (fish != null)
                        fish.target = GlobalState.bossTexture;
                    GameHelper.focusTarget(world, GlobalState.bossTexture);
                } else {
                    TypeRegistry.roams.get(GlobalState.uiTexture).setPosition(px, py, 0.05F);
                }
            }
        }
        GlobalState.uiTexture = null;
        GlobalState.bossTexture = null;
    }

    private void onNoopPoint(int k, int phase) {
    }

    /**
     * Toggles the drop, spell and tank systems together with the edu fish and boss entities; event
     * 3001 is the only caller and passes false.
     */
    private void setSystemsDisabled(boolean value) {
        world.getSystem(DropableSystem.class).setDisable(value);
        world.getSystem(EduSpellSystem.class).setDisable(value);
        world.getSystem(TankSystem.class).setDisable(value);
        EntityBag<Entity> entities = TypeRegistry.eduFishGroup;
        for (int i = 0, len = entities.size(); i < len; ++i) {
            Entity e = entities.get(i);
            if (value) {
                e.disable();
            } else {
                e.enable();
            }
        }
        EntityBag<Entity> boss = TypeRegistry.eduBossGroup;
        for (int i = 0, len = boss.size(); i < len; ++i) {
            Entity e = boss.get(i);
            if (value) {
                e.disable();
            } else {
                e.enable();
            }
        }
    }

    /**
     * Pausing zeroes the fade time of existing health bars and resuming sets it to 4; resuming
     * also stops the current mission. Entities without a HealthBar are skipped.
     */
    private void setWorldPaused(boolean value) {
        EntityBag<Entity> entities = TypeRegistry.eduFishGroup;
        for (int i = 0, len = entities.size(); i < len; ++i) {
            Entity e = entities.get(i);
            HealthBar healthBar = TypeRegistry.healthBars.getSafe(e);
            if (healthBar != null) {
                healthBar.fadeTime = value ? 0.0F : 4.0F;
            }
        }
        EntityBag<Entity> boss = TypeRegistry.eduBossGroup;
        for (int i = 0, len = boss.size(); i < len; ++i) {
            Entity e = boss.get(i);
            HealthBar healthBar = TypeRegistry.healthBars.getSafe(e);
            if (healthBar != null) {
                healthBar.fadeTime = value ? 0.0F : 4.0F;
            }
        }
        if (!value) {
            world.getSystem(MissionSystem.class).stopMission();
        }
    }

    /**
     * Reloads the drop registry from the cached profile.
     */
    private void showUpgradeScreen() {
        ServiceLocator.getInstance().get(DropRegistry.class).loadDrops(profile);
    }

    /**
     * Only tween mode 0 ends in a hit, and entities without a Weapon are left alone. The entity is
     * deleted first; then the kill path runs for weapons with a positive bonus and the death path
     * otherwise.
     */
    private void onGuidedHit(Entity entity, Tween damage) {
        if (damage.mode == 0) {
            Weapon weapon = TypeRegistry.weapons.getSafe(entity);
            if (weapon != null) {
                entity.deleteFromWorld();
                if (weapon.target.bonus > 0) {
                    onFishKilled(entity, weapon);
                } else {
                    onFishDeath(entity, weapon);
                }
            }
        }
    }

    /**
     * Death path: plays the category's death effect, retargets or deletes missiles as onFishKilled
     * does, releases cubs, retargets or deletes battle drops, removes the fish's bullets and posts
     * message 1014.
     */
    private void onFishDeath(Entity entity, Weapon weapon) {
        applySpellDeath(entity, weapon);
        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int i = 0, n = missiles.size(); i < n; i++) {
            Entity missile = missiles.get(i);
            Roam roam = TypeRegistry.roams.get(missile);
            if (roam.target == entity) {
                Entity child;
                int from = TypeRegistry.payloads.get(missile).lifetime;
                if (from == 2)
                    child = GameHelper.findNextMissileTarget(missile, entity);
                else if (from == 1)
                    child = GameHelper.findNextChainTarget(missile, entity);
                else
                    child = null;
                if (child != null) {
                    roam.follow(child, 0.05f);
                } else {
                    roam.target = null;
                    missile.deleteFromWorld();
                }
            }
        }
        EntityBag<Entity> cubs = TypeRegistry.cubGroup;
        for (int i = 0, n = cubs.size(); i < n; i++) {
            Entity cub = cubs.get(i);
            Roam roam = TypeRegistry.roams.get(cub);
            if (roam.target == entity) {
                roam.wander();
            }
        }
        // Battle drops search from their own position, excluding the dead entity; with no new
        // target they wander and are deleted.
        EntityBag<Entity> bombs = TypeRegistry.battleDropGroup;
        for (int i = 0, n = bombs.size(); i < n; i++) {
            Entity e = bombs.get(i);
            Roam roam = TypeRegistry.roams.getSafe(e);
            if (roam != null && roam.target == entity) {
                Offset offset = TypeRegistry.offsets.get(e);
                Entity child = GameHelper.findNextSeekerTarget(offset.offsetX, offset.offsetY, entity);
                if (child != null) {
                    roam.follow(child, 0.05f);
                } else {
                    roam.wander();
                    e.deleteFromWorld();
                }
            }
        }
        EntityBag<Entity> bullets = TypeRegistry.bulletGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            Entity bullet = bullets.get(i);
            if (TypeRegistry.markers.get(bullet).owner == entity) {
                bullet.deleteFromWorld();
            }
        }
        eventDispatcher.postEmptyMessage(1014);
    }

    /**
     * Merge search for a released fish: the nearest other defender above level 10 with the same
     * config id that has no MoveToState2 on its stack, within 150 units (22500 squared).
     */
    private void onFishSpawnRequest(Entity entity, FishComponent fish) {
        Offset offset = TypeRegistry.offsets.get(entity);
        EntityBag<Entity> alives = TypeRegistry.defenderGroup;
        Entity nearestE = null;
        float nearest = Float.MAX_VALUE;
        for (int i = 0, n = alives.size(); i < n; i++) {
            Entity e = alives.get(i);
            if (e == entity) continue;
            FishComponent cb = TypeRegistry.fishes.get(e);
            if (cb.config.level > 10 && cb.config.id == fish.config.id) {
                Offset ao = TypeRegistry.offsets.get(e);
                float dist2 = Vector2.dst2(offset.offsetX, offset.offsetY, ao.offsetX, ao.offsetY);
                if (dist2 < nearest && !TypeRegistry.stateStacks.get(e).contains(MoveToState2.typeId)) {
                    nearestE = e;
                    nearest = dist2;
                }
            }
        }
        if (nearestE != null && nearest <= 22500.0F) {
            // Without a partner in range nothing happens; releaseDrag still clears the drag state
            // afterwards.
            GameHelper.mergeInto(entity, nearestE);
        }
    }

    /**
     * For an active fish, the first edu entity whose secondary is this fish gets the level-up
     * effect, event 3005 and a counter 4 increment when GameHelper allows notification; the loop
     * stops at that entity either way. An inactive fish can only post 3005. Progress 7 advances on
     * every call.
     */
    private void onFishSpawnRequest(Fish fish) {
        if (fish.isActive()) {
            EntityBag<Entity> eduFishes = TypeRegistry.eduFishGroup;
            for (int i = 0, n = eduFishes.size(); i < n; i++) {
                Entity e = eduFishes.get(i);
                if (TypeRegistry.combats.get(e).secondary == fish) {
                    if (GameHelper.shouldNotifyFish(fish)) {
                        LevelUpEffects.play(world, e, fish);
                        GameHelper.postGameEvent(3005, fish);
                        ServiceLocator.getInstance().get(GameProgress.class).updateCounters(4, 1);
                    }
                    break;
                }
            }
        } else if (GameHelper.shouldNotifyFish(fish)) {
            GameHelper.postGameEvent(3005, fish);
        }
        ServiceLocator.getInstance().get(GameProgress.class).applyProgress(7, 0, new int[0]);
    }

    /**
     * Stores next as the magic value for id unless the current value is already 3600 or more. 7004
     * and 7005 exclude each other, so setting 7004 to 600 first clears 7005.
     */
    private void toggleWarpItem(int id, int next) {
        if (profile.tank.getTankMagic(id) < 3600) {
            if (id == 7004) {
                profile.tank.clearMagic(7005);
            } else if (id == 7005) {
                profile.tank.clearMagic(7004);
            }
            profile.tank.tankMagic.put(id, next);
        }
    }

    /**
     * The spell is cast and 3020 posted only when the tank can consume the id.
     */
    private void triggerAchievement(int id) {
        if (ServiceLocator.getInstance().get(GameProfile.class).tank.consumeMgp(id)) {
            SpellEffects.castSpell(world, id);

            GameHelper.postGameEvent(3020, null);
        }
    }

    /**
     * Every idle cub (no roam target) whose energy is below its fish's capacity follows the
     * bubble, so several cubs can chase the same one.
     */
    private void attachLuckyTarget(Entity bubble) {
        EntityBag<Entity> cubs = TypeRegistry.cubGroup;
        for (int j = 0, l = cubs.size(); j < l; ++j) {
            Entity cub = cubs.get(j);
            CubFishComponent cubBot = TypeRegistry.cubFishMapper.get(cub);
            Roam roam = TypeRegistry.roams.get(cub);
            if (roam.target == null && cubBot.energy < cubBot.fish.capacity) {
                roam.follow(bubble, 0.05f);
            }
        }
    }

    /**
     * Defenders drop the entity as fish target, and wander if they were roaming to it. Missiles
     * retarget from their own position, excluding it, or are deleted.
     */
    private void clearTargetsOf(Entity e) {
        EntityBag<Entity> defenders = TypeRegistry.defenderGroup;
        for (int k = 0, n = defenders.size(); k < n; ++k) {
            Entity otherE = defenders.get(k);
            FishComponent otherFish = TypeRegistry.fishes.get(otherE);
            Roam otherRoam = TypeRegistry.roams.get(otherE);
            if (otherFish.target == e) {
                otherFish.target = null;
            }
            if (otherRoam.target == e) {
                otherRoam.wander();
            }
        }

        EntityBag<Entity> missiles = TypeRegistry.missileGroup;
        for (int j = 0, len = missiles.size(); j < len; j++) {
            Entity missile = missiles.get(j);
            Roam roam = TypeRegistry.roams.get(missile);
            if (roam.target == e) {
                Offset offset = TypeRegistry.offsets.get(missile);
                Entity target = GameHelper.findNextSeekerTarget(offset.offsetX, offset.offsetY, e);
                if (target != null) {
                    roam.follow(target, 0.05f);
                } else {
                    missile.deleteFromWorld();
                }
            }
        }
    }

    /**
     * Clears GlobalState.bgTexture if it holds e, which showCrosshair sets, and removes e's
     * tertiary from the tank. Edu fish aiming at e wander, and missiles aiming at it wander and
     * are deleted.
     */
    private void removeEntityFromSystems(Entity e) {
        if (GlobalState.bgTexture == e) {
            GlobalState.bgTexture = null;
        }
        CombatComponent combat = TypeRegistry.combats.get(e);
        ServiceLocator.getInstance().get(GameProfile.class).tank.removeBoss(combat.tertiary);

        EntityBag<Entity> eduFishGroup = TypeRegistry.eduFishGroup;
        for (int i = 0, len = eduFishGroup.size(); i < len; i++) {
            Entity alive = eduFishGroup.get(i);
            Roam roam = TypeRegistry.roams.get(alive);
            if (roam.target == e) {
                roam.wander();
            }
        }

        EntityBag<Entity> bullets = TypeRegistry.missileGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            Entity bullet = bullets.get(i);
            Roam roam = TypeRegistry.roams.get(bullet);
            if (roam.target == e) {
                roam.wander();
                bullet.deleteFromWorld();
            }
        }
    }

    /**
     * Deletes the mission's aliens and defenders, battle drops, missiles and the named pet.
     */
    private void clearAllEntities() {
        EntityBag<Entity> alives = TypeRegistry.alienGroup;
        for (int i = 0, len = alives.size(); i < len; i++) {
            alives.get(i).deleteFromWorld();
        }
        alives = TypeRegistry.defenderGroup;
        for (int i = 0, len = alives.size(); i < len; i++) {
            alives.get(i).deleteFromWorld();
        }
        alives = TypeRegistry.battleDropGroup;
        for (int i = 0, len = alives.size(); i < len; i++) {
            alives.get(i).deleteFromWorld();
        }
        alives = TypeRegistry.missileGroup;
        for (int i = 0, len = alives.size(); i < len; i++) {
            alives.get(i).deleteFromWorld();
        }
        // The pet is found by name and may be absent.
        Entity lt = world.getManager(NamedEntities.class).getEntity("pet_mermaid");
        if (lt != null)
            lt.deleteFromWorld();
    }

    // Spawns edu fish that are active but missing and removes the ones no longer active.
    private void syncSpawnsWithGame() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        ArrayList<Fish> fishes = profile.tank.fishes;
        EntityBag<Entity> eduFishes = TypeRegistry.eduFishGroup;
        Array<Entity> alives = new Array<>();
        // A tank fish is matched to an entity by identity of CombatComponent.secondary, with a
        // linear scan of the edu fish for each tank fish.
        for (int i = 0, n = fishes.size(); i < n; i++) {
            Fish fish = fishes.get(i);
            int tally = eduFishes.size();
            boolean skip = false;
            Entity cub = null;
            for (int j = 0; j < tally; ++j) {
                Entity entity = eduFishes.get(j);
                CombatComponent bc = TypeRegistry.combats.getSafe(entity);
                if (bc != null && bc.secondary == fish) {
                    skip = true;
                    cub = entity;
                    break;
                }
            }
            // Found and inactive: delete it and release its links. Found and active: keep it.
            // Missing and active: create it at a random point in 1280x720 and keep it.
            if (skip) {
                if (!fish.isActive()) {
                    if (cub != null) {
                        cub.deleteFromWorld();
                        removeLinkedTargets(cub);
                    }
                } else {
                    alives.add(cub);
                }
            } else if (fish.isActive()) {
                Entity tower = EntityFactory.createEduFish(world, fish, MathUtils.random(1280), MathUtils.random(720), configs);
                alives.add(tower);
                tower.addToWorld();
            }
        }
        // Any edu fish not kept above, including ones with no matching tank fish, is deleted;
        // contains compares by identity.
        for (int i = 0, n = eduFishes.size(); i < n; i++) {
            Entity entity = eduFishes.get(i);
            if (!alives.contains(entity, true)) {
                entity.deleteFromWorld();
                removeLinkedTargets(entity);
            }
        }
    }

    /**
     * Clears entities, unpauses and puts GlobalState in its idle state, without stopping the
     * dungeon systems as stopDungeon does.
     */
    private void resetDungeon() {
        clearAllEntities();
        clearProjectiles();
        setWorldPaused(false);
        GlobalState.setIdleState();
    }

    private void stopDungeon() {
        clearAllEntities();
        clearProjectiles();
        setWorldPaused(false);
        world.getSystem(DungeonSystem.class).stop();
        world.getSystem(MissionFishSystem.class).setDisable(true);
    }

    /**
     * Resets the shader of the edu fish at index 0 only.
     */
    private void setDefaultColor() {
        EntityBag<Entity> eduFishes = TypeRegistry.eduFishGroup;
        TypeRegistry.renderSettings.get(eduFishes.get(0)).shader = Shaders.defaultShader;
    }

    /**
     * While an entity is being dragged, stores the point and creates the drag source, the target
     * and a zero-length line at it.
     */
    private void moveDragTarget(float cx, float cy) {
        if (GlobalState.uiTexture != null) {
            GlobalState.musicVolume = cx;
            GlobalState.sfxVolume = cy;
            EntityFactory2.createDragSource(world, GlobalState.uiTexture);
            EntityFactory2.createDragTarget(world, cx, cy);
            EntityFactory2.createDragLine(world, cx, cy, cx, cy);
        }
    }

    /**
     * Needs a combat component with a tertiary. It moves the crosshair to e: removes it from other
     * bosses, records e in GlobalState.bgTexture, adds an effect map if missing, and creates the
     * decorator only if e lacks one, so repeated taps do not stack crosshairs.
     */
    private void showCrosshair(Entity e) {
        CombatComponent combat = TypeRegistry.combats.getSafe(e);
        if (combat != null && combat.tertiary != null) {
            EntityBag<Entity> bosses = TypeRegistry.eduBossGroup;
            for (int i = 0, n = bosses.size(); i < n; i++) {
                Entity other = bosses.get(i);
                if (other != e) {
                    EffectMapComponent otherEffects = TypeRegistry.effectMaps.getSafe(other);
                    if (otherEffects != null) {
                        otherEffects.removeEffect(EffectType.CROSSHAIR);
                    }
                }
            }
            GlobalState.bgTexture = e;
            EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(e);
            if (effectMap == null) {
                effectMap = world.createComponent(EffectMapComponent.class);
                e.addComponent(effectMap).changedInWorld();
            }
            if (!effectMap.hasEffect(EffectType.CROSSHAIR)) {
                Entity crosshair = EntityFactory.createDecorator(world, EffectType.CROSSHAIR, e, -1, -1);
                effectMap.putEffect(EffectType.CROSSHAIR, crosshair);
                crosshair.addToWorld();
            }
        }
    }

    /**
     * Deletes the entities of the defender, big-stuff and missile groups; resetDungeon and
     * stopDungeon run it after clearAllEntities.
     */
    private void clearProjectiles() {
        EntityBag<Entity> bullets = TypeRegistry.defenderGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            bullets.get(i).deleteFromWorld();
        }
        bullets = TypeRegistry.defenderGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            bullets.get(i).deleteFromWorld();
        }
        bullets = TypeRegistry.bigStuffGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            bullets.get(i).deleteFromWorld();
        }
        bullets = TypeRegistry.missileGroup;
        for (int i = 0, n = bullets.size(); i < n; i++) {
            bullets.get(i).deleteFromWorld();
        }
    }
}
