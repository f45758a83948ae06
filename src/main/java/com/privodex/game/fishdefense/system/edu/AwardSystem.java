/*
 * Spawns reward bubbles at y -50 and a random x between 100 and 1180, on a fixed 5-unit tick. An
 * elapsed counter decides when the main drop happens. It fires every 60 units while
 * SpellBonuses.chainLevel is 0, otherwise after a jittered interval that calcNextInterval redraws
 * after each drop. Each tick may also add a stick reward when the tank has magic 7005, and every
 * sixth tick tries a buff bubble whose Route is tuned by the tank level. Reward ids come from
 * weighted picks in GameConfig, and a pick of -1 is skipped.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.common.gdx.service.ServiceLocator;

public class AwardSystem extends IntervalEntitySystem {

    /**
     * Half-width of the random jitter added to the chain-level interval.
     */
    private static final float OFFSET = 5f;
    GameProfile gameData;
    private static final float NORMAL_INTERVAL = 60f;
    private float elapsed;
    private float currentInerval = NORMAL_INTERVAL;
    private int bubbleTick;

    public AwardSystem() {
        super(EntityAspect.all(), 5f);
    }

    private void calcNextInterval() {
        // The interval is chainLevel plus a uniform jitter in [-5, 5], so a chainLevel of 30 gives
        // 25 to 35.
        currentInerval = SpellBonuses.chainLevel + MathUtils.random(-OFFSET, OFFSET);
    }

    private void checkBuffBubble() {
        // The picked id selects which Route fields are overwritten below. Ids not listed keep
        // whatever the factory set.
        int randomBuffBubble = GameConfig.bonusDrops.pick();
        if (randomBuffBubble != -1) {
            GameProfile game = ServiceLocator.getInstance().get(GameProfile.class);
            float spawnX = MathUtils.random(100, 1180);
            Entity bubbleBuffEntity;
            bubbleBuffEntity = EntityFactory.createBubbleAward(world, spawnX, -50, randomBuffBubble);
            Route route = TypeRegistry.routes.get(bubbleBuffEntity);
            // Example at level 12: id 2010 gets weight 100 + 45*12 = 640, and id 2012 gets cost
            // 165 + 10*(12/10) = 175. The integer division only steps the cost every ten levels.
            int userRank = game.tank.getLevel();

            switch (randomBuffBubble) {
                case 2010: {
                    route.hops = 3;
                    route.weight = 100 + 45 * userRank;
                    break;
                }
                case 2011: {
                    route.hops = 90 + userRank * 10;
                    break;
                }
                case 2012: {
                    route.hops = 4;
                    route.weight = 10f;
                    route.cost = 165 + 10 * (userRank / 10);
                    break;
                }
                case 2013: {
                    route.hops = 600 + 60 * userRank;
                    break;
                }
                case 2014: {
                    route.hops = 10;
                    route.priority = 100 + 5 * userRank;
                    route.weight = 0.5f + 0.02f * userRank;
                    break;
                }
            }

        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        gameData = ServiceLocator.getInstance().get(GameProfile.class);
        // Computed from chainLevel at start, but the value is only used once chainLevel is
        // nonzero.
        calcNextInterval();
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        GameProfile game = ServiceLocator.getInstance().get(GameProfile.class);
        boolean hasSkill = game.tank.tankMagic.containsKey(7005);
        // getInterval() is added rather than the frame delta, so elapsed grows by 5 per call and
        // the 60-unit path fires on every 12th call.
        elapsed += getInterval();
        if (SpellBonuses.chainLevel == 0) {
            if (elapsed >= NORMAL_INTERVAL) {
                elapsed = 0;
                float spawnX = MathUtils.random(100, 1180);
                EntityFactory.createBubbleAward(world, spawnX, -50, 2002);

                int randomSkillReward = GameConfig.skillRewards.pick();
                // The skill-reward bubble additionally requires at least 300 coins.
                if (randomSkillReward != -1 && game.tank.getCoins() >= 300) {
                    spawnX = MathUtils.random(100, 1180);
                    EntityFactory.createBubbleAward(world, spawnX, -50, randomSkillReward);
                }
                ServiceLocator.getInstance().get(SoundManager.class).playSound("bubbles.mp3");

                int gold = GameConfig.fishSpawnWeights.pick();
                if (gold != -1) {
                    spawnX = MathUtils.random(100, 1180);
                    EntityFactory.createBubbledItem(world, spawnX, -50, gold, 1);
                }
            }
        } else {
            if (elapsed >= currentInerval) {
                elapsed = 0;

                float spawnX = MathUtils.random(100, 1180);
                // With a chain active, the first bubble uses chainCount itself as its award id,
                // and it is left out when chainCount is 0.
                if (SpellBonuses.chainCount != 0) {
                    EntityFactory.createBubbleAward(world, spawnX, -50, SpellBonuses.chainCount);
                }

                int randomSkillReward = GameConfig.skillRewards.pick();
                if (randomSkillReward != -1 && game.tank.getCoins() >= 300) {
                    spawnX = MathUtils.random(100, 1180);
                    EntityFactory.createBubbleAward(world, spawnX, -50, randomSkillReward);
                }
                ServiceLocator.getInstance().get(SoundManager.class).playSound("bubbles.mp3");

                int gold = GameConfig.fishSpawnWeights.pick();
                if (gold != -1) {
                    spawnX = MathUtils.random(100, 1180);
                    EntityFactory.createBubbledItem(world, spawnX, -50, gold, 1);
                }
                // A new interval is drawn only after a drop, so each wait gets its own jitter.
                calcNextInterval();
            }
        }
        if (hasSkill) {
            int randomStickReward = GameConfig.stickRewards.pick();
            if (randomStickReward != -1) {
                float spawnX = MathUtils.random(100, 1180);
                EntityFactory.createBubbleAward(world, spawnX, -50, randomStickReward);
            }
        }
        // The post-increment from 0 makes the buff check run on the very first tick and then on
        // every sixth.
        if (bubbleTick++ % 6 == 0) {
            checkBuffBubble();
        }

    }

}
