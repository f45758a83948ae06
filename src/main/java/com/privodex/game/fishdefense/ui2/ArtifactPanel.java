/*
 * Builds a single detail row for an artifact. The row shows an icon, a name with up to four stars,
 * the material it applies to with a required level, and a wrapped description, plus an upgrade
 * button that carries an orb icon and cost count above its text. The layout is built once in the
 * constructor from services in ServiceLocator. showArtifact then refills the same widgets from a
 * SkillConfig. Listeners added through addUpgradeListener can read the shown SkillConfig from the
 * button's user object and the artifact type from the panel's.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.SkillConfig;

/**
 * Show detail about an artifact, for upgrade purpose
 *
 */
public class ArtifactPanel extends Table {
    private Image artifactIcon;
    private Label nameLabel;
    private Label descLabel;
    private Label materialLabel;
    private Label levelLabel;
    private Label countLabel;
    private Image orbIcon;
    private GridGroup starBar;
    private TextButton upgradeButton;
    
    public ArtifactPanel() {
        buildLayout();
    }

    private void buildLayout() {
        Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin defaultSkin = assets.getSkin();
        LabelStyle style1 = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
        
        setBackground(defaultSkin.newDrawable("view_bg"));
        com.privodex.game.fishdefense.effects2.GameHelper.clearPadding(getBackground());
        
        Table info = new Table();
        
        artifactIcon = new Image(defaultSkin.getDrawable("artifact_a1"));
        info.add(artifactIcon).size(100).pad(0, 20, 0, 10);
        
        Table right = new Table();

        Table t2 = new Table();
        nameLabel = new Label("", style1);
        t2.add(nameLabel).padRight(10);
        
        starBar = new GridGroup(1, 4);
        // The grid always holds four star images; showArtifact only toggles their visibility, so
        // no stars are ever added or removed.
        for (int i = 0; i < 4; ++i) {
            starBar.addActor(new Image(defaultSkin.getDrawable("ic_start_focus"), Scaling.fit));
        }
        t2.add(starBar).width(100).bottom();
        
        Table t3 = new Table();
        Label applyTo = new Label(loc.getText("tip_artifact_apply_fish"), style1);
        t3.add(applyTo);
        applyTo.setFontScale(.7f);

        materialLabel = new Label("", style1);
        t3.add(materialLabel).padLeft(10);
        materialLabel.setFontScale(.7f);
        
        levelLabel = new Label("", style1);
        t3.add(levelLabel).padLeft(5);
        levelLabel.setFontScale(.7f);
        levelLabel.setColor(Color.YELLOW);
        
        right.add(t2).left().expandX().padBottom(5).padTop(25);
        right.row();
        right.add(t3).left();
        right.row();
        
        descLabel = new Label("", style1);
        // The description cell is fixed at 600x100, so long text wraps inside that box rather than
        // widening the row.
        right.add(descLabel).width(600).height(100).align(Align.topLeft);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft);
        descLabel.setFontScale(.7f);
        
        info.add(right).expand().fill().padTop(15);
        
        TextButtonStyle bstyle0 = new TextButtonStyle(
                defaultSkin.getDrawable("btn_small_normal"), 
                defaultSkin.getDrawable("btn_small_press"), 
                null, assets.getDefaultFont());
        bstyle0.disabled = defaultSkin.getDrawable("btn_small_disable");
        com.privodex.game.fishdefense.effects2.GameHelper.clearPadding(bstyle0.up);
        com.privodex.game.fishdefense.effects2.GameHelper.clearPadding(bstyle0.down);
        com.privodex.game.fishdefense.effects2.GameHelper.clearPadding(bstyle0.disabled);
        
        add(info).expand().fill();
        // This starting text is only a placeholder; showArtifact replaces it with the localized
        // text_levelup string.
        upgradeButton = new TextButton("升级", bstyle0);
        add(upgradeButton).padRight(20).center().size(120, 100);
        orbIcon = new Image(defaultSkin.getDrawable("ic_orb"), Scaling.fit);
        // The orb and count are children of the button placed at absolute positions. On the
        // 120x100 button the orb spans x 10–40 and the count spans x 40–110, both starting at y
        // 56, which keeps them in the upper half above the label.
        orbIcon.setSize(30, 30);
        // Not touchable, so a press on the orb reaches the button and its listeners.
        orbIcon.setTouchable(Touchable.disabled);
        // x10000 is a placeholder; showArtifact overwrites it with the real next cost whenever the
        // artifact is not maxed.
        countLabel = new Label("x10000", style1);
        countLabel.setFontScale(.7f);
        countLabel.setTouchable(Touchable.disabled);
        countLabel.setAlignment(Align.center);
        countLabel.setSize(70, 30);
        orbIcon.setPosition(10, 56);
        countLabel.setPosition(40,56);
        upgradeButton.addActor(orbIcon);
        upgradeButton.addActor(countLabel);
        
        upgradeButton.getLabel().setAlignment(Align.bottom);
        // The label is pushed to the bottom with 20 padding so it does not overlap the orb and
        // count row.
        upgradeButton.getLabelCell().bottom().padBottom(20);
    }
    
    /**
     * Add a listener to upgrade button
     * @param listener
     */
    public void addUpgradeListener(EventListener listener) {
        upgradeButton.addListener(listener);
    }
    
    /**
     * Show artifact detail
     * @param a   artifact to be shown
     */
    public void showArtifact(SkillConfig a) {
        Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin defaultSkin = assets.getSkin();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        
        artifactIcon.setDrawable(defaultSkin.getDrawable(a.icon));
        nameLabel.setText(loc.getText(a.name));
        descLabel.setText(GameHelper.getArtifactDescription(a));
        // The material name comes from the store item whose id is the artifact's category.
        materialLabel.setText(loc.getText(profile.store.getItem(a.category).name));
        levelLabel.setText("Lv." + a.getRequireLv() + "+");
        // The panel keeps the artifact type as its user object, while the button keeps the whole
        // SkillConfig.
        setUserObject(a.type);
        
        boolean maxed = a.isMaxLevel();
        
        SnapshotArray<Actor> array = starBar.getChildren();
        for (int i = 0; i < array.size; ++i) {
            // Star i shows when i <= level. For example, level 0 shows one star and level 3 shows
            // all four, and any higher level still shows four.
            array.get(i).setVisible(i <= a.level);
        }
        
        // The two branches set the same text. The not-maxed branch shows the cost, bottom-aligns
        // the label under it and enables the button. The maxed branch hides the cost, centers the
        // label and disables the button.
        if (!maxed) {
            orbIcon.setVisible(true);
            countLabel.setVisible(true);
            upgradeButton.setText(loc.getText("text_levelup"));
            upgradeButton.getLabel().setAlignment(Align.bottom);
            upgradeButton.setDisabled(false);
            // For a next cost of 250 this produces "x 250".
            countLabel.setText(String.format("x %d", a.getNextCost()));
        } else {
            orbIcon.setVisible(false);
            countLabel.setVisible(false);
            upgradeButton.setText(loc.getText("text_levelup"));
            upgradeButton.getLabel().setAlignment(Align.center);
            upgradeButton.setDisabled(true);
        }
        
        // Set on every call, so a click listener reads the artifact currently shown rather than
        // the one from an earlier call.
        upgradeButton.setUserObject(a);
    }
}
