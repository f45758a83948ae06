package com.privodex.game.fishdefense.entities;

import com.a.b.a_2;
import com.a.d.b_2;
import com.a.d_2;
import com.a.f;
import com.a.n;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Blank;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.Bullet;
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
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateHolder;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.TargetComponent;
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
 * Holder for per-type lookups and named entity groups. Every field is static, public and null
 * until registerTypes has run, so anything that reads them must run after that call.
 */
public class TypeRegistry {
	
	// components
	public static d_2<TimerMapComponent> timerMapper;
	public static d_2<MissileInfo> missileInfoMapper;
	public static d_2<Weapon> weaponMapper;
	public static d_2<Size> sizeMapper;
	/**
	 * Keyed by a class from the system.game package rather than the component package, but
	 * assigned in registerTypes like the rest.
	 */
	public static d_2<HealthRevive> healthReviveMapper;
	public static d_2<FlagComponent> flagMapper;
	public static d_2<Velocity> velocityMapper;
	public static d_2<ObjectComponent> objectMapper;
	public static d_2<EffectMapComponent> effectMapMapper;
	public static d_2<Animator> animatorMapper;
	public static d_2<Blank> blankMapper;
	public static d_2<Tween> tweenMapper;
	public static d_2<ParticleEmitter> particleEmitterMapper;
	public static d_2<Text> textMapper;
	public static d_2<StateHolder> stateHolderMapper;
	public static d_2<StateStack> stateStackMapper;
	public static d_2<Creature> creatureMapper;
	public static d_2<FishComponent> fishComponentMapper;
	public static d_2<CombatComponent> combatMapper;
	public static d_2<LockComponent> lockMapper;
	public static d_2<TargetComponent> targetMapper;
	public static d_2<JitterComponent> jitterMapper;
	/**
	 * Keyed by the ui Counter class. counterMapper, keyed by CounterComponent, is a separate
	 * field.
	 */
	public static d_2<Counter> uiCounterMapper;
	public static d_2<Route> routeMapper;
	public static d_2<Spawn> spawnMapper;
	public static d_2<Toggle> toggleMapper;
	public static d_2<CubFishComponent> cubFishMapper;
	public static d_2<TextComponent> textComponentMapper;
	public static d_2<RefComponent> refMapper;
	public static d_2<CounterComponent> counterMapper;
	public static d_2<DataComponent> dataMapper;
	public static d_2<VertexData> vertexDataMapper;
	public static d_2<RenderSettings> renderSettingsMapper;
	public static d_2<Labels> labelsMapper;
	public static d_2<Accumulator> accumulatorMapper;
	public static d_2<Offset> offsetMapper;
	public static d_2<Alpha> alphaMapper;
	public static d_2<Bounds> boundsMapper;
	public static d_2<StateComponent> stateComponentMapper;
	public static d_2<Stamina> staminaMapper;
	public static d_2<HealthBar> healthBarMapper;
	public static d_2<Health> healthMapper;
	public static d_2<Roam> roamMapper;
	public static d_2<CoinFlight> coinFlightMapper;
	public static d_2<Progress> progressMapper;
	public static d_2<Bullet> bulletMapper;
	public static d_2<Motion> motionMapper;
	public static d_2<Cooldown> cooldownMapper;
	public static d_2<ScaleComponent> scaleMapper;
	public static d_2<ChainAttackComponent> chainAttackMapper;
	public static d_2<Lookup> lookupMapper;
	public static d_2<Angle> angleMapper;
	public static d_2<Contacts> contactsMapper;
	public static d_2<Chaser> chaserMapper;
	public static d_2<Idle> idleMapper;
	// entities
	public static a_2 groupManager;

	/**
	 * Each group field is filled through groupManager using the string name given in
	 * registerTypes. The name, not the field, selects the group.
	 */
	public static b_2<f> defenderGroup;

	public static b_2<f> alienGroup;

	public static b_2<f> missileGroup;

	public static b_2<f> bulletGroup;

	public static b_2<f> dropableGroup;

	public static b_2<f> decoratorsGroup;

	public static b_2<f> eduFishGroup;

	public static b_2<f> eduBossGroup;

	public static b_2<f> bubbleGroup;

	public static b_2<f> gameDoGroup;

	public static b_2<f> battleDropGroup;

	public static b_2<f> npcGroup;

	public static b_2<f> bigStuffGroup;

	public static b_2<f> cubGroup;

	public static b_2<f> missionDefenderGroup;

	public static b_2<f> missionAlienGroup;

	public static b_2<f> huntDefenderGroup;

	public static b_2<f> huntAlienGroup;

