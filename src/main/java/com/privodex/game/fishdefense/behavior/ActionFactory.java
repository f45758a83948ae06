/*
 * Builds the game's behaviors and skill actions from per-class object pools and fills each one's
 * public fields from the arguments. Every factory ends up in obtain(Class), which takes an
 * instance from the shared pool for its class and hands that pool to the instance. The factory
 * then assigns fields from the arguments and returns the instance. A few factories also fix values
 * that no argument supplies, such as SpawnAction's scale or group 1 for the rain and area-spell
 * strikes, or derive a count or a total from their arguments. Both shorter TimedBurstAction
 * factories fill in defaults and forward to the eight-argument one, so every TimedBurstAction is
 * configured in one place.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.projectile.ShootAnimation;
import com.privodex.game.fishdefense.skill.action.AreaVolleySkill;
import com.privodex.game.fishdefense.skill.action.AutoFireSkill;
import com.privodex.game.fishdefense.skill.action.ContinuousBeamSkill;
import com.privodex.game.fishdefense.skill.action.HomingShotSkill;
import com.privodex.game.fishdefense.skill.action.OrbitSkill;
import com.privodex.game.fishdefense.skill.action.TimedStrikeSkill;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TimedState;

/**
 * Static factories for pooled behaviors. Each factory takes an instance from that class's pool and
 * copies its arguments into fields. Any field not set here keeps whatever the pooled instance
 * already holds. Most factories share the name obtain and differ only in parameter types. For
 * example, obtain(1f, 2) resolves to FaintEffectAction, obtain(1f, 2f) to AuraBehavior, obtain(1,
 * 2f) to AuraBehavior as well, and obtain(5) to WaitState because the int widens to float. A new
 * overload with a matching signature would change which factory existing calls pick, or make those
 * calls ambiguous.
 */
public class ActionFactory {

  // takes an instance from the shared pool and remembers the pool for freeing it later
  public static <T extends AbstractBehavior> T obtain(Class<T> _clazz) {
    // Pools.get keeps one pool per class for the whole program, so every factory that returns the
    // same type draws from the same pool. The 100 takes effect only when that pool is first
    // created. It limits how many freed instances the pool holds for reuse, not how many can be
    // obtained at once.
    Pool<T> pool = Pools.get(_clazz, 100);
    // Returns a previously freed instance when the pool has one; otherwise it builds a new one
    // through the class's no-argument constructor, which sets typeId in the behaviors shown.
    T behavior = pool.obtain();
    behavior.setPool(pool);
    return behavior;
  }

  /**
   * This is the only eight-argument factory that starts with a String and ends with a boolean, so
   * calls reach it without competing with the TimedBurstAction, VolleyState, ReturnFlightState,
   * ShakeState or OrbitSkill factories of the same length.
   */
  static public SpawnAction obtain(String targetKey, int towerKind, int level, float power, float offsetX, float timer, int mode, boolean freeze) {
    SpawnAction action = obtain(SpawnAction.class);
    action.offsetX = offsetX;
    action.timer = timer;
    action.mode = towerKind;
    action.targetKey = targetKey;
    action.power = power;
    action.towerKind = mode;
    action.level = level;
    // No parameter sets scale, so every SpawnAction built here gets 0.9, whatever the pooled
    // instance held.
    action.scale = 0.9f;
    action.pierce = freeze;

    return action;
  }

  /**
   * The TankInfo is stored by reference as shooter, so later changes to that object are seen by
   * the skill.
   */
  static public AutoFireSkill obtainAutoFire(TankInfo tankInfo) {
    AutoFireSkill action = obtain(AutoFireSkill.class);
    TankInfo tankInfo1 = tankInfo;

    action.shooter = tankInfo1;

    return action;
  }

  /**
   * By position, the second argument becomes interval, the time ShotAction runs before finishing.
   * The fourth is the index into the profile's missiles. The third and fifth become the level and
   * scale passed to the bullet that ShotAction creates.
   */
  static public ShotAction obtain(ShootAnimation mode, float positionStep, int scaleFactor,
      int missileIndex, float positionOffsetX) {
    ShotAction action = obtain(ShotAction.class);
    action.anchor = mode;
    action.interval = positionStep;
    action.level = scaleFactor;
    action.index = missileIndex;
    action.scale = positionOffsetX;

    return action;
  }

  /**
   * The ten arguments fill the fields in order: origin x and y, then offset x and y, then frames,
   * layer, lifetime and spriteId from the four ints, then the animation and sound names.
   */
  static public SpawnEffectAction obtain(float also, float ship, float dx, float dy, int gain, int mode, int shootY, int height,
                                         String locked, String volume) {
    SpawnEffectAction action = obtain(SpawnEffectAction.class);
    action.originX = also;
    action.originY = ship;
    action.offsetX = dx;
    action.offsetY = dy;
    action.frames = gain;
    action.layer = mode;
    action.lifetime = shootY;
    action.spriteId = height;
    action.animation = locked;
    action.sound = volume;

    return action;
  }

