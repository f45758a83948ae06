/*
 * Shows a four-tab dialog of tank fish, stored fish, inventory items and skill cards, reading its
 * data from the GameProfile fetched through the ServiceLocator. Pages are built lazily by
 * TabPageFactory, which stores each grid and pager back into this panel's fields. Selecting a tab
 * calls onIndexSelected, which rebuilds only that tab through buildUi. The two fish tabs share one
 * FishLevelPanel pool and the item tab has an ItemCountCell pool, so each refresh frees the grid's
 * old cells before obtaining new ones. Taps on cells reach the ScreenManager through the shared
 * click listeners, which open the detail dialogs.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.SelectionListener;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.FishLevelPanel;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.ItemCountCell;
import com.privodex.game.fishdefense.ui2.SkillCard;

import java.util.ArrayList;
import java.util.Collections;
import com.badlogic.gdx.utils.Align;

public class TabPanel extends GameDialog implements SelectionListener {
    private Label tipLabel;
    private Table cardTable;
    private ScrollPane cardScroll;
    /**
     * The tab strip; its pages come from pageProvider and its selection changes come back to
     * onIndexSelected.
     */
    com.privodex.game.fishdefense.ui.TabPanel tabBar;
    /**
     * These grids and pagers stay null until TabPageFactory builds the matching page, so a tab's
     * refresh method must not run before that page exists.
     */
    GridTable tankGrid;
    GridTable storehouseGrid;
    GridTable skillGrid;
    GridView tankPager;
    GridView storehousePager;
    GridView skillPager;
    ActorFactory pageProvider = new TabPageFactory(this);
    /**
     * The pools create cells only in newObject, so they can be built here before the click
     * listeners declared below; by the first obtain every field is set.
     */
    Pool<FishLevelPanel> tankItemPool = new TankItemPool(this);
    Pool<ItemCountCell> skillItemPool = new SkillItemPool(this);
    ClickListener skillClickListener = new SkillClickListener(this);
    ClickListener cardClickListener = new CardClickListener(this);
    ClickListener tankClickListener = new TapListener(this);
    /**
     * Target of every dialog request made by the click listeners and fishHandler.
     */
    ScreenManager listener;

    /**
     * Receives the fish of a panel tapped in the tank or storehouse tab.
     */
    interface FishHandler {
        void onTap(Fish fish);
    }

    /**
     * Opens the fish's upgrade dialog.
     */
    final FishHandler fishHandler = fish -> listener.showPurchaseDialog(fish);

    public TabPanel(ScreenManager listener, Skin skin) {
        super(skin);
        this.listener = listener;
        hideButtons(true, true);
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        // Tabs are registered in the order tank, storehouse, item, skill card; that order gives
        // the indices 0 to 3 that TabPageFactory and buildUi switch on.
        tabBar = new com.privodex.game.fishdefense.ui.TabPanel(pageProvider);
        tabBar.setListener(this);

        Table content = new Table();

        // create tabs
        TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle();
        tabStyle.up = skin.getDrawable("tab_bg_normal");
        tabStyle.down = skin.getDrawable("tab_bg_press");
        // All four buttons share this style; checked reuses the pressed drawable, so the selected
        // tab keeps its pressed look.
        tabStyle.checked = skin.getDrawable("tab_bg_press");
        tabStyle.font = assets.getDefaultFont();
        tabBar.registerTab(new TextButton(localizer.getText("text_tank"), tabStyle));
        tabBar.registerTab(new TextButton(localizer.getText("text_storehouse"), tabStyle));
        tabBar.registerTab(new TextButton(localizer.getText("text_item"), tabStyle));
        tabBar.registerTab(new TextButton(localizer.getText("text_skillcard"), tabStyle));

        content.add(tabBar).expand().fill();
        setContent(content, 0, 10, 20, 10);
        setMinSize(1100, 640);
    }

    final GridTable createTankGrid() {
        GridTable ret = new GridTable(3, 2);
        ret.setFillCells(true);
        ret.setSpacing(6, 6);
        return ret;
    }

    final GridTable createSkillGrid() {
        GridTable ret = new GridTable(3, 4);
        ret.setSpacing(6, 6);
        return ret;
    }

    /**
     * Builds the skill card page: a scroll pane over cardTable stacked in the same area as a
     * centred tip label, and refreshCards shows exactly one of the two. cardScroll and tipLabel
     * must be assigned before refreshCards runs at the end, because it toggles both.
     */
    final Table createCardsPanel() {
        cardTable = new Table();
        Table wrapper;
        wrapper = new Table();
        Stack stack = new Stack();
        stack.add((cardScroll = new ScrollPane(cardTable)));
        // The tip text is formatted with GameConfig.debugMultiplier, the same value refreshCards
        // compares against the tank level.
        stack.add((tipLabel = GameHelper.createLabel(GameHelper.translate("tip_unlock_system_at_level",
                new Object[]{GameConfig.debugMultiplier}))));
        tipLabel.setAlignment(Align.center);
        wrapper.add(stack).fill().pad(10, 10, 20, 10).width(1040);
        refreshCards();
        return wrapper;
    }

    /**
     * Refreshes only the selected tab; an index outside 0 to 3 does nothing.
     */
    public void buildUi() {
        switch (tabBar.getSelected()) {
            case 0:
                refreshTankList();
                break;
            case 1:
                refreshStorehouseList();
                break;
            case 2:
                refreshSkillList();
                break;
            case 3:
                refreshCards();
                break;
        }
    }

    /**
     * Rebuilds the tank tab from the fish whose isActive is true and returns to the page the
     * player was on.
     */
    public void refreshTankList() {
        // previous pos
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Sorting a copy leaves the order of the profile's fish list unchanged.
        ArrayList<Fish> items = new ArrayList<Fish>(profile.tank.fishes);
        int curPage = tankGrid.getCurrentPage();

        // back cells to pool
        final Array<Actor> oldWidgets = new Array<Actor>();
        // Old cells go back to the shared pool before the grid's item list is cleared, so the same
        // FishLevelPanel can be reused by either fish tab.
        tankGrid.collectItems(oldWidgets);
        final int count = oldWidgets.size;
        for (int i = 0; i < count; i++) {
            tankItemPool.free((FishLevelPanel) oldWidgets.get(i));
        }
        oldWidgets.clear();
        tankGrid.getItems().clear();

        // sort
        for (int i = 0, size = items.size(); i < size; i++) {
            Fish fish = items.get(i);
            // Sort key written onto each fish: 1000 when it meets its upgrade requirements and
            // 10000 when not, plus its category's icon index, or 0 if the category has none. A
            // fish that can be upgraded with icon index 3 gets 1003; one that cannot gets 10003.
            fish.unused = GameHelper.meetsFishUpgradeRequirements(fish) ? 1000 : 10000;
            fish.unused += GameConfig.fishIconIndices.get(fish.category, 0);
        }
        Collections.sort(items, new FishPriorityComparator(this));

        //add new cells
        for (int i = 0, size = items.size(); i < size; i++) {
            Fish fish = items.get(i);
            // Inactive fish are skipped here; the storehouse tab shows them instead.
            if (fish.isActive()) {
                FishLevelPanel tankItem = tankItemPool.obtain();
                tankItem.bind(fish);
                tankItem.setUserObject(fish);
                tankGrid.addItem(tankItem);
            }
        }
        // The pager takes the new page count and is then put back on the page saved before the
        // rebuild, and the grid scrolls to that same page.
        tankPager.setPageCount(tankGrid.getPageCount());
        tankPager.select(curPage);
        tankGrid.scrollToPage(curPage, 100);
    }

    @Override
    public void onIndexSelected(int index) {
        buildUi();
    }

    /**
     * Rebuilds the card row from the ids in profile.tank.skillCards, looking each one up in
     * profile.skillCards. The row is shown only once the tank level reaches
     * GameConfig.debugMultiplier.
     */
    public void refreshCards() {
        // get items
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ArrayList<TankInfo> items = new ArrayList<TankInfo>();
        IntIntMap.Keys keys = profile.tank.skillCards.keys();
        while (keys.hasNext) {
            items.add(profile.skillCards.get(keys.next()));
        }

        // reuse widgets
        final Array<Cell> cells = cardTable.getCells();
        final Array<Actor> skillItemActors = new Array<Actor>();
        // The last cell holds the empty filler added at the end of each rebuild, so it is left
        // out, and on the first call the empty table gives 0. Example: 4 cards plus the filler
        // make 5 cells and 4 reusable actors.
        int length = Math.max(0, cells.size - 1);
        for (int i = 0; i < length; i++) {
            skillItemActors.add(cells.get(i).getActor());
        }
        // Clearing removes every cell; the collected SkillCard actors are re-added below, and any
        // beyond the new card count are dropped.
        cardTable.clear();

        // sort
        Collections.sort(items, new TankOrderComparator(this));

        // add to ui
        for (int i = 0, size = items.size(); i < size; i++) {
            TankInfo item = items.get(i);
            // Reused cards are popped from the end of the list and only get the new item, since
            // they already have the click listener and disabled child touch from when they were
            // created.
            if (skillItemActors.size > 0) {
                SkillCard sic = (SkillCard) skillItemActors.pop();
                sic.setItem(item);
                cardTable.add(sic);
            } else {
                SkillCard sic = new SkillCard();
                sic.setItem(item);
                GameHelper.disableChildrenTouch(sic);
                sic.addListener(cardClickListener);
                cardTable.add(sic);
            }
        }
        // This expanding empty cell takes the spare width to the right of the cards, and the reuse
        // step above counts on it being the last cell.
        cardTable.add().expandX();

        // At or above the threshold the cards are shown; below it only the unlock tip is. With a
        // threshold of 5, for example, a level 4 tank sees the tip.
        if (profile.tank.getLevel() >= GameConfig.debugMultiplier) {
            cardScroll.setVisible(true);
            tipLabel.setVisible(false);
        } else {
            cardScroll.setVisible(false);
            tipLabel.setVisible(true);
        }
    }

    /**
     * Works like refreshTankList for the storehouse tab: same sort key and the same tankItemPool,
     * but it sorts with FishOrderComparator and shows only fish whose isActive is false.
     */
    public void refreshStorehouseList() {
        // previous pos
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ArrayList<Fish> items = new ArrayList<Fish>(profile.tank.fishes);
        int curPage = storehouseGrid.getCurrentPage();

        // back cells to pool
        final Array<Actor> oldWidgets = new Array<Actor>();
        storehouseGrid.collectItems(oldWidgets);
        final int count = oldWidgets.size;
        for (int i = 0; i < count; i++) {
            tankItemPool.free((FishLevelPanel) oldWidgets.get(i));
        }
        oldWidgets.clear();
        storehouseGrid.getItems().clear();

        // sort
        for (int i = 0, size = items.size(); i < size; i++) {
            Fish fish = items.get(i);
            fish.unused = GameHelper.meetsFishUpgradeRequirements(fish) ? 1000 : 10000;
            fish.unused += GameConfig.fishIconIndices.get(fish.category, 0);
        }
        Collections.sort(items, new FishOrderComparator(this));

        //add new cells
        for (int i = 0, size = items.size(); i < size; i++) {
            Fish fish = items.get(i);
            if (!fish.isActive()) {
                FishLevelPanel tankItem = tankItemPool.obtain();
                tankItem.bind(fish);
                tankItem.setUserObject(fish);
                storehouseGrid.addItem(tankItem);
            }
        }
        storehousePager.setPageCount(storehouseGrid.getPageCount());
        storehousePager.select(curPage);
        storehouseGrid.scrollToPage(curPage, 100);
    }

    /**
     * Rebuilds the item tab from every InventoryItem in profile.userItems while the game loop is
     * locked, and always goes back to the first page instead of keeping the current one.
     */
    public void refreshSkillList() {
        final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // lock main loop
        final GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        // Because the unlock sits in finally, the loop is released even if the rebuild throws.
        loop.lock();
        try {
            final IntMap<InventoryItem> slowItems = profile.userItems;

            // back cells to pool
            final Array<Actor> oldWidgets = new Array<Actor>();
            skillGrid.collectItems(oldWidgets);
            final int count = oldWidgets.size;
            for (int i = 0; i < count; i++) {
                skillItemPool.free((ItemCountCell) oldWidgets.get(i));
            }
            oldWidgets.clear();
            skillGrid.getItems().clear();

            // add new elements
            for (InventoryItem item : slowItems.values()) {
                ItemCountCell sici = skillItemPool.obtain();
                sici.bind(item);
                skillGrid.addItem(sici);
            }

            skillPager.setPageCount(skillGrid.getPageCount());
            skillPager.select(0);
            skillGrid.scrollToPage(0, 0);
        } finally {
            loop.unlock();
        }
    }
}
