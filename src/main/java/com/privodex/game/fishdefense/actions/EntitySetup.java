/*
 * Fills an entity's components from several kinds of game data, each with its own public entry
 * point: tank data (onDrag), saved fish (onSelect), fish instances (onHit), cub rewards (onPress),
 * mission monsters (onRelease) and hunt creatures (onMove). Most entry points look up their data
 * through the ServiceLocator. Each writes size and centre offsets into RenderSettings, creates any
 * missing Health, HealthBar, CombatComponent or similar component, and ends with a protected hook
 * that subclasses override. Roam, RenderSettings and StateComponent are read with get and never
 * created here, unlike the components read with getSafe.
 */
package com.privodex.game.fishdefense.actions;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ErrorLogger;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.Velocity;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MonsterConfig;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.CubRewards;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.FishData;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.common.gdx.service.ServiceLocator;

/**
 * Applies game data to an entity for the different kinds of entries:
 * tank info, saved fish, fish instances, cub, monster and creature data.
 *
 * <p>Template-method pattern: the base class sets the common components
 * and calls protected hooks (onPlaced, onCategoryApplied, applyTheme, etc.)
 * so subclasses can customize positioning or extra components.
 *
 * <p>Components are looked up with {@code find(entity)} and created with
 * {@code engine.create()} + {@code entity.add()} if missing.
 */
public abstract class EntitySetup implements ActionListener {

    /**
     * Applies HP, bullet, health bar, roaming and weapon components.
     * Called by {@link #onDrag}; refreshes the entity if a component was added.
     */
    private void applyStats(Engine engine, Entity entity, TankInfo2 tank) {
        // Tracks whether any component was added, so changedInWorld runs once at the end rather
        // than once per component.
        boolean refresh = false;
        Health health = TypeRegistry.healths.getSafe(entity);
        if (health == null) {// first use
            refresh = true;
            health = engine.createComponent(Health.class);
            entity.addComponent(health);
        }
        // Every call sets current equal to max, so reapplying tank data also restores full HP.
        health.max = health.current = tank.hp;

        Projectile bullet = TypeRegistry.bullets.getSafe(entity);
        if (bullet == null) {// first use
            refresh = true;
            bullet = engine.createComponent(Projectile.class);
            entity.addComponent(bullet);
        }
        // The tank cooldown feeds both velocityX and lifetime of the projectile. The remaining
        // tank fields map one to one onto projectile fields.
        bullet.velocityX = bullet.lifetime = tank.cd;
        bullet.radius = tank.damage;
        bullet.pierce = tank.missileId;
        bullet.trail.set(tank.attackType, tank.chance);
        bullet.hits = tank.attackTarget;

        HealthBar healthBar = TypeRegistry.healthBars.getSafe(entity);
        if (healthBar == null) {// first use
            refresh = true;
            healthBar = engine.createComponent(HealthBar.class);
            entity.addComponent(healthBar);
        }
        healthBar.value = health.current;
        healthBar.maxValue = health.max;
        healthBar.color = HealthBar.PALETTE[tank.level];

        Roam roam = TypeRegistry.roams.get(entity);
        roam.turnRate = .05f;
        roam.speedX = tank.trackingVelocity;
        // An existing target is kept, so a later call changes speed and turn rate without
        // resetting the current path.
        if (roam.target == null) {// no target yet, start moving
            roam.wander();
        }

        Weapon weapon = TypeRegistry.weapons.getSafe(entity);
        if (weapon == null) {// first use
            refresh = true;
            weapon = engine.createComponent(Weapon.class);
            // The weapon's target is set only when the weapon is created. Later calls with
            // different tank data leave it pointing at the first tank.
            weapon.target = tank;
            entity.addComponent(weapon);
        }
        if (refresh) {
            entity.changedInWorld();
        }
    }

    /**
     * Sets the roam band to half the frame height plus 150.
     */
    protected void placeHigh(Entity entity) {
        Roam r = TypeRegistry.roams.get(entity);

        float y = TypeRegistry.renderSettings.get(entity).frameIndex / 2;
        y = 150 + y;
        // Min and max are equal, so the entity roams at one height. A frame height of 80 gives 40
        // + 150 = 190, which is also copied to the offset.
        r.minY = r.maxY = y;
        TypeRegistry.offsets.get(entity).offsetY = r.minY;
        r.wander();
    }