  /**
   * The Entity argument is stored by reference as linkedEntity, not copied.
   */
  static public ReturnFlightState obtain(float xx, float vy, float elapsedTime, float startX, float startY, float endY, Entity endX,
                                         int duration) {
    ReturnFlightState action = obtain(ReturnFlightState.class);

    action.targetX = xx;
    action.targetY = vy;
    action.duration = elapsedTime;
    action.arcHeight = startX;
    action.spawnX = startY;
    action.spawnY = endY;
    action.linkedEntity = endX;
    action.amount = duration;

    return action;
  }

  /**
   * The nine arguments fill x, y, speed, kind, cardIndex, duration, range, text and mode in that
   * order.
   */
  static public SweepCollisionState obtain(float height, float bitmapHeight, float angle, int x, int y1, float width, float height1, String clazz,
                                           int counter) {
    SweepCollisionState action = obtain(SweepCollisionState.class);
    action.x = height;
    action.y = bitmapHeight;
    action.speed = angle;
    action.kind = x;
    action.cardIndex = y1;
    action.duration = width;
    action.range = height1;
    action.text = clazz;
    action.mode = counter;

    return action;
  }

  /**
   * obtain(1, 2f, 3f) resolves here. With three int arguments the call is ambiguous, as traced at
   * the MultiShotState factory.
   */
  static public SingScaleAction obtain(int angle, float x, float width) {
    SingScaleAction action = obtain(SingScaleAction.class);
    action.duration = angle;
    action.growRate = x;
    action.speedFactor = width;

    return action;
  }

  /**
   * A call reaches this overload only with a float-typed last argument. obtain(1, 2, 3, 4f) picks
   * it over ChainLightningState because (int, int, int, float) is the more specific signature.
   * obtain(1, 2, 3, 4) also fits the HermitCrabAttackState, AreaBuffState and LightningBehavior
   * factories, and neither this nor HermitCrabAttackState's (int, float, int, int) is more
   * specific than the other, so that call does not compile.
   */
  static public LightningState obtain(int damage, int angle, int sy1, float width) {
    LightningState action = obtain(LightningState.class);
    action.x = damage;
    action.variant = angle;
    action.damage = sy1;
    action.radius = width;

    return action;
  }

  static public MoveAndFireBehavior obtainBurstFireState(int lane, int weaponIndex, int spriteId, float damage) {
    MoveAndFireBehavior action = obtain(MoveAndFireBehavior.class);
    action.spriteId = spriteId;
    action.damage = damage;
    action.maxCount = lane;
    action.weaponIndex = weaponIndex;

    return action;
  }

  /**
   * delay is how many seconds the FaintEffectAction lasts before finishing. mode 0, 1 or 2 chooses
   * which entity factory draws its sprite.
   */
  static public FaintEffectAction obtain(float itemWidth, int rowTimer) {
    FaintEffectAction action = obtain(FaintEffectAction.class);
    action.delay = itemWidth;
    action.mode = rowTimer;

    return action;
  }

  /**
   * By position, the arguments fill remaining, count, unitIndex, lane, rise, speed, text and
   * phase. The body assigns them in a different order, so map each parameter to its field rather
   * than following the order of the lines.
   */
  static public VolleyState obtain(int col, int bitmapWidth, int bomb, int gValue, float power1, float offsetX, String lifetime, int missileIndex) {
    VolleyState action = obtain(VolleyState.class);
    action.phase = missileIndex;
    action.unitIndex = bomb;
    action.speed = offsetX;
    action.remaining = col;
    action.count = bitmapWidth;
    action.lane = gValue;
    action.rise = power1;
    action.text = lifetime;

    return action;
  }

  /**
   * The behavior passed in is kept by reference as nextState. Both objects are pooled, so freeing
   * that behavior elsewhere while this state holds it lets the pool hand the same instance out
   * again.
   */
  static public FollowTargetState obtain(AbstractBehavior mode, String x) {
    FollowTargetState action = obtain(FollowTargetState.class);
    action.nextState = mode;
    action.animationName = x;

    return action;
  }

  /**
   * This is the only (int, int) overload, so it is the most specific match for two int arguments.
   * obtain(3, 500) builds this behavior even though FaintEffectAction and AuraBehavior would also
   * accept the ints widened.
   */
  static public SpawnProjectileBehavior obtain(int emptyOpen, int intervalMs) {
    SpawnProjectileBehavior action = obtain(SpawnProjectileBehavior.class);
    action.column = emptyOpen;
    action.maxCount = intervalMs;

    return action;
  }

  /**
   * A five-argument call with a float first argument can only match this overload, because the
   * other five-argument factories start with an int, a boolean, a String or a ShootAnimation. The
   * fourth argument goes to pushY and the fifth to pushX.
   */
  static public AreaPushState obtain(float ratio, float stretchFactor, float velocityX, float velocityY, float acceleration) {
    AreaPushState action = obtain(AreaPushState.class);
    action.centerX = ratio;
    action.centerY = stretchFactor;
    action.radius = velocityX;
    action.pushY = velocityY;
    action.pushX = acceleration;

    return action;
  }

