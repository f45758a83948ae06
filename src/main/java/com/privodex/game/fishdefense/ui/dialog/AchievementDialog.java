/*
 * Shows one AchievementWidget for each goal in the profile's achievement map, laid out in a
 * GridTable with a GridView row beneath it. The constructor builds the grid once, from whatever
 * goals exist at that moment. buildUi must run after construction and only calls refresh on those
 * existing widgets, so goals added later never appear. Closing the dialog resumes the game screen.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.SkillGoal;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.AchievementWidget;
import com.privodex.game.fishdefense.ui2.GridView;

public class AchievementDialog extends GameDialog {

    private GridTable grid;
    private ScreenManager screen;

    public AchievementDialog(ScreenManager screen, Skin skin) {
        super(skin);
        this.screen = screen;
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        resetButtons();
        setDecorationVisible(true);
        setMessage(localizer.getText("text_achievement"));
        buildGrid();
    }

    private void buildGrid() {
        Table content = new Table();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        grid = new GridTable(3, 2);
        grid.setFillCells(true);
        grid.setSpacing(6, 6);
        grid.setPadding(10, 10, 0, 10);
        // Widgets are added in the order the goals map's values() yields, and that order fixes
        // their grid position.
        for (SkillGoal goal : profile.achievement.goals.values()) {
            AchievementWidget item = new AchievementWidget();
            item.bind(goal);
            grid.addItem(item);
        }
        content.add(grid).expand().fill();
        content.row();
        content.add(new GridView(grid)).center().height(40);
        setContent(content, 20, 30, 30, 30);
        setMinSize(1100, 600);
    }

    public void buildUi() {
        int count = grid.getItemCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because buildGrid adds nothing but AchievementWidget items to grid.
            AchievementWidget item = (AchievementWidget) grid.getItem(i);
            item.refresh();
        }
    }

    @Override
    protected void result(Object object) {
        // This runs for every result value, so each way of closing the dialog resumes the game.
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().resumeGame();
    }
}