    /**
     * Hook: called at the end of {@link #onPress} when cub data was found.
     * Override to add role-specific placement or components.
     */
    protected void onPlaced(Engine engine, Entity entity, int category, int level) {

    }

    /**
     * Applies the level data of a saved fish: size, HP scaled by the
     * upgrade, combat data and jitter.
     */
    @Override
    public void onSelect(Engine engine, Entity entity, SavedFish saved) {
        // As in applyStats, a single changedInWorld call at the end covers any components added
        // below.
        boolean refresh = false;
        EduFishLevel _fish = ServiceLocator.getInstance().get(FishConfigs.class)
                .findEduFish(saved.category, saved.level);
        // Without level data nothing is changed and onCategoryApplied is not called, unlike onHit,
        // which still calls its hook.
        if (_fish == null) {
            ErrorLogger.logMessage("category=" + saved.category + " level=" + saved.level);
            return;
        }
        // The upgrade fetched here supplies paramf1, the fraction added to base HP. When the
        // upgrade is absent, the factor is 1.
        UpgradeInfo u = ServiceLocator.getInstance().get(GameProfile.class)
                .tank.getUpgrade(5);
        // animation
        StateComponent state = TypeRegistry.stateMapper.get(entity);
        state.progress = _fish.width;
        state.delay = _fish.height;
        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        rs.frameCount = _fish.width;
        rs.frameIndex = _fish.height;
        rs.layer = RenderLayer.ACTORS_1;

        Health health = TypeRegistry.healths.getSafe(entity);
        if (health == null) {// first use
            health = engine.createComponent(Health.class);
            entity.addComponent(health);
            refresh = true;
        }

        // A currentTime of 0 is treated as a fresh fish, and its HP is reset to the scaled
        // maximum. Otherwise the stored, possibly damaged, HP is kept. For example, base 100 with
        // paramf1 0.5 gives 150.
        if (saved.currentTime == 0) {
            saved.hp = (int) (_fish.hp * (1 + ((u == null) ? 0 : u.paramf1)));
        }

        // max HP scaled by the upgrade
        saved.extra = (int) (_fish.hp * (1 + ((u == null) ? 0 : u.paramf1)));
        health.current = saved.hp;
        health.max = saved.extra;

        CombatComponent combat = TypeRegistry.combats.getSafe(entity);
        if (combat == null) {// first use
            combat = engine.createComponent(CombatComponent.class);
            entity.addComponent(combat);
            refresh = true;
        }
        // The saved record and its level data both stay reachable through the combat component.
        combat.tertiary = saved;
        combat.primary = _fish;

        // Jitter is set up only for a positive cd. Here a fish without cd keeps any jitter it
        // already has.
        if (_fish.cd > 0) {
            JitterComponent jitter = TypeRegistry.jitterMapper.getSafe(entity);
            if (jitter == null) {// first use
                jitter = engine.createComponent(JitterComponent.class);
                entity.addComponent(jitter);
                refresh = true;
            }
            // Clearing first means noise entries from a previous call do not remain alongside the
            // new ones.
            jitter.noise.clear();
            jitter.noise.addItems(_fish.eduSkillTypes, _fish.skillChances);
            jitter.center = _fish.cd;
            jitter.speed = _fish.cdOffset;
            jitter.randomize();
        }

        if (refresh) {
            entity.changedInWorld();
        }

        onCategoryApplied(engine, entity, saved, _fish);
    }

    /**
     * Hook: called at the end of {@link #onSelect}.
     */
    protected void onCategoryApplied(Engine engine, Entity entity, SavedFish saved, EduFishLevel fish) {
    }