  /**
   * Fills the same fields from the same argument positions as the five-float obtain, but under its
   * own name. All-int calls such as spreadingArea(1, 2, 3, 4, 5) therefore reach AreaPushState
   * instead of resolving to the AttackBehavior overload.
   */
  static public AreaPushState spreadingArea(float centerX, float centerY, float radius, float pullY, float pullX) {
    AreaPushState action = obtain(AreaPushState.class);
    action.centerX = centerX;
    action.centerY = centerY;
    action.radius = radius;
    action.pushX = pullX;
    action.pushY = pullY;

    return action;
  }

  /**
   * obtain4 and obtain5 each name two factories for unrelated types, told apart only by argument
   * count.
   */
  static public WhaleState obtain4(int targetOffsetX, float targetOffsetY) {
    WhaleState action = obtain(WhaleState.class);
    action.dropId = targetOffsetX;
    action.dropChance = targetOffsetY;

    return action;
  }

  static public SingBurstAction obtainSingBurstAction(int moveX, int fadeScale) {
    SingBurstAction action = obtain(SingBurstAction.class);
    action.damage = moveX;
    action.knockback = fadeScale;

    return action;
  }

  /**
   * Wins five-argument calls whose first, second, fourth and fifth arguments are ints. Both
   * obtain(1, 2, 3, 4, 5) and obtain(1, 2, 3f, 4, 5) pick it, because (int, int, float, int, int)
   * is more specific than the ChargeBeamState and AreaPushState forms that also accept them.
   */
  static public AttackBehavior obtain(int targetKey, int towerKind, float level, int mode, int offsetX) {
    AttackBehavior action = obtain(AttackBehavior.class);

    action.level = targetKey;
    action.maxCount = towerKind;
    action.power = level;
    action.attackType = mode;
    action.mode = offsetX;

    return action;
  }

  /**
   * Chosen only with a float third argument, as in obtain(1, 2, 3f, 4f). With an int in that
   * place, LightningState's (int, int, int, float) also applies and is more specific.
   */
  static public ChainLightningState obtain(int angle, int maxBullets, float bitmapWidth, float width) {
    ChainLightningState action = obtain(ChainLightningState.class);
    action.chainType = angle;
    action.maxHits = maxBullets;
    action.range = bitmapWidth;
    action.angle = width;

    return action;
  }

  static public MoveState obtainKnockback(float duration, float offsetX, float offsetY) {
    MoveState action = obtain(MoveState.class);
    action.duration = duration;
    action.targetX = offsetX;
    action.targetY = offsetY;

    return action;
  }

  /**
   * This is the only seven-argument factory that ends in an Entity, so it does not compete with
   * the InterpolatedMoveState or TimedBurstAction factories of that length. The Entity is kept by
   * reference as target.
   */
  static public MoveToState2 obtain(float startX, float startY, float endX, float mode, float x, float duration, Entity rotation) {
    MoveToState2 action = obtain(MoveToState2.class);
    action.targetX = startX;
    action.targetY = startY;
    action.duration = endX;
    action.amplitude = mode;
    action.effectX = x;
    action.effectY = duration;
    action.target = rotation;

    return action;
  }

  /**
   * The only factory that sets a value through a method instead of a field: the float goes through
   * setScale.
   */
  static public ScaleState obtain(Animated mode, float duration) {
    ScaleState action = obtain(ScaleState.class);
    action.setScale(duration);
    action.effect = mode;

    return action;
  }

  /**
   * Fills maxCount, weaponIndex, spriteId and damage from the same argument positions as
   * obtainBurstFireState, so both give equal instances for equal arguments.
   */
  static public MoveAndFireBehavior obtainMoveAndFireBehavior(int offsetX, int mode, int missileIndex, float firerate) {
    MoveAndFireBehavior action = obtain(MoveAndFireBehavior.class);
    action.maxCount = offsetX;
    action.damage = firerate;
    action.spriteId = missileIndex;
    action.weaponIndex = mode;

    return action;
  }

  /**
   * Starting with an EffectType keeps this apart from the numeric three-argument overloads.
   */
  static public TimedEffectState obtain(EffectType type, float duration, int x) {
    TimedEffectState action = obtain(TimedEffectState.class);
    action.attached = type;
    action.duration = duration;
    action.kind = x;

    return action;
  }

  /**
   * TimedState sits in the model package, yet it must extend AbstractBehavior for obtain(Class) to
   * accept it.
   */
  static public TimedState obtainTimedState(int offsetX, int offsetY) {
    TimedState action = obtain(TimedState.class);
    action.boostValue = offsetX;
    action.duration = offsetY;

    return action;
  }

  /**
   * The arguments fill startX, startY, endX, endY, speed, mode and interpolation in that order.
   */
  static public InterpolatedMoveState obtain(float x, float y1, float shakeX, float angle, float height, int type, Interpolation interpolation) {
    InterpolatedMoveState action = obtain(InterpolatedMoveState.class);
    action.startX = x;
    action.startY = y1;
    action.endX = shakeX;
    action.endY = angle;
    action.speed = height;
    action.mode = type;
    action.interpolation = interpolation;

    return action;
  }

