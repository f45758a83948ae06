/*
 * Dialog for upgrading one battle spell: it shows the spell's current effect next to its
 * next-level effect, the shell, star and coin amounts needed, and a level-up button. The
 * constructor builds the widget tree once with placeholder text. `applyBattleInfo` stores a
 * TankSpellInfo2 and calls `buildUi`, which reads the GameProfile from the ServiceLocator, fills
 * the texts, colours each requirement green or red and disables the OK button unless a next level
 * exists and every requirement is met. `result` runs `buildUi` again before paying, so the check
 * uses the profile as it is at click time. On success it upgrades the spell, advances `spellInfo`
 * one level, refreshes the tutorial, shows a banner and plays a sound.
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.TankSpellInfo2;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.effects2.GameHelper;

public class SpellUpgradeDialog extends GameDialog {

  /**
   * Holds five star images; `buildUi` shows only the first `level` of them.
   */
  GridGroup levelStars;
  /**
   * Each requirement label gets an integer item id as its user object, plus the shared
   * `itemClickListener`.
   */
  Label nameLabel, grayShellLabel, goldenShellLabel, blueShellLabel, bigShellLabel, starLabel,
      coinLabel;
  Image skillIcon, arrowImage;
  Label effectLabel, nextEffectLabel;

  /**
   * Stays null until `applyBattleInfo` is called; until then `buildUi` returns false and `result`
   * does nothing.
   */
  TankSpellInfo2 spellInfo;
  /**
   * A single listener instance is attached to all six requirement labels, which are told apart by
   * their user objects.
   */
  ClickListener itemClickListener = new ItemUseListener(this);
  ScreenManager screen;

  /**
   * Only builds widgets here; spell-specific content appears once `applyBattleInfo` supplies a
   * spell.
   */
  public SpellUpgradeDialog(ScreenManager screen, Skin skin) {
    super(skin);
    this.screen = screen;
    setDecorationVisible(true);
    hideButtons(false, true);
    buildUi3();
  }

  /**
   * Lays out a header with the icon, name and stars, then a divider, then two fixed-size effect
   * boxes under "current" and "next" captions, then the requirement table. It runs once, and
   * `buildUi` later only changes texts, colours and visibility.
   */
  private void buildUi3() {
    ServiceLocator serviceLocator = ServiceLocator.getInstance();
    GameAssets assets = serviceLocator.get(GameAssets.class);
    Skin skin = assets.getSkin();
    Localizer localizer = serviceLocator.get(Localizer.class);
    AnimationCache animationCache = serviceLocator.get(AnimationCache.class);

    // `okButton` comes from GameDialog; here it is relabelled as the level-up action that `result`
    // handles.
    okButton.setText(localizer.getText("text_levelup"));

    LabelStyle style1 = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

    Table contentTable = new Table();

    Table table = new Table();
    table.add(skillIcon = new Image(skin.getDrawable("skill1")))
        .padRight(10);
    levelStars = new GridGroup(1, 5);
    // Exactly five stars are created, so any level of 5 or more shows all of them.
    for (int i = 0; i < 5; i++) {
      Image icon = new Image(skin.getDrawable("ic_start_focus"));
      levelStars.addActor(icon);
    }

    VerticalGroup vgroup = new VerticalGroup();
    vgroup.addActor(nameLabel = new Label("", style1));
    {
      HorizontalGroup hgroup = new HorizontalGroup();
      Label lvLable = new Label(localizer.getText("text_level"), style1);
      hgroup.addActor(lvLable);
      lvLable.setFontScale(0.8f);
      hgroup.addActor(levelStars);

      vgroup.addActor(hgroup);
    }
    vgroup.space(6f);
    vgroup.align(Align.left);
    table.add(vgroup).padLeft(10);
    contentTable.add(table).colspan(2);
    contentTable.row();

    // A 1-pixel-high divider that spans both columns, inset 30 on the left and right.
    contentTable.add(new Image(skin.getDrawable("line"))).height(1).expand().fill()
        .center().colspan(2).pad(10, 30, 10, 30);

    contentTable.row();

    Label label = new Label(localizer.getText("text_current_level"), style1);
    contentTable.add(label).expand().center();
    label.setFontScale(0.8f);

    label = new Label(localizer.getText("text_next_level"), style1);
    contentTable.add(label).expand().center();
    label.setFontScale(0.8f);
    contentTable.row().height(10);

    effectLabel = new Label("", style1);
    nextEffectLabel = new Label("", style1);

    Container<Label> c = new Container<Label>(effectLabel);
    c.setBackground(skin.getDrawable("view_bg"));
    GameHelper.clearPadding(c.getBackground());
    c.fill();
    c.pad(16);

    Container<Label> c2 = new Container<Label>(nextEffectLabel);
    c2.setBackground(skin.getDrawable("view_bg"));
    c2.fill();
    c2.pad(16);

    // Both effect boxes have a fixed 320x160 size, so long effect text depends on the wrapping set
    // below.
    contentTable.add(c).width(320).height(160).expand().center().padTop(10);
    contentTable.add(c2).width(320).height(160).expand().center().padTop(10);

    // Wrapping is needed because the container width is fixed; without it a long line would
    // overflow the box.
    effectLabel.setWrap(true);
    effectLabel.setFontScale(0.8f);
    effectLabel.setAlignment(Align.topLeft);

    nextEffectLabel.setWrap(true);
    nextEffectLabel.setFontScale(0.8f);
    nextEffectLabel.setAlignment(Align.topLeft);

    Drawable drawable = skin.getDrawable("ic_arrow_right_normal");

    // Added with `addActor` instead of as a cell, so Table layout does not move it; it stays at
    // the absolute position (400, 190) inside `contentTable`.
    arrowImage = new Image(drawable, Scaling.fit);
    arrowImage.setSize(66, 55);
    arrowImage.setPosition(400, 190);
    contentTable.addActor(arrowImage);

    Table table2 = new Table();
    table2.setBackground(skin.getDrawable("zone_bg"));
    GameHelper.clearPadding(table2.getBackground());
    // A spacer row 6 high across all six columns; each later row holds three icon/label pairs.
    table2.add().colspan(6).height(6);
    table2.row();
    table2.add(new AnimatedImage(new AnimationDrawable(animationCache
            .getAnimation("item_shell_gray")))).size(40);
    // The "(10000/2000)" text is only a placeholder; `buildUi` overwrites it.
    table2.add(grayShellLabel = new Label("(10000/2000)", style1)).width(180)
        .left();
    // Id 5001 matches the `getItemCount(5001)` lookup in `buildUi`; each label below follows the
    // same pairing (5002 to 5005, then 5007 for coins).
    grayShellLabel.setUserObject(5001);
    grayShellLabel.addListener(itemClickListener);
    table2.add(
        new AnimatedImage(new com.privodex.game.fishdefense.ui2.AnimationDrawable(
            animationCache.getAnimation("item_shell_golden")))).size(40);
    table2.add(goldenShellLabel = new Label("(10000/2000)", style1)).width(180).left();
    goldenShellLabel.setUserObject(5002);
    goldenShellLabel.addListener(itemClickListener);
    table2.add(new AnimatedImage(new com.privodex.game.fishdefense.ui2.AnimationDrawable(
        animationCache.getAnimation("item_shell_blue")))).size(40);
    table2.add(blueShellLabel = new Label("(10000/2000)", style1)).width(180).left();
    blueShellLabel.setUserObject(5003);
    blueShellLabel.addListener(itemClickListener);
    // A negative top pad pulls the second requirement row 10 units closer to the first.
    table2.row().padTop(-10);
    table2.add(new AnimatedImage(new com.privodex.game.fishdefense.ui2.AnimationDrawable(
        animationCache.getAnimation("item_shell_big")))).size(40);
    table2.add(bigShellLabel = new Label("(10000/2000)", style1)).width(180).left();
    bigShellLabel.setUserObject(5004);
    bigShellLabel.addListener(itemClickListener);
    table2.add(
        new AnimatedImage(new com.privodex.game.fishdefense.ui2.AnimationDrawable(
            animationCache.getAnimation("item_star")))).size(60);
    table2.add(starLabel = new Label("(10000/2000)", style1)).width(180).left();
    starLabel.setUserObject(5005);
    starLabel.addListener(itemClickListener);
    table2.add(
        new AnimatedImage(new com.privodex.game.fishdefense.ui2.AnimationDrawable(
            animationCache.getAnimation("coins_golden")))).size(80);
    table2.add(coinLabel = new Label("(10000/2000)", style1)).width(180).left();
    coinLabel.setUserObject(5007);
    coinLabel.addListener(itemClickListener);

    contentTable.row();
    contentTable.add(table2).colspan(2).expand().fill().pad(20, 60, 0, 60);
    setContent(contentTable, 20, 10, 10, 10);
    setMessage(localizer.getText("text_battle_spell"));
    setMinSize(880, 320);
  }

  /**
   * Besides storing the spell and refreshing the widgets, it logs the type and level to standard
   * output.
   */
  public void applyBattleInfo(TankSpellInfo2 info) {
    this.spellInfo = info;

    System.out.println("applyBattleInfo type=" + info.type + " level=" + info.level);
    buildUi();
  }

  /**
   * Returns whether an upgrade is currently allowed, and refreshes every widget as a side effect;
   * `result` uses that return value as its guard.
   */
  public boolean buildUi() {
    boolean enable = true;
    final TankSpellInfo2 info = spellInfo;
    if (info == null)
      return false;
    Localizer localizer =
        ServiceLocator.getInstance().get(Localizer.class);
    Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
    GameProfile profile =
        ServiceLocator.getInstance().get(GameProfile.class);

    // The displayed level comes from the tank's stored level for this spell type, defaulting to 0.
    // For example, level 3 makes stars 0 to 2 visible and hides stars 3 and 4.
    int level = profile.tank.battleSpells.get(info.type, 0);
    SnapshotArray<Actor> array = levelStars.getChildren();
    // `begin()`/`end()` iterate a snapshot of the children, so the array is safe to change while
    // it is being walked.
    Actor[] actors = array.begin();
    for (int i = 0, n = array.size; i < n; i++) {
      Actor v = actors[i];
      v.setVisible(i < level);
    }
    array.end();

    nameLabel.setText(localizer.getText(info.name));
    skillIcon.setDrawable(skin.getDrawable(info.icon));
    effectLabel.setText(localizer.getText("text_spell_effect") + "\n"
        + GameHelper.getSpellEffectText(info) + "\n [#f57697]CD:[] "
        + localizer.formatText("tip_cd_time", info.cd));
    // The next level is looked up from the profile's level plus one, not from `info.level`.
    TankSpellInfo2 next = profile.battleSpells.getSpell(info.type, level + 1);
    nextEffectLabel.setText(localizer.getText("text_spell_effect") + "\n"
        + GameHelper.getSpellEffectText(next) + "\n [#f57697]CD:[] "
        + localizer.formatText("tip_cd_time", next.cd));

    int grayShell, goldenShell, blueShell, bigShell, starShell, num;
    grayShell = profile.getItemCount(5001);
    goldenShell = profile.getItemCount(5002);
    blueShell = profile.getItemCount(5003);
    bigShell = profile.getItemCount(5004);
    starShell = profile.getItemCount(5005);

    // a spell without a next level can't be upgraded
    enable = spellInfo.nextLevelId != -1;
    // Counts above 9999 are capped in the text: owning 12000 against a need of 2000 shows
    // "(9999+/2000)". `%s` accepts both the String and the boxed int.
    grayShellLabel.setText(String.format("(%s/%d)",
        grayShell > 9999 ? "9999+" : grayShell, info.itemQ1));
    // Each check can only clear `enable`, never set it, so it ends true only when a next level
    // exists and all six requirements are met.
    if (grayShell >= info.itemQ1) {
      grayShellLabel.setColor(Color.GREEN);
    } else {
      grayShellLabel.setColor(Color.RED);
      enable = false;
    }

    goldenShellLabel.setText(String.format("(%s/%d)",
        goldenShell > 9999 ? "9999+" : goldenShell, info.itemQ2));
    if (goldenShell >= info.itemQ2) {
      goldenShellLabel.setColor(Color.GREEN);
    } else {
      goldenShellLabel.setColor(Color.RED);
      enable = false;
    }

    blueShellLabel.setText(String.format("(%s/%d)",
        blueShell > 9999 ? "9999+" : blueShell, info.itemQ3));
    if (blueShell >= info.itemQ3) {
      blueShellLabel.setColor(Color.GREEN);
    } else {
      blueShellLabel.setColor(Color.RED);
      enable = false;
    }

    bigShellLabel.setText(String.format("(%s/%d)",
        bigShell > 9999 ? "9999+" : bigShell, info.itemQ4));
    if (bigShell >= info.itemQ4) {
      bigShellLabel.setColor(Color.GREEN);
    } else {
      bigShellLabel.setColor(Color.RED);
      enable = false;
    }

    starLabel.setText(String.format("(%s/%d)",
        starShell > 9999 ? "9999+" : starShell, info.itemQ5));
    if (starShell >= info.itemQ5) {
      starLabel.setColor(Color.GREEN);
    } else {
      starLabel.setColor(Color.RED);
      enable = false;
    }

    // Unlike the shell labels, the coin label shows only the required amount, not the owned
    // amount.
    coinLabel.setText(String.format("%d", info.money));
    num = profile.tank.getCoins();
    if (num >= info.money) {
      coinLabel.setColor(Color.GREEN);
    } else {
      coinLabel.setColor(Color.RED);
      enable = false;
    }
    // The arrow is dimmed to 30% alpha when the upgrade is not possible.
    arrowImage.getColor().a = enable ? 1 : 0.3f;
    okButton.setDisabled(!enable);
    return enable;
  }

  /**
   * The argument is ignored. Calling `buildUi` first re-validates against the current profile and
   * also refreshes the display.
   */
  @Override
  protected void result(Object object) {
    if (buildUi()) {
      // level up
      GameProfile profile =
          ServiceLocator.getInstance().get(GameProfile.class);

      // The upgrade is applied only if `payUpgradeCost` reports success.
      if (GameHelper.payUpgradeCost(spellInfo, profile)) {
        profile.tank.upgradeBattleSpell(spellInfo.type);
        // Moves to the next level using the spell info's own level, so the dialog now refers to
        // the upgraded spell.
        spellInfo =
            profile.battleSpells.getSpell(spellInfo.type, spellInfo.level + 1);
        screen.refreshTutorial();
        screen.getGame()
            .getTipPanel()
            .showColoredBanner(
                ServiceLocator.getInstance().get(Localizer.class)
                    .getText("tip_upgrade_battle_spell_success"), Color.YELLOW);
        SoundManager soundManager = ServiceLocator.getInstance().get(SoundManager.class);
        soundManager.playSound("sfx_upgrade_spell.mp3");
      }
    }
  }
}