    /**
     * Applies the level data of a fish instance: size, speed, combat data,
     * HP, energy, lock and jitter.
     */
    @Override
    public void onHit(Engine engine, Entity entity, Fish fish) {
        // The level is read from the fish's level counter at call time, so a levelled-up fish
        // picks up its new data on the next call.
        EduFishLevel _fish = ServiceLocator.getInstance().get(FishConfigs.class)
                .findEduFish(fish.category, fish.levelCounter.get());
        if (_fish != null) {
            UpgradeInfo u = ServiceLocator.getInstance().get(GameProfile.class)
                    .tank.getUpgrade(5);
            // animation
            StateComponent state = TypeRegistry.stateMapper.get(entity);
            state.progress = _fish.width;
            state.delay = _fish.height;
            RenderSettings rs = TypeRegistry.renderSettings.get(entity);
            rs.frameCount = _fish.width;
            rs.frameIndex = _fish.height;
            // The offsets put the centre at half the frame size. For example, 64 by 48 gives 32
            // and 24.
            rs.offsetX = rs.frameCount / 2;
            rs.offsetY = rs.frameIndex / 2;
            rs.layer = RenderLayer.ACTORS_1;
            TypeRegistry.roams.get(entity).speedX = _fish.trackingVelocity;

            CombatComponent combat = TypeRegistry.combats.getSafe(entity);
            if (combat == null) {// first use
                combat = engine.createComponent(CombatComponent.class);
                entity.addComponent(combat);
            }
            // Unlike onSelect, the instance goes into secondary, and tertiary is left untouched.
            combat.secondary = fish;
            combat.primary = _fish;

            Health health = TypeRegistry.healths.getSafe(entity);
            if (health == null) {// first use
                health = engine.createComponent(Health.class);
                entity.addComponent(health);
            }
            // A value of -1 marks HP as unset. Any other value, including HP already reduced by
            // damage, is kept. Base 100 with paramf1 0.5 gives 100 + 50 = 150.
            if (fish.hp == -1) {// not set yet
                fish.hp = (int) (_fish.hp + (u == null ? 0 : u.paramf1 * _fish.hp));
            }
            health.current = fish.hp;
            // Max is recomputed on every call, so a changed upgrade moves the ceiling without
            // healing the fish.
            health.max = _fish.hp + (u == null ? 0 : u.paramf1 * _fish.hp);

            // A capacity other than -1 adds a Velocity component once. maxEnergy below is copied
            // even when capacity is -1.
            if (_fish.capacity != -1 && !TypeRegistry.velocityMapper.has(entity)) {
                entity.addComponent(engine.createComponent(Velocity.class));
            }
            fish.maxEnergy = _fish.capacity;

            // A lock needs at least one slot other than -1 and a positive drop interval. The
            // distance here is exact, while onPress randomizes it, and an existing lock is not
            // removed when the condition fails.
            if ((_fish.slot1 != -1 || _fish.slot2 != -1) && _fish.dropInterval > 0) {
                LockComponent lock = TypeRegistry.lockMapper.getSafe(entity);
                if (lock == null) {// first use
                    lock = engine.createComponent(LockComponent.class);
                    entity.addComponent(lock);
                }
                lock.maxDistance = _fish.dropInterval;
                lock.level = 1;
                lock.fromIndex = _fish.slot1;
                lock.toIndex = _fish.slot2;
            }

            if (_fish.cd > 0) {// apply noise
                JitterComponent jitter = TypeRegistry.jitterMapper.getSafe(entity);
                if (jitter == null) {// first use
                    jitter = engine.createComponent(JitterComponent.class);
                    entity.addComponent(jitter).changedInWorld();
                }
                jitter.noise.clear();
                // The loop length comes from eduSkillTypes, so skillChances must be at least as
                // long.
                for (int i = 0, n = _fish.eduSkillTypes.length; i < n; i++) {
                    jitter.noise.addItem(_fish.eduSkillTypes[i], _fish.skillChances[i]);
                }
                jitter.center = _fish.cd;
                jitter.speed = _fish.cdOffset;
                jitter.randomize();
            } else if (TypeRegistry.jitterMapper.has(entity)) {
                entity.removeComponent(JitterComponent.class).changedInWorld();
            }
        }

        // This runs even when no level data was found, in which case fishLevel is null.
        onInstanceApplied(engine, entity, fish, _fish);
    }

