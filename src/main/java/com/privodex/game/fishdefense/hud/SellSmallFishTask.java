/*
 * Confirm callback that sells each cub fish entity whose cub id is in the window's selected id
 * set. While holding the game loop lock, it sums the full price of each match, deletes the entity
 * from the world, credits the coins and logs the spend with the tank's new balance. It then posts
 * a game event and plays a sound, and the finally block releases the lock even when a step throws.
 */
package com.privodex.game.fishdefense.hud;

import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class SellSmallFishTask implements ConfirmCallback {
    final CubFishWindow screen;
    private final GameLoop session;

    SellSmallFishTask(CubFishWindow screen2, GameLoop session) {
        this.screen = screen2;
        this.session = session;
    }

    @Override
    public void onConfirm() {
        session.lock();

        try {
            EntityBag<Entity> fishes = TypeRegistry.cubGroup;
            // The size is read once before the loop, and the loop indexes the bag by position.
            int numFishes = fishes.size();
            int coins = 0;

            for (int i = 0; i < numFishes; i++) {
                Entity fish = fishes.get(i);
                CubFishComponent item = TypeRegistry.cubFishMapper.get(fish);

                if (screen.selectedIds.contains(item.cubId)) {
                    // The full price is paid, so two selected fish priced 10 and 25 give 35 coins.
                    coins += item.fish.price;
                    fish.deleteFromWorld();
                }
            }

            // Coins are credited even when nothing matched, which adds 0.
            ServiceLocator.getInstance().get(GameProfile.class).tank.addCoins(coins);
            session.getScreen().trackSpend(
                    "卖小鱼",
                    "金币", coins,
                    session.clock.gameData.tank.getCoins());

            ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sell_item.mp3");

        } finally {
            session.unlock();
        }
    }

    @Override
    public void onCancel() {

    }
}
