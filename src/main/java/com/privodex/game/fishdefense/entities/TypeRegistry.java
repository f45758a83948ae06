/*
 * Gathers, in static fields, one ComponentMapper per component class and one entity bag per named
 * group, so other code can reach component data and group members without holding the Engine.
 * registerTypes fills every field from the Engine passed in. It gets the mappers through
 * engine.getMapper, then the GroupManager through engine.getManager, then each bag through
 * groupManager.getGroup by its string name. All fields stay null until registerTypes runs, so it
 * must be called once the engine exists and before anything reads them. A later call with another
 * Engine replaces every field.
 */
package com.privodex.game.fishdefense.entities;

import com.ecs.managers.GroupManager;
import com.ecs.utils.EntityBag;
import com.ecs.ComponentMapper;
import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Blank;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.ChainAttackComponent;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Contacts;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.CounterComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.DataComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Idle;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.Lookup;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.Motion;
import com.privodex.game.fishdefense.component.ObjectComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.ParticleEmitter;
import com.privodex.game.fishdefense.component.Progress;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.component.Spawn;
import com.privodex.game.fishdefense.component.SpriteRenderer;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateHolder;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.component.Controls;
import com.privodex.game.fishdefense.component.EffectTypeHolder;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.component.TextComponent;
import com.privodex.game.fishdefense.component.TimerMapComponent;
import com.privodex.game.fishdefense.component.Toggle;
import com.privodex.game.fishdefense.component.Tween;
import com.privodex.game.fishdefense.component.Velocity;
import com.privodex.game.fishdefense.component.VertexData;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.system.game.HealthRevive;
import com.privodex.game.fishdefense.ui.Counter;

/**
 * Has only static members, so one set of mappers and groups is shared by the whole process; with
 * two Engines the fields point at whichever one registered last.
 */
public class TypeRegistry {
	
	// components
	public static ComponentMapper<TimerMapComponent> timerMapper;
	/**
	 * Field names do not always follow the component class: payloads maps MissileInfo, bullets
	 * maps Projectile, creatureType maps Creature and effectTypes maps EffectTypeHolder, so check
	 * the generic type rather than the name before reading a component.
	 */
	public static ComponentMapper<MissileInfo> payloads;
	public static ComponentMapper<Weapon> weapons;
	public static ComponentMapper<Size> sizeMapper;
	/**
	 * HealthRevive is imported from the system.game package rather than the component package, yet
	 * it is fetched through getMapper like every other entry here.
	 */
	public static ComponentMapper<HealthRevive> healthReviveMapper;
	public static ComponentMapper<FlagComponent> flags;
	public static ComponentMapper<Velocity> velocityMapper;
	public static ComponentMapper<ObjectComponent> objectMapper;
	public static ComponentMapper<EffectMapComponent> effectMaps;
	public static ComponentMapper<Animator> animators;
	public static ComponentMapper<Blank> blankMapper;
	public static ComponentMapper<Tween> tweenMapper;
	public static ComponentMapper<ParticleEmitter> emitters;
	public static ComponentMapper<Text> texts;
	public static ComponentMapper<StateHolder> stateHolderMapper;
	public static ComponentMapper<StateStack> stateStacks;
	public static ComponentMapper<Creature> creatureType;
	public static ComponentMapper<FishComponent> fishes;
	public static ComponentMapper<CombatComponent> combats;
	public static ComponentMapper<LockComponent> lockMapper;
	public static ComponentMapper<TargetComponent> targetMapper;
	public static ComponentMapper<Controls> controls;
	public static ComponentMapper<EffectTypeHolder> effectTypes;
	public static ComponentMapper<JitterComponent> jitterMapper;
	/**
	 * Keyed by the ui Counter class. counters, keyed by CounterComponent, is a separate
	 * field.
	 */
	public static ComponentMapper<Counter> uiCounterMapper;
	public static ComponentMapper<Route> routes;
	public static ComponentMapper<Spawn> spawnMapper;
	public static ComponentMapper<Toggle> toggleMapper;
	public static ComponentMapper<CubFishComponent> cubFishMapper;
	/**
	 * texts maps Text and textComponentMapper maps TextComponent; these are two distinct classes
	 * with two distinct mappers, so a component added as one is not read through the other.
	 */
	public static ComponentMapper<TextComponent> textComponentMapper;
	public static ComponentMapper<RefComponent> refMapper;
	public static ComponentMapper<CounterComponent> counters;
	public static ComponentMapper<DataComponent> dataMapper;
	public static ComponentMapper<VertexData> vertexDataMapper;
	public static ComponentMapper<RenderSettings> renderSettings;
	public static ComponentMapper<Labels> labels;
	public static ComponentMapper<Accumulator> accumulators;
	public static ComponentMapper<Offset> offsets;
	public static ComponentMapper<Alpha> alphaMapper;
	public static ComponentMapper<Bounds> boundsMapper;
	public static ComponentMapper<StateComponent> stateMapper;
	public static ComponentMapper<Stamina> staminas;
	public static ComponentMapper<HealthBar> healthBars;
	/**
	 * healths, healthBars and healthReviveMapper are three separate mappers over Health, HealthBar
	 * and HealthRevive; each one reads only its own component type.
	 */
	public static ComponentMapper<Health> healths;
	public static ComponentMapper<Roam> roams;
	public static ComponentMapper<CoinFlight> coinFlightMapper;
	public static ComponentMapper<Progress> progressMapper;
	public static ComponentMapper<Projectile> bullets;
	public static ComponentMapper<Motion> motions;
	public static ComponentMapper<Cooldown> cooldowns;
	public static ComponentMapper<ScaleComponent> scaleMapper;
	public static ComponentMapper<ChainAttackComponent> chainAttackMapper;
	public static ComponentMapper<Lookup> lookupMapper;
	public static ComponentMapper<Angle> angleMapper;
	public static ComponentMapper<Contacts> contactsMapper;
	public static ComponentMapper<Chaser> chaserMapper;
	public static ComponentMapper<Idle> idleMapper;
	public static ComponentMapper<Marker> markers;
	public static ComponentMapper<SpriteRenderer> sprites;
	// entities
	public static GroupManager groupManager;