    /**
     * Hook: called at the end of {@link #onHit}, also when no level data was found.
     * Override to attach role-specific rendering or supplementary components.
     */
    protected void onInstanceApplied(Engine engine, Entity entity, Fish fish, EduFishLevel fishLevel) {

    }

    /**
     * Hook: applies theme-specific positioning and roaming bounds.
     * Does nothing by default; subclasses override to target
     * specific screen regions.
     */
    protected void applyTheme(Engine engine, Entity entity, TankInfo2 tankInfo2) {

    }

    @Override
    public void onDrag(Engine engine, Entity entity, TankInfo2 tankInfo, int x, int y) {
        // Size is written first because the placement helpers used by applyTheme read the frame
        // height that applyGridSize sets.
        applyGridSize(engine, entity, tankInfo);
        applyStats(engine, entity, tankInfo);// handles create and update
        applyTheme(engine, entity, tankInfo);
    }

    /**
     * Sets the roam band to half the frame height.
     */
    protected void placeCenter(Entity entity) {
        Roam r = TypeRegistry.roams.get(entity);
        float y = TypeRegistry.renderSettings.get(entity).frameIndex / 2;
        // A frame height of 80 puts both limits and the offset at 40.
        r.minY = r.maxY = y;
        TypeRegistry.offsets.get(entity).offsetY = r.minY;
        r.wander();
    }

    @Override
    public void onPress(Engine engine, Entity entity, int category, int level) {
        // Without a cub reward nothing changes and onPlaced is not called.
        CubRewards fish = ServiceLocator.getInstance().get(GameProfile.class)
                .cubFish.getReward(category, level);
        if (fish == null) {
            return;
        }
        StateComponent state = TypeRegistry.stateMapper.get(entity);
        state.active = true;

        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        rs.frameCount = fish.width;
        rs.frameIndex = fish.height;
        rs.offsetX = rs.frameCount / 2;// center of animation
        rs.offsetY = rs.frameIndex / 2;
        TypeRegistry.roams.get(entity).speedX = fish.trackingVelocity;

        CubFishComponent cub = TypeRegistry.cubFishMapper.getSafe(entity);
        if (cub == null) {// first use
            cub = engine.createComponent(CubFishComponent.class);
            entity.addComponent(cub);
        }
        cub.fish = fish;
        // A cd of -1 means no charge time. Otherwise the charge time is cd shifted randomly within
        // plus or minus cdOffset, so cd 10 with cdOffset 2 lands between 8 and 12.
        if (cub.fish.cd != -1) {
            cub.chargeTime = cub.fish.cd + MathUtils.random(-cub.fish.cdOffset, cub.fish.cdOffset);
        } else {
            cub.chargeTime = 0;
        }

        EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(entity);
        if (effectMap == null) {// first use
            effectMap = engine.createComponent(EffectMapComponent.class);
            entity.addComponent(effectMap);
        }
        // The rank decorator is created once per entity and kept in the effect map. Later calls
        // only update its alpha and animation.
        Entity effect = effectMap.getEffect(EffectType.CUB_RANK);
        if (effect == null) {
            effect = EntityFactory.createDecorator(engine, EffectType.CUB_RANK, entity, 20, 20);
            TypeRegistry.objectMapper.get(effect).y = 38;
            effectMap.putEffect(EffectType.CUB_RANK, effect);
            effect.addToWorld();
        }
        // Alpha rises with level and is capped at 1: level 1 gives 0.7, and level 4 or above gives
        // 1.
        TypeRegistry.renderSettings.get(effect).alpha = Math.min(1, .6f + (.1f * level));
        AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
        // The animation name is built from the level, for example cub_rank3 for level 3.
        TypeRegistry.animators.get(effect).setAnimation(assets.loadAnimation("cub_rank" + level));

        if ((fish.slot1 != -1 || fish.slot2 != -1) && fish.dropInterval > 0) {
            LockComponent lock = TypeRegistry.lockMapper.getSafe(entity);
            if (lock == null) {// first use
                lock = engine.createComponent(LockComponent.class);
                entity.addComponent(lock);
            }
            // The distance is randomized by up to 10 percent either way, so a drop interval of 100
            // gives 90 to 110.
            lock.maxDistance = fish.dropInterval * MathUtils.random(.9f, 1.1f);
            lock.level = 1;
            lock.fromIndex = fish.slot1;
            lock.toIndex = fish.slot2;
        }
        // The hook runs after the size has been written, so placement helpers it calls see the
        // current frame height.
        onPlaced(engine, entity, category, level);
    }

