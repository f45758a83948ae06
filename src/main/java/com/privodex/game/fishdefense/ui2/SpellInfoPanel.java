/*
 * A spell description card with a tip row, the spell icon beside its name and level bar, and a
 * wrapping description. Callers store the spell id as the actor's user object, then call refresh.
 * refresh reads the player's level for that spell from GameProfile, looks up the matching Upgrade
 * and fills every widget from it. A level of -1 means locked: the unlock tip shows, the capacity
 * note is left out, and draw renders the card through the disabled shader.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.model.UpgradeTable;

public class SpellInfoPanel extends Table {

    GridGroup levelBar;
    Image icon;
    Label nameLabel;
    Label descriptionLabel;
    Label tipLabel;
    // -1 while the spell is still locked
    int level;

    public SpellInfoPanel() {
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        setBackground(skin.getDrawable("view_bg"));

        Label.LabelStyle style = new Label.LabelStyle(
                assets.getDefaultFont(), Color.WHITE);

        row().height(10);
        // Shows 10 only until refresh replaces it with the upgrade's unlock level.
        add(tipLabel = new Label(localizer.formatText("tip_unlock_at_level", 10),
                style)).colspan(2).center().height(10);
        tipLabel.setFontScale(.8f);
        tipLabel.setVisible(false);

        row();

        add(icon = new Image(skin.getDrawable("ic_spell4"), Scaling.fit))
                .pad(0, 12, 10, 0).size(100);

        Table right = new Table();
        right.defaults().height(40);
        right.add(nameLabel = new Label("Lightning", style))
                .left().colspan(2).top().expandX().fillX();
        right.row();
        right.add(new Label("Lv:", style)).right().top();

        levelBar = new GridGroup(1, 6);

        // Holds six level icons; refresh shows only the first fakeLevel of them.
        for (int i = 0; i < 6; i++)
            levelBar.addActor(new Image(skin.getDrawable("ic_start_focus")));

        right.add(levelBar).expand().left();
        add(right).expand().center().left().pad(20).padTop(0).expandX().fillX();

        row();
        add(descriptionLabel = new Label("use as ssse abc heello workd my abdc is it ok.",
                new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE)))
                .fill().expand().colspan(2).padLeft(10);

        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(.7f);
        descriptionLabel.setAlignment(Align.topLeft);

        pad(16);

        GameHelper.disableChildrenTouch(this);
    }

    public boolean isLocked() {
        return level == -1;
    }

    public void refresh() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        UpgradeTable magicTable = profile.magicPotions;
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        // An Integer user object must be set before refresh; null or another type makes this cast
        // throw.
        int spellId = (Integer) getUserObject();
        level = profile.tank.getMmplSpellLevel(spellId);

        // The lookup level is at least 1, so a locked spell (-1) or level 0 still shows level-1
        // data. For example, -1 becomes 1 and 4 stays 4.
        int fakeLevel = Math.max(1, level);
        Upgrade u = magicTable.findUpgrade(spellId, fakeLevel);

        if (level == -1) {
            // For a locked spell, the tip names the tank level that unlocks it, taken from the
            // level-1 upgrade.
            tipLabel.setText(localizer.formatText("tip_unlock_at_level", u.unlockTankLevel));
            tipLabel.setVisible(true);
            nameLabel.setText(GameHelper.stripBracketTags(localizer.getText(u.name)));
        } else {
            tipLabel.setVisible(false);
            nameLabel.setText(localizer.getText(u.name));
        }
        icon.setDrawable(skin.getDrawable(u.icon));

        // Only unlocked spells get the capacity note: the description followed by the formatted
        // tip_potion_capacity text in parentheses.
        String text = isLocked() ?
                localizer.getText(u.desc) :
                localizer.getText(u.desc) + '(' + localizer.formatText("tip_potion_capacity",  u.capacity) + ')';

        descriptionLabel.setText(text);

        SnapshotArray<Actor> array = levelBar.getChildren();
        for (int i = 0, n = array.size; i < n; ++i) {
            // Shows the icons whose index is below fakeLevel. Level 4 shows four of six, a locked
            // spell shows one, and any level above 6 shows all six.
            array.get(i).setVisible(i < fakeLevel);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Locked cards draw with the disabled shader, which is cleared after super.draw so it does
        // not carry over to later actors.
        if (level == -1) {
            batch.setShader(Shaders.disabledShader);
        }
        super.draw(batch, parentAlpha);
        if (level == -1) {
            batch.setShader(null);
        }
    }
}
