/*
 * Once the battle is over and no longer active, moves whole units from the battle counter into the
 * battle progress, speeding up the longer it runs. restartCharge must be called first: without it
 * chargeRate keeps its default of 0 and nothing moves.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ChargeState extends AbstractBehavior {
    public static final int stateId = StateIds.nextId();
    float chargeRate;
    float chargeProgress;

    public ChargeState() {
        typeId = stateId;
    }

    // Drains the counter into the progress at a rate that keeps growing
    @Override protected void update(Engine e, StackFSMSystem fsm, Entity entity, float dt) {
        BattleState gameState = ServiceLocator.getInstance().get(BattleState.class);
        // Work is done only when over is true and active is false.
        if (!gameState.over || gameState.active) {
            return;
        }
        chargeProgress += chargeRate * dt;
        if (chargeProgress >= 1) {
            int remaining = gameState.counter.get();
            int n;
            if (remaining > 0) {
                // Example: chargeRate 5 and dt 0.3 give progress 1.5, so n is 1 and 0.5 carries
                // over to the next frame.
                n = (int) chargeProgress;
                chargeRate += 28 * dt;
                // If the counter holds less than n, only what is left moves. For example,
                // remaining 2 and n 3 empty the counter and n becomes 2.
                if (remaining >= n) {
                    gameState.counter.subtract(n);
                }
                else {
                    gameState.counter.set(0);
                    n = remaining;
                }
                chargeProgress -= n;
                // Each unit adds 1/passParami1 to the battle progress.
                gameState.progress += (float)n / gameState.config.passParami1;
                GameHelper.postGameEvent(3032, null);
            }
            else {
                // With the counter empty, whole units are dropped and only the fraction is kept,
                // so progress stays below 1.
                chargeProgress -= (int) chargeProgress;
            }
        }
    }

    public void restartCharge() {
        chargeProgress = 0;
        chargeRate = 5;
    }
}
