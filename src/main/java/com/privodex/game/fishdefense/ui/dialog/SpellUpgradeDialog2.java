/*
 * Shows the upgrade for one battle spell: its icon, name and level pips, the effect text at the
 * current and next level, and a cost panel with five item counts plus a coin price. setSpell
 * stores the spell record and calls buildUi. buildUi reads item counts and coins from GameProfile,
 * colors each cost green or red, and enables the OK button only when every cost is met and the
 * record has a next level. result reruns that check, then tries the upgrade and, on success, moves
 * spell to the next level's record. Clicks on cost labels go to one shared SpellUpgradeListener,
 * keyed by each label's item id.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class SpellUpgradeDialog2 extends GameDialog {
    Image skillIcon;
    Label spellNameLabel;
    /**
     * Holds five pip images; buildUi shows as many as the player's current level for this spell.
     */
    GridGroup levelPips;
    Label currentEffectLabel;
    Label nextEffectLabel;
    Image arrowIcon;
    /**
     * These are the cost labels for the five counted items and for coins. Each holds its item id
     * as its user object, which SpellUpgradeListener reads.
     */
    Label shellGrayCostLabel;
    Label shellGoldenCostLabel;
    Label shellBlueCostLabel;
    Label shellBigCostLabel;
    Label starCostLabel;
    Label coinsCostLabel;
    /**
     * The upgrade record being shown. It is null until setSpell is called, and result replaces it
     * with the next level's record after a successful upgrade.
     */
    Upgrade spell;
    /**
     * Shared by all six cost labels.
     */
    ClickListener requirementListener = new SpellUpgradeListener(this);
    ScreenManager gameContext;

    public SpellUpgradeDialog2(ScreenManager gameContext, Skin uiSkin) {
        super(uiSkin);
        this.gameContext = gameContext;
        setDecorationVisible(true);
        hideButtons(false, true);
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
        okButton.setText(localizer.getText("text_levelup"));
        // Every text label in the dialog uses this one style; sizes differ only through
        // setFontScale.
        Label.LabelStyle commonSmallStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Table skillPanelTable = new Table();

        Table fileSkillTable = new Table();
        skillIcon = new Image(skin.getDrawable("skill1"));
        fileSkillTable.add(skillIcon).padRight(10);

        levelPips = new GridGroup(1, 5);
        for (int i = 0; i < 5; ++i) {
            // Pips start out visible; buildUi hides those above the current level.
            levelPips.addActor(new Image(skin.getDrawable("ic_start_focus")));
        }

        VerticalGroup skillInfoGroup = new VerticalGroup();
        //add skill name
        spellNameLabel = new Label("", commonSmallStyle);
        skillInfoGroup.addActor(spellNameLabel);

        HorizontalGroup levelGroup = new HorizontalGroup();
        Label levelLabel = new Label(localizer.getText("text_level"), commonSmallStyle);
        levelGroup.addActor(levelLabel);
        levelLabel.setFontScale(0.8f);
        levelGroup.addActor(levelPips);
        skillInfoGroup.addActor(levelGroup);
        skillInfoGroup.space(6);
        skillInfoGroup.align(Align.left);

        fileSkillTable.add(skillInfoGroup).padLeft(10);
        // colspan(2) lets the icon and name header span both the current-level and next-level
        // columns below it.
        skillPanelTable.add(fileSkillTable).colspan(2);
        skillPanelTable.row();

        Image line = new Image(skin.getDrawable("line"));
        // A one-pixel divider stretched across both columns, with 30 of padding at each side.
        skillPanelTable.add(line).height(1).expand().fill().center().colspan(2).pad(10, 30, 10, 30);

        skillPanelTable.row();
        Label currentLevelLabel = new Label(localizer.getText("text_current_level"), commonSmallStyle);
        skillPanelTable.add(currentLevelLabel).expand().center();
        currentLevelLabel.setFontScale(0.8f);

        Label nextLevelLabel = new Label(localizer.getText("text_next_level"), commonSmallStyle);
        skillPanelTable.add(nextLevelLabel).expand().center();
        nextLevelLabel.setFontScale(0.8f);

        skillPanelTable.row().height(10);

        currentEffectLabel = new Label("", commonSmallStyle);
        nextEffectLabel = new Label("", commonSmallStyle);

        Container<Label> currentEffectPanel = new Container(currentEffectLabel);
        currentEffectPanel.setBackground(skin.getDrawable("view_bg"));
        GameHelper.clearPadding(currentEffectPanel.getBackground());
        currentEffectPanel.fill();
        currentEffectPanel.pad(16);

        Container<Label> nextEffectPanel = new Container(nextEffectLabel);
        nextEffectPanel.setBackground(skin.getDrawable("view_bg"));
        nextEffectPanel.fill();
        nextEffectPanel.pad(16);

        // Both panels are fixed at 320 by 160, and their labels wrap at the panel width with the
        // text aligned top left.
        skillPanelTable.add(currentEffectPanel).width(320).height(160).expand().center().padTop(10);
        skillPanelTable.add(nextEffectPanel).width(320).height(160).expand().center().padTop(10);

        currentEffectLabel.setWrap(true);
        currentEffectLabel.setFontScale(0.8f);
        currentEffectLabel.setAlignment(Align.topLeft);
        nextEffectLabel.setWrap(true);
        nextEffectLabel.setFontScale(0.8f);
        nextEffectLabel.setAlignment(Align.topLeft);

        arrowIcon = new Image(skin.getDrawable("ic_arrow_right_normal"), Scaling.fit);
        arrowIcon.setSize(66, 55);
        arrowIcon.setPosition(400, 190);
        // Added as a plain child rather than as a cell, so the table does not lay it out; it keeps
        // the absolute position (400, 190) in the table's coordinates.
        skillPanelTable.addActor(arrowIcon);

        Table costTable = new Table();
        costTable.setBackground(skin.getDrawable("zone_bg"));
        GameHelper.clearPadding(costTable.getBackground());
        // An empty cell 6 high acts as a top spacer. Its six columns match the three
        // icon-and-label pairs in each cost row.
        Cell cell = costTable.add().colspan(6).height(6);

        // the user object of each cost label is the id of the required item
        costTable.row();
        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("item_shell_gray")))).size(40);
        // The placeholder text is overwritten each time buildUi runs with a spell set.
        Cell<Label> shellCostCell = costTable.add(shellGrayCostLabel = new Label("(10000/2000)", commonSmallStyle)).width(180);
        shellCostCell.left();
        shellGrayCostLabel.setUserObject(5001);
        shellGrayCostLabel.addListener(requirementListener);

        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("item_shell_golden")))).size(40);
        shellCostCell = costTable.add(shellGoldenCostLabel = new Label("(10000/2000)", commonSmallStyle)).width(180);
        shellCostCell.left();
        shellGoldenCostLabel.setUserObject(5002);
        shellGoldenCostLabel.addListener(requirementListener);

        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("item_shell_blue")))).size(40);
        shellCostCell = costTable.add(shellBlueCostLabel = new Label("(10000/2000)", commonSmallStyle));
        shellCostCell.width(180);
        shellCostCell.left();
        shellBlueCostLabel.setUserObject(5003);
        shellBlueCostLabel.addListener(requirementListener);

        // Negative top padding pulls the second row of costs 10 units closer to the first.
        costTable.row().padTop(-10);
        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("item_shell_big")))).size(40);
        shellCostCell = costTable.add(shellBigCostLabel = new Label("(10000/2000)", commonSmallStyle)).width(180);
        shellCostCell.left();
        shellBigCostLabel.setUserObject(5004);
        shellBigCostLabel.addListener(requirementListener);

        // The star and coin icons get larger cells, 60 and 80, than the 40 used for the shells.
        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("item_star")))).size(60);
        shellCostCell = costTable.add(starCostLabel = new Label("(10000/2000)", commonSmallStyle)).width(180);
        shellCostCell.left();
        starCostLabel.setUserObject(5005);
        starCostLabel.addListener(requirementListener);

        costTable.add(new AnimatedImage(new AnimationDrawable(animCache.getAnimation("coins_golden")))).size(80);
        shellCostCell = costTable.add(coinsCostLabel = new Label("(10000/2000)", commonSmallStyle)).width(180);
        shellCostCell.left();
        coinsCostLabel.setUserObject(5007);
        coinsCostLabel.addListener(requirementListener);

        skillPanelTable.row();
        cell = skillPanelTable.add(costTable).colspan(2).expand().fill();
        // The cost table spans both columns, with 60 of side padding and none at the bottom.
        cell.pad(20, 60, 0, 60);

        setContent(skillPanelTable, 20, 10, 10, 10);
        setMessage(localizer.getText("text_battle_spell"));
        setMinSize(880, 320);
    }

    /**
     * Public entry point: stores the record, then refreshes every label and the OK button's state
     * for it.
     */
    public void setSpell(Upgrade value) {
        spell = value;
        buildUi();
    }

    @Override
    protected void result(Object object) {
        // Requirements are read again from the profile at the moment of the click, not taken from
        // the last refresh.
        if (buildUi()) {
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            // tryUpgradeHuntSpell decides whether the upgrade succeeds; only then is the spell's
            // level raised and the next record loaded.
            if (GameHelper.tryUpgradeHuntSpell(spell, profile)) {
                profile.tank.upgradeMmplSpell(spell.type);
                // Looks up the record one level above the one just shown, so level 2 becomes 3 and
                // later refreshes show the new level's costs.
                int nextLevel = spell.level + 1;
                spell = profile.magicPotions.findUpgrade(spell.type, nextLevel);
                gameContext.refreshTutorial();
                gameContext.getGame().getToast().showColoredBanner(
                        ServiceLocator.getInstance().get(Localizer.class).getText("tip_upgrade_battle_spell_success"),
                        Color.YELLOW);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
            }
        }
    }

    public boolean buildUi() {
        // Without a spell, nothing is drawn and false is returned, so result() does nothing.
        if (spell == null) {
            return false;
        }
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // The level comes from the profile and defaults to 0 for a spell never upgraded. The pips
        // and the next-level record are based on this value, not on spell.level.
        int currentLevel = profile.tank.mmplSpells.get(spell.type, 0);
        int nextLevel = currentLevel + 1;

        SnapshotArray<Actor> pips = levelPips.getChildren();
        int numPips = pips.size;
        for (int i = 0; i < numPips; ++i) {
            Actor act = pips.get(i);
            // Pip i shows when i is below the level: level 2 shows pips 0 and 1, level 0 shows
            // none, and level 5 or more shows all five.
            act.setVisible(i < currentLevel);
        }

        spellNameLabel.setText(localizer.getText(spell.name));
        skillIcon.setDrawable(skin.getDrawable(spell.icon));
        currentEffectLabel.setText(localizer.getText("text_spell_effect") + "\n" +
                localizer.getText(spell.desc) + "\n" +
                localizer.formatText("tip_potion_capacity", spell.capacity));

        // The next-level text uses the record for the profile level plus one, while the current
        // text above uses the spell record itself.
        Upgrade nextLevelSpellInfo = profile.magicPotions.findUpgrade(spell.type, nextLevel);
        nextEffectLabel.setText(localizer.getText("text_spell_effect") + "\n" +
                localizer.getText(nextLevelSpellInfo.desc) + "\n" +
                localizer.formatText("tip_potion_capacity", nextLevelSpellInfo.capacity));

        int conditionMet = -1;

        int currentGrayShellCount = profile.getItemCount(5001);
        int currentGoldenShellCount = profile.getItemCount(5002);
        int currentBlueShellCount = profile.getItemCount(5003);
        int currentBigShellCount = profile.getItemCount(5004);
        int currentStarCount = profile.getItemCount(5005);

        // The starting state is 1 only if the record has a next level (nextLevel is not -1). Each
        // unmet cost below drops it to 0, and nothing raises it back.
        conditionMet = spell.nextLevel != -1 ? 1 : 0;

        // Counts above 9999 show as "9999+", hence %s for a value that is either a String or an
        // Integer. For example, 12345 of 2000 reads (9999+/2000), and 500 of 2000 reads (500/2000)
        // in red.
        shellGrayCostLabel.setText(String.format("(%s/%d)",
                (currentGrayShellCount > 9999 ? "9999+" : currentGrayShellCount)
                , spell.itemQ1));
        // Every cost is checked and colored even after one has failed, so all labels stay current.
        if (currentGrayShellCount >= spell.itemQ1) {
            shellGrayCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            shellGrayCostLabel.setColor(Color.RED);
        }

        shellGoldenCostLabel.setText(String.format("(%s/%d)"
                , (currentGoldenShellCount > 9999 ? "9999+" : currentGoldenShellCount)
                , spell.itemQ2));
        if (currentGoldenShellCount >= spell.itemQ2) {
            shellGoldenCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            shellGoldenCostLabel.setColor(Color.RED);
        }

        shellBlueCostLabel.setText(String.format("(%s/%d)"
                , (currentBlueShellCount > 9999 ? "9999+" : currentBlueShellCount)
                , spell.itemQ3));
        if (currentBlueShellCount >= spell.itemQ3) {
            shellBlueCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            shellBlueCostLabel.setColor(Color.RED);
        }

        shellBigCostLabel.setText(String.format("(%s/%d)"
                , (currentBigShellCount > 9999 ? "9999+" : currentBigShellCount)
                , spell.itemQ4));
        if (currentBigShellCount >= spell.itemQ4) {
            shellBigCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            shellBigCostLabel.setColor(Color.RED);
        }

        starCostLabel.setText(String.format("(%s/%d)"
                , (currentStarCount > 9999 ? "9999+" : currentStarCount)
                , spell.itemQ5));
        if (currentStarCount >= spell.itemQ5) {
            starCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            starCostLabel.setColor(Color.RED);
        }

        // Coins show only the price, not the player's balance, and are checked against the tank's
        // coins rather than an item count.
        coinsCostLabel.setText(String.format("%d"
                , spell.money));
        if (profile.tank.getCoins() >= spell.money) {
            coinsCostLabel.setColor(Color.GREEN);
        } else {
            conditionMet = 0;
            coinsCostLabel.setColor(Color.RED);
        }


        // The arrow is faded to 30% alpha when the upgrade is blocked.
        arrowIcon.getColor().a = conditionMet == 1 ? 1.0f : 0.3f;
        okButton.setDisabled(conditionMet != 1);

        // This return value drives result(): it is true only when the record has a next level and
        // every cost, coins included, is met.
        return conditionMet == 1;
    }
}
