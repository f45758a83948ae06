/*
 * Builds page content for ArtifactPanel's tabs by index: 0 gives the challenge tab, 1 the
 * adventure tab, and any other index returns null.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.fishdefense.ui.ActorFactory;

class TabPageAdapter implements ActorFactory
{
    final ArtifactPanel spellTabs;

    TabPageAdapter(ArtifactPanel spellTabs)
    {
        this.spellTabs = spellTabs;
    }

    @Override
    public Actor createActor(int index)
    {
        Table actor = null;
        switch (index)
        {
            case 0:
                actor = spellTabs.buildChallengeTab();
                break;
            case 1:
                actor = spellTabs.buildAdventureTab();
                break;
            default:
                break;
        }
        return actor;
    }
}
