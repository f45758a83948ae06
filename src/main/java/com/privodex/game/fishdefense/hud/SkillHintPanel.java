/*
 * Left-aligned column of skill description labels. The constructor adds four labels, numbered 1 to
 * 4, at 0.6 font scale with a different colour each. updateSkills reuses these children by index.
 * If the fish's category has no skill entry, only the first label stays visible, showing a
 * no-skill message at full scale. Otherwise the first level labels show the descriptions of skill
 * levels 1 through level and the rest are hidden.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.SkillLevel;

public class SkillHintPanel extends VerticalGroup {
    public SkillHintPanel() {
        align(Align.left);
        buildLabels();
    }

    private void buildLabels() {
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        
        assets.getSkin();
        // One style is shared by all four labels; each label's setColor then tints its own text.
        LabelStyle style = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Label label;

        // skill1
        label = new Label("1." + strings.getText("skill_shout_desc"), style);
        addActor(label);
        label.setFontScale(0.6f);
        label.setColor(Color.GREEN);

        // skill2
        label = new Label("2." + strings.getText("skill_death_sentry_desc"), style);
        addActor(label);
        label.setFontScale(0.6f);
        label.setColor(Color.ORANGE);

        // skill3
        label = new Label("3." + strings.getText("skill_battle_cry_desc"), style);
        addActor(label);
        label.setFontScale(0.6f);
        label.setColor(Color.YELLOW);

        // skill4
        label = new Label("4." + strings.getText("skill_mind_blast_desc"), style);
        addActor(label);
        label.setFontScale(0.6f);
        label.setColor(Color.RED);
    }
    
    public void updateSkills(DefenderInfo entry) {
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
        
        int category = entry.category;
        // Skills are looked up by the entry's category; null means this category has no skill,
        // which is handled first.
        FishSkill fishSkill = data.tank.fishSkills.get(category);   
        SnapshotArray<Actor> labels = getChildren();

        // fish has no skill
        if (fishSkill == null) {
            int numChildren = labels.size;
            for (int i = 0; i < numChildren; i++) {
                // The cast requires every child of this group to be a Label.
                Label label = (Label)labels.get(i);
                
                if (i == 0) {
                    label.setText(strings.getText("tip_fish_no_skill"));
                    // The message is shown at full scale, and a later update with skills sets 0.6
                    // back.
                    label.setFontScale(1f);
                    label.setVisible(true);
                } else {
                    label.setVisible(false);
                }
            }
            
            return;
        }

        // fish has some skills
        int numChildren = labels.size;
        for (int i = 0; i < numChildren; i++) {
            Label label = (Label)labels.get(i);
            
            // A level of 2 shows indexes 0 and 1 with the descriptions of skill levels 1 and 2 and
            // hides the others. With the four constructor labels, any level above 4 still shows
            // four lines.
            if (i < fishSkill.level) {
                // Skill levels are 1-based, so child index i maps to level i + 1.
                SkillLevel skillLevel = data.fishSkills.find(entry.category, i + 1);
                label.setText(String.format("%d.%s", i + 1, 
                        strings.getText(data.skills.get(skillLevel.skillId).desc)));
                label.setFontScale(0.6f);
                label.setVisible(true);
            } else {
                // disable inactive skill
                label.setVisible(false);
            }
        }
    }
}
