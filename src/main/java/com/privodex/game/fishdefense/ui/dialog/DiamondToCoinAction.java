/*
 * Checks the diamond balance itself when confirmed. If it is enough, it takes the item's diamond
 * cost and adds the item's value to the tank as coins. It then records both sides with the screen,
 * plays the coin sound, shows the localized gain text in yellow and posts bus events 3001 and
 * 3004. If the balance is short, it asks the owner panel's game state to show the
 * not-enough-diamonds prompt. The ShopItemInfo held in fish gives diamond as the cost and value as
 * the coins granted.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;

/**
 * Exchanges diamonds for coins once the user confirms.
 */
class DiamondToCoinAction implements DialogCallback {
    final CoinPurchaseListener owner;
    private final ShopItemInfo fish;
    private final Localizer strings;

    DiamondToCoinAction(CoinPurchaseListener owner, ShopItemInfo fish, Localizer strings) {
        this.owner = owner;
        this.fish = fish;
        this.strings = strings;
    }

    @Override
    public void onConfirm() {
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
        // The spend below runs only when the balance covers the cost. For example, 30 diamonds
        // against a cost of 20 goes ahead and leaves 10, while 15 diamonds goes to the else
        // branch.
        if (player.userInfo.getDiamonds() >= fish.diamond) {
            player.userInfo.spendDiamonds(fish.diamond);
            player.tank.addCoins(fish.value);

            GameLoop session = owner.panel.gameState.getGame().getGameLoop();
            // Two records are written: diamonds out with the balance after the spend, then the
            // coins gained under the coin currency with the new coin total.
            session.getScreen().trackSpend("buy_coin:"+fish.name, "钻石", fish.diamond, player.userInfo.getDiamonds());
            session.getScreen().trackSpend("钻石兑换金币", "金币", fish.value, player.tank.getCoins());

            String hintText = strings.formatText("tip_gain_coin", fish.value);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_gain_coin.mp3");
            owner.panel.gameState.getGame().getHud().showColoredBanner(hintText, Color.YELLOW);
            ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
            ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
        } else {
            owner.panel.gameState.showNotEnoughDiamonds();
        }
    }

    @Override
    public void onCancel() {
        //do nothing when canceled
    }
}