  /**
   * This needs its own name because InterpolatedMoveState already takes the same five floats, int and
   * Interpolation under obtain.
   */
  static public MoveToState obtainTweenState(float x, float y, float duration, float radius, float amount, int type, Interpolation interpolation) {
    MoveToState action = obtain(MoveToState.class);
    action.startX = x;
    action.startY = y;
    action.targetX = duration;
    action.targetY = radius;
    action.speed = amount;
    action.unused = type;
    action.interpolation = interpolation;

    return action;
  }

  static public SingBubbleAction obtainSingBubbleAction(float waittime, float x, float timer) {
    SingBubbleAction action = obtain(SingBubbleAction.class);
    action.duration = waittime;
    action.chance = timer;

    return action;
  }

  /**
   * Reached only when the fifth argument is float-typed. obtain(1f, 2, 3f, 4, 5f, 6) builds this
   * state. obtain(1f, 2, 3f, 4, 5, 6) resolves to AreaDamageState, whose (float, int, float, int,
   * int, int) differs only in that position and is more specific.
   */
  static public GumboSlowState obtain(float slowAmount, int mode, float firerate, int mode1, float speed, int lockType) {
    GumboSlowState action = obtain(GumboSlowState.class);

    action.duration = slowAmount;
    action.range = mode;
    action.damagePerSecond = firerate;
    action.damage = mode1;
    action.slowAmount = speed;
    action.damageType = lockType;

    return action;
  }

  /**
   * A call such as obtain(1, 2, 3, 4f, 5f, 6) matches no other six-argument factory, since the
   * others need an int fourth argument or a String fifth.
   */
  static public TurretChargeFireState obtain(int damage, int unused, int mode, float minBarrelLifted, float maxBarrelLifted, int width) {
    TurretChargeFireState action = obtain(TurretChargeFireState.class);
    action.lane = damage;
    action.damage = unused;
    action.chargeTime = mode;
    action.chargeDuration = minBarrelLifted;
    action.speed = maxBarrelLifted;
    action.turretType = width;

    return action;
  }

  /**
   * Short form that forwards to the eight-argument factory with layer RenderLayer.ACTORS_2 and
   * zero offsets, delta and cutoff.
   */
  static public TimedBurstAction obtain(String beam, int level, int minStack) {
    return obtain(beam, RenderLayer.ACTORS_2, level, 0f, 0f, 0f, 0f, minStack);
  }

  /**
   * Same as the eight-argument form, with the cutoff fixed at 0.
   */
  static public TimedBurstAction obtain(String beam, RenderLayer animator, int level, float x, float y, float delta, int minStack) {
    return obtain(beam, animator, level, x, y, delta, 0f, minStack);
  }

  /**
   * The arguments map to soundName, animator, channel, offsetX, offsetY, delta, cutoff and kind.
   * Both shorter TimedBurstAction factories end here, so a field assigned here is set on every
   * TimedBurstAction built by this class.
   */
  static public TimedBurstAction obtain(String beam, RenderLayer animator, int level, float x, float y, float delta, float expire, int minStack) {
    TimedBurstAction action = obtain(TimedBurstAction.class);
    action.soundName = beam;
    action.channel = level;
    action.delta = delta;
    action.animator = animator;
    action.offsetX = x;
    action.offsetY = y;
    action.cutoff = expire;
    action.kind = minStack;

    return action;
  }

  /**
   * The eleven arguments fill startX, startY, amount, duration, damagePerSecond, spareValue,
   * groupType, effectName, width, height and kind in that order.
   */
  static public ParticleBurstState obtain(float scaleModifier, float rotationModifier, float speedModifier, float ratio, float bitmapHeight, float x
      , int mode, String angle, int x1, int damage, int tileIndex) {
    ParticleBurstState action = obtain(ParticleBurstState.class);
    action.startX = scaleModifier;
    action.startY = rotationModifier;
    action.amount = speedModifier;
    action.duration = ratio;
    action.damagePerSecond = bitmapHeight;
    action.spareValue = x;
    action.groupType = mode;
    action.effectName = angle;
    action.width = x1;
    action.height = damage;
    action.kind = tileIndex;

    return action;
  }

  /**
   * The leading String becomes effectName. The floats set duration and fadeTime, and the
   * Interpolation is stored as fadeInterpolation.
   */
  static public DelayedEffectState obtain(String delay, float bigDamage, float delta, Interpolation damage1) {
    DelayedEffectState action = obtain(DelayedEffectState.class);
    action.duration = bigDamage;
    action.effectName = delay;
    action.fadeTime = delta;
    action.fadeInterpolation = damage1;

    return action;
  }

  /**
   * The four floats fill centerX, centerY, radius and damage in order.
   */
  static public DamageAreaState expandingArea(float timedoutFrom, float offsetY, float timedout, float maxY) {
    DamageAreaState action = obtain(DamageAreaState.class);
    action.centerX = timedoutFrom;
    action.centerY = offsetY;
    action.radius = timedout;
    action.damage = maxY;

    return action;
  }

