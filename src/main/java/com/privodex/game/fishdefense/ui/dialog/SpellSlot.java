/*
 * One row of the battlefield panel showing a hunt spell: icon button, name, up to five level
 * stars, an add button, cooldown text and a description. setSpellData fills every widget from a
 * Tower and sets the locked flag. draw uses that flag to render the whole row through a grayscale
 * shader. Both buttons share one SpellSlotListener, which reads spellData, iconButton and
 * addButton from this slot.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Tower;

public class SpellSlot extends Table {
    Button iconButton;

    Button addButton;

    Image icon;

    GridGroup starGroup;

    Label nameLabel, cooldownLabel, descLabel;

    ClickListener clickListener =new SpellSlotListener(this);

    /**
     * Null until setSpellData runs; SpellSlotListener ignores clicks until then.
     */
    Tower spellData;

    /**
     * True for any negative spell level; drives grayscale drawing.
     */
    boolean locked;

    public SpellSlot() {
        Skin S = ServiceLocator.getInstance().get(GameAssets.class).getSkin();


        add(iconButton = new Button(
                S.getDrawable("btn_stuff_normal2"),
                S.getDrawable("btn_stuff_press2"))).pad(0, 20, 0, 10);
        iconButton.stack(icon = new Image(S.getDrawable("b5"))).size(70);
        // Hits on the image fall through to iconButton, whose listener handles them.
        icon.setTouchable(Touchable.disabled);
        iconButton.addListener(clickListener);

        Table t = new Table();
        t.add(nameLabel = GameHelper.createLabel(""));

        starGroup = new GridGroup(1, 5);
        for (int i = 0; i < 5; i++)
            starGroup.addActor(new Image(S.getDrawable("ic_start_focus")));
        t.add(starGroup).padLeft(10).bottom().padBottom(5);

        t.add(addButton = new Button(
                        S.getDrawable("btn_add_normal"),
                        S.getDrawable("btn_add_press"))).
                padRight(10).expandX().right().bottom().size(50);
        addButton.addListener(clickListener);

        t.row();
        t.add(cooldownLabel = GameHelper.createLabel("")).left().colspan(3);
        cooldownLabel.setFontScale(0.6f);


        t.row();
        t.add(descLabel = GameHelper.createLabel("")).width(470).left().colspan(3).height(50).padTop(4);
        descLabel.setAlignment(Align.topLeft);
        descLabel.setFontScale(0.6f);
        descLabel.setWrap(true);

        add(t).expand().fill();
    }

    /**
     * spell must be non-null, since its fields are read without checks; calling again rebinds the
     * slot.
     */
    public void setSpellData(Tower spell) {
        spellData = spell;
        Skin S = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        Localizer L = ServiceLocator.getInstance().get(Localizer.class);

        nameLabel.setText(L.getText(spell.name));
        descLabel.setText(L.getText(spell.desc));

        icon.setDrawable(S.getDrawable(spell.icon));
        cooldownLabel.setText(L.getText("text_cd_time") + ":" + L.formatText("tip_cd_time", spell.getCd()));

        descLabel.setText(GameHelper.getHuntSpellText(spell));

        // Star i is visible when i <= level, so level -1 shows none, level 0 one star and level 2
        // three; level 4 or more shows all five.
        SnapshotArray<Actor> a = starGroup.getChildren();
        for (int i=0; i<a.size; i++) {
            a.get(i).setVisible(i<=spell.level);
        }

        locked = spell.level < 0;


        // The add button is hidden for a locked (-1) spell, which is unlocked through the icon
        // instead, and for a maxed one.
        if (spell.level == -1 || spell.isMaxLevel()) {
            addButton.setVisible(false);
        } else
            addButton.setVisible(true);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (locked) {
            // The shader applies to every child drawn by super.draw; resetting to null afterwards
            // restores the default shader so actors drawn later are not grayed.
            batch.setShader(Shaders.grayscale);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else
            super.draw(batch, parentAlpha);
    }
}
