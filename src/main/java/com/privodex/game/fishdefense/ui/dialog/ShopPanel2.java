/*
 * Shop dialog with four tabs, each holding a paged GridTable with a GridView page indicator below
 * it. ShopTabFactory2 builds a tab's content and stores the grid and view in fields here.
 * Selecting a tab runs buildUi for that tab alone. The tank and fish grids are rebuilt from the
 * profile on every refresh, recycling their panels through two pools. The spell and potion grids
 * are filled once from sorted ids and afterwards only refreshed. The view fields are cross-named:
 * fishScroll pages tankGrid, and tankScroll pages fishGrid.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.ItemPanel;
import com.privodex.game.fishdefense.ui2.MissionPanel;
import com.privodex.game.fishdefense.ui2.SpellDetailPanel;
import com.privodex.game.fishdefense.ui2.SpellInfoPanel;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.SkillLevel;
import com.privodex.game.fishdefense.model.SkillLevelTable;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.SelectionListener;
import com.privodex.game.fishdefense.ui.TabPanel;

import java.util.ArrayList;
import java.util.Collections;

public class ShopPanel2 extends GameDialog implements SelectionListener {
    /**
     * Selected index 0 to 3 matches the registerTab order in buildTabs and the cases in buildUi.
     */
    TabPanel tabs;

    /**
     * ShopTabFactory2.createActor sets these fields. A refresh that runs before its tab's content
     * exists finds a null field.
     */
    GridTable tankGrid;
    GridTable fishGrid;
    GridTable spellGrid;
    GridTable potionGrid;
    GridView tankScroll;
    GridView fishScroll;
    GridView spellScroll;
    GridView potionScroll;

    ActorFactory tabFactory = new ShopTabFactory2(this);

    /**
     * Each listener instance is shared by every panel it is added to.
     */
    ClickListener upgradeClick = new UpgradeClickListener(this);
    ClickListener unlockClick = new UnlockClickListener(this);
    ClickListener fishClick = new ArtifactClickListener(this);
    ClickListener spellClick = new SpellUpgradeClickListener(this);
    ClickListener potionClick = new PotionUpgradeClickListener(this);

    /**
     * refreshFishList and refreshTankList free every current panel into these pools before
     * obtaining new ones.
     */
    Pool<MissionPanel> slotPool = new ListItemPool(this);
    Pool<ItemPanel> entryPool = new ElementPool(this);
    ScreenManager game;

    public ShopPanel2(ScreenManager game, Skin skin) {
        super(skin);

        this.game = game;

        buildTabs();

        hideButtons(true, true);
    }

    /** The tab the shop shows now. */
    public int getSelectedTab() {
        return tabs.getSelected();
    }

    private void buildTabs() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer lang = ServiceLocator.getInstance().get(Localizer.class);

        Table root = new Table();
        tabs = new TabPanel(tabFactory);
        tabs.setListener(this);

        TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle(
                skin.getDrawable("tab_bg_normal"),
                skin.getDrawable("tab_bg_press"),
                skin.getDrawable("tab_bg_press"),
                assets.getDefaultFont()
        );

        // Registration order fixes the indices: 0 tank spells, 1 fish skills, 2 battle spells, 3
        // magic potions.
        tabs.registerTab(new TextButton(lang.getText("text_tank_spell"), tabStyle));
        tabs.registerTab(new TextButton(lang.getText("text_fish_skill"), tabStyle));
        tabs.registerTab(new TextButton(lang.getText("text_battle_spell"), tabStyle));
        tabs.registerTab(new TextButton(lang.getText("text_magic_potions"), tabStyle));

        root.add(tabs)
                .expand()
                .fill();

        setContent(root, 10, 10, 10, 10);
        setMinSize(1000, 680);
    }

    final GridTable createTankGrid() {
        GridTable grid = new GridTable(2, 2);
        grid.setPaging(true);
        grid.setSpacing(5, 5);
        grid.setPadding(0, 10, 10, 10);
        return grid;
    }

    /**
     * Adds one SpellDetailPanel per battle spell type, in ascending id order. Each panel carries
     * its id as user object and the shared spellClick. The set of panels is fixed here, because
     * refreshSpells only refreshes existing ones.
     */
    final GridTable createSpellGrid() {
        GridTable grid = new GridTable(2, 2);
        grid.setPaging(true);
        grid.setSpacing(5, 5);
        grid.setPadding(0, 10, 10, 10);

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        IntArray ids = profile.battleSpells.spellsByType.keys().toArray();
        // IntMap key order is not numeric, so the ids are sorted.
        ids.sort();
        int size = ids.size;
        for (int i = 0; i < size; i++) {
            int id = ids.get(i);
            SpellDetailPanel spellDetails = new SpellDetailPanel();
            spellDetails.setUserObject(id);
            spellDetails.addListener(spellClick);
            grid.addItem(spellDetails);
        }

        return grid;
    }

    /**
     * Built the same way as the spell grid, from potion upgrade types, with potionClick.
     */
    final GridTable createPotionGrid() {
        GridTable grid = new GridTable(2, 2);
        grid.setPaging(true);
        grid.setSpacing(5, 5);
        grid.setPadding(0, 10, 10, 10);

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        IntArray ids = profile.magicPotions.upgradesByType.keys().toArray();
        ids.sort();
        int size = ids.size;
        for (int i = 0; i < size; i++) {
            int id = ids.get(i);
            SpellInfoPanel spellDetails = new SpellInfoPanel();
            spellDetails.setUserObject(id);
            spellDetails.addListener(potionClick);
            grid.addItem(spellDetails);
        }

        return grid;
    }

    final GridTable createFishGrid() {
        GridTable grid = new GridTable(3, 2);
        grid.setPaging(true);
        grid.setSpacing(5, 5);
        grid.setPadding(0, 10, 10, 10);
        return grid;
    }

    /**
     * Rebuilds the fish skill grid from the tank's fish skills and keeps the page the player was
     * on. It needs fishGrid and tankScroll from tab 1's content.
     */
    private void refreshFishList() {
        Array<Actor> temp = new Array<Actor>();
        fishGrid.collectItems(temp);
        // The page is read before the grid is cleared, so it can be restored after the refill.
        int scroll = fishGrid.getCurrentPage();
        for (int i = 0, n = temp.size; i < n; i++) {
            // Every item must be a MissionPanel, or the cast fails.
            slotPool.free((MissionPanel) temp.get(i));
        }
        temp.clear();
        fishGrid.clearItems();

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        SkillLevelTable skills = profile.fishSkills;
        IntMap<FishSkill> arts = profile.tank.fishSkills;
        ArrayList<FishSkill> list = new ArrayList<FishSkill>();
        Array<FishSkill> temp2 = arts.values().toArray();
        for (int i = 0, n = temp2.size; i < n; i++) {
            list.add(temp2.get(i));
        }
        // IntMap value order is hash order, so the comparator decides the display order.
        Collections.sort(list, new ArtifactComparator(this));
        for (int i = 0, n = list.size(); i < n; i++) {
            FishSkill skill = list.get(i);
            ArrayList<SkillLevel> artSkills = skills.getByCategory().get(skill.category);
            // A skill whose category has no level list gets no panel.
            if (artSkills != null) {
                MissionPanel panel = slotPool.obtain();
                //  传进去两个东西，一个是ArrayList<SkillLevel>，一个是FishSkill。
                panel.setSkill(artSkills, skill);
                fishGrid.addItem(panel);
            }
        }

        // tankScroll is the view paired with fishGrid. Its page count follows the refilled grid,
        // and the old page is selected again.
        tankScroll.setPageCount(fishGrid.getPageCount());
        tankScroll.select(scroll);
        fishGrid.scrollToPage(scroll, 100);
    }

    /**
     * Rebuilds the tank spell grid. First it adds one panel per entry in the tank's own spell map,
     * with that entry's value. Then it adds one panel per remaining known spell type, with -1. All
     * panels carry unlockClick, and map iteration order, not id order, sets the layout.
     */
    final void refreshTankList() {
        Array<Actor> temp = new Array<Actor>();
        tankGrid.collectItems(temp);
        int scroll = tankGrid.getCurrentPage();
        for (int i = 0, n = temp.size; i < n; i++) {
            entryPool.free((ItemPanel) temp.get(i));
        }
        temp.clear();
        tankGrid.getItems().clear();

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        IntIntMap res = profile.tank.tankSpells;
        // The tank map may be null. In that case every known type gets -1 and the duplicate check
        // below is skipped.
        if (res != null) {
            IntIntMap.Entries entries = res.entries();
            while (entries.hasNext) {
                IntIntMap.Entry entry = entries.next();
                ItemPanel entPanel = entryPool.obtain();
                entPanel.setItem(entry.key, entry.value, unlockClick);
                tankGrid.addItem(entPanel);
            }
        }

        IntMap.Entries entries = profile.tankSpells.getByType().entries();
        while (entries.hasNext) {
            IntMap.Entry entry = entries.next();
            if(res != null && res.containsKey(entry.key)) {
                // 已在res中添加过的spell跳过，避免重复添加。
                continue;
            }
            ItemPanel entPanel = entryPool.obtain();
            entPanel.setItem(entry.key, -1, unlockClick);
            tankGrid.addItem(entPanel);
        }

        // fishScroll is the view paired with tankGrid.
        fishScroll.setPageCount(tankGrid.getPageCount());
        fishScroll.select(scroll);
        tankGrid.scrollToPage(scroll, 100);
    }

    /**
     * Refreshes only the selected tab. Any index outside 0 to 3 does nothing.
     */
    public void buildUi() {
        switch (tabs.getSelected()) {
            case 0:
                refreshTankList();
                break;
            case 1:
                refreshFishList();
                break;
            case 2:
                refreshSpells();
                break;
            case 3:
                refreshPotions();
                break;
        }
    }

    /**
     * Refreshes the panels already in spellGrid, which must exist from tab 2's content. It does
     * not add or remove panels.
     */
    public void refreshSpells() {
        int count = spellGrid.getItemCount();
        for (int i = 0; i < count; i++) {
            SpellDetailPanel spell = (SpellDetailPanel) spellGrid.getItem(i);
            spell.refresh();
        }
    }

    /**
     * Runs on each tab selection and rebuilds the newly selected tab.
     */
    @Override
    public void onIndexSelected(int index) {
        buildUi();
    }

    /**
     * Same as refreshSpells, for potionGrid from tab 3's content.
     */
    public void refreshPotions() {
        int count = potionGrid.getItemCount();
        for (int i = 0; i < count; i++) {
            SpellInfoPanel spell = (SpellInfoPanel) potionGrid.getItem(i);
            spell.refresh();
        }
    }
}
