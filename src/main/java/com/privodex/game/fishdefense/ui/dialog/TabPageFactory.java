/*
 * Builds the page actor for each tab index when the tab bar asks for it. Each grid tab wraps a
 * grid, 1040 wide and filling the space, above a centred pager 40 high, and stores both in the
 * panel's fields for its refresh methods to use.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui2.GridView;

class TabPageFactory implements ActorFactory {
    final TabPanel panel;

    TabPageFactory(TabPanel panel) {
        this.panel = panel;
    }

    @Override
    public Actor createActor(int index) {
        Actor ret;
        switch (index) {
            // tank
            case 0:
                Table wrapper = new Table();
                ret = wrapper;
                // This page must be built before refreshTankList runs, because that method reads
                // the tankGrid and tankPager set here.
                panel.tankGrid = panel.createTankGrid();
                panel.tankPager = new GridView(panel.tankGrid);
                wrapper.add(panel.tankGrid).expand().fill().width(1040);
                wrapper.row();
                wrapper.add(panel.tankPager).height(40).center();
                break;
            // storehouse
            case 1:
                wrapper = new Table();
                ret = wrapper;
                // Set up the same way as createTankGrid, but built inline.
                panel.storehouseGrid = new GridTable(3, 2);
                panel.storehouseGrid.setFillCells(true);
                panel.storehouseGrid.setSpacing(6, 6);
                panel.storehousePager = new GridView(panel.storehouseGrid);
                wrapper.add(panel.storehouseGrid).expand().fill().width(1040);
                wrapper.row();
                wrapper.add(panel.storehousePager).height(40).center();
                break;
            case 2:
                wrapper = new Table();
                ret = wrapper;
                panel.skillGrid = panel.createSkillGrid();
                panel.skillPager = new GridView(panel.skillGrid);
                wrapper.add(panel.skillGrid).expand().fill().width(1040);
                wrapper.row();
                wrapper.add(panel.skillPager).height(40).center();
                break;
            case 3:
                // createCardsPanel fills in its cards itself by calling refreshCards.
                ret = panel.createCardsPanel();
                break;
            // Any index beyond the four registered tabs gets an empty image.
            default:
                ret = new Image();
                break;
        }
        return ret;
    }
}
