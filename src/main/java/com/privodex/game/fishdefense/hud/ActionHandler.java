package com.privodex.game.fishdefense.hud;

import com.privodex.game.fishdefense.ui2.CurrencyListener;

class ActionHandler implements CurrencyListener {
    final GameHud2 parent;

    ActionHandler(GameHud2 parent) {
        this.parent = parent;
    }

    @Override
    public void onCoinsClicked() {
        // Each call fetches the dialogs again. The tab is selected only after showDefaultLevel has
        // run.
        parent.game.getController().getDialogs().showDefaultLevel();
        parent.game.getController().getDialogs().getItemShopPanel().selectTab(3);
    }

    @Override
    public void onDiamondsClicked() {
        parent.game.getController().getDialogs().showSettingsDialog();
    }
}