	public static b_2<f> huntDoGroup;
	

	/**
	 * Assigns every field from the given engine. A second call overwrites all of them, so the
	 * fields always reflect the last engine passed. References copied out before that call keep
	 * the earlier values.
	 */
	public static void registerTypes(n engine) {
		// These per-type assignments do not depend on each other, so their order need not match
		// the declaration order above.
		counterMapper = engine.c(CounterComponent.class);
		dataMapper = engine.c(DataComponent.class);
		vertexDataMapper = engine.c(VertexData.class);
		renderSettingsMapper = engine.c(RenderSettings.class);
		labelsMapper = engine.c(Labels.class);
		accumulatorMapper = engine.c(Accumulator.class);
		offsetMapper = engine.c(Offset.class);
		alphaMapper = engine.c(Alpha.class);
		boundsMapper = engine.c(Bounds.class);
		stateComponentMapper = engine.c(StateComponent.class);
		staminaMapper = engine.c(Stamina.class);
		healthBarMapper = engine.c(HealthBar.class);
		healthMapper = engine.c(Health.class);
		coinFlightMapper = engine.c(CoinFlight.class);
		progressMapper = engine.c(Progress.class);
		scaleMapper = engine.c(ScaleComponent.class);
		roamMapper = engine.c(Roam.class);
		bulletMapper = engine.c(Bullet.class);
		motionMapper = engine.c(Motion.class);
		cooldownMapper = engine.c(Cooldown.class);
		chainAttackMapper = engine.c(ChainAttackComponent.class);
		lookupMapper = engine.c(Lookup.class);
		angleMapper = engine.c(Angle.class);
		contactsMapper = engine.c(Contacts.class);
		chaserMapper = engine.c(Chaser.class);
		idleMapper = engine.c(Idle.class);
		timerMapper = engine.c(TimerMapComponent.class);
		missileInfoMapper = engine.c(MissileInfo.class);
		weaponMapper = engine.c(Weapon.class);
		sizeMapper = engine.c(Size.class);
		healthReviveMapper = engine.c(HealthRevive.class);
		flagMapper = engine.c(FlagComponent.class);
		velocityMapper = engine.c(Velocity.class);
		objectMapper = engine.c(ObjectComponent.class);
		effectMapMapper = engine.c(EffectMapComponent.class);
		tweenMapper = engine.c(Tween.class);
		particleEmitterMapper = engine.c(ParticleEmitter.class);
		blankMapper = engine.c(Blank.class);
		textMapper = engine.c(Text.class);
		animatorMapper = engine.c(Animator.class);
		stateHolderMapper = engine.c(StateHolder.class);
		stateStackMapper = engine.c(StateStack.class);
		creatureMapper = engine.c(Creature.class);
		fishComponentMapper = engine.c(FishComponent.class);
		combatMapper = engine.c(CombatComponent.class);
		lockMapper = engine.c(LockComponent.class);
		targetMapper = engine.c(TargetComponent.class);
		jitterMapper = engine.c(JitterComponent.class);
		uiCounterMapper = engine.c(Counter.class);
		routeMapper = engine.c(Route.class);
		spawnMapper = engine.c(Spawn.class);
		toggleMapper = engine.c(Toggle.class);
		cubFishMapper = engine.c(CubFishComponent.class);
		textComponentMapper = engine.c(TextComponent.class);
		refMapper = engine.c(RefComponent.class);

		// Must stay before the group lookups below, which all call through groupManager.
		groupManager = engine.a(a_2.class);

		// The literal string is the only key passed for each group. Keep these names in step with
		// any other code that refers to groups by name.
		defenderGroup = groupManager.a("defender");

		alienGroup = groupManager.a("alien");

		missileGroup = groupManager.a("missile");

		bulletGroup = groupManager.a("bullet");

		dropableGroup = groupManager.a("dropable");

		decoratorsGroup = groupManager.a("decorators");

		eduFishGroup = groupManager.a("edu_fish");

		eduBossGroup = groupManager.a("edu_boss");

		bubbleGroup = groupManager.a("bubble");

		gameDoGroup = groupManager.a("game_do");

		battleDropGroup = groupManager.a("battle_drop");

		npcGroup = groupManager.a("npc");

		bigStuffGroup = groupManager.a("big_stuff");

		cubGroup = groupManager.a("cub");

		missionDefenderGroup = groupManager.a("mission_defender");

		missionAlienGroup = groupManager.a("mission_alien");

		huntDefenderGroup = groupManager.a("hunt_defender");

		huntAlienGroup = groupManager.a("hunt_alien");

		huntDoGroup = groupManager.a("hunt_do");

	}
}
