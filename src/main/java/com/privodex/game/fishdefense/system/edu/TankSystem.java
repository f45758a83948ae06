/*
 * Runs once per interval and recomputes the tank's global spell state from gameData and
 * eduFishGroup rather than from the matched entities. Each pass decrements the user cooldown,
 * resets SpellBonuses and rebuilds it from the fish categories, then ticks down the tank's spell
 * durations and countdowns. It then copies owned artifact parameters into SpellBonuses, applies
 * the tracking bonus to every fish and unlocks any artifact the challenge score has reached. Every
 * twelfth pass it submits coins and challenge score to the current screen. SpellBonuses is static
 * shared state, so the reset must come before the fish scan and before the steps that read its
 * values.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntIntMap;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.ColoredText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The following jobs will be done:<br/>
 * <p><ul>
 * <li>Update current spell of the tank model
 * <li>Count down the tank spell timers
 * <li>Update artifact bonus
 * <li>Check artifact points and post a notice when an artifact unlocks
 * </ul>
 */
public class TankSystem extends IntervalEntitySystem {
    GameProfile gameData;
    int submitScoreTick;
    IntIntMap tankSpell = new IntIntMap();
    int updateSpellTick;
    /**
     * Orders fish levels ascending; equal levels compare as 0, and because Collections.sort is
     * stable they keep their insertion order.
     */
    Comparator<EduFishLevel> tutoComparator = new Comparator<EduFishLevel>() {
        @Override
        public int compare(EduFishLevel o1, EduFishLevel o2) {
            return o1.level > o2.level ? 1 : o1.level < o2.level ? -1 : 0;
        }
    };

    public TankSystem() {
        // processEntities ignores the matched entities and works on eduFishGroup and gameData
        // instead.
        super(EntityAspect.all(), 1);
    }

    private void applyMagicBoost() {
        EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
        int size = fishes.size();
        for (int i = 0; i < size; i++) {
            Entity e = fishes.get(i);
            LockComponent lock = TypeRegistry.lockMapper.getSafe(e);
            if (lock != null) {
                // Each call adds 1 to the speed of every fish with a LockComponent; fish without
                // one are skipped.
                lock.speed += 1.0f;
            }
        }
    }

    private void applyTrackingVelocityScale() {
        EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
        int size = fishes.size();
        for (int i = 0; i < size; i++) {
            Entity e = fishes.get(i);
            Roam roam = TypeRegistry.roams.get(e);
            // Reads the multiplier gathered in processEntities, so it must run after that scan.
            roam.spin += SpellBonuses.multiplier;
        }

    }

    private void checkChallengeArtifacts() {
        int current = gameData.userInfo.getChallengeScore();
        ArrayList<UpgradeInfo> artifacts = gameData.artifacts.unlockable;
        for (int i = 0, size = artifacts.size(); i < size; i++) {
            UpgradeInfo info = artifacts.get(i);
            // The loop stops at the first artifact whose unlockScore is above the score, so
            // entries after it are not checked; only the leading entries that the score has
            // reached can unlock.
            if (current >= info.unlockScore) {
                // The has check stops the same artifact from being upgraded and announced again on
                // later passes.
                if (!gameData.tank.has(info.type)) {
                    gameData.tank.upgradeArtifact(info.type);
                    ColoredText notice = new ColoredText();
                    Localizer loc = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
                    notice.setTextAndColor(loc.formatText("tip_unlock_artifact", loc.getText(info.name)),
                            Color.WHITE);
                    GameHelper.postGameEvent(1025, notice);
                }
            } else {
                break;
            }
        }
    }

    private void updateArtifactStatus() {
        // Only owned upgrades overwrite their bonus; for a missing upgrade the value left by
        // SpellBonuses.reset stays in place.
        UpgradeInfo info = gameData.tank.getUpgrade(1);
        if (info != null) {
            SpellBonuses.critBonus = info.paramf1;
        }
        info = gameData.tank.getUpgrade(2);
        if (info != null) {
            SpellBonuses.dropBonus = info.paramf1;
        }
        info = gameData.tank.getUpgrade(7);
        if (info != null) {
            SpellBonuses.rateBonus = info.paramf1;
        }
        info = gameData.tank.getUpgrade(8);
        if (info != null) {
            SpellBonuses.slowRatio = info.paramf1;
            SpellBonuses.freezeTime = info.paramf2;
        }
        info = gameData.tank.getUpgrade(9);
        if (info != null) {
            SpellBonuses.knockback = info.paramf1;
            SpellBonuses.scoreBonus = info.paramf2;
        }
    }