    /**
     * Scales the tank grid size by four thirds after integer division, so a sizeX of 30 gives 40
     * and 31 also gives 40, and the offsets are half of that. A -1 in either dimension leaves
     * render settings and state untouched.
     */
    public void applyGridSize(Engine engine, Entity entity, TankInfo2 tankInfo2) {
        int w = tankInfo2.sizeX / 3 * 4;
        int h = tankInfo2.sizeY / 3 * 4;
        if (tankInfo2.sizeX == -1 || tankInfo2.sizeY == -1) {
            return;
        }
        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        rs.frameCount = w;
        rs.frameIndex = h;
        rs.offsetX = w / 2;
        rs.offsetY = h / 2;
        rs.layer = RenderLayer.ACTORS_1;

        StateComponent state = TypeRegistry.stateMapper.get(entity);
        // Progress and delay take the new size only when state is 2. Otherwise they keep their
        // previous values.
        if (state.state == 2) {
            state.progress = w;
            state.delay = h;
        }
    }

    /**
     * Sets the roam band to half the frame height plus 130.
     */
    protected void placeMid(Entity entity) {
        Roam r = TypeRegistry.roams.get(entity);
        float y = TypeRegistry.renderSettings.get(entity).frameIndex / 2;
        y = 130 + y;
        // A frame height of 80 gives 40 + 130 = 170 for both limits and the offset.
        r.minY = r.maxY = y;
        TypeRegistry.offsets.get(entity).offsetY = r.minY;
        r.wander();
    }

    /**
     * Assigns the monster config, size, roam band, HP and health bar.
     * Skill levels from the current {@link BattleState} are applied only
     * while the fish component is not active.
     */
    @Override
    public void onRelease(Engine engine, Entity entity, int category, int level) {
        // The mission fish and all three skill slots are looked up before any component is
        // touched.
        MonsterConfig _fish = ServiceLocator.getInstance().get(GameProfile.class)
                .getMissionFish().find(category, level);
        BattleState save = ServiceLocator.getInstance().get(BattleState.class);
        Skill skill1 = save.findSlotById(4);
        Skill skill2 = save.findSlotById(7);
        Skill hp = save.findSlotById(2);

        FishComponent fish = TypeRegistry.fishes.get(entity);
        fish.config = _fish;

        // animation
        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        rs.frameCount = _fish.width;
        rs.frameIndex = _fish.height;
        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;
        rs.layer = RenderLayer.ACTORS_1;

        StateComponent state = TypeRegistry.stateMapper.get(entity);
        state.progress = _fish.width;
        state.delay = _fish.height;

        Roam r = TypeRegistry.roams.get(entity);
        r.speedX = _fish.trackingVelocity;
        // Bounds are set to ScreenLayout.contentArea. BossEntitySetup then fixes the height
        // through placeMid in its level hook.
        r.setBounds(ScreenLayout.contentArea);

        Health h = TypeRegistry.healths.getSafe(entity);
        if (h == null) {// first use
            h = engine.createComponent(Health.class);
            entity.addComponent(h);
        }
        // This base HP is overwritten below when the fish is inactive and an HP skill exists.
        h.max = h.current = _fish.hp;
        if (!fish.isActive()) {
            if (skill1 != null) {
                // Skill values are percentages, so a value of 25 gives a rate of 0.25. For an
                // active fish, the rates keep whatever they held before.
                fish.skillRate1 = skill1.getValue1i() / 100f;
            }
            if (skill2 != null) {
                fish.skillRate2 = skill2.getValue1i() / 100f;
            }
            if (hp != null) {
                float i = hp.getValue1i() / 100f;
                // The HP bonus scales the config HP: 200 with a skill value of 50 gives 300, and
                // current is reset to that maximum.
                h.max = h.current = fish.config.hp * (1 + i);
            }
        }

        HealthBar bar = TypeRegistry.healthBars.getSafe(entity);
        if (bar == null) {// first use
            bar = engine.createComponent(HealthBar.class);
            // fadeTime is zeroed only when the bar is created.
            bar.fadeTime = 0;
            entity.addComponent(bar);
        }
        bar.value = h.current;
        bar.maxValue = h.max;

        // rank animation
        Entity effect = TypeRegistry.effectMaps.get(entity).getEffect(EffectType.CUB_RANK);
        // Only an existing rank decorator, as created by onPress, is updated here. None is
        // created.
        if (effect != null) {
            AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            TypeRegistry.animators.get(effect).setAnimation(assets.loadAnimation("cub_rank" + level));
        }

        onLevelEntryApplied(engine, entity, category, level);
    }