	/**
	 * Each bag below is assigned in registerTypes from the group named after the field in
	 * snake_case without the Group suffix, for example "defender" for defenderGroup and
	 * "mission_alien" for missionAlienGroup. decoratorsGroup keeps the plural "decorators".
	 */
	public static EntityBag<Entity> defenderGroup;

	public static EntityBag<Entity> alienGroup;

	public static EntityBag<Entity> missileGroup;

	public static EntityBag<Entity> bulletGroup;

	public static EntityBag<Entity> dropableGroup;

	public static EntityBag<Entity> decoratorsGroup;

	public static EntityBag<Entity> eduFishGroup;

	public static EntityBag<Entity> eduBossGroup;

	public static EntityBag<Entity> bubbleGroup;

	public static EntityBag<Entity> gameDoGroup;

	public static EntityBag<Entity> battleDropGroup;

	public static EntityBag<Entity> npcGroup;

	public static EntityBag<Entity> bigStuffGroup;

	public static EntityBag<Entity> cubGroup;

	/**
	 * The mission_ and hunt_ prefixed groups are looked up under their own names, separate from
	 * the plain "defender" and "alien" names used above.
	 */
	public static EntityBag<Entity> missionDefenderGroup;

	public static EntityBag<Entity> missionAlienGroup;

	public static EntityBag<Entity> huntDefenderGroup;

	public static EntityBag<Entity> huntAlienGroup;

	public static EntityBag<Entity> huntDoGroup;
	

