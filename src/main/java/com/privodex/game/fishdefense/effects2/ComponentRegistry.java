/*
 * Keeps two static lookup tables, filled by register(): JSON component keys mapped to parsers, and
 * integer action categories mapped to ActionListener handlers. loadComponents reads an entity
 * definition through the first table. The dispatch methods route one event each through the second
 * table: drag, select, hit, press, release and move. register() must run before any other method;
 * until then both maps are empty, loadComponents adds nothing and the null-checked dispatchers do
 * nothing. Each parser and handler is a single instance shared by every entity and call.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.actions.ActionListener;
import com.privodex.game.fishdefense.actions.ArmorEffect;
import com.privodex.game.fishdefense.actions.AttackAction;
import com.privodex.game.fishdefense.actions.AttackBoostEffect;
import com.privodex.game.fishdefense.actions.BossEntitySetup;
import com.privodex.game.fishdefense.actions.BoundsEffect;
import com.privodex.game.fishdefense.actions.CenterEntitySetup;
import com.privodex.game.fishdefense.actions.CenterOffsetEffect;
import com.privodex.game.fishdefense.actions.ChainEffect;
import com.privodex.game.fishdefense.actions.ChaseAction;
import com.privodex.game.fishdefense.actions.DamageBoostEffect;
import com.privodex.game.fishdefense.actions.DieAction;
import com.privodex.game.fishdefense.actions.EatAction;
import com.privodex.game.fishdefense.actions.FleeAction;
import com.privodex.game.fishdefense.actions.FreezeEffect;
import com.privodex.game.fishdefense.actions.HealAuraEffect;
import com.privodex.game.fishdefense.actions.HealEffect;
import com.privodex.game.fishdefense.actions.HealPulseEffect;
import com.privodex.game.fishdefense.actions.HighEntitySetup;
import com.privodex.game.fishdefense.actions.HurtAction;
import com.privodex.game.fishdefense.actions.IdleAction;
import com.privodex.game.fishdefense.actions.MoveAction;
import com.privodex.game.fishdefense.actions.PositionAction;
import com.privodex.game.fishdefense.actions.RangeBoostEffect;
import com.privodex.game.fishdefense.actions.ShieldEffect;
import com.privodex.game.fishdefense.actions.ShieldHoldEffect;
import com.privodex.game.fishdefense.actions.ShieldLinkEffect;
import com.privodex.game.fishdefense.actions.ShieldPulseEffect;
import com.privodex.game.fishdefense.actions.ShieldRefreshEffect;
import com.privodex.game.fishdefense.actions.SizeEffect;
import com.privodex.game.fishdefense.actions.SleepAction;
import com.privodex.game.fishdefense.actions.SpawnAction;
import com.privodex.game.fishdefense.actions.SpawnShuffleEffect;
import com.privodex.game.fishdefense.actions.SpeedBoostEffect;
import com.privodex.game.fishdefense.actions.SpeedBoostPlusEffect;
import com.privodex.game.fishdefense.actions.StunAction;
import com.privodex.game.fishdefense.actions.StunEffect;
import com.privodex.game.fishdefense.actions.ThemedEntitySetup;
import com.privodex.game.fishdefense.actions.TurnAction;
import com.privodex.game.fishdefense.actions.VariantEntitySetup;
import com.privodex.game.fishdefense.actions.WaitAction;
import com.privodex.game.fishdefense.actions.WaveEntitySetup;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankInfo2;

import com.privodex.game.fishdefense.parsers.ActionSetParser;
import com.privodex.game.fishdefense.parsers.AnimationParser;
import com.privodex.game.fishdefense.parsers.BoundsParser;
import com.privodex.game.fishdefense.parsers.ComponentParser;
import com.privodex.game.fishdefense.parsers.CooldownParser;
import com.privodex.game.fishdefense.parsers.MoveParser;
import com.privodex.game.fishdefense.parsers.PositionParser;
import com.privodex.game.fishdefense.parsers.RadiusParser;
import com.privodex.game.fishdefense.parsers.ReferenceParser;
import com.privodex.game.fishdefense.parsers.SpriteParser;
import com.privodex.game.fishdefense.parsers.StateParser;
import com.privodex.game.fishdefense.parsers.TypeIdParser;
import com.privodex.game.fishdefense.parsers.TypeParser;
import com.privodex.game.fishdefense.parsers.VelocityParser;

import java.util.HashMap;

public class ComponentRegistry {
    /**
     * Keyed by the name of a child in an entity's JSON; one parser instance serves every entity
     * that has that key.
     */
    private static HashMap<String, ComponentParser> componentFactories = new HashMap();
    /**
     * Keyed by category code; the same handler object receives every call for its category, so any
     * state it keeps is shared across entities.
     */
    private static IntMap<ActionListener> actionHandlers = new IntMap();

    /**
     * A repeat call replaces every entry with a fresh instance, because put overwrites existing
     * keys.
     */
    public static void register() {
        componentFactories.put("tracking_object", new MoveParser());
        componentFactories.put("action_container", new ActionSetParser());
        componentFactories.put("velocity", new VelocityParser());
        componentFactories.put("position", new PositionParser());
        componentFactories.put("bounds", new BoundsParser());
        componentFactories.put("sprite", new SpriteParser());
        componentFactories.put("stack_fsm", new StateParser());
        componentFactories.put("attack", new CooldownParser());
        componentFactories.put("feedable", new ReferenceParser());
        componentFactories.put("attack_action", new AnimationParser());
        componentFactories.put("collect_bonus", new TypeParser());
        componentFactories.put("persist_data", new TypeIdParser());
        componentFactories.put("warning_range", new RadiusParser());
        // Codes fall in groups by hundreds (100–118, 201–210, 301–311, 401–403). Insertion order
        // has no effect on lookup, so 103 and 118, placed out of sequence, resolve like the
        // others.
        actionHandlers.put(100, new TurnAction());
        actionHandlers.put(101, new RangeBoostEffect());
        actionHandlers.put(102, new MoveAction());
        actionHandlers.put(104, new IdleAction());
        actionHandlers.put(105, new HurtAction());
        actionHandlers.put(106, new SpawnShuffleEffect());
        actionHandlers.put(107, new DamageBoostEffect());
        actionHandlers.put(108, new FreezeEffect());
        actionHandlers.put(103, new SpeedBoostPlusEffect());
        actionHandlers.put(109, new SpeedBoostEffect());
        actionHandlers.put(110, new ChainEffect());

        actionHandlers.put(111, new com.privodex.game.fishdefense.actions.ScoreAction());
        actionHandlers.put(112, new ChaseAction());
        actionHandlers.put(113, new BossEntitySetup());
        actionHandlers.put(114, new AttackBoostEffect());
        actionHandlers.put(115, new ArmorEffect());
        actionHandlers.put(116, new FleeAction());
        actionHandlers.put(117, new CenterOffsetEffect());

        actionHandlers.put(401, new com.privodex.game.fishdefense.actions.EmptyAction());
        actionHandlers.put(402, new BoundsEffect());
        actionHandlers.put(118, new CenterEntitySetup());
        actionHandlers.put(403, new ShieldPulseEffect());
        actionHandlers.put(201, new ThemedEntitySetup());
        actionHandlers.put(202, new ShieldRefreshEffect());
        actionHandlers.put(203, new SleepAction());
        actionHandlers.put(204, new StunAction());
        actionHandlers.put(205, new WaveEntitySetup());
        actionHandlers.put(206, new WaitAction());
        actionHandlers.put(207, new StunEffect());
        actionHandlers.put(208, new VariantEntitySetup());
        actionHandlers.put(209, new HighEntitySetup());
        actionHandlers.put(210, new SpawnAction());

        actionHandlers.put(301, new DieAction());
        actionHandlers.put(302, new SizeEffect());
        actionHandlers.put(303, new HealEffect());
        actionHandlers.put(304, new PositionAction());
        actionHandlers.put(305, new HealAuraEffect());
        actionHandlers.put(306, new ShieldHoldEffect());
        actionHandlers.put(307, new ShieldEffect());
        actionHandlers.put(308, new ShieldLinkEffect());
        actionHandlers.put(309, new HealPulseEffect());
        actionHandlers.put(310, new AttackAction());
        actionHandlers.put(311, new EatAction());
    }

    /**
     * The handler receives onDrag only when both the category handler and the battle-fish config
     * for this category and id pair exist; otherwise the call does nothing.
     */
    public static void triggerAction(com.ecs.Engine world, com.ecs.Entity entity, int category, int id) {
        ActionListener actor = actionHandlers.get(category);
        // The category and id together select the config entry, so the same id can map to
        // different configs under different categories.
        TankInfo2 info = com.common.gdx.service.ServiceLocator.getInstance().get(FishConfigs.class).getBattleFish(category, id);
        if (info != null && actor != null) {
            actor.onDrag(world, entity, info, category, id);
        }
    }

    /**
     * Unlike the other dispatchers this has no null check, so data.category must be a registered
     * code or actionHandlers.get returns null and onSelect throws NullPointerException.
     */
    public static void executeAction(com.ecs.Engine world, com.ecs.Entity entity, SavedFish data) {
        ActionListener actor = actionHandlers.get(data.category);
        actor.onSelect(world, entity, data);
    }


    /**
     * Routes the Fish record to onHit by its own category; unregistered categories are ignored.
     */
    public static void executeFishAction(com.ecs.Engine world, com.ecs.Entity entity, Fish data) {
        ActionListener actor = actionHandlers.get(data.category);
        if (actor != null) {
            actor.onHit(world, entity, data);
        }
    }

    /**
     * Walks only the direct children of root, in JSON order, and adds one component per child
     * whose name has a registered parser. Children with unknown names are skipped silently, so a
     * misspelt key produces no error and simply leaves that component off.
     */
    public static void loadComponents(com.ecs.Engine world, JsonValue root, com.ecs.Entity entity) {
        for (JsonValue child = root.child; child != null; child = child.next) {
            String type = child.name;
            ComponentParser parser = componentFactories.get(type);
            if (parser != null) {
                // 委托给对应的解析器处理
                entity.addComponent(parser.parse(world, child));
            }
        }
    }

    /**
     * Like applyActions and move, this ignores unregistered categories. It passes category and id on
     * without the config lookup that triggerAction does.
     */
    public static void applyTriggers(com.ecs.Engine world, com.ecs.Entity entity, int category, int id) {
        ActionListener actor = actionHandlers.get(category);
        if (actor != null) {
            actor.onPress(world, entity, category, id);
        }
    }

    /**
     * Same null rule as applyTriggers.
     */
    public static void applyActions(com.ecs.Engine world, com.ecs.Entity entity, int category, int id) {
        ActionListener actor = actionHandlers.get(category);
        if (actor != null) {
            actor.onRelease(world, entity, category, id);
        }
    }

    /**
     * Same null rule as applyTriggers.
     */
    public static void move(com.ecs.Engine world, com.ecs.Entity entity, int category, int id) {
        ActionListener actor = actionHandlers.get(category);
        if (actor != null) {
            actor.onMove(world, entity, category, id);
        }
    }


}
