/*
 * Tracks boss defeats in windows of four 5-unit ticks and turns them into the chance and strength
 * of protector effects on new bosses. Each tick may drop a skill-reward bubble based on the cub
 * count, posts the current tier, and then advances the window. At the end of each window, the
 * defeat count resets protectorChance, which otherwise decays toward PROTECTOR_CHANCE_NORMAL.
 * addDefeatBoss feeds the window counters and the running bossScore. applyProtector, which the
 * boss spawner calls for each new boss, rolls that chance and configures the protector from the
 * window's average boss score.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.NetJavaImpl;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.DataComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.common.gdx.service.ServiceLocator;

public class ChallengeStatisticSystem extends IntervalEntitySystem {

    public static final int STAT_TICKS = 4;
    public static final int STAT_BORN_CUB = 1;
    public static final int STAT_KILL_EDU_BOSS = 2;
    private static final float PROTECTOR_CHANCE_NORMAL = 0.01f;
    public int checkTick;
    private int defeatBossInTick;
    private int bossScoreInTick;
    private float protectorChance;
    public int bossScore;
    NetJavaImpl netJavaImpl = new NetJavaImpl();
    private int checkIpTick;

    public ChallengeStatisticSystem() {
        super(EntityAspect.all(), 5f);
    }

    public void updateCheckIpTick() {
    }

    private void updateCheckTick() {
        ++checkTick;
        // The decay runs before the window check, so a chance set on the fourth tick starts
        // shrinking on the next one: 0.4 becomes 0.37, then 0.34, and never goes below 0.01.
        protectorChance = Math.max(PROTECTOR_CHANCE_NORMAL, protectorChance - (0.03f));
        if (checkTick >= STAT_TICKS) {
            // One to three defeats leave the decayed value unchanged, while zero defeats resets it
            // to the floor.
            if (defeatBossInTick > 0) {
                if (defeatBossInTick > 7) {
                    protectorChance = 0.4f;
                } else if (defeatBossInTick > 5) {
                    protectorChance = 0.3f;
                } else if (defeatBossInTick > 4) {
                    protectorChance = 0.25f;
                } else if (defeatBossInTick > 3) {
                    protectorChance = 0.2f;
                }
            } else {
                protectorChance = PROTECTOR_CHANCE_NORMAL;
            }
            // Clearing the counters starts a new four-tick window.
            checkTick = 0;
            defeatBossInTick = 0;
            bossScoreInTick = 0;
        }
    }

    public void addDefeatBoss(Entity entity) {
        CombatComponent combatComponent = TypeRegistry.combats.get(entity);
        // Bosses of category 202 are ignored entirely, with no count, score or damage.
        if (combatComponent.primary.category != 202) {
            ++defeatBossInTick;
            bossScore += combatComponent.primary.bossScore;
            bossScoreInTick += combatComponent.primary.bossScore;
            Offset bossPos = TypeRegistry.offsets.get(entity);
            int damage = GameHelper.calculateDamage(combatComponent);
            ServiceLocator.getInstance().get(GameProfile.class).userInfo.addChallengeScore(damage);
            // The vector's z carries the damage, so listeners of event 3025 receive position and
            // amount together.
            Vector3 location = new Vector3(bossPos.offsetX, bossPos.offsetY + combatComponent.primary.height / 2, damage);
            if (GlobalState.isIdleState()) {
                GameHelper.spawnSmallText(world, location.x, location.y, damage);
            }
            GameHelper.postGameEvent(3025, location);
        }

    }

    public void applyProtector(Entity owner) {
        if (MathUtils.randomBoolean(protectorChance)) {
            int averageCount;
            float averageRatio;
            // With no defeats in the window, the average defaults to 10000, which falls in the
            // lowest tier.
            if (defeatBossInTick == 0) {
                averageCount = 10000;
            } else {
                averageCount = bossScoreInTick / defeatBossInTick;
            }

            EffectMapComponent effectMapComponent = TypeRegistry.effectMaps.getSafe(owner);
            if (effectMapComponent == null) {
                effectMapComponent = world.createComponent(EffectMapComponent.class);
                owner.addComponent(effectMapComponent);
            }
            // The decorator is created once per owner and then reused. Later successful rolls only
            // overwrite its animation and its stored count and ratio.
            Entity decorator = effectMapComponent.getEffect(EffectType.PROTECTOR);
            if (decorator == null) {
                RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
                // The size is 1.5 times the larger of frameCount and frameIndex, truncated to an
                // int.
                int size = (int) (Math.max(renderSettings.frameCount, renderSettings.frameIndex) * 1.5f);
                decorator = EntityFactory.createDecorator(world, EffectType.PROTECTOR, owner, size, size);
                DataComponent dataComponent = world.createComponent(DataComponent.class);
                decorator.addComponent(dataComponent);
                decorator.addToWorld();
                effectMapComponent.putEffect(EffectType.PROTECTOR, decorator);
            }
            AssetResourceRegistry assetRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
            int count;
            // Example: 3 defeats with a window score of 90000 average 30000, which is the middle
            // tier. That gives count 15000 + 3*1000 = 18000 and ratio 0.4 + min(0.3, 0.09) = 0.49.
            if (averageCount > 50000) {
                count = 30000 + 2000 * defeatBossInTick;
                averageRatio = 0.4f + Math.min(0.4f, 0.03f * defeatBossInTick);
                TypeRegistry.animators.get(decorator).setAnimation(assetRegistry.loadAnimation("protective_red"));
            } else if (averageCount > 20000) {
                count = 15000 + 1000 * defeatBossInTick;
                averageRatio = 0.4f + Math.min(0.3f, 0.03f * defeatBossInTick);
                TypeRegistry.animators.get(decorator).setAnimation(assetRegistry.loadAnimation("protective_yellow"));
            } else {
                count = 10000 + 500 * defeatBossInTick;
                averageRatio = 0.5f + Math.min(0.2f, 0.02f * defeatBossInTick);
                TypeRegistry.animators.get(decorator).setAnimation(assetRegistry.loadAnimation("protective_yellow"));
            }
            DataComponent dataSaved = TypeRegistry.dataMapper.get(decorator);
            dataSaved.count = count;
            dataSaved.ratio = averageRatio;
        }
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        int size = TypeRegistry.cubGroup.size();
        final int bossSize = TypeRegistry.eduBossGroup.size();
        // one tier per 9 cubs, capped at 3
        int bossTier = Math.min(9, size / 3);
        // Example: 20 cubs give min(9, 6) = 6, then 6/3 = 2. Tier 2 allows up to 6 bosses and a 2%
        // chance per tick, while tier 0 never drops anything.
        bossTier = bossTier / 3;
        if (bossSize < 2 + bossTier * 2 && MathUtils.randomBoolean(bossTier * PROTECTOR_CHANCE_NORMAL)) {
            int randomProtector = GameConfig.skillRewards.pick();
            if (randomProtector != -1) {
                float spawnX = MathUtils.random(100, 1180);
                EntityFactory.createBubbleAward(world, spawnX, -100, randomProtector);
            }
        }
        GameHelper.postGameEvent(3021, bossTier);
        updateCheckTick();
    }
}