	/**
	 * The group lookups below go through the GroupManager that the engine returns here, so the
	 * engine needs one registered before this is called.
	 */
	public static void registerTypes(Engine engine) {
		// Order among the getMapper calls does not matter, since each assigns one independent
		// field and none reads another.
		counters = engine.getMapper(CounterComponent.class);
		dataMapper = engine.getMapper(DataComponent.class);
		vertexDataMapper = engine.getMapper(VertexData.class);
		renderSettings = engine.getMapper(RenderSettings.class);
		labels = engine.getMapper(Labels.class);
		accumulators = engine.getMapper(Accumulator.class);
		offsets = engine.getMapper(Offset.class);
		alphaMapper = engine.getMapper(Alpha.class);
		boundsMapper = engine.getMapper(Bounds.class);
		stateMapper = engine.getMapper(StateComponent.class);
		staminas = engine.getMapper(Stamina.class);
		healthBars = engine.getMapper(HealthBar.class);
		healths = engine.getMapper(Health.class);
		coinFlightMapper = engine.getMapper(CoinFlight.class);
		progressMapper = engine.getMapper(Progress.class);
		scaleMapper = engine.getMapper(ScaleComponent.class);
		roams = engine.getMapper(Roam.class);
		// bullets is filled from Projectile.class here, while bulletGroup below comes from the
		// group named "bullet"; the two are unrelated lookups that only share a word.
		bullets = engine.getMapper(Projectile.class);
		motions = engine.getMapper(Motion.class);
		cooldowns = engine.getMapper(Cooldown.class);
		chainAttackMapper = engine.getMapper(ChainAttackComponent.class);
		lookupMapper = engine.getMapper(Lookup.class);
		angleMapper = engine.getMapper(Angle.class);
		contactsMapper = engine.getMapper(Contacts.class);
		chaserMapper = engine.getMapper(Chaser.class);
		idleMapper = engine.getMapper(Idle.class);
		markers = engine.getMapper(Marker.class);
		sprites = engine.getMapper(SpriteRenderer.class);
		// This second block covers the fields declared first in the list above; the two lists run
		// in different orders. A new mapper therefore needs both its field and its own line here,
		// or that field stays null.
		timerMapper = engine.getMapper(TimerMapComponent.class);
		payloads = engine.getMapper(MissileInfo.class);
		weapons = engine.getMapper(Weapon.class);
		sizeMapper = engine.getMapper(Size.class);
		healthReviveMapper = engine.getMapper(HealthRevive.class);
		flags = engine.getMapper(FlagComponent.class);
		velocityMapper = engine.getMapper(Velocity.class);
		objectMapper = engine.getMapper(ObjectComponent.class);
		effectMaps = engine.getMapper(EffectMapComponent.class);
		tweenMapper = engine.getMapper(Tween.class);
		emitters = engine.getMapper(ParticleEmitter.class);
		blankMapper = engine.getMapper(Blank.class);
		texts = engine.getMapper(Text.class);
		animators = engine.getMapper(Animator.class);
		stateHolderMapper = engine.getMapper(StateHolder.class);
		stateStacks = engine.getMapper(StateStack.class);
		creatureType = engine.getMapper(Creature.class);
		fishes = engine.getMapper(FishComponent.class);
		combats = engine.getMapper(CombatComponent.class);
		lockMapper = engine.getMapper(LockComponent.class);
		targetMapper = engine.getMapper(TargetComponent.class);
		controls = engine.getMapper(Controls.class);
		effectTypes = engine.getMapper(EffectTypeHolder.class);
		jitterMapper = engine.getMapper(JitterComponent.class);
		uiCounterMapper = engine.getMapper(Counter.class);
		routes = engine.getMapper(Route.class);
		spawnMapper = engine.getMapper(Spawn.class);
		toggleMapper = engine.getMapper(Toggle.class);
		cubFishMapper = engine.getMapper(CubFishComponent.class);
		textComponentMapper = engine.getMapper(TextComponent.class);
		refMapper = engine.getMapper(RefComponent.class);

		// Fetched before any group, so every getGroup call below goes through this one
		// GroupManager; it also stays in a static field for code that needs groups not cached
		// here.
		groupManager = engine.getManager(GroupManager.class);

		// The name must match exactly the string used when entities are put into the group. The
		// bag returned here is stored once, so other code reads the field instead of asking the
		// GroupManager again.
		defenderGroup = groupManager.getGroup("defender");

		alienGroup = groupManager.getGroup("alien");

		missileGroup = groupManager.getGroup("missile");

		bulletGroup = groupManager.getGroup("bullet");

		dropableGroup = groupManager.getGroup("dropable");

		decoratorsGroup = groupManager.getGroup("decorators");

		eduFishGroup = groupManager.getGroup("edu_fish");

		eduBossGroup = groupManager.getGroup("edu_boss");

		bubbleGroup = groupManager.getGroup("bubble");

		gameDoGroup = groupManager.getGroup("game_do");

		battleDropGroup = groupManager.getGroup("battle_drop");

		npcGroup = groupManager.getGroup("npc");

		bigStuffGroup = groupManager.getGroup("big_stuff");

		cubGroup = groupManager.getGroup("cub");

		missionDefenderGroup = groupManager.getGroup("mission_defender");

		missionAlienGroup = groupManager.getGroup("mission_alien");

		huntDefenderGroup = groupManager.getGroup("hunt_defender");

		huntAlienGroup = groupManager.getGroup("hunt_alien");

		// This is the last lookup. A group bag added to the field list needs its own getGroup line
		// here too, since nothing else assigns these static fields.
		huntDoGroup = groupManager.getGroup("hunt_do");

	}
}