  /**
   * Fills sfx, eventName, eventCode, delay and isAir in order. Its two leading Strings make it the
   * only five-argument factory that takes text first.
   */
  static public TimedEventState obtain(String path, String scalePath, int sy, float timer, boolean angle) {
    TimedEventState action = obtain(TimedEventState.class);
    action.sfx = path;
    action.eventName = scalePath;
    action.eventCode = sy;
    action.delay = timer;
    action.isAir = angle;

    return action;
  }

  static public WaitState obtain(float timer) {
    WaitState action = obtain(WaitState.class);
    action.duration = timer;

    return action;
  }

  static public AuraBehavior obtain(float offsetX, float offsetY) {
    AuraBehavior action = obtain(AuraBehavior.class);
    action.duration = offsetX;
    action.rate = offsetY;

    return action;
  }

  /**
   * By position, the arguments fill damagePerSecond, range, duration, damage, damageType and
   * variant. An int fifth argument makes this overload win over GumboSlowState.
   */
  static public AreaDamageState obtain(float time, int interval, float timerMax, int originX, int damageRate, int originY) {
    AreaDamageState action = obtain(AreaDamageState.class);
    action.damagePerSecond = time;
    action.duration = timerMax;
    action.range = interval;
    action.damageType = damageRate;
    action.damage = originX;
    action.variant = originY;

    return action;
  }

  static public DrugAuraState obtainDrugAuraState(float fadeTime, float fadeOffset, float duration) {
    DrugAuraState action = obtain(DrugAuraState.class);
    action.duration = fadeTime;
    action.damageRate = fadeOffset;
    action.damage = duration;

    return action;
  }

  static public ChargingBehavior obtainBooster(float damage, float interval, float duration) {
    ChargingBehavior action = obtain(ChargingBehavior.class);
    action.duration = damage;
    action.rate = interval;
    action.amount = duration;

    return action;
  }

  static public NumbfishChargeState obtain6(float duration, float counter, float damage) {
    NumbfishChargeState action = obtain(NumbfishChargeState.class);
    action.timeLeft = duration;
    action.interval = counter;
    action.damage = damage;

    return action;
  }

  static public ChaseTargetState obtain() {
    return obtain(ChaseTargetState.class);
  }

  /**
   * Keeps the next behavior by reference, like the FollowTargetState factory. The two floats
   * become the jump target's x and y.
   */
  static public ChargeJumpState obtain(float fadeTime, float fadeOffset, AbstractBehavior returnStateSpeed) {
    ChargeJumpState action = obtain(ChargeJumpState.class);
    action.jumpTargetX = fadeTime;
    action.jumpTargetY = fadeOffset;
    action.nextState = returnStateSpeed;

    return action;
  }

  static public NumbfishShockState obtainShock(float duration, float fadeTime, float interval) {
    NumbfishShockState action = obtain(NumbfishShockState.class);
    action.timeLeft = duration;
    action.interval = fadeTime;
    action.damage = interval;

    return action;
  }

  static public ChargeShockState obtain4(float dawDuration1) {
    ChargeShockState action = obtain(ChargeShockState.class);
    action.damage = dawDuration1;

    return action;
  }

  /**
   * A boolean first argument sets this apart from every other five-argument factory. It is stored
   * as horizontal.
   */
  static public LaserState obtain(boolean waitTime, float duration, float timeLeft, int prefix, int delay) {
    LaserState action = obtain(LaserState.class);
    action.horizontal = waitTime;
    action.duration = duration;
    action.damageInterval = timeLeft;
    action.sourceGroup = prefix;
    action.attackKind = delay;

    return action;
  }

  /**
   * At thirteen arguments this is the longest factory here, and its mix of types before the final
   * int matches no other overload.
   */
  static public BeamState obtain(float startX, float startY, float animCutoff, float seed, float endX, float endY, float amount, int minEdge, int
      maxEdge, int frequency, String x, String radius, int timeOffset) {
    BeamState action = obtain(BeamState.class);
    action.startX = startX;
    action.startY = startY;
    action.endX = animCutoff;
    action.endY = seed;
    action.duration = endX;
    action.radius = endY;
    action.damage = amount;
    action.width = minEdge;
    action.height = maxEdge;
    action.targetGroup = frequency;
    action.mode = timeOffset;
    action.effectName = x;
    action.soundName = radius;

    return action;
  }

  /**
   * Fills remaining, pulseDuration and radius, the same three fields the AreaBuffState factory
   * sets from its first three arguments.
   */
  static public PulseAreaState obtain5(float level, float duration, float power) {
    PulseAreaState action = obtain(PulseAreaState.class);
    action.remaining = level;
    action.pulseDuration = duration;
    action.radius = power;

    return action;
  }

  /**
   * Chosen for calls shaped like obtain(1f, 2f, 3f, 4). The int becomes bonus.
   */
  static public AreaBuffState obtain(float damage, float offsetY, float speed, int count) {
    AreaBuffState action = obtain(AreaBuffState.class);
    action.remaining = damage;
    action.pulseDuration = offsetY;
    action.radius = speed;
    action.bonus = count;

    return action;
  }

