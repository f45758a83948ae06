/*
 * Completes the diamond-payment path for unlocking an adventure artifact. ArtifactUnlockDialog
 * hands an instance to the screen's popup, and onConfirm charges the diamond price the callback
 * was built with. On a successful charge, three steps run while the game loop is locked: the
 * artifact upgrade, the rebuild of the screen's artifactDialog, and message 2028. Sound, banner,
 * event 3004 and spend tracking follow after the unlock.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.platform.GameLoop;

class ArtifactUnlockCallback implements DialogCallback
{
    final ArtifactUnlockDialog owner;
    private final GameProfile playerData;
    private final int orbCost;
    private final GameLoop platform;
    private final Localizer strings;

    ArtifactUnlockCallback(ArtifactUnlockDialog owner, GameProfile playerData, int orbCost, GameLoop platform, Localizer strings)
    {
        this.owner = owner;
        this.playerData = playerData;
        this.orbCost = orbCost;
        this.platform = platform;
        this.strings = strings;
    }

    @Override
    public void onConfirm()
    {
        // The boolean from spendDiamonds picks the branch, and this method touches nothing else
        // when it returns false.
        if (playerData.userInfo.spendDiamonds(orbCost)) {
            platform.lock();
            playerData.tank.upgradeAdvArtifact(owner.artifact.type);
            owner.screen.artifactDialog.buildUi();
            platform.clock.eventDispatcher.postEmptyMessage(2028);
            platform.unlock();
            //播放声音
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_spell.mp3");
            //显示提示消息
            owner.screen.getGame().getTipBar().showColoredBanner(strings.getText("tip_unlock_adventure_artiafct_success"), Color.YELLOW);
            GameHelper.postGameEvent(3004, null);
            // The balance is read after the spend, so tracking logs the post-purchase diamond
            // count.
            platform.getScreen().trackSpend("解锁冒险神器", "钻石", orbCost, playerData.userInfo.getDiamonds());
        } else {
            owner.screen.showNotEnoughDiamonds();
        }
    }

    @Override
    public void onCancel() {}
}
