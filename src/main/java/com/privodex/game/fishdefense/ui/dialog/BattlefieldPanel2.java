/*
 * Dialog showing the hunt battlefield's current level, capacity and upgrade condition, three buff
 * icons and three spell slots. The constructor builds the widget tree once with empty labels.
 * buildUi must then be called to fill it from the GameProfile found through ServiceLocator, and
 * UnlockBattlefieldAction calls it again after an upgrade. One BattlefieldPanelListener serves the
 * upgrade button and all three buff icons, reaching back into this panel's package-visible fields
 * to tell them apart and to open dialogs on the screen.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.UpgradeStats;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.ShaderImage;

public class BattlefieldPanel2 extends GameDialog {
    GridGroup buffGroup;

    ScreenManager screen;

    /**
     * Bound to hunt spells 1, 2 and 3 in buildUi; until then their spell data is null.
     */
    SpellSlot slot1, slot2, slot3;

    ShaderImage hpBuff, damageBuff, shieldBuff;

    Button upgradeButton;

    private Image battlefieldImage;

    private Label levelLabel, spaceLabel, conditionLabel;

    /**
     * Shared by the upgrade button and the three buff icons; the listener identifies the clicked
     * one by comparing its listener actor with these fields, so they must keep referring to the
     * added instances.
     */
    ClickListener listener = new BattlefieldPanelListener(this);

    public BattlefieldPanel2(ScreenManager screen) {
        super(screen.getSkin());

        this.screen = screen;
        buildLayout();
    }


    private void buildLayout() {

        Table t = new Table();

        Localizer L = ServiceLocator.getInstance().get(Localizer.class);


        t.setBackground(skin.getDrawable("zone_bg"));
        t.defaults().space(5);

        t.padTop(15);

        // field image
        t.add(battlefieldImage = new Image(skin.getDrawable("battle_field1"))).padLeft(20);

        // Content has seven columns. Row one holds three label/value pairs plus the upgrade button
        // (3×2+1=7). Row two holds the buff tip plus the buff group spanning 6. Row three holds
        // the description spanning 7.
        Table content = new Table();

        Label l = GameHelper.createLabel(L.getText("text_level"));
        content.add(l).right();
        l.setFontScale(0.8f);

        content.add(levelLabel = GameHelper.createLabel("")).padLeft(15);
        levelLabel.setFontScale(0.8f);

        l = GameHelper.createLabel(L.getText("text_space"));
        content.add(l).padLeft(40);
        l.setFontScale(0.8f);

        content.add(spaceLabel = GameHelper.createLabel("")).padLeft(15);
        spaceLabel.setFontScale(0.8f);

        l = GameHelper.createLabel(L.getText("text_upgrade_condition"));
        content.add(l).padLeft(40);
        l.setFontScale(0.8f);

        content.add(conditionLabel = GameHelper.createLabel("")).padLeft(15);
        conditionLabel.setFontScale(0.8f);

        content.add(upgradeButton = new Button(skin.getDrawable("btn_add_normal"), skin.getDrawable("btn_add_press"))).expandX().right().padRight(10).size(50);
        // Button(up, down) sets no disabled drawable, so one is put on its style for when buildUi
        // disables the button.
        upgradeButton.getStyle().disabled = skin.getDrawable("btn_add_disable");
        content.row();

        buffGroup = new GridGroup(1, 6);
        buffGroup.addActor(hpBuff = new ShaderImage(skin.getDrawable("buff1")));
        buffGroup.addActor(damageBuff = new ShaderImage(skin.getDrawable("buff2")));
        buffGroup.addActor(shieldBuff = new ShaderImage(skin.getDrawable("buff3")));

        buffGroup.setSpacing(6, 0);

        hpBuff.addListener(listener);
        damageBuff.addListener(listener);
        shieldBuff.addListener(listener);



        l = GameHelper.createLabel(GameHelper.translateKey("tip_battlefield_buff"));
        content.add(l);
        l.setFontScale(0.8f);
        content.add(buffGroup).colspan(6).expandX().left().padLeft(10);
        content.row();

        l = GameHelper.createLabel(GameHelper.translateKey("tip_battlefield_desc"));
        content.add(l).width(600).colspan(7).left();
        l.setWrap(true);
        l.setFontScale(0.6f);

        upgradeButton.addListener(listener);

        t.add(content).expandX().left().padLeft(0).fillX();


        t.row();
        t.add(new Image(skin.getDrawable("line"))).colspan(2).expandX().fillX().pad(8);
        t.row();

        t.add(slot1 = new SpellSlot()).colspan(2).expandX().fillX().height(110);
        t.row();
        t.add(slot2 = new SpellSlot()).colspan(2).expandX().fillX().height(110);
        t.row();
        t.add(slot3 = new SpellSlot()).colspan(2).expandX().fillX().height(110);
        t.row();
        // The empty expanding cell takes the leftover height so the slot rows stay packed at the
        // top.
        t.add().colspan(2).expand();

        setContent(t, 30, 50, 50, 50);

        resetButtons();
        setCloseVisible(true);

        setMinSize(800, 660);
    }

    /**
     * The UpgradeStats for the stored battle level must be non-null, since its fields are read
     * directly.
     */
    public void buildUi() {
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);

        UpgradeStats battleLevel = data.huntBattleLevel.getLevel(data.huntModel.battleLevel.get());

        Localizer L = ServiceLocator.getInstance().get(Localizer.class);

        slot1.setSpellData(data.huntSpell.get(1));
        slot2.setSpellData(data.huntSpell.get(2));
        slot3.setSpellData(data.huntSpell.get(3));

        // make info
        levelLabel.setText(String.valueOf(battleLevel.level));
        spaceLabel.setText(String.valueOf(battleLevel.capacity));
        // Shows the current level's requireLevel, the same value the upgrade check below compares
        // the tank level against.
        conditionLabel.setText(L.formatText("tip_condition_tank_level", battleLevel.requireLevel));

        // A buff icon is grayed while the current level gives zero of its stat, e.g. revive 0
        // grays hpBuff.
        hpBuff.setGrayscale(battleLevel.revive == 0);
        damageBuff.setGrayscale(battleLevel.attackBonus == 0);
        shieldBuff.setGrayscale(battleLevel.shieldProb == 0);

        // upgrade
        UpgradeStats next = data.huntBattleLevel.getLevel(battleLevel.level + 1);
        // Disabled when no level exists above the current one or the tank is below requireLevel;
        // with requireLevel 10, tank level 9 disables it and tank level 10 enables it.
        upgradeButton.setDisabled(next == null || data.tank.level.get() < battleLevel.requireLevel);
    }
}
