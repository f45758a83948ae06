/*
 * Handles the sell button: looks up the sell price for the fish's current level, puts it into a
 * localized confirmation message and shows a toast dialog. Confirming that toast leads to
 * FishUpgradeDialog.sellFish through SellConfirmCallback.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.EduFishLevel;

class SellClickListener extends ClickListener {
    final FishUpgradeDialog dialog;
    private final Localizer texts;

    SellClickListener(FishUpgradeDialog dialog, Localizer texts) {
        this.dialog = dialog;
        this.texts = texts;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        FishConfigs fishConfigs = ServiceLocator.getInstance().get(FishConfigs.class);
        EduFishLevel info = fishConfigs.findEduFish(dialog.fish.category, dialog.fish.levelCounter.get());
        // Converts literal backslash-n sequences in the localized pattern into real line breaks.
        String msg = texts.formatText("tip_sell_confirm", info.sellPrice).replaceAll("\\\\n", "\n");
        dialog.dialogGame.showToastDialog(msg, new SellConfirmCallback(this));
    }
}
