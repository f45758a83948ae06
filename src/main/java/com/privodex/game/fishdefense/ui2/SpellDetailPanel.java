/*
 * Panel describing one spell. It shows an optional unlock hint, an icon, the name, the cooldown
 * time, six level stars and a wrapped description. The spell id is taken from the panel's user
 * object, which must be an Integer before refresh is called. refresh stores the tank's level for
 * that spell, and a level of -1 marks the spell as locked. In that state isLocked returns true,
 * the unlock hint appears, and draw renders the whole panel through the grayscale shader.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.TankSpellInfo2;
import com.privodex.game.fishdefense.model.TankSpellTable2;

/**
 * A panel detailing spell info
 *
 */
public class SpellDetailPanel extends Table {

    Label nameLabel, descLabel, cooldownLabel, unlockLabel;
    Image icon;
    GridGroup levelStars;
    /**
     * Starts at 0, so before the first refresh the panel counts as unlocked and draws in color.
     */
    int level;
    
    public SpellDetailPanel() {
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
        setBackground(skin.getDrawable("view_bg"));
        LabelStyle lstyle0 = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
        
        // The unlock row keeps its 10 unit height while the label is hidden, so the rest of the
        // layout does not shift when the hint appears.
        row().height(10);
        // The value 10 only fills the placeholder; refresh rewrites the text with the spell's real
        // unlock level.
        add(unlockLabel = new Label(loc.formatText("tip_unlock_at_level", 10), lstyle0)).colspan(2).center().height(10);
        unlockLabel.setFontScale(.8f);
        unlockLabel.setVisible(false);
        row();
        
        add(icon = new Image(skin.getDrawable("ic_spell4"))).pad(0, 12, 10, 0);

        Table inner = new Table();
        inner.defaults().height(40);
        Table inner2 = new Table();
        nameLabel = new Label("Lightning", lstyle0);
        inner2.add(nameLabel);
        
        cooldownLabel = new Label("", lstyle0);
        inner2.add(cooldownLabel).expandX().fillX().right();
        cooldownLabel.setFontScale(.6f);
        cooldownLabel.setAlignment(Align.right|Align.bottom);
        
        inner.add(inner2).left().colspan(2).top().expandX().fillX();
        inner.row();
        
        //use to display spell level
        inner.add(new Label("Lv:", lstyle0)).right().top();
        // There are six stars in total; refresh shows the first max(1, level) of them.
        levelStars = new GridGroup(1, 6);
        for (int i =0; i < 6; ++i) {
            levelStars.addActor(new Image(skin.getDrawable("ic_start_focus")));
        }
        inner.add(levelStars).expand().left();
        
        add(inner).expand().center().left().pad(20).padTop(0).expandX().fillX();
        row();
        
        // The sample text is replaced by the spell's effect text on refresh.
        add(descLabel = new Label("use as ssse abc heello workd my abdc is it ok.", new LabelStyle(assets.getDefaultFont(), Color.WHITE))).fill().expand().colspan(2).padLeft(10);
        descLabel.setWrap(true);
        descLabel.setFontScale(.7f);
        descLabel.setAlignment(Align.topLeft);
        pad(16);
        
        GameHelper.disableChildrenTouch(this);
    }
    
    /**
     * Check this panel is display spell state (disabled state)
     * @return true if this panel is displaying spell state
     */
    public boolean isLocked() {
        return level == -1;
    }
    
    /**
     * Refresh detail info
     */
    public void refresh() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        TankSpellTable2 spellTable2 = profile.battleSpells;
        Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
        TankSpellInfo2 spell;
        
        // set spell info
        int spellId = (Integer) getUserObject();
        level = profile.tank.getBattleSpellLevel(spellId);
        // Locked (-1) and level 0 both read the level 1 record, so the icon, name, unlock level
        // and cooldown can still be shown.
        spell = spellTable2.getSpell(spellId, Math.max(1, level));
        
        if (level == -1) {
            // display goalpost
            unlockLabel.setText(loc.formatText("tip_unlock_at_level", spell.unlockTankLevel));
            unlockLabel.setVisible(true);
            nameLabel.setText(GameHelper.stripBracketTags(loc.getText(spell.name)));
        } else {
            unlockLabel.setVisible(false);
            nameLabel.setText(loc.getText(spell.name));
        }
        
        icon.setDrawable(skin.getDrawable(spell.icon));
        descLabel.setText(GameHelper.getSpellEffectText(spell));
        cooldownLabel.setText(loc.formatText("tip_cd_time", spell.cd));
        
        SnapshotArray<Actor> array = levelStars.getChildren();
        for (int i = 0, n = array.size; i < n; ++i) {
            // For example, level -1 or 0 shows one star and level 4 shows four. Levels above 6
            // still show all six, because only six children exist.
            array.get(i).setVisible(i < Math.max(1, level));
        }
    }
    
    @Override
    public void draw(Batch b, float parentAlpha) {
        // shade as locked
        if (level == -1) {
            // The grayscale shader is set before the children draw and cleared afterwards;
            // setShader(null) returns the batch to its default shader.
            b.setShader(Shaders.grayscale);
        }
        super.draw(b, parentAlpha);
        if (level == -1) {
            b.setShader(null);
        }
    }
}
