/*
 * Handles a tap on an adventure-artifact upgrade control. It reads the SkillConfig attached to the
 * tapped actor, checks the level cap and the player's egg balance, and asks the tank to raise the
 * artifact. On success it charges the eggs, rebuilds the owning ArtifactPanel and shows a banner.
 * The whole exchange runs between game.lock() and game.unlock(), so every profile read and write
 * happens inside one locked section.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.platform.GameLoop;

class AdventureArtifactUpgradeListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // The listener actor's user object must be a SkillConfig; any other type makes this cast
        // throw.
        SkillConfig itemType = (SkillConfig) event.getListenerActor().getUserObject();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);

        game.lock();

        if (!itemType.isMaxLevel())
        {
            int required = itemType.getNextCost();
            // hasEnoughEggs is tested first, so the upgrade is not attempted when the balance is
            // short. If either test fails, the same shortage banner appears.
            if (profile.userInfo.hasEnoughEggs(required) &&
                profile.tank.upgradeAdvArtifact(itemType.type))
            {
                // upgradeAdvArtifact spends nothing (the unlocks spend before they call it), so
                // the eggs the spend below is tracked for are taken here.
                profile.userInfo.spendGrail(required);
                // Rebuilt after the spend, so the panel shows the new level and balance.
                owner.buildUi();
                owner.host.getGame().getHandler().postEmptyMessage(2028);
                owner.host.getGame().getToast().showColoredBanner(localizer.getText("tip_upgrade_adventure_artifact_success"), Color.GREEN);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
                game.getScreen().trackSpend("升级冒险神器", "彩蛋", required, profile.userInfo.getGrail());
            }
            else
            {
                owner.host.getGame().getToast().showBannerText(localizer.getText("tip_not_enough_grail"));
            }
        }
        else
        {
            owner.host.getGame().getToast().showBannerText(localizer.getText("tip_adventure_artifact_maxlevel"));
        }

        game.unlock();
    }

    AdventureArtifactUpgradeListener(ArtifactPanel artifactPanel)
    {
        owner = artifactPanel;
    }

    final ArtifactPanel owner;
}