  /**
   * The int first argument becomes weaponId and the float second becomes damage. obtain(1, 2f, 3,
   * 4) reaches this factory because its signature is more specific than LightningBehavior's and
   * AreaBuffState's, which also accept that call.
   */
  static public HermitCrabAttackState obtain(int y, float x, int speed, int count) {
    HermitCrabAttackState action = obtain(HermitCrabAttackState.class);
    action.damage = x;
    action.weaponId = y;
    action.attackMode = speed;
    action.attackKind = count;

    return action;
  }

  /**
   * This is the only four-argument factory that starts with a Bullet. The Bullet is kept by
   * reference as template.
   */
  static public SummonState obtain(Bullet level, String effect, int height, float min) {
    SummonState action = obtain(SummonState.class);
    action.template = level;
    action.count = height;
    action.spread = min;
    action.effectName = effect;

    return action;
  }

  static public LightningState2 obtainLightningState2(int mode, int gValue) {
    LightningState2 action = obtain(LightningState2.class);
    action.maxBolts = mode;
    action.damage = gValue;

    return action;
  }

  /**
   * Chosen when the first and fifth arguments are ints but the second or fourth is a float, as in
   * obtain(1, 2f, 3f, 4f, 5). When both of those are ints, the AttackBehavior overload applies and
   * is more specific.
   */
  static public ChargeBeamState obtain(int damage, float radius, float offsetX, float offsetY, int x) {
    ChargeBeamState action = obtain(ChargeBeamState.class);
    action.chargeSpeed = radius;
    action.shotsTotal = damage;
    action.chargeSpeed = radius;
    action.chargeTime = offsetX;
    action.spread = offsetY;
    action.spawnCount = x;

    return action;
  }

  /**
   * obtain(1, 2f, 3f, 4) resolves here. AreaBuffState also accepts that call, but (int, float,
   * float, int) is the more specific signature.
   */
  static public LightningBehavior obtain(int col, float missileIndex, float sy, int firerate) {
    LightningBehavior action = obtain(LightningBehavior.class);
    action.countdown = col;
    action.interval = missileIndex;
    action.damage = sy;
    action.radius = firerate;

    return action;
  }

  /**
   * Three int arguments, as in obtain(1, 2, 3), do not compile. This (int, int, float) form,
   * SingScaleAction's (int, float, float) and GroupBoostState's (float, float, int) all apply, and
   * neither this nor GroupBoostState is more specific than the other. obtain(1, 2, 3f) picks this
   * one.
   */
  static public MultiShotState obtain(int shotsTarget, int mx, float waitTime) {
    MultiShotState action = obtain(MultiShotState.class);
    action.shotsTarget = shotsTarget;
    action.lane = mx;
    action.shotInterval = waitTime;

    return action;
  }

  static public SealingAuraState obtainSealingAuraState(float fadeTime, float duration) {
    SealingAuraState action = obtain(SealingAuraState.class);
    action.duration = fadeTime;
    action.radius = duration;

    return action;
  }

  static public FreezingState obtain5(float xVel) {
    FreezingState action = obtain(FreezingState.class);
    action.freezeDuration = xVel;

    return action;
  }

  static public SingBehavior obtainFever(float damage, float interval) {
    SingBehavior action = obtain(SingBehavior.class);
    action.duration = damage;
    action.rate = interval;

    return action;
  }

  static public DelayState2 obtainDelayState(float damage) {
    DelayState2 action = obtain(DelayState2.class);
    action.delay = damage;
    return action;
  }

  /**
   * The fifth and sixth arguments are Strings, so this never competes with OrbitSkill, which takes
   * a float and an Entity in those places. The tag object is kept by reference as data.
   */
  static public ShakeState obtain(float speed, float spread, int count, int group, String effectName, String projectileName,
                                            int kind, Object tag) {
    ShakeState action = obtain(ShakeState.class);
    action.speed = speed;
    action.reason = count;
    action.delay = group;
    action.duration = spread;
    action.soundName = projectileName;
    action.effectName = effectName;
    action.mode = kind;
    action.data = tag;

    return action;
  }

  /**
   * obtain(1f, 2f, 3) reaches this factory, and the int becomes groupType.
   */
  static public GroupBoostState obtain(float duration, float interval, int count) {
    GroupBoostState action = obtain(GroupBoostState.class);
    action.duration = duration;
    action.speedBoost = interval;
    action.groupType = count;

    return action;
  }

  /**
   * The Runnable is kept by reference as callback.
   */
  static public CallbackTimerState obtain(float delay, Runnable callback) {
    CallbackTimerState action = obtain(CallbackTimerState.class);
    action.delay = delay;
    action.callback = callback;

    return action;
  }

  static public PulseAction obtainHitState(float duration, int index) {
    PulseAction action = obtain(PulseAction.class);
    action.limit = duration;
    action.variant = index;

    return action;
  }

  /**
   * Draws from the same ShakeState pool as the eight-argument ShakeState factory but sets only
   * speed and duration. An instance freed after one factory used it can be handed out by the
   * other.
   */
  static public ShakeState obtainDashState(float speed, float duration) {
    ShakeState action = obtain(ShakeState.class);
    action.duration = duration;
    action.speed = speed;

    return action;
  }

