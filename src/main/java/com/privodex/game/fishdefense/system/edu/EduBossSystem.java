/*
 * Spawns groups of edu bosses, either on its own 30-unit tick or when a caller invokes triggerBoss
 * directly. initialize must run first, so that gameData and the statistic system are set. Each
 * tick rolls a small chance, and it only spawns while the boss count is below a level-based cap
 * and main quest 9 is reached. triggerBoss builds a score window from the tank level and weights
 * the special fish whose bossScore lies inside it. It then draws one fish per spawn slot, creates
 * the boss entity, and asks ChallengeStatisticSystem to apply a protector.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.util.WeightedPool;
import com.common.gdx.service.ServiceLocator;

import java.util.ArrayList;

public class EduBossSystem extends IntervalEntitySystem {

    GameProfile gameData;
    ChallengeStatisticSystem challengeStatisticSystem;
    WeightedPool<EduFishLevel> randomPackage = new WeightedPool<>();
    Vector2 scoreRegion = new Vector2();

    public EduBossSystem() {
        super(EntityAspect.all(), 30f);
    }

    @Override
    protected void initialize() {
        super.initialize();
        gameData = ServiceLocator.getInstance().get(GameProfile.class);
        challengeStatisticSystem = world.getSystem(ChallengeStatisticSystem.class);
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        int maxBoss = 0;
        // Integer division steps the cap every 8 levels, so level 17 gives 2*3+4 = 10.
        maxBoss = gameData.tank.level.get() / 8 * 3 + 4;

        boolean hasSkill = gameData.tank.tankMagic.containsKey(7005);
        // The chance per tick is 4%, or 12% when the tank has magic 7005.
        if (!MathUtils.randomBoolean(0.04f * (hasSkill ? 3 : 1))) {
            return;
        }
        if (TypeRegistry.eduBossGroup.size() < maxBoss && gameData.userInfo.isMainQuestAtLeast(9)) {
            triggerBoss(MathUtils.random(1280), MathUtils.random(720), 400f, false);
        }
    }

    private void updateLevelScoreRegion() {
        int minScore = Math.max(4000, gameData.tank.level.get() * 800);
        int maxScore = minScore + gameData.tank.level.get() * 1500;
        // Example at level 10: minScore 8000 and maxScore 23000 give a region of 11500 to 43700.
        scoreRegion.set(((float) maxScore) * 0.5f, maxScore * 1.9f);
    }


    public boolean triggerBoss(float spawnX, float spawnY, float boostScale, boolean skillShrink) {
        GameProfile game = ServiceLocator.getInstance().get(GameProfile.class);
        if (game.tank.tankMagic.containsKey(7004)) {
            return false;
        }

        FishConfigs eduFishConfig = ServiceLocator.getInstance().get(FishConfigs.class);

        // The count is incremented on every call that gets past the 7004 check, because it is
        // evaluated before isIdleState.
        if (game.userInfo.eduBossCount++ < 6 && GlobalState.isIdleState()) {
            GameHelper.postGameEvent(1024, null);
        }
        // Gives 1 to 4 bosses: level 25 gives 1 + min(3, 2) = 3, and skillShrink forces 1.
        int maxBossSpawnNumber = skillShrink ? 0 : game.tank.level.get() / 10;
        maxBossSpawnNumber = Math.min(3, maxBossSpawnNumber);
        maxBossSpawnNumber = 1 + maxBossSpawnNumber;

        updateLevelScoreRegion();

        // The pool is a reused field, so it is emptied before each trigger.
        randomPackage.clear();

        EduFishLevel triggeredBoss = null;
        if (GlobalState.isIdleState()) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_appear_edu_boss.mp3");
        }

        ArrayList<EduFishLevel> pondFishs = eduFishConfig.getSpecialFish();
        float avgScore = (scoreRegion.x + scoreRegion.y) / 2;
        float maxScore = 20f * (scoreRegion.y - avgScore);
        float factor = 10f;
        int size = pondFishs.size();
        for (int i = 0; i < size; ++i) {
            EduFishLevel fishLevel = pondFishs.get(i);
            if (fishLevel.bossScore >= scoreRegion.x && fishLevel.bossScore <= scoreRegion.y) {
                float distance = Math.abs(fishLevel.bossScore - avgScore);
                // The weight falls linearly from 20 half-widths at the window centre to 10
                // half-widths at its edges, so it stays positive. At level 10 the half-width is
                // 16100, so the centre 27600 gets 322000 and the edges get 161000.
                float prob = maxScore - distance * factor;
                randomPackage.putItemProbability(fishLevel, prob);
            }
        }


        ServiceLocator.getInstance().get(SoundManager.class).playSound("awooga.mp3");
        for (int i = 0; i < maxBossSpawnNumber; ++i) {
            triggeredBoss = null;
            // With an empty pool, every slot takes the same fish: the one whose bossScore is
            // nearest the window centre.
            if (randomPackage.size() <= 0) {
                // nothing in the score region: take the fish closest to the average score
                float closestScore = Float.MAX_VALUE;
                float distance = 0;
                int configSize = pondFishs.size();
                for (int j = 0; j < configSize; ++j) {
                    EduFishLevel config = pondFishs.get(j);
                    distance = Math.abs(config.bossScore - avgScore);
                    if (distance < closestScore) {
                        closestScore = distance;
                        triggeredBoss = config;
                    }
                }
            } else {
                triggeredBoss = randomPackage.poll();
            }
            if (triggeredBoss != null) {
                SavedFish savedFish = game.tank.spawnFish(triggeredBoss.category, triggeredBoss.level, boostScale);
                Entity bossEntity = EntityFactory.createBoss(world, savedFish, eduFishConfig, spawnX, spawnY);
                if (bossEntity != null) {
                    challengeStatisticSystem.applyProtector(bossEntity);
                }
            }
        }

        // true only means the 7004 check passed, not that any boss was created.
        return true;
    }

}
