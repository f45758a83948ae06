/*
 * Handles a level-up tap on a challenge artifact inside an ArtifactPanel. It finds the enclosing
 * UpgradePanel and takes the artifact type from its user object. It then checks in turn that the
 * tank has upgrade data for the artifact, that a next level exists in the artifact table, and that
 * coins, diamonds and grail cover the next costs. Only when tank.upgradeArtifact succeeds are
 * coins and diamonds spent, two events posted, the spends tracked and the panel rebuilt.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui2.UpgradePanel;

class ArtifactLevelUpListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // Walk up from the tapped actor to the enclosing upgrade panel
        Actor levelLabel = event.getListenerActor();
        while (!(levelLabel instanceof UpgradePanel) && levelLabel.getParent() != null) levelLabel = levelLabel.getParent();
        // If no ancestor is an UpgradePanel, the loop stops at the root actor and the tap is
        // ignored.
        if (levelLabel instanceof UpgradePanel)
        {
            // The panel's user object must be a non-null Integer, or the unboxing cast throws.
            int itemType = (Integer) levelLabel.getUserObject();

            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

            UpgradeInfo upgradeInfo = profile.tank.getUpgrade(itemType);
            if (upgradeInfo != null)
            {
                // A missing entry at level + 1 means the artifact is at its cap. For example,
                // level 5 with no level-6 entry shows the max-level banner.
                if (profile.artifacts.getUpgrade(itemType, upgradeInfo.level + 1) != null)
                {
                    if (profile.tank.getCoins() >= upgradeInfo.nextMoney &&
                        profile.userInfo.getDiamonds() >= upgradeInfo.nextDiamond &&
                        profile.userInfo.getGrail() >= upgradeInfo.nextTankLevel)
                    {
                        // If this call returns false, nothing is spent and no banner is shown.
                        if (profile.tank.upgradeArtifact(itemType))
                        {
                            profile.tank.spendCoins(upgradeInfo.nextMoney);
                            profile.userInfo.spendDiamonds(upgradeInfo.nextDiamond);
                            owner.host.getGame().getEvents().post(3004, null);
                            owner.host.getGame().getEvents().post(3001, null);
                            // Tracked after spending, so the balance passed is the remainder. With
                            // 500 coins and a cost of 200, this records 200 spent and 300 left.
                            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("升级挑战神器", "金币", upgradeInfo.nextMoney, profile.tank.getCoins());
                            ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("升级挑战神器", "钻石", upgradeInfo.nextDiamond, profile.userInfo.getDiamonds());
                            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_artifact.mp3");
                            owner.host.getGame().getToast().showColoredBanner(localizer.getText("tip_upgrade_fish_ok"), Color.YELLOW);
                            owner.buildUi();
                        }
                    }
                    else
                    {
                        owner.host.getGame().getToast().showBannerText(localizer.getText("tip_levelup_fail"));
                    }
                }
                else
                {
                    owner.host.getGame().getToast().showBannerText(localizer.getText("tip_max_artifact_level"));
                }
            }
        }
    }

    ArtifactLevelUpListener(ArtifactPanel artifactPanel)
    {
        owner = artifactPanel;
    }

    final ArtifactPanel owner;
}