  static public FadeBlinkState obtainFadeBlink(float duration, float interval) {
    FadeBlinkState action = obtain(FadeBlinkState.class);
    action.duration = duration;
    action.frequency = interval;

    return action;
  }

  static public FadeState obtainFadeState(float duration, float alpha) {
    FadeState action = obtain(FadeState.class);
    action.duration = duration;
    action.alpha = alpha;

    return action;
  }

  /**
   * Builds a WaitState exactly as obtain(float) does, setting only duration.
   */
  static public WaitState obtainShake(float duration) {
    WaitState action = obtain(WaitState.class);
    action.duration = duration;

    return action;
  }

  /**
   * By position, the arguments fill duration, damagePerSecond, projectileName (the String),
   * targetGroup, beamWidth, beamHeight, offsetX and cooldown.
   */
  public static ContinuousBeamSkill obtainStrike(float duration, float dpsMultiplier, String skillId, int onHitAbsorbRate, int maxHits, int critPlus, int onBeforeHitCrit, int onHitCrit) {
    ContinuousBeamSkill action = obtain(ContinuousBeamSkill.class);

    action.projectileName = skillId;
    action.damagePerSecond = dpsMultiplier;
    action.duration = duration;
    action.targetGroup = onHitAbsorbRate;
    action.beamWidth = maxHits;
    action.beamHeight = critPlus;
    action.offsetX = onBeforeHitCrit;
    action.cooldown = onHitCrit;

    return action;
  }

  /**
   * By position, the arguments fill remainingShots, weaponIndex, projectileScale, variant,
   * effectName and shooterKind. The String fifth argument keeps this apart from the other
   * six-argument factories.
   */
  public static HomingShotSkill obtain(int mode, int addMaxHp, float moveY, int networkFunction, String x, int offsetY) {
    HomingShotSkill action = obtain(HomingShotSkill.class);

    action.remainingShots = mode;
    action.projectileScale = moveY;
    action.weaponIndex = addMaxHp;
    action.variant = networkFunction;
    action.effectName = x;
    action.shooterKind = offsetY;

    return action;
  }

  /**
   * The Entity is kept by reference as orbitEntity and the Object as projectileTag.
   */
  public static OrbitSkill obtain(float duration, float startDelay, int targetGroup, int endDelay, float projectileSpread, Entity onHitAbsorbRate, Object projectileScale, int maxHits) {
    OrbitSkill action = obtain(OrbitSkill.class);
    action.duration = duration;
    action.spawnInterval = startDelay;
    action.projectileType = targetGroup;
    action.targetGroup = endDelay;
    action.projectileSpeed = projectileSpread;
    action.orbitEntity = onHitAbsorbRate;
    action.shooterKind = maxHits;
    action.projectileTag = projectileScale;

    return action;
  }

  /**
   * By position, the arguments fill buffName, duration, hitEffectName, targetGroup,
   * projectileType, maxTargets, projectileSpeed, effectKind and projectileTag.
   */
  public static AreaVolleySkill obtain(String skillId, float duration, String image, int onHitAbsorbRate, int maxHits, int critPlus, float onBeforeHitCrit, int onHitCrit, Object onCrit) {
    AreaVolleySkill action = obtain(AreaVolleySkill.class);

    action.buffName = skillId;
    action.duration = duration;
    action.hitEffectName = image;
    action.targetGroup = onHitAbsorbRate;
    action.projectileType = maxHits;
    action.maxTargets = critPlus;
    action.projectileSpeed = onBeforeHitCrit;
    action.effectKind = onHitCrit;
    action.projectileTag = onCrit;

    return action;
  }

  /**
   * SingTickAction: adds tickAmount to the speed of every locked edu fish once per second, for
   * duration seconds.
   */
  static public SingTickAction obtain3(float tickAmount, int duration) {
    SingTickAction action = obtain(SingTickAction.class);
    action.tickAmount = tickAmount;
    action.duration = duration;

    return action;
  }

  /**
   * TimedStrikeSkill: sends remainingStrikes missiles of type effectType at random members of
   * targetGroup, each carrying strikeValue. No delay between strikes and no entry effect.
   */
  static public TimedStrikeSkill obtainBurst(int targetGroup, int effectType, int remainingStrikes, int strikeValue) {
    TimedStrikeSkill action = obtain(TimedStrikeSkill.class);
    action.targetGroup = targetGroup;
    action.effectType = effectType;
    action.remainingStrikes = remainingStrikes;
    action.strikeValue = strikeValue;
    action.strikeDelay = 0f;
    action.impactEffectName = null;

    return action;
  }

  /**
   * ArrowState: an arrow leaving (spawnX, spawnY) against angle (degrees) at speed, damaging the
   * mission aliens it passes by damageRate per second.
   */
  static public ArrowState arrowFlight(float angle, float speed, float damageRate, float spawnX, float spawnY) {
    ArrowState action = obtain(ArrowState.class);
    action.angle = angle;
    action.speed = speed;
    action.damageRate = damageRate;
    action.spawnX = spawnX;
    action.spawnY = spawnY;

    return action;
  }

