/*
 * Shows one tank spell's level stars, its current and next-level effects, and the five materials
 * plus coins needed for the next level; pressing ok upgrades the spell. buildLayout creates the
 * widgets once in the constructor, and setSpell stores the spell and calls buildUi. buildUi
 * refreshes every label from the profile and returns whether the upgrade is possible. result
 * re-runs buildUi as a gate before GameHelper.tryUpgradeWaterBox, then records the new level,
 * reapplies spell bonuses and moves spell to the next level's entry.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.RandomFishCard;

/**
 * 水箱技能升级
 */
public class TankSpellDialog extends GameDialog
{
    RandomFishCard skillIcon;
    Label nameLabel;
    GridGroup starRow;
    Label currentEffectLabel;
    Label nextEffectLabel;
    Image arrowImage;

    Label shellGrayCostLabel;
    Label goldenShellCostLabel;
    Label blueShellCostLabel;
    Label bigShellCostLabel;
    Label starCostLabel;

    Label coinCostLabel;
    /**
     * The level entry whose costs and effects are displayed. It is null until setSpell runs, and
     * in that case buildUi returns false and result does nothing.
     */
    TankSpellInfo spell;
    /**
     * Created in the field initializer, which runs before the constructor body, so it exists when
     * buildLayout attaches it. One instance serves all six cost labels, which are told apart by
     * their user objects.
     */
    ClickListener costClickListener = new SpellUpgradeClickListener2(this);
    ScreenManager screen;

    public TankSpellDialog(ScreenManager screen, Skin skin)
    {
        super(skin);
        this.screen = screen;
        setDecorationVisible(true);
        hideButtons(false, true);
        buildLayout();
    }

