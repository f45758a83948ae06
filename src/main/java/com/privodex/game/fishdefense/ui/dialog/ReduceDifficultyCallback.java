/*
 * Carries out a confirmed difficulty reduction: it charges the cost in diamonds and, only if that
 * succeeds, records the chosen options as bits in the profile, posts game messages and restarts
 * the stage held by the owning dialog. Cancelling does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.effects2.CardAssets;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.platform.GameLoop;

class ReduceDifficultyCallback implements DialogCallback {
    final ReduceDifficultyDialog owner;
    /**
     * Cost and the three choices are fixed when the dialog creates the callback, not re-read from
     * its checkboxes.
     */
    private final int cost;
    private final boolean reduceMoney;
    private final boolean reduceFish;
    private final boolean reduceCard;

    ReduceDifficultyCallback(ReduceDifficultyDialog view, int cost, boolean reduceMoney, boolean reduceFish, boolean reduceCard) {
        this.owner = view;
        this.cost = cost;
        this.reduceMoney = reduceMoney;
        this.reduceFish = reduceFish;
        this.reduceCard = reduceCard;
    }

    @Override
    public void onConfirm() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        // The loop stays locked for the whole method and is released at the end whether or not the
        // spend succeeds; the inner lock below is paired with the unlock before the card refresh.
        loop.lock();
        if (profile.userInfo.spendDiamonds(this.cost)) {
            // Each option ORs in its own bit, keeping bits already set: money 1, fish 2, card 4,
            // so money plus card gives 5.
            if (this.reduceMoney)
                profile.userInfo.dungeonRdf |= 1;
            if (this.reduceFish)
                profile.userInfo.dungeonRdf |= 2;
            if (this.reduceCard)
                profile.userInfo.dungeonRdf |= 4;

            loop.lock();

            owner.game.getGame().setPaused(false);
            owner.game.getGame().getController().stopControl();
            owner.game.getGame().getInputLayer().setTouchDisabled(false);

            loop.clock.eventDispatcher.postEmptyMessage(3005);
            loop.clock.eventDispatcher.postEmptyMessage(1012);

            loop.getScreen().trackSpend("降低冒险难度", "钻石", cost, profile.userInfo.getDiamonds());

            loop.unlock();
            CardAssets.updateCardAssets(ServiceLocator.getInstance().get(BattleState.class), false);
            ServiceLocator.getInstance().get(EventBus.class).post(1031, null);

            // The stage is rebuilt in this order: spawner cleared and restarted, player reset,
            // game resumed, then the stage runner started again with the dialog's quest.
            owner.game.getGame().getSpawner().clear();
            owner.game.getGame().getSpawner().restart();
            owner.game.getGame().getPlayer().reset();
            owner.game.getGame().resume();

            owner.game.getGame().getStageRunner().start(owner.quest);
        }
        loop.unlock();
    }

    @Override
    public void onCancel() {
    }
}