  /**
   * AttackState: one shot of weapon's missile at target (the unit's roam target when null), hitting
   * side.
   */
  static public AttackState createWeaponAttack(com.privodex.game.fishdefense.model.Bullet weapon, Entity target, int side, float damage) {
    AttackState action = obtain(AttackState.class);
    // Only the weapon's id is kept, not the Bullet itself. A null weapon throws
    // NullPointerException here.
    action.weaponId = weapon.id;
    action.target = target;
    action.side = side;
    action.damage = damage;

    return action;
  }

  /** EventBuffState for event type 1: base extra damage, attack and speed rates. */
  static public EventBuffState createEventBonus(int base, float attackRate, float speedRate) {
    // createEventBonus and createScaledBonus set the same three fields and differ only in taking
    // the damage as an int or a float. createStatBonus sets damage and health instead.
    EventBuffState action = obtain(EventBuffState.class);
    action.damageBonus = base;
    action.attackRate = attackRate;
    action.speedRate = speedRate;

    return action;
  }

  /** EventBuffState for event type 2: extra damage and extra health. */
  static public EventBuffState createStatBonus(int damage, int health) {
    EventBuffState action = obtain(EventBuffState.class);
    action.damageBonus = damage;
    action.healthBonus = health;

    return action;
  }

  /** EventBuffState for event type 3: extra damage grown with the level, attack and speed rates. */
  static public EventBuffState createScaledBonus(float damage, float attackRate, float speedRate) {
    EventBuffState action = obtain(EventBuffState.class);
    action.damageBonus = damage;
    action.attackRate = attackRate;
    action.speedRate = speedRate;

    return action;
  }

  /** BarrierState: absorbs up to amount damage per defender for time seconds. */
  static public BarrierState createBarrier(int time, int amount) {
    BarrierState action = obtain(BarrierState.class);
    action.time = time;
    action.amount = amount;

    return action;
  }

  /** SummonUnitsState: count fish of type fishId around the unit. */
  static public SummonUnitsState createSummon(int fishId, int count) {
    SummonUnitsState action = obtain(SummonUnitsState.class);
    action.fishId = fishId;
    action.count = count;

    return action;
  }

  /**
   * AreaStrikeState: poison on the members of group within range of the unit, strikesPerSecond
   * strikes a second for duration, damage in all.
   */
  static public AreaStrikeState createPoisonAttack(int group, int range, float duration, float damage, int strikesPerSecond) {
    AreaStrikeState action = obtain(AreaStrikeState.class);
    action.group = group;
    action.range = range;
    action.duration = duration;
    // Multiplies duration by strikes per second, truncates toward zero and takes at least one.
    // Duration 2.5 at 3 per second gives 7.5, so 7 strikes. Duration 0.2 at 2 per second gives
    // 0.4, which truncates to 0 and is raised to 1.
    action.strikes = Math.max(1, (int) (duration * strikesPerSecond));
    action.damage = damage;

    return action;
  }

  /** AreaStrikeState: strikes blows on group within range, all at once. */
  static public AreaStrikeState createAreaAttack(int group, int strikes, int range, float damage) {
    AreaStrikeState action = obtain(AreaStrikeState.class);
    action.group = group;
    action.strikes = strikes;
    action.range = range;
    action.damage = damage;

    return action;
  }

  /**
   * AreaStrikeState: count drops of radius falling on the aliens within range over duration; the
   * rain has no damage of its own, so each drop deals the unit's attack damage.
   */
  static public AreaStrikeState createRainAttack(int range, int radius, int count, float duration) {
    AreaStrikeState action = obtain(AreaStrikeState.class);
    // Group 1 is fixed here and in createAreaSpell; no parameter chooses it.
    action.group = 1;
    action.range = range;
    action.radius = radius;
    action.strikes = count;
    action.duration = duration;
    // Set to 0 explicitly, because the pooled AreaStrikeState may still hold a damage written by
    // another AreaStrikeState factory.
    action.damage = 0;

    return action;
  }

  /**
   * AreaStrikeState for the area spell: strikes blows of strikeDamage each on the aliens within
   * range (all of them from a spell's holder) over duration seconds.
   */
  static public AreaStrikeState createAreaSpell(int duration, float strikeDamage, float range, int strikes) {
    AreaStrikeState action = obtain(AreaStrikeState.class);
    action.group = 1;
    action.duration = duration;
    action.range = range;
    action.strikes = strikes;
    // damage stores the total over all blows: 12.5 per blow with 4 strikes gives 50. A strikes
    // value of 0 or less counts as one blow for this total, so 12.5 is stored while strikes keeps
    // the value passed.
    action.damage = strikeDamage * Math.max(1, strikes);

    return action;
  }

  /** ShieldState: shields and heals by power every defender within range. */
  static public ShieldState createShield(int range, int power) {
    ShieldState action = obtain(ShieldState.class);
    action.range = range;
    action.power = power;

    return action;
  }
}
