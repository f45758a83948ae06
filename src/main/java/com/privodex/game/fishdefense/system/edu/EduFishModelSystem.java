/*
 * Runs once per interval over every entity with a CombatComponent, ticking its timers and
 * per-entity behaviour, then heals one damaged entity and posts an upgrade-tip event. begin resets
 * the per-pass state (recoverFish, currentMaxPercent, showTip) and advances elapsed. process scans
 * the entities, remembering the damaged one with the highest secondary-to-primary hp ratio and
 * whether any entity meets the upgrade requirements. end then heals that single entity and, every
 * CHECK_UPGRADE_INTERVAL, posts event 3006 with the tip flag. Entities with a tertiary part
 * instead count up toward their sceneTime, flash near the end and then delete themselves.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.ScaleComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;

public class EduFishModelSystem extends IntervalEntitySystem {
    private static final float BOSS_SHINE_DURATION = 30;
    private static final float CHECK_UPGRADE_INTERVAL = 5;
	/**
	 * Heal per pass as a fraction of primary hp, before the upgrade-6 multiplier: primary hp 400
	 * gives 10.
	 */
	private static final float HP_PERCENT_PER_SECOND = 0.025f;
    Entity recoverFish;
    float elapsed;
    GameProfile gameData;
    DispatchEventSystem dispatchSystem;
    SpriteRenderSystem spriteRenderSystem;
    /**
     * Highest secondary/primary hp ratio seen this pass among damaged entities; starting at -1
     * lets the first damaged entity win even at 0 hp.
     */
    float currentMaxPercent;
    boolean showTip;

    public EduFishModelSystem() {
        super(EntityAspect.all(CombatComponent.class), 1);
    }

    @Override
    protected void begin() {
        super.begin();

        // elapsed keeps growing across passes and is reset only in end, so process sees it at or
        // above CHECK_UPGRADE_INTERVAL on the same pass in which end posts the tip event; with an
        // interval of 1 this is every fifth pass.
        elapsed += getInterval();
        showTip = false;
        recoverFish = null;
        currentMaxPercent = -1;
    }

    @Override
    protected void end() {
        super.end();

        // Only one entity heals per pass: the damaged one with the highest hp ratio.
        if (recoverFish != null) {
            CombatComponent cb = TypeRegistry.combats.get(recoverFish);
            HealthBar hbar = TypeRegistry.healthBars.get(recoverFish);
            Health hp = TypeRegistry.healths.get(recoverFish);
            UpgradeInfo info = gameData.tank.getUpgrade(6);
            float recover = HP_PERCENT_PER_SECOND * cb.primary.hp;
            // Example: primary hp 400 gives 10; with upgrade 6 at paramf1 0.5 this becomes
            // round(10 * 1.5) = 15; without the upgrade the multiplier is 1.
            recover = Math.round(recover * (1 + (info == null ? 0 : info.paramf1)));
            int newHP = (int)recover + cb.secondary.hp;
            // Capped at Health.max, so the heal never pushes secondary hp past it.
            cb.secondary.hp = (int)Math.min(newHP, hp.max);
            // Health and the bar are synced to the capped secondary hp, so all three stay equal
            // after a heal.
            hbar.value = hp.current = cb.secondary.hp;
            hbar.maxValue = hp.max;
            if (GlobalState.isIdleState()) {
                hbar.fadeTime = 4.0f;
            }
        }

        if (elapsed >= CHECK_UPGRADE_INTERVAL) {
            elapsed = 0;
            // showTip can only be true here on a pass where elapsed reached the interval, because
            // process checks elapsed the same way before end resets it.
            if (showTip) {
                GameHelper.postGameEvent(3006, Boolean.TRUE);
            } else {
                GameHelper.postGameEvent(3006, Boolean.FALSE);
            }
        }
    }

    @Override
    protected void initialize() {
        super.initialize();

        dispatchSystem = world.getSystem(DispatchEventSystem.class);
        spriteRenderSystem = world.getSystem(SpriteRenderSystem.class);
        gameData = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
    }

    @Override
    protected void process(Entity e) {
        CombatComponent combat = TypeRegistry.combats.get(e);
        // Category 210 entities send BossEvent 2003 with phase 1 on every pass, not just once.
        if (combat.primary.category == 210) {
            BossEvent event = BossEvent.create(2003);
            event.boss = e;
            event.phase = 1;
            dispatchSystem.sendEvent(event);
        }
        dispatchSystem.sendEmptyMessage(2030);

        // Secondary and tertiary handling are exclusive; an entity with both is treated as
        // secondary.
        if (combat.secondary != null) {
            combat.secondary.timer.add(1.0f);
            // Only entities below full primary hp compete for the heal; the strict > keeps the
            // earlier entity on a tie.
            if (combat.secondary.hp < combat.primary.hp) {
                float percentHP = (float)combat.secondary.hp / combat.primary.hp;
                if (percentHP > currentMaxPercent) {
                    currentMaxPercent = percentHP;
                    recoverFish = e;
                }
            }

            gameData.updateFishInfo(combat.secondary.category, combat.primary.level);
            // The !showTip check stops further requirement checks once one entity has qualified
            // this pass.
            if (elapsed >= CHECK_UPGRADE_INTERVAL && !showTip && GameHelper.meetsFishUpgradeRequirements(combat.secondary)) {
                showTip = true;
            }

            Health hp = TypeRegistry.healths.get(e);
            Roam roam = TypeRegistry.roams.get(e);
            float ratio = hp.ratio();
            if (ratio < 0.5f) {
                // Below half health, speed scales linearly from 0.2 at empty to 0.4 at half: ratio
                // 0.25 gives 0.25 / 0.5 * 0.2 + 0.2 = 0.3.
                roam.speedScale = ratio / 0.5f * 0.2f + 0.2f;
            } else {
                // At half health or more, speedScale is raised to at least 1 but a higher value is
                // kept.
                roam.speedScale = Math.max(1, roam.speedScale);
            }
        } else if (combat.tertiary != null) {
            // currentTime grows by one per pass and is compared with sceneTime below.
            combat.tertiary.currentTime += 1;
            RefComponent ref = TypeRegistry.refMapper.getSafe(e);
            if (ref != null) {
                Offset offset = TypeRegistry.offsets.get(e);
                float maxStep = 100.0f;
                float xref = ref.offsetX;
                // Farther than 100 from offset.x, ref moves 100 toward it; within 100 it snaps
                // to offset.x.
                if (Math.abs(offset.offsetX - xref) > maxStep) {
                    ref.offsetX = xref + Math.signum(offset.offsetX - xref) * maxStep;
                } else {
                    ref.offsetX = offset.offsetX;
                }
                ref.offsetY = offset.offsetY;
                ref.kind = 0;
            }
            // In the last BOSS_SHINE_DURATION of sceneTime the entity flashes, with alpha kept
            // between 0.1 and 1.0 by the sine term.
            if (combat.tertiary.currentTime > combat.tertiary.sceneTime - BOSS_SHINE_DURATION) {
                RenderSettings render = TypeRegistry.renderSettings.get(e);
                render.alpha = 0.1f + 0.9f * Math.abs(MathUtils.sin((combat.tertiary.sceneTime - combat.tertiary.currentTime) *
                        MathUtils.PI));
                // The has check adds the scale component only once, not again on every later pass.
                if (!TypeRegistry.scaleMapper.has(e)) {
                    ScaleComponent scale = world.createComponent(ScaleComponent.class);
                    scale.baseSpeed = 120.0f * 0.5f;
                    scale.scale = 2.0f;
                    scale.repeat = 4;
                    e.addComponent(scale).changedInWorld();
                }
                if (combat.tertiary.currentTime > combat.tertiary.sceneTime) {
                    // Once currentTime passes sceneTime the entity is deleted and BossEvent 2011
                    // is sent with it as boss.
                    e.deleteFromWorld();
                    BossEvent event = BossEvent.create(2011);
                    event.boss = e;
                    dispatchSystem.sendEvent(event);
                }
            }
        }
    }
}
