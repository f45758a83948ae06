/*
 * Animates a pickup that first pulses in place, then flies from where it was spawned to a target
 * point, and finally pays out the reward it stands for. On insertion it records the start position
 * and derives the flight time from the distance. Each frame it pulses the sprite scale for
 * STICK_DURATION seconds, then eases the Offset toward the target while shrinking the sprite. When
 * the flight time has passed, the FlagComponent decides which reward is granted and which stat,
 * quest and game events follow, and then the entity is deleted.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.StatRouter;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.platform.GameLoop;

public class FlyCoinSystem extends EntityProcessingSystem {
    StatRouter achievementManager;
    DispatchEventSystem des;
    GameProfile gameData;
    GameProgress questHelper;

    /**
     * Seconds the pickup stays in place pulsing before it starts to fly; the flight clock in
     * process is measured from the end of this pause.
     */
    private static final float STICK_DURATION = 0.15f;

    public FlyCoinSystem() {
        super(EntityAspect.all(CoinFlight.class, Offset.class, FlagComponent.class));
    }

    @Override
    protected void initialize() {
        super.initialize();
        des = world.getSystem(DispatchEventSystem.class);
        gameData = ServiceLocator.getInstance().get(GameProfile.class);
        questHelper = ServiceLocator.getInstance().get(GameProgress.class);
        achievementManager = ServiceLocator.getInstance().get(StatRouter.class);
    }

    @Override
    protected void inserted(Entity entity) {
        super.inserted(entity);
        // Zeroing both velocity fields keeps MovementSystem, which adds sum and value times delta
        // to the Offset, from drifting the entity while this system sets its position directly.
        Accumulator accumulator = TypeRegistry.accumulators.get(entity);
        accumulator.value = 0;
        accumulator.sum = 0;

        CoinFlight flight = TypeRegistry.coinFlightMapper.get(entity);
        FlagComponent flag = TypeRegistry.flags.get(entity);
        Offset offset = TypeRegistry.offsets.get(entity);
        RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);

        renderSettings.offsetX = renderSettings.frameCount / 2;
        renderSettings.offsetY = renderSettings.frameIndex / 2;

        flight.startX = offset.offsetX;
        flight.startY = offset.offsetY;
        // Flight time is the straight-line distance divided by 1000, so the pickup covers 1000
        // units per second over any distance; e.g. a 500-unit trip takes 0.5 s, plus the pulse
        // beforehand.
        flight.duration = Vector2.dst(flight.startX, flight.startY, flight.targetX, flight.targetY) / 1000;
        flight.elapsed = 0;
    }

    @Override
    protected void process(Entity entity) {
        Offset offset = TypeRegistry.offsets.get(entity);
        CoinFlight flight = TypeRegistry.coinFlightMapper.get(entity);
        RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);

        flight.elapsed += world.delta;
        // Pulse phase: the eased ratio runs from 0 to 1 over STICK_DURATION, and the scale rises
        // from 1 to about 1.87 as the sine argument reaches 2.0943952.
        if (flight.elapsed < STICK_DURATION) {
            float progress = Interpolation.pow2In.apply(flight.elapsed / STICK_DURATION);
            renderSettings.scaleY = renderSettings.scaleX = 1f + MathUtils.sin(progress * 2.0943952f);
        } else {
            // Flight phase: time is measured after the pulse and divided by duration, so progress
            // reaches 1 on arrival; pow2Out makes the pickup start fast and slow down near the
            // target.
            float progress = Interpolation.pow2Out.apply((flight.elapsed - STICK_DURATION) / flight.duration);
            offset.offsetX = flight.startX + (flight.targetX - flight.startX) * progress;
            offset.offsetY = flight.startY + (flight.targetY - flight.startY) * progress;

            // Scale shrinks from 1.5 at take-off to 0.5 on arrival and never goes below 0.1.
            renderSettings.scaleY = renderSettings.scaleX = Math.max(0.1f, 1.5f - progress);

            // Arrival: the reward is applied once, because the entity is deleted at the end of
            // this block.
            if ((flight.elapsed - STICK_DURATION) > flight.duration) {
                FlagComponent flag = TypeRegistry.flags.get(entity);
                // flag.right == 5 is tested before any flag.left check, so such pickups always
                // take this branch: the item flag.left is granted and flag.stage coins are added
                // to the tank.
                if (flag.right == 5) {
                    gameData.grantItem(flag.left, 1);
                    gameData.tank.addCoins(flag.stage);

                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("\u6280\u80fd\u5956\u52b1",
                            "\u91d1\u5e01", flag.stage, gameData.tank.getCoins());

                    // multiply only scales the amounts reported to stats and quests in cases 5006
                    // and 5007; the coins added to the tank above stay flag.stage.
                    int multiply = 1;
                    if (gameData.tank.tankMagic.containsKey(7002)) {
                        //双倍金币
                        multiply = 2;
                    }

                    // Items 5001 to 5005 each bump one stat and one counter that follow the item
                    // id: 5001 routes stat 2 and counter 6, and 5005 routes stat 6 and counter 10.
                    // Ids not listed here get no stat update.
                    switch (flag.left) {
                        case 5001:
                            achievementManager.routeStat(2, 1);
                            questHelper.updateCounters(6, 1);
                            questHelper.applyProgress(2, 1, flag.left);
                            break;
                        case 5002:
                            achievementManager.routeStat(3, 1);
                            questHelper.updateCounters(7, 1);
                            questHelper.applyProgress(2, 1, flag.left);
                            break;
                        case 5003:
                            achievementManager.routeStat(4, 1);
                            questHelper.updateCounters(8, 1);
                            questHelper.applyProgress(2, 1, flag.left);
                            break;
                        case 5004:
                            achievementManager.routeStat(5, 1);
                            questHelper.updateCounters(9, 1);
                            questHelper.applyProgress(2, 1, flag.left);
                            break;
                        case 5005:
                            achievementManager.routeStat(6, 1);
                            questHelper.updateCounters(10, 1);
                            questHelper.applyProgress(2, 1, flag.left);
                            break;
                        case 5006:
                            // Example: goldRate 10, a tank holding the 7002 entry (multiply 2) and
                            // stage 5 report 25; stat 10 receives the tank's total coins after the
                            // add.
                            achievementManager.routeStat(1, (gameData.goldRate * multiply) + flag.stage);
                            achievementManager.routeStat(10, gameData.tank.getCoins());
                            questHelper.updateCounters(2, (gameData.goldRate * multiply) + flag.stage);
                            questHelper.applyProgress(1, multiply * gameData.goldRate + flag.stage, 0);
                            break;
                        case 5007:
                            achievementManager.routeStat(1, (gameData.silverRate * multiply) + flag.stage);
                            achievementManager.routeStat(10, gameData.tank.getCoins());
                            questHelper.updateCounters(2, (gameData.silverRate * multiply) + flag.stage);
                            questHelper.applyProgress(1, multiply * gameData.silverRate + flag.stage, 0);
                            break;
                    }

                    // Posted for every flag.right == 5 pickup, including ids that the switch does
                    // not list.
                    GameHelper.postGameEvent(3001, null);
                } else if (flag.left == 1008) {
                    gameData.userInfo.addDiamonds(1);

                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("\u6361\u53d6",
                            "\u94bb\u77f3", 1l, gameData.userInfo.getDiamonds());
                    GameHelper.postGameEvent(3004, null);
                } else if (flag.left == 1009) {
                    gameData.userInfo.addGrail(10);
                    GameHelper.postGameEvent(3027, null);

                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("\u6361\u53d6",
                            "\u5f69\u86cb", 10l, gameData.userInfo.getGrail());
                } else if (flag.left != 4005 && flag.left != 4006) {
                    if (flag.right == 4) {
                        ServiceLocator.getInstance().get(BattleState.class).addValue((int) gameData.items.getItem(flag.left).point1);
                        GameHelper.postGameEvent(3029, true);
                    } else if (flag.right == 9) {
                        ServiceLocator.getInstance().get(BattleSession.class).applyReward(flag.left);
                    }
                } else {
                    // 4005 and 4006 are granted as items even when flag.right is not 5.
                    gameData.grantItem(flag.left, 1);
                }

                entity.deleteFromWorld();
            }
        }
    }
}