    protected void onLevelEntryApplied(Engine engine, Entity entity, int category, int level) {

    }

    /**
     * Assigns the creature model, size, roam band, HP and render layer;
     * inactive creatures get HP raised by the battle session multiplier
     * and are drawn on ACTORS_2.
     */
    @Override
    public void onMove(Engine engine, Entity entity, int category, int level) {
        FishData _fish = ServiceLocator.getInstance().get(GameProfile.class)
                .huntFish.find(category, level);
        Creature c = TypeRegistry.creatureType.get(entity);
        c.model = _fish;

        RenderSettings rs = TypeRegistry.renderSettings.get(entity);
        rs.frameCount = _fish.width;
        rs.frameIndex = _fish.height;
        rs.offsetX = rs.frameCount / 2;// center of animation
        rs.offsetY = rs.frameIndex / 2;

        StateComponent state = TypeRegistry.stateMapper.get(entity);
        state.progress = _fish.width;
        state.delay = _fish.height;

        Roam r = TypeRegistry.roams.get(entity);
        r.speedX = _fish.speed;
        // Bounds default to the full screen. WaveEntitySetup replaces them in its
        // onWaveEntryApplied.
        r.setBounds(ScreenLayout.fullScreen);

        Health health = TypeRegistry.healths.getSafe(entity);
        if (health == null) {// first use
            health = engine.createComponent(Health.class);
            entity.addComponent(health);
        }
        if (c.isActive()) {
            health.max = health.current = _fish.hp;
            rs.layer = RenderLayer.ACTORS_1;
        } else {// bonus HP from the session multiplier, capped
            BattleSession pump = ServiceLocator.getInstance().get(BattleSession.class);
            // The bonus is base HP times the session multiplier, capped at the stats capacity.
            // Base 100, multiplier 2 and capacity 150 give min(150, 200) = 150, so HP becomes 250.
            int limit = Math.min(pump.stats.capacity, _fish.hp * pump.stats.multiplier);
            health.max = health.current = (float) limit + _fish.hp;
            rs.layer = RenderLayer.ACTORS_2;
        }

        HealthBar bar = TypeRegistry.healthBars.getSafe(entity);
        if (bar == null) {// first use
            bar = engine.createComponent(HealthBar.class);
            bar.fadeTime = 0;
            entity.addComponent(bar);
        }
        bar.value = health.current;
        bar.maxValue = health.max;
        // Levels 1 and below map to the first colour, and levels beyond the palette map to the
        // last.
        bar.color = HealthBar.PALETTE[
                MathUtils.clamp(level - 1, 0, HealthBar.PALETTE.length - 1)
                ];

        // rank animation
        Entity effect = TypeRegistry.effectMaps.get(entity).getEffect(EffectType.CUB_RANK);
        if (effect != null) {
            AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            TypeRegistry.animators.get(effect).setAnimation(assets.loadAnimation("cub_rank" + level));
        }
        // The hook runs after bounds and HP are set, so overrides replace these values.
        onWaveEntryApplied(engine, entity, category, level);
    }

    protected void onWaveEntryApplied(Engine engine, Entity entity, int category, int level) {
    }
}
