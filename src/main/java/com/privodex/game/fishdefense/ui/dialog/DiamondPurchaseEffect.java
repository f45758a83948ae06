/*
 * Puts a fish bought with diamonds into the scene once purchaseWithDiamonds has posted it to the
 * game loop. run draws x from 0 to 1280 and y from 100 to 400, both ends included. Categories 210
 * and 113 are the exception. It passes the fish to GameHelper.spawnSwingEffect with the loop's
 * clock handle and then posts bus events 3004 and 3002.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.platform.GameLoop;

class DiamondPurchaseEffect implements Runnable {
    final FishShopDialog dialog;
    private final Fish fish;
    private final GameLoop session;

    DiamondPurchaseEffect(FishShopDialog dialog, Fish fish, GameLoop session) {
        this.dialog = dialog;
        this.fish = fish;
        this.session = session;
    }

    @Override
    public void run() {
        float x = MathUtils.random(1280);
        float y = MathUtils.random(100, 400);

        // fish of category 210 or 113 always start at y = 40
        if (fish.category == 210
                || fish.category == 113) {
            y = 40;
        }

        GameHelper.spawnSwingEffect(session.getClockHandle(), fish, x, y);
        ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
        ServiceLocator.getInstance().get(EventBus.class).post(3002, null);
    }
}