    @Override
    protected void initialize() {
        super.initialize();

        gameData = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        // Counts down by one per pass and stops at 0.
        if (gameData.userInfo.cooldown > 0) {
            gameData.userInfo.cooldown--;
        }

        // Reset comes before the scan because the scan only raises multiplier through max and
        // appends to activeEffects.
        SpellBonuses.reset();
        EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
        for (int i = 0, size = fishes.size(); i < size; i++) {
            Entity e = fishes.get(i);
            CombatComponent combat = TypeRegistry.combats.get(e);
            switch (combat.secondary.category) {
                case 108:
                    // Category 108 fish contribute the largest trackingVelocity among them, not
                    // the sum.
                    SpellBonuses.multiplier = Math.max(SpellBonuses.multiplier, combat.primary.trackingVelocity);
                    break;

                case 114:
                    // Category 114 fish add their primary level entry, which is sorted by level
                    // below.
                    SpellBonuses.activeEffects.add(combat.primary);
                    break;
            }
        }

        // Update tank current spell
        gameData.tank.updateSpell(gameData.tank.currentSpell);

        // Sort the collected fish levels
        if (SpellBonuses.activeEffects.size() > 0) {
            Collections.sort(SpellBonuses.activeEffects, tutoComparator);
        }

        updateTankSpell();
        updateArtifactStatus();
        applyTrackingVelocityScale();
        checkChallengeArtifacts();
        // The post-increment compares the old value, so submission happens when the counter was
        // 11, once every 12 passes.
        if (submitScoreTick++ > 10) {
            submitScoreTick = 0;
            GameLoop loop = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
            // With no screen set nothing is submitted, but the counter has already reset, so the
            // next attempt comes 12 passes later.
            if (loop.getScreen() != null) {
                loop.getScreen().submitScore(gameData.tank.getCoins());
                loop.getScreen().submitPoints(gameData.userInfo.getChallengeScore());
            }
        }
    }

    /**
     * Each call counts the five fixed spell ids in tankMagic down by one and removes an id when it
     * reaches 0, so a value of 3 lasts three passes. Only 7003 has an effect here: it adds lock
     * speed on every pass it is active. The per-id countdowns in spellCountdowns are also
     * decremented.
     */
    public void updateTankSpell() {
        IntIntMap spells = gameData.tank.tankMagic;
        int val = spells.get(7003, 0);
        // A missing id reads as 0 and is left untouched.
        if (val != 0) {
            --val;
            applyMagicBoost();
            if (val == 0) {
                // Removing the id at 0 makes an expired spell read the same as an absent one.
                spells.remove(7003, 0);
            } else {
                spells.put(7003, val);
            }
        }
        val = spells.get(7002, 0);
        if (val != 0) {
            --val;
            if (val == 0) {
                spells.remove(7002, 0);
            } else {
                spells.put(7002, val);
            }
        }

        val = spells.get(7001, 0);
        if (val != 0) {
            --val;
            if (val == 0) {
                spells.remove(7001, 0);
            } else {
                spells.put(7001, val);
            }
        }

        val = spells.get(7004, 0);
        if (val != 0) {
            --val;
            if (val == 0) {
                spells.remove(7004, 0);
            } else {
                spells.put(7004, val);
            }
        }

        val = spells.get(7005, 0);
        if (val != 0) {
            --val;
            if (val == 0) {
                spells.remove(7005, 0);
            } else {
                spells.put(7005, val);
            }
        }

        IntIntMap counters = gameData.tank.spellCountdowns;
        IntIntMap.Keys keys = counters.keys();
        // Countdowns are decremented in place and stop at 0; unlike tankMagic entries, their keys
        // are never removed.
        while (keys.hasNext) {
            int k = keys.next();
            int v = counters.get(k, 0);
            if (v > 0) {
                --v;
                counters.put(k, v);
            }
        }
        // Event 3012 is posted on every pass with no payload, after the countdowns change.
        GameHelper.postGameEvent(3012, null);
    }
}
