/*
 * Dialog that lists every level of one fish skill category, with levels beyond the fish's current
 * level shown locked. showSkills rebuilds the scrolling item table each time it is called, reusing
 * SkillItem rows from a pool before creating new ones.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.ItemInfo;
import com.privodex.game.fishdefense.model.SkillLevel;
import com.privodex.game.fishdefense.ui.GameDialog;

import java.util.ArrayList;

public class SkillListDialog extends GameDialog {

    private Table itemTable;
    private Array<SkillItem> itemPool;

    public SkillListDialog(Skin skin) {
        super(skin);
        itemPool = new Array<SkillItem>();
        hideButtons(true, true);
        setDecorationVisible(true);

        Table table = new Table();
        itemTable = new Table();
        table.add(new ScrollPane(itemTable)).pad(0, 20, 50, 20).height(450).width(680);
        setContent(table, 0, 0, 0, 0);
        setMinSize(700, 500);
    }

    public void showSkills(FishSkill skillInfo) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        ArrayList<SkillLevel> list = profile.fishSkills.getLevels(skillInfo.category);
        setMessage(localizer.formatText("tip_fish_own_skills",
                localizer.getText(profile.store.getItem(skillInfo.category).name)));

        // Rows still in the table are moved to the pool before reset clears the cells; the cast
        // holds because this method is the only code that adds rows, and it adds only SkillItem
        // rows.
        Array<Cell> cells = itemTable.getCells();
        int cellSize = cells.size;
        for (int i = 0; i < cellSize; i++) {
            itemPool.add((SkillItem) cells.get(i).getActor());
        }
        itemTable.reset();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            SkillLevel skillLevel = list.get(i);

            SkillItem item = null;
            if (itemPool.size > 0) {
                // Pooled rows are reused first, and new rows are made only when the pool is empty,
                // so the pool keeps the surplus from longer earlier lists.
                item = itemPool.pop();
            } else {
                item = new SkillItem(this);
            }

            ItemInfo info2 = profile.skills.get(skillLevel.skillId);
            item.setSkill(info2);
            // Index i is zero-based against the owned level: with level 2, rows 0 and 1 are
            // unlocked and row 2 onward is locked.
            item.setLocked(i >= skillInfo.level);
            itemTable.add(item).expandX().fillX().pad(10, 20, 10, 20);
            itemTable.row();
        }
    }
}
