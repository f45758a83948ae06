package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.PlayerProgress;
import com.privodex.game.fishdefense.model.UpgradeStats;
import com.privodex.game.fishdefense.ui.GameDialog;

/**
 * Lists every battlefield level with its space and the tank level it requires, and marks the
 * player's current level; it is the hunt's entry, which the HUD's notification button opens, and
 * where the hunts' loot is collected (show).
 * ScreenManager.showQuestDialog calls clearContent and then buildUi on every show; on the first
 * show the tutorial highlights the row of the current level, through getHighlightArea.
 */
public class BattlefieldPanel extends GameDialog {
    final ScreenManager screen;

    private final Table levelTable = new Table();

    /** Row of the current battlefield level, or null while no row shows it. */
    private Table currentRow;

    public BattlefieldPanel(ScreenManager screen) {
        super(screen.getSkin());
        this.screen = screen;

        ScrollPane scrollPane = new ScrollPane(levelTable);
        scrollPane.setScrollingDisabled(true, false);

        Table content = new Table();
        content.setBackground(skin.getDrawable("zone_bg"));
        content.add(scrollPane).expand().fill().pad(10);

        setContent(content, 30, 50, 50, 50);
        // The battlefield is where the hunts are fought: start opens the hunt maps, upgrade the
        // battlefield's level and spells (BattlefieldPanel2).
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        okButton.setText(localizer.getText("text_start"));
        cancelButton.setText(localizer.getText("text_upgrade"));
        setCloseVisible(true);
        setMinSize(800, 560);
    }

    /**
     * Removes the level rows, so buildUi starts from an empty list.
     */
    public void clearContent() {
        levelTable.clearChildren();
        currentRow = null;
    }

    /**
     * Adds one row per level from the profile's battlefield table, from level 1 up to the last
     * level the table holds.
     */
    public void buildUi() {
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer L = ServiceLocator.getInstance().get(Localizer.class);
        int current = data.huntModel.battleLevel.get();

        for (int level = 1; ; level++) {
            UpgradeStats stats = data.huntBattleLevel.getLevel(level);
            if (stats == null) {
                break;
            }
            Table row = new Table();
            row.add(new Image(skin.getDrawable("battle_field1"))).size(48).padLeft(10);
            row.add(rowLabel(L.getText("text_level"))).padLeft(15);
            row.add(rowLabel(String.valueOf(stats.level))).padLeft(10);
            row.add(rowLabel(L.getText("text_space"))).padLeft(40);
            row.add(rowLabel(String.valueOf(stats.capacity))).padLeft(10);
            Label condition = rowLabel(L.formatText("tip_condition_tank_level", stats.requireLevel));
            row.add(condition).expandX().right().padRight(15);

            if (stats.level == current) {
                row.setBackground(skin.getDrawable("zone_bg"));
                condition.setColor(Color.YELLOW);
                currentRow = row;
            } else if (stats.level > current) {
                // Levels not reached yet are dimmed.
                row.setColor(1, 1, 1, 0.6f);
            }
            levelTable.add(row).expandX().fillX().height(60).padBottom(4);
            levelTable.row();
        }
        // Keeps the rows at the top when there are only a few.
        levelTable.add().expand();
    }

    /**
     * The battlefield's harvest: loot the hunts collected and not settled yet shows over the panel
     * in the loot panel (ScreenManager.showSceneDialog), which pays it into the profile.
     */
    @Override
    public Dialog show(Stage stage) {
        super.show(stage);
        PlayerProgress hunt = ServiceLocator.getInstance().get(GameProfile.class).huntModel;
        if (hunt.money.get() > 0 || hunt.items.size > 0 || hunt.fragments.size > 0) {
            screen.showSceneDialog();
        }
        return this;
    }

    /** Start enters the hunt screen; upgrade opens the battlefield's upgrade panel. */
    @Override
    protected void result(Object object) {
        if ("ok".equals(object)) {
            screen.getGame().showHuntScreen();
        } else if ("no".equals(object)) {
            screen.showArtifactInfo();
        }
    }

    /**
     * Stage bounds of the current level's row, or of the whole dialog when no row shows the
     * current level.
     */
    public Rectangle getHighlightArea() {
        return GameHelper.getScreenBounds(currentRow != null ? currentRow : this);
    }

    private static Label rowLabel(String text) {
        Label label = GameHelper.createLabel(text);
        label.setFontScale(0.8f);
        return label;
    }
}