    private void buildLayout()
    {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache tss = ServiceLocator.getInstance().get(AnimationCache.class);
        okButton.setText(strings.getText("text_levelup"));
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table content = new Table();
        //顶
        Table table = new Table();
        table.add(skillIcon = new RandomFishCard(skin.getDrawable("skill1")))
                .padRight(10);

        // A single row of five star images; buildUi hides those above the current level rather
        // than adding or removing actors.
        starRow = new GridGroup(1, 5);
        for (int i = 0; i < 5; i++) {
            starRow.addActor(new Image(skin.getDrawable("ic_start_focus")));
        }

        VerticalGroup vg = new VerticalGroup();
        vg.addActor(nameLabel = new Label("", labelStyle));
        HorizontalGroup hg = new HorizontalGroup();
        Label label = new Label(strings.getText("text_level"),
            labelStyle);
        hg.addActor(label);
        label.setFontScale(0.8f);
        hg.addActor(starRow);

        vg.addActor(hg);
        vg.space(20);
        vg.align(Align.left);
        table.add(vg).padLeft(10);

        content.add(table).colspan(2);
        //分隔线
        content.row();
        content.add(new Image(skin.getDrawable("line")))
                .height(1)
                .expand()
                .fill()
                .center()
                .colspan(2)
                .pad(10, 30, 10, 30);
        //当前级和下一级效果

        content.row();
        Label label1 = new Label(strings.getText("text_current_level"),
            labelStyle);
        content.add(label1).expand().center();
        label1.setFontScale(0.8f);

        Label label2 = new Label(strings.getText("text_next_level")
            , labelStyle);
        content.add(label2).expand().center();
        label2.setFontScale(0.8f);

        content.row().height(10);
        currentEffectLabel = new Label("", labelStyle);
        nextEffectLabel = new Label("", labelStyle);

        // Each effect text sits in a padded, backgrounded container inside a fixed 320×160 cell,
        // with wrapping, so the two columns keep the same size whatever the text length.
        Container currentContainer = new Container<>(currentEffectLabel);
        currentContainer.setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(currentContainer.getBackground());
        currentContainer.fill();
        currentContainer.pad(16);
        Container nextContainer = new Container<>(nextEffectLabel);
        nextContainer.setBackground(skin.getDrawable("view_bg"));
        nextContainer.fill();
        nextContainer.pad(16);

        content.add(currentContainer).width(320).height(160)
                .expand().center().padTop(10);
        content.add(nextContainer).width(320).height(160)
                .expand().center().padTop(10);

        currentEffectLabel.setWrap(true);
        currentEffectLabel.setFontScale(0.8f);
        currentEffectLabel.setAlignment(Align.topLeft);
        nextEffectLabel.setWrap(true);
        nextEffectLabel.setFontScale(0.8f);
        nextEffectLabel.setAlignment(Align.topLeft);

        // The arrow is added directly to content at absolute coordinates instead of in a cell, so
        // table layout does not move it. buildUi fades it to show whether the upgrade is
        // available.
        arrowImage = new Image(skin.getDrawable("ic_arrow_right_normal"), Scaling.fit);
        arrowImage.setSize(66, 55);
        arrowImage.setPosition(400, 190);
        content.addActor(arrowImage);


        //升级所需道具
        Table t = new Table();
        t.setBackground(skin.getDrawable("zone_bg"));
        GameHelper.clearPadding(t.getBackground());
        // An empty spacer row gives the material table its top margin; its six columns match the
        // three icon/label pairs in each row below.
        t.add().colspan(6).height(6);
        t.row();
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("item_shell_gray"))))
                .size(40);//添加道具信息
        // "(10000/2000)" is placeholder text that buildUi replaces. The user object is the item id
        // that buildUi also passes to getItemCount and that the click listener dispatches on.
        t.add(shellGrayCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        shellGrayCostLabel.setUserObject(5001);
        shellGrayCostLabel.addListener(costClickListener);
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("item_shell_golden"))))
                .size(40);
        t.add(goldenShellCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        goldenShellCostLabel.setUserObject(5002);
        goldenShellCostLabel.addListener(costClickListener);
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("item_shell_blue"))))
                .size(40);
        t.add(blueShellCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        blueShellCostLabel.setUserObject(5003);
        blueShellCostLabel.addListener(costClickListener);
        // Negative top padding pulls the second material row up toward the first.
        t.row().padTop(-10);
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("item_shell_big"))))
                .size(40);
        t.add(bigShellCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        bigShellCostLabel.setUserObject(5004);
        bigShellCostLabel.addListener(costClickListener);
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("item_star"))))
                .size(60);
        t.add(starCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        starCostLabel.setUserObject(5005);
        starCostLabel.addListener(costClickListener);
        t.add(new AnimatedImage(new AnimationDrawable(tss.getAnimation("coins_golden"))))
                .size(80);
        t.add(coinCostLabel = new Label("(10000/2000)", labelStyle)).width(180).left();
        // The coin label carries id 5007, which the listener answers with the level dialog instead
        // of a reward popup.
        coinCostLabel.setUserObject(5007);
        coinCostLabel.addListener(costClickListener);

        content.row();
        content.add(t).colspan(2).expand().fill().pad(20, 60, 0, 60);

        setContent(content, 20, 10, 10, 10);
        setMessage(strings.getText("text_tank_spell"));
        setMinSize(880, 320);
    }

    public void setSpell(TankSpellInfo spell)
    {
        this.spell = spell;
        buildUi();
    }

    public boolean buildUi()
    {
        TankSpellInfo skill = spell;
        // Without a spell nothing is refreshed and the upgrade counts as unavailable.
        if (skill == null) {
            return false;
        }
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);

        // The stored level defaults to 0 for a spell never upgraded, which hides all five stars.
        // Level 3 shows the first three, and any level of 5 or more shows all of them.
        int currentLevel = player.tank.tankSpells.get(skill.type, 0);
        SnapshotArray<Actor> array = starRow.getChildren();
        for (int i = 0, n = array.size; i < n; i++) {
            Actor actor = array.get(i);
            actor.setVisible(i < currentLevel);
        }

        nameLabel.setText(strings.getText(skill.name));
        skillIcon.setDrawable(skin.getDrawable(skill.icon));
        skillIcon.setBackground(skin.getDrawable(skill.iconBg));
        currentEffectLabel.setText(strings.getText("text_spell_effect")
            + "\n" + GameHelper.getAdventureDescription(skill));
        // The next-level entry is looked up by type and by the player's stored level plus one, not
        // by skill.level.
        TankSpellInfo spell2 = player.tankSpells.findSpell(skill.type,
                currentLevel+1);

        nextEffectLabel.setText(strings.getText("text_spell_effect")
            + "\n" + GameHelper.getAdventureDescription(spell2));

        //材料
        int shellGray = player.getItemCount(5001);
        int shellGold = player.getItemCount(5002);
        int shellBlue = player.getItemCount(5003);
        int shellBig = player.getItemCount(5004);
        int star = player.getItemCount(5005);
        // The flag starts false when the spell has no next level (nextLevelId -1), so the button
        // stays disabled at the top level however much is owned. Each failing cost check below
        // also clears it.
        boolean sufficient = spell.nextLevelId != -1;

        // Owned counts above 9999 show as "9999+" to fit the fixed 180-wide cells, but the
        // comparison still uses the real count. For example, 12345 owned against 200 needed shows
        // "(9999+/200)" in green.
        String k1 = shellGray > 9999 ? "9999+" : "" + shellGray;
        shellGrayCostLabel.setText(String.format("(%s/%d)",
                k1, skill.itemQ1));
        if (shellGray >= skill.itemQ1) {
            shellGrayCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            shellGrayCostLabel.setColor(Color.RED);
        }

        String k2 = shellGold > 9999 ? "9999+" : "" + shellGold;
        goldenShellCostLabel.setText(String.format("(%s/%d)",
                k2, skill.itemQ2));
        if (shellGold >= skill.itemQ2) {
            goldenShellCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            goldenShellCostLabel.setColor(Color.RED);
        }

        String k3 = shellBlue > 9999 ? "9999+" : "" + shellBlue;
        blueShellCostLabel.setText(String.format("(%s/%d)",
                k3, skill.itemQ3));
        if (shellBlue >= skill.itemQ3) {
            blueShellCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            blueShellCostLabel.setColor(Color.RED);
        }

        String k4 = shellBig > 9999 ? "9999+" : "" + shellBig;
        bigShellCostLabel.setText(String.format("(%s/%d)",
                k4, skill.itemQ4));
        if (shellBig >= skill.itemQ4) {
            bigShellCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            bigShellCostLabel.setColor(Color.RED);
        }

        String k5 = star > 9999 ? "9999+" : "" + star;
        starCostLabel.setText(String.format("(%s/%d)",
                k5, skill.itemQ5));
        if (star >= skill.itemQ5) {
            starCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            starCostLabel.setColor(Color.RED);
        }

        //coins
        coinCostLabel.setText(String.format("%d",
                skill.money));

        if (player.tank.getCoins() >= skill.money) {
            coinCostLabel.setColor(Color.GREEN);
        } else {
            sufficient = false;
            coinCostLabel.setColor(Color.RED);
        }

        // Button state and arrow opacity follow the same flag: opacity 1.0 when the upgrade is
        // possible, 0.3 otherwise.
        okButton.setDisabled(!sufficient);

        arrowImage.getColor().a = sufficient ? 1 : 0.3f;
        return sufficient;
    }

    @Override
    protected void result(Object object)
    {
        // buildUi re-reads the profile, so a press counts only if materials and coins still
        // suffice right now and the spell has a next level.
        if (buildUi()) {
            GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
            //升级
            if (GameHelper.tryUpgradeWaterBox(spell, player)) {
                // The stored level becomes the displayed entry's level plus one, and
                // SpellBonuses.applySpells then runs so that profile-wide bonuses reflect the new
                // level.
                player.tank.tankSpells.put(spell.type, spell.level+1);
                SpellBonuses.applySpells(player);
                // spell.level is still the old entry's level at this point, so this moves spell to
                // the entry for the level just reached.
                spell = player.tankSpells.findSpell(spell.type, spell.level+1);
                screen.refreshTutorial();
                screen.getGame().getTipBar().showColoredBanner(
                        ServiceLocator.getInstance().get(Localizer.class).getText("tip_upgrade_tank_spell_success"),
                        Color.YELLOW);

                //音效
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
                // Event 3001 is posted on the shared EventBus only after a successful upgrade.
                ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
            }
        }
    }
}
