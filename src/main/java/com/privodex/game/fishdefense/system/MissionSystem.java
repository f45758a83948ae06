/*
 * Runs a level's spawn schedule. startMission copies the level's spawn entries and resets the
 * battle counters. processSystem releases the entries in list order once their tick is reached and
 * announces each new wave. The mission stops itself when no entries, aliens or battle drops
 * remain. While running, it also advances playInfo.speed by frame time and shortens cooldowns;
 * stopMission reports through paused whether the level was fully cleared.
 */
package com.privodex.game.fishdefense.system;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.systems.EntitySystemBase;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.SpawnEntry;
import com.privodex.game.fishdefense.model.Wave;
import com.privodex.game.fishdefense.model.WaveTable;
import com.privodex.game.fishdefense.model.BattleState2;

import java.util.ArrayList;

public class MissionSystem extends EntitySystemBase {
    BattleState2 playInfo;
    WaveTable missionData;
    DispatchEventSystem des;

    /**
     * Pending spawn entries in release order; only the head entry is ever checked.
     */
    ArrayList<SpawnEntry> alienTicks = new ArrayList<SpawnEntry>();

    float elapsed;
    int lastWave;
    int maxWave;
    boolean running;
    long lastCheckTime = -1;
    int currentLevel;

    int[] waveParams = new int[2];

    public int getCurrentLevel() {
        return currentLevel;
    }

    @Override
    protected void initialize() {
        super.initialize();
        missionData = ServiceLocator.getInstance().get(GameProfile.class).spawnAlienList;
        playInfo = ServiceLocator.getInstance().get(BattleState2.class);
        des = world.getSystem(DispatchEventSystem.class);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void processSystem() {
        if (running) {
            playInfo.speed += world.delta;
            playInfo.reduceCooldowns(world.delta);

            if (alienTicks.size() > 0) {
                SpawnEntry spawn = alienTicks.get(0);
                elapsed += world.delta;

                // Clamping elapsed to one second before the tick makes the spawn fire one second
                // after the field clears; e.g. tick 30 reached at elapsed 35 with aliens alive
                // drops elapsed to 29.
                if (spawn.wave > lastWave && TypeRegistry.alienGroup.size() > 0) {
                    //hold the next wave while aliens are still alive
                    elapsed = Math.min(elapsed, spawn.tick - 1f);
                }

                // Ticks count from mission start, because elapsed is never reset between spawns;
                // only one entry is released per frame, so entries that share a tick spawn on
                // consecutive frames.
                if (elapsed >= spawn.tick) {
                    BossEvent spawnEvent = BossEvent.create(1007);
                    spawnEvent.boss = spawn;
                    des.sendEvent(spawnEvent);
                    alienTicks.remove(0);

                    // lastWave starts at -1, so the first spawn always announces its wave.
                    if (lastWave != spawn.wave) {
                        waveParams[0] = spawn.wave;
                        waveParams[1] = maxWave;
                        lastWave = spawn.wave;

                        BossEvent waveChangeEvent = BossEvent.create(1013);
                        waveChangeEvent.phase = spawn.wave;
                        waveChangeEvent.wave = maxWave;
                        des.sendEvent(waveChangeEvent);
                        // waveParams is a single array that is reused for every post.
                        ServiceLocator.getInstance().get(EventBus.class).post(2004, waveParams);
                    }
                }
            } else if (TypeRegistry.alienGroup.size() == 0 && TypeRegistry.battleDropGroup.size() == 0) {
                //all spawns done and nothing left on the field
                stopMission();
                ServiceLocator.getInstance().get(EventBus.class).post(2013, null);
            }
        }
    }

    public boolean startMission(int level) {
        boolean result = false;

        // Returns false and changes nothing when the table has no wave for the level.
        Wave def = missionData.getWave(level);
        if (def != null) {
            elapsed = 0;
            lastWave = -1;
            running = true;
            playInfo.paused = false;
            playInfo.escapeCounter.set(0);
            playInfo.speed = 0;
            playInfo.killCounter.set(0);
            currentLevel = level;
            alienTicks.clear();

            alienTicks.addAll(def.spawns);

            // maxWave is the highest wave number among the entries, and it is sent with each wave
            // change as the total.
            maxWave = 0;
            int size = alienTicks.size();
            for (int i = 0; i < size; ++i) {
                SpawnEntry entry = alienTicks.get(i);
                if (entry.wave > maxWave) {
                    maxWave = entry.wave;
                }
            }

            result = true;
        }

        return result;
    }

    public boolean stopMission() {
        running = false;
        // paused ends true only when no spawns are pending and no aliens remain; when called from
        // processSystem both conditions hold, so it is true there.
        if (alienTicks.size() == 0 && TypeRegistry.alienGroup.size() == 0) {
            playInfo.paused = true;
        } else {
            playInfo.paused = false;
        }

        alienTicks.clear();
        return playInfo.paused;
    }

}
