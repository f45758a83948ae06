/*
 * Shows up to three artifact slots filled from a list of skills that the profile's tank does not
 * own yet, and a centered yellow notice when none are left. The constructor builds a one-row grid
 * of three ArtifactView cells and a label that floats outside the grid. refresh fills the cells in
 * list order, hides the cells it did not use and shows or hides the label. layout centers the
 * label again after the table has placed its cells.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.ui.dialog.ArtifactPanel;

import java.util.ArrayList;

public class ArtifactSlotsPanel extends Table {

    private GridGroup slots;
    private Label emptyLabel;
    ArtifactPanel artifactData;

    public ArtifactSlotsPanel(ArtifactPanel parent) {
        artifactData = parent;
        buildUi();
    }

    private void buildUi() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        slots = new GridGroup(1, 3);
        slots.setSpacing(10, 0);
        for (int i = 0; i < 3; i++) {
            slots.addActor(new ArtifactView(this));
        }

        add(slots).expand().pad(15, 20, 15, 20);
        emptyLabel = new Label(localizer.getText("tip_adventure_artifact_all_unlock"), new LabelStyle(assets.getDefaultFont(), Color.WHITE));
        emptyLabel.setFontScale(1f);
        emptyLabel.setColor(Color.YELLOW);
        emptyLabel.pack();
        addActor(emptyLabel);

        setBackground(skin.getDrawable("zone_bg"));
        GameHelper.clearPadding(getBackground());
    }

    /**
     * Walks availableSkills in order, skips any config whose type is already a key in
     * profile.tank.advArtifacts, and gives each remaining config to the next view. Example: with
     * five skills where the second is owned, views 0 to 2 get the first, third and fourth skills,
     * then the loop stops.
     */
    public void refresh(GameProfile profile, ArrayList<SkillConfig> availableSkills) {
        SnapshotArray<Actor> views = slots.getChildren();
        int c = 0;
        int l = availableSkills.size();
        for (int i = 0; i < l; i++) {
            SkillConfig config = availableSkills.get(i);
            if (!profile.tank.advArtifacts.containsKey(config.type)) {
                if (c < views.size) {
                    ArtifactView view = (ArtifactView) views.get(c);
                    view.setItem(config);
                    view.setVisible(true);
                    c++;
                }
                // The loop stops once three views are filled, so later skills are never examined.
                if (c > 2) {
                    break;
                }
            }
        }
        // The label is shown only when no unowned skill was found, and this includes an empty
        // list.
        emptyLabel.setVisible(c == 0);

        // Hides cells left over from an earlier refresh that filled more views, so their old items
        // don't stay on screen.
        if (c < views.size) {
            for (int i = c; i < views.size; i++) {
                views.get(i).setVisible(false);
            }
        }
    }


    @Override
    public void layout() {
        super.layout();
        float w = getWidth();
        float h = getHeight();
        // The label was added with addActor and not as a cell, so the table's layout does not
        // place it and it is centered here by hand.
        emptyLabel.setPosition((w - emptyLabel.getWidth()) / 2, (h - emptyLabel.getHeight()) / 2);
    }
}
