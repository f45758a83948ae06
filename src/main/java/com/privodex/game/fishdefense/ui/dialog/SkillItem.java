/*
 * Row widget for one fish skill in SkillListDialog: an icon on the left, the name and a wrapped
 * description on the right, and a dark overlay with a lock icon shown when the skill is locked.
 * buildUi creates the actors once. setSkill fills in the icon and localized texts, and setLocked
 * toggles the overlay, so a pooled row can be reused for any skill. layout places the overlay and
 * the lock by hand after the table lays out its cells.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.ItemInfo;
import com.privodex.game.fishdefense.ui2.RandomFishCard;

class SkillItem extends Table {

    RandomFishCard skillIcon;
    Label nameLabel, descLabel;
    Image dimmer, lockIcon;
    final SkillListDialog owner;
    boolean locked;

    public SkillItem(SkillListDialog ad) {
        super();
        owner = ad;
        buildUi();
    }

    private void buildUi() {
        GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = gameAssets.getSkin();

        setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(getBackground());
        pad(16);

            // The dimmer and lock icon are not table cells; they are added last with addActor so
            // they draw over the row, and layout positions them.
            dimmer = new Image(gameAssets.getBlackTexture());
            dimmer.getColor().a = 0.65f;

            lockIcon = new Image(skin.getDrawable("ic_lock"));
            // pack sizes the lock icon to its drawable, so layout can center it using its real
            // width.
            lockIcon.pack();

        RandomFishCard skillIconPlaceHolder = new RandomFishCard(skin.getDrawable("skill1"));
        add(skillIcon = skillIconPlaceHolder).padLeft(10).padRight(10).padTop(10);

            Table rightGroup = new Table();
            LabelStyle labelStyle = new LabelStyle(gameAssets.getDefaultFont(), Color.WHITE);
            rightGroup.add(nameLabel = new Label("Skill name", labelStyle)).left().expandX();
            rightGroup.row();
            descLabel = new Label("use as ssse abc heello workd my abdc is it ok. \naaabb", labelStyle);
            rightGroup.add(descLabel).fill().expand().padTop(10);
            descLabel.setWrap(true);
            descLabel.setFontScale(0.8f);
            descLabel.setAlignment(Align.topLeft);
        add(rightGroup).expand().fill().pad(20, 0, 20, 0);

        addActor(dimmer);
        addActor(lockIcon);
    }

    public void setSkill(ItemInfo skill) {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        skillIcon.setDrawable(skin.getDrawable(skill.icon));

        nameLabel.setText(localizer.getText(skill.name));
        descLabel.setText(localizer.getText(skill.desc));
    }

    public void setLocked(boolean lock) {
        locked = lock;
        dimmer.setVisible(locked);
        lockIcon.setVisible(locked);
    }

    @Override
    public void layout() {
        super.layout();

        // The dimmer is inset 8 px on each side, so a 640 x 200 row gives bounds (8, 8, 624, 184).
        // The lock is centered, so a 64 px icon in a 640 px row sits at x 288.
        dimmer.setBounds(8, 8, getWidth() - 8 * 2, getHeight() - 8 * 2);
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2,
                (getHeight() - lockIcon.getHeight()) / 2);
    }
}
