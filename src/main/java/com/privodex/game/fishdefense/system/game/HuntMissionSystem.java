/*
 * Runs one hunt-mode stage. start() loads the stage's spawn records, sorts them by tick and
 * enables the system. Each pass then advances a tick counter, copies it into the shared
 * BattleSession score and hands at most one due record to AlienSpawner. The stage ends as a
 * failure when the defender group empties, or as a success once the queue and the alien group are
 * empty while defenders remain. Every ending goes through onMissionComplete, which rates the
 * session, unlocks follow-up and bonus stages, grants scaled rewards, rolls card drops and resets
 * the profile timer; stopMission forces the same decision from outside.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.effects2.AlienSpawner;
import com.privodex.game.fishdefense.effects2.HuntMessages;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.HuntMissionRecord;
import com.privodex.game.fishdefense.model.PackageDrop;
import com.privodex.game.fishdefense.model.StageData;
import com.privodex.game.fishdefense.util.WeightedPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class HuntMissionSystem extends IntervalEntitySystem {

    public HuntMissionSystem() {
        // The aspect matches every entity, but processEntities never reads the bag; it works on
        // the session and the TypeRegistry groups instead.
        super(EntityAspect.all(), 1);
        // Starts disabled so nothing spawns or scores until start() has loaded a stage.
        setDisable(true);
    }

    // internal state
    StageData levelInfo;
    /**
     * Counts processing passes since start(); it is compared with record ticks and copied into
     * session.score.
     */
    int currentTick;
    /**
     * Kept sorted ascending by tick, so only the head ever needs checking against currentTick.
     */
    LinkedList<HuntMissionRecord> missionRecords = new LinkedList<HuntMissionRecord>();

    /**
     * Failure path: the session is marked finished without collection, so onMissionComplete takes
     * its failure branch and no profile upload happens.
     */
    private void checkFailure() {
        if (TypeRegistry.huntDefenderGroup.size() == 0) {
            BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
            session.finished = true;
            session.hasCollection = false;
            stop();
            onMissionComplete();
            ServiceLocator.getInstance().get(EventBus.class).post(5002, null);
        }
    }

    private void checkMissionComplete() {
        // This is only reached once the spawn queue is empty; in debug builds that alone counts as
        // success, even with aliens still alive.
        if (BuildFlags.debug) {
            // immediately finish the level
            BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
            session.finished = true;
            session.hasCollection = true;
            onMissionComplete();
            ServiceLocator.getInstance().get(GameProfile.class).upload();
            ServiceLocator.getInstance().get(EventBus.class).post(5002, null);
            stop();
        } else if (TypeRegistry.huntDefenderGroup.size() > 0 && TypeRegistry.huntAlienGroup.size() == 0) {
            BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
            session.finished = true;
            session.hasCollection = true;
            onMissionComplete();
            // Upload runs after onMissionComplete so that the uploaded profile already holds this
            // run's rewards and unlocks.
            ServiceLocator.getInstance().get(GameProfile.class).upload();
            ServiceLocator.getInstance().get(EventBus.class).post(5002, null);
            stop();
        }
    }

    private void onMissionComplete() {
        BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The rating must be computed first, because the unlocks, the reward multiplier index and
        // the rate message all read getRating().
        session.updateRating();
        profile.huntModel.applyResult(profile, session.stage.id, session.getRating());

        // unlock new levels on success
        if (session.getRating() > 0) {
            // compute the next level(s)
            int[] nextLevels = session.stage.next;
            for (int i = 0; i < nextLevels.length; i++) {
                // Type 3 stages are skipped here and unlock only through the star check below;
                // every id in next must resolve through getById.
                if (profile.huntMap.getById(nextLevels[i]).type != 3) {
                    profile.huntModel.applyResult(profile, nextLevels[i], -1);
                }
            }

            // unlock bonus stages if we have enough stars
            int stars = profile.huntModel.getSceneStars(session.stage.scene);
            ArrayList<StageData> stages = profile.huntMap.getStages(session.stage.scene);
            for (int i = 0, s = stages.size(); i < s; i++) {
                StageData bonusInfo = stages.get(i);
                if (bonusInfo.type == 3) {
                    if (stars >= bonusInfo.star) {
                        profile.huntModel.applyResult(profile, bonusInfo.id, -1);
                    }
                }
            }
        }

        // debugging tool
        if (BuildFlags.debug) {
            ServiceLocator.getInstance().get(GameLoop.class).setSpeed(1);
        }

        // hasCollection is true only on the success paths, so rewards and drops are granted only
        // there.
        if (session.hasCollection) {
            // contribute experience bonus to player profile
            StageData stage = session.stage;
            // The rating is used as an array index and must stay inside speedMultipliers; with a
            // multiplier of 1.5, money 40 gives 60 and q1 of 3 gives Math.round(4.5) = 5.
            float multiplier = GameConfig.speedMultipliers[session.getRating()];
            profile.huntModel.money.add(Math.round(multiplier * stage.money));
            profile.huntModel.addItem(stage.item1, Math.round(multiplier * stage.q1));
            profile.huntModel.addItem(stage.item2, Math.round(multiplier * stage.q2));
            profile.tank.addExp(Math.round(multiplier * stage.tankExp));
            // roll for card pool randomly
            ArrayList<PackageDrop> pool = profile.bombItems.get(stage.skCardPkg);
            for (int i = 0, s = pool.size(); i < s; i++) {
                PackageDrop itemInfo = pool.get(i);
                // Each entry rolls independently. The first success fills the left slot and any
                // later success hits the break, so at most one card is granted; none is granted if
                // leftTarget was already set.
                if (MathUtils.randomBoolean(itemInfo.probability)) {
                    if (session.leftTarget != null) break; // left slot already obtained, break out
                    session.leftTarget = profile.skillCards.get(itemInfo.itemId);
                    profile.huntModel.addFragment(itemInfo.itemId);
                    HuntMessages.announceReward(itemInfo.itemId);
                }
            }
            // if this is a score level, the right slot is given as score reward
            if (stage.type == 2) {
                WeightedPool<Integer> randomPool = new WeightedPool<Integer>();
                for (int i = 0, s = pool.size(); i < s; i++) {
                    PackageDrop itemInfo = pool.get(i);
                    randomPool.putItemProbability(itemInfo.itemId, itemInfo.probability);
                }
                session.rightTarget = profile.skillCards.get(randomPool.poll());
                profile.huntModel.addFragment(session.rightTarget.type);
                HuntMessages.announceReward(session.rightTarget.type);
            }
            // show rate
            HuntMessages.sendMessage(ServiceLocator.getInstance().get(Localizer.class).formatText("hunt_msg_score_rate",
                    Integer.valueOf(Math.round(100 * session.computeProgress())),
                    Integer.valueOf((int) (100 * GameConfig.speedMultipliers[session.getRating()]))));
            HuntMessages.sendMessage(ServiceLocator.getInstance().get(Localizer.class).getText("hunt_msg_success"));

            // report success
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("hunt_level_" + stage.id);
        } else {
            HuntMessages.sendMessage(ServiceLocator.getInstance().get(Localizer.class).getText("hunt_msg_failure"));

            // report failure
            ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("hunt_level_" + levelInfo.id, "fail");
        }

        // reset timer
        profile.resetTimer();
    }

    private void stop() {
        this.setDisable(true);
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        // Incremented before comparison, so the first pass is tick 1 and records at tick 0 or 1
        // both go out then.
        currentTick++;

        // update session and timer
        BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
        session.score = currentTick;
        session.tickSpellCooldowns();

        // check stop condition
        checkFailure();
        if (TypeRegistry.huntDefenderGroup.size() == 0) {
            return;
        }

        if (missionRecords.size() > 0) {
            // distribute incoming enemies (if any)
            HuntMissionRecord record = missionRecords.getFirst();
            // Only the head is dispatched per pass, so records sharing a tick go out on successive
            // passes: three at tick 5 leave at ticks 5, 6 and 7.
            if (record.tick <= currentTick) {
                AlienSpawner.dispatch(world, record);
                missionRecords.removeFirst();
            }
        } else {
            // Completion is checked only after the queue has drained.
            checkMissionComplete();
        }

        // notify messages for necessary situations
        HuntMessages.checkDefenderLosses();
    }

    public void start(int stageLevel, int mapLevel) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        levelInfo = profile.huntMap.find(stageLevel, mapLevel);

        currentTick = 0;
        // Clearing first keeps leftovers from an earlier run out of the new queue.
        missionRecords.clear();
        missionRecords.addAll(profile.huntMissionData.getByMission(levelInfo.id));

        // clear old save data
        GlobalState.hasSaveData = false;

        // sort the missions by tick
        Collections.sort(missionRecords, new Comparator<HuntMissionRecord>() {
            @Override
            public int compare(HuntMissionRecord hunt1, HuntMissionRecord hunt2) {
                if (hunt1.tick < hunt2.tick) return -1;
                if (hunt1.tick > hunt2.tick) return 1;
                else return 0;
            }
        });

        // Enabled only after the queue is ready, so the first pass sees the sorted records.
        setDisable(false);
        HuntMessages.reset();
    }

    /**
     * Disables first. If both the aliens and the queue are gone, it records success (with upload
     * and event) only when defenders remain, and does nothing more otherwise. Anything still
     * pending means failure, without upload or event.
     */
    public void stopMission() {
        BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
        stop();
        if (TypeRegistry.huntAlienGroup.size() <= 0 && missionRecords.size() <= 0) {
            if (TypeRegistry.huntDefenderGroup.size() > 0) {
                session.finished = true;
                session.hasCollection = true;
                onMissionComplete();
                ServiceLocator.getInstance().get(GameProfile.class).upload();
                ServiceLocator.getInstance().get(EventBus.class).post(5002, null);
            }
        } else {
            session.finished = true;
            session.hasCollection = false;
            onMissionComplete();
        }
    }
}
