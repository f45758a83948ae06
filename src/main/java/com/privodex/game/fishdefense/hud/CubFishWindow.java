/*
 * Shows a two-tab dialog for the player's cub fish: a sell page and an upgrade/revive page, whose
 * contents come from TabContentFactory calling back into the build methods by tab index. On the
 * sell page, refreshItems rebuilds two grids from the live cub entity group and splits the cubs by
 * whether their cubId is in selectedIds. On the upgrade page, refreshReviveTab fills reviveGrid
 * from the profile's stored cubs and restores each slot's selection from reviveIds.
 * refreshSellTotals turns that selection into the sellValue and reviveValue that the confirm
 * methods check. Shared game state is read between GameLoop lock and unlock, and the build methods
 * must run before any refresh, because they create the grids and labels that the refreshes write
 * to.
 */
package com.privodex.game.fishdefense.hud;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.CubRewards;
import com.privodex.game.fishdefense.model.UpgradeInfo2;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.SelectionListener;
import com.privodex.game.fishdefense.ui.TabPanel;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;
import com.privodex.game.fishdefense.ui2.FixedSizeWidget;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.ItemPriceTable;

/**
 * Acts as the tab panel's SelectionListener, so onIndexSelected runs when the player switches
 * tabs.
 */
public class CubFishWindow extends GameDialog implements SelectionListener {

    /**
     * Used to open the confirmation dialogs and to reach the game's tip and banner system.
     */
    ScreenManager screen;
    private TabPanel tabGroup;

    /**
     * These grids are created by the page builders, so they stay null until their tab content has
     * been built.
     */
    GridTable ownedGrid;
    GridTable selectedGrid;
    GridTable reviveGrid;
    GridTable templeGrid;

    GridView ownedGridView;
    GridView selectedGridView;
    GridView reviveGridView;
    GridView templeGridView;
    Label sellPriceLabel;

    Label cubLevelLabel;
    Label cubCapacityLabel;
    Label coinLabel;
    Label diamondLabel;
    Label templeLevelLabel;
    Label templeCapacityLabel;
    Button addButton;
    TextButton checkAllButton;
    TextButton sellButton;
    TextButton reviveButton;

    /**
     * Holds the cubIds of cub entities shown in the right-hand selected grid of the sell page;
     * refreshItems reads it to place every slot.
     */
    IntSet selectedIds = new IntSet();
    /**
     * Holds the selection of the upgrade page's grid, which refreshReviveTab checks against each
     * CubInfo.cubId when it rebuilds the slots.
     */
    IntSet reviveIds = new IntSet();

    /**
     * Both totals are recomputed by refreshSellTotals; a value of zero makes the matching confirm
     * method return without showing a dialog.
     */
    int sellValue;
    int reviveValue;

    /**
     * Counts seconds since the last periodic refresh in act.
     */
    float tick = 0;

    /**
     * Field initializers run before the constructor body, so this factory already exists when
     * buildTabs passes it to the TabPanel.
     */
    ActorFactory tabContent = new TabContentFactory(this);

    ClickListener showSell =new FishFilterToggle(this);
    ClickListener showRevive = new ItemSelectListener(this);
    ClickListener showUpgrade = new TankButtonListener(this);

    /**
     * Slots are recycled between rebuilds: refreshItems frees ItemPriceTable slots into slotPool,
     * and refreshReviveTab frees FishSlotPanel slots into cubPool, before obtaining them again.
     */
    Pool<ItemPriceTable> slotPool = new ItemActorPool(this);
      Pool<FishSlotPanel> cubPool = new FishActorPool(this);

    /**
     * Builds the tab frame right away; the page contents are created later through tabContent.
     */
    public CubFishWindow(ScreenManager manager, Skin skin) {
        super(skin);
        screen = manager;
        buildTabs();
    }

    /**
     * Registers two tab buttons that share one style, whose pressed drawable is used for both the
     * down and the checked state, then sets the dialog's content, minimum size and close button.
     */
    private void buildTabs() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin s = assets.getSkin();

        tabGroup = new TabPanel(tabContent);
        tabGroup.setListener(this);
        TextButtonStyle tabStyle = new TextButtonStyle(s.getDrawable("tab_bg_normal"), s.getDrawable("tab_bg_press"), s.getDrawable("tab_bg_press"), assets.getDefaultFont());
        TextButton cubfishTab = new TextButton(localizer.getText("text_cubfish"), tabStyle);
        tabGroup.registerTab(cubfishTab);
        cubfishTab.getLabel().setFontScale(0.8f);
        TextButton templeTab = new TextButton(localizer.getText("text_temple"), tabStyle);
        tabGroup.registerTab(templeTab);
        templeTab.getLabel().setFontScale(0.8f);
        setContent(tabGroup, 10, 30, 40, 30);

        setMinSize(700f, 670);
        resetButtons();
        setCloseVisible(true);
    }

    /**
     * Builds three columns: the owned grid, a vertical pair of arrow buttons and the selected grid
     * with the price label and sell button. Its assignments to ownedGrid, selectedGrid, their
     * GridViews and sellPriceLabel must happen before refreshItems runs.
     */
    final Actor buildSellPage() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin s = assets.getSkin();
        Table mainTable = new Table();

        Drawable viewBackground = s.getDrawable("view_bg");
        GameHelper.clearPadding(viewBackground);
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table ownedPanel = new Table();
        Table selectedPanel = new Table();

        ownedPanel.setBackground(viewBackground);
        selectedPanel.setBackground(viewBackground);

        ownedGrid = new GridTable(3, 4);
        selectedGrid = new GridTable(3, 4);

        ownedGridView = new GridView(ownedGrid);
        selectedGridView = new GridView(selectedGrid);

        ownedGrid.setPadding(5, 5, 00, 0);
        selectedGrid.setPadding(5, 5, 00, 0);

        Label ownedHeader;
        // The header is assigned inside the add call so its font can be scaled right afterwards.
        ownedPanel.add(ownedHeader = new Label(localizer.getText("text_my_cubfish"), labelStyle)).left().pad(6).padLeft(40);
        ownedHeader.setFontScale(0.8f);

        ownedPanel.row();
        Image splitImageA = new Image(s.getDrawable("line"));
        ownedPanel.add(splitImageA).expandX().width(400).center().pad(7);

        ownedPanel.row();
        ownedPanel.add(ownedGrid).width(450).expandY().fillY().pad(8);
        ownedPanel.row();
        ownedPanel.add(ownedGridView).height(40).center().padBottom(5);

        selectedPanel.add(selectedGrid).width(450).expandY().fillY().pad(8).padTop(15);
        selectedPanel.row();
        selectedPanel.add(selectedGridView).height(20).center().padBottom(4);

        selectedPanel.row();
        Table btnTable = new Table();
        // Starts at a price of zero until refreshItems writes the real total of the selected cubs.
        btnTable.add(sellPriceLabel = new Label(localizer.formatText("tip_sell_cubfish_price", 0), labelStyle)).left().padLeft(50).padBottom(10);
        sellPriceLabel.setSize(200, 50);
        sellPriceLabel.setPosition(290, 415);
        sellPriceLabel.setColor(Color.YELLOW);

        TextButton sell = GameHelper.createTextButton(localizer.getText("text_sell"));
        sell.getLabel().setFontScale(0.8f);
        sell.addListener(new ClosePanelListener(this));
        btnTable.add(sell).expandX().right().padRight(40);

        Image splitImageB = new Image(s.getDrawable("line"));
        selectedPanel.add(splitImageB).expandX().width(400).center().pad(7);
        selectedPanel.row();
        selectedPanel.add(btnTable).expandX().fillX().padBottom(10).height(50);

        VerticalGroup confirmButtons = new VerticalGroup();

        // This local Button has the same name as the showSell listener field and hides it here; it
        // gets a ShowPanelListener below.
        Button showSell = new Button(s.getDrawable("ic_arrow_right_normal"), s.getDrawable("ic_arrow_right_pressed"));

        // mirrored arrow for the opposite direction
        TextureRegion temp = new TextureRegion(s.getRegion("ic_arrow_right_normal"));
        // The skin's region is copied before flipping, so the flip mirrors only this copy and
        // leaves the shared right-arrow region unchanged.
        temp.flip(true, false);
        TextureRegion temp2 = new TextureRegion(s.getRegion("ic_arrow_right_pressed"));
        temp2.flip(true, false);

        Button showRevive = new Button(new TextureRegionDrawable(temp), new TextureRegionDrawable(temp2));

        confirmButtons.addActor(showSell);
        confirmButtons.addActor(showRevive);
        confirmButtons.space(20);

        showSell.addListener(new ShowPanelListener(this));
        showRevive.addListener(new ConfirmListener(this));
        mainTable.row().padTop(4);
        // Owned and selected panels both expand and fill, so they share the spare width, while the
        // arrow column stays at 100.
        mainTable.add(ownedPanel).expand().fill();
        mainTable.add(confirmButtons).width(100).center();
        mainTable.add(selectedPanel).expand().fill();

        return mainTable;
    }

    /**
     * Builds tab 1: a header with the temple level, the capacity label, the add (upgrade) button
     * and the check-all button, then reviveGrid with its pager, then the tip together with the
     * sell and revive buttons, whose coin and diamond counts are written by refreshSellTotals.
     */
    final Actor buildUpgradePage() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin s = assets.getSkin();
        Table mainTable = new Table();
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table reviewPanel = new Table();
        HorizontalGroup header = new HorizontalGroup();
        header.addActor(new Label(localizer.getText("text_temple"), labelStyle));
        header.addActor(new FixedSizeWidget(15, 1));
        header.addActor(cubLevelLabel = new Label("Lv.1", labelStyle));
        cubLevelLabel.setColor(Color.YELLOW);

        // The disabled drawable is set so that setDisabled(true) in refreshReviveTab shows a
        // distinct look.
        header.addActor(addButton = new Button(s.getDrawable("btn_add_normal"), s.getDrawable("btn_add_press")));
        addButton.getStyle().disabled = s.getDrawable("btn_add_disable");
        addButton.addListener(showUpgrade);

        reviewPanel.add(cubCapacityLabel = new Label("", labelStyle));
        reviewPanel.add(header).expandX().center();
        cubCapacityLabel.setColor(Color.YELLOW);
        cubCapacityLabel.setFontScale(0.9f);

        reviewPanel.add(checkAllButton = GameHelper.createTextButton(localizer.getText("text_checkall"))).padLeft(10).padRight(10);

        mainTable.add(reviewPanel).expandX().fillX().padLeft(30).padRight(30);

        mainTable.row();
        mainTable.add(new Image(s.getDrawable("line"))).expandX().fillX().pad(10);

        // Two rows of six slots per page, filled by refreshReviveTab with FishSlotPanel slots.
        reviveGrid = new GridTable(2, 6);
        mainTable.row();
        mainTable.add(reviveGrid).expand().fill();

        mainTable.row();
        mainTable.add(reviveGridView = new GridView(reviveGrid)).height(20).center().padBottom(4);

        mainTable.row();
        mainTable.add(new Image(s.getDrawable("line"))).expandX().fillX().pad(10).padBottom(0);

        mainTable.row();
        Table operate = new Table();

        Label tip = new Label(localizer.getText("tip_hint_revive_cubfish"), labelStyle);
        operate.add(tip).expandX().fillX().height(40);
        tip.setAlignment(Align.center);
        tip.setWrap(true);
        tip.setFontScale(0.7f);
        tip.setColor(Color.YELLOW);

        operate.add(sellButton = GameHelper.createTextButton(localizer.getText("text_sell"))).padLeft(10).padRight(10);
        operate.add(reviveButton = GameHelper.createTextButton(localizer.getText("text_revive"))).padLeft(10).padRight(10);

        // A minimum size of 220 by 50 leaves room to the right of the left-aligned label for the
        // icon and count placed at fixed offsets below.
        sellButton.getStyle().up.setMinWidth(220);
        sellButton.getStyle().up.setMinHeight(50);

        sellButton.getStyle().down.setMinWidth(220);
        sellButton.getStyle().down.setMinHeight(50);

        sellButton.getLabel().setAlignment(Align.left);
        sellButton.getLabelCell().padLeft(20);
        sellButton.getLabel().setFontScale(0.9f);
        Image coinIcon = new Image(s.getDrawable("ic_coins"));
        coinIcon.setSize(40, 40);
        coinIcon.setPosition(75, 8);
        // With touch disabled, the icon returns no hit, so clicks on it reach the button
        // underneath.
        coinIcon.setTouchable(Touchable.disabled);
        sellButton.addActor(coinIcon);

        coinLabel = new Label("x 0", labelStyle);
        coinLabel.setFontScale(0.8f);
        coinLabel.setPosition(120, 8);
        sellButton.addActor(coinLabel);

        reviveButton.getStyle().up.setMinWidth(220);
        reviveButton.getStyle().up.setMinHeight(50);

        reviveButton.getStyle().down.setMinWidth(220);
        reviveButton.getStyle().down.setMinHeight(50);

        reviveButton.getLabel().setAlignment(Align.left);
        reviveButton.getLabelCell().padLeft(20);
        reviveButton.getLabel().setFontScale(0.9f);

        Image diamondIcon = new Image(s.getDrawable("ic_diamond_s"));
        // pack sizes the image to its drawable's own size, where the coin icon above is forced to
        // 40 by 40 instead.
        diamondIcon.pack();
        diamondIcon.setPosition(86, 8);
        diamondIcon.setTouchable(Touchable.disabled);
        reviveButton.addActor(diamondIcon);

        diamondLabel = new Label("x 0", labelStyle);
        diamondLabel.setFontScale(0.8f);
        diamondLabel.setPosition(130, 8);
        reviveButton.addActor(diamondLabel);

        mainTable.add(operate).padTop(18).expandX().fillX().padLeft(10).padRight(10).padBottom(10);
        mainTable.row();

        // One router instance handles the check-all, sell and revive buttons.
        ButtonRouter router = new ButtonRouter(this);
        checkAllButton.addListener(router);
        sellButton.addListener(router);
        reviveButton.addListener(router);
        checkAllButton.getLabel().setFontScale(0.8f);

        return mainTable;
    }

    /**
     * Builds a page like the upgrade page but with only the level and capacity labels, templeGrid
     * with its pager and the tip, and no sell or revive buttons.
     */
    final Actor buildReviveTab() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin s = assets.getSkin();
        Table mainTable = new Table();
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table reviewPanel = new Table();
        HorizontalGroup header = new HorizontalGroup();
        header.addActor(new Label(localizer.getText("text_temple"), labelStyle));
        header.addActor(new FixedSizeWidget(15, 1));
        header.addActor(templeLevelLabel = new Label("Lv.1", labelStyle));
        templeLevelLabel.setColor(Color.YELLOW);

        reviewPanel.add(templeCapacityLabel = new Label("", labelStyle));
        reviewPanel.add(header).expandX().center();
        templeCapacityLabel.setColor(Color.YELLOW);
        templeCapacityLabel.setFontScale(0.9f);

        mainTable.add(reviewPanel).expandX().fillX().padLeft(30).padRight(30);

        mainTable.row();
        mainTable.add(new Image(s.getDrawable("line"))).expandX().fillX().pad(10);

        templeGrid = new GridTable(2, 6);
        mainTable.row();
        mainTable.add(templeGrid).expand().fill();

        mainTable.row();
        mainTable.add(templeGridView = new GridView(templeGrid)).height(20).center().padBottom(4);

        mainTable.row();
        mainTable.add(new Image(s.getDrawable("line"))).expandX().fillX().pad(10).padBottom(0);

        mainTable.row();
        Table operate = new Table();

        Label tip = new Label(localizer.getText("tip_hint_revive_cubfish"), labelStyle);
        operate.add(tip).expandX().fillX().height(40);
        tip.setAlignment(Align.center);
        tip.setWrap(true);
        tip.setFontScale(0.7f);
        tip.setColor(Color.YELLOW);

        mainTable.add(operate).padTop(18).expandX().fillX().padLeft(10).padRight(10).padBottom(10);

        mainTable.row();

        ActionButtonRouter router = new ActionButtonRouter(this);

        return mainTable;
    }

    /**
     * Marks every slot currently in reviveGrid as selected, records each one in reviveIds, then
     * recomputes the coin and diamond totals so the button labels match the new selection.
     */
    final void selectAll() {
        int count = reviveGrid.getItemCount();
        FishSlotPanel slot;

        for (int i = 0; i < count; ++i) {
            slot = (FishSlotPanel) reviveGrid.getItem(i);
            slot.setSelected(true);
            reviveIds.add(slot.getLevel());
        }

        refreshSellTotals();
    }

    /**
     * Relies on sellValue as last computed by refreshSellTotals; with nothing selected it is 0 and
     * no dialog appears.
     */
    final void confirmSell() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        if (sellValue == 0) return;
        String question = localizer.formatText("tip_sell_confirm", sellValue);
        screen.showToastDialog(question, new SellFishTask(this, localizer));
    }

    /**
     * Rejects a revive that would push the number of live cubs over the tank limit, and otherwise
     * asks the player to confirm, showing the diamond cost.
     */
    final void confirmRevive() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        String warning;

        if (reviveValue == 0) return;

        loop.lock();
        try {
            // Example: 8 live cubs plus 3 selected is 11, which exceeds a limit of 10, so the
            // banner is shown and the method returns; the finally block still unlocks the loop.
            if (TypeRegistry.cubGroup.size() + reviveIds.size > profile.tank.getCubLimit()) {
                warning = localizer.getText("tip_cubfish_exceed_limit_revive");

                screen.getGame().getTips().showBannerText(warning);
                return;
            }
        } finally {
            loop.unlock();
        }

        String question = localizer.getText("tip_confirm_revive_cubfish");
        screen.showPopupDialog(question, reviveValue, new ReviveTask(this, loop, profile, localizer));

        // The slot is reset before the highlight is shown, so a later call does not show it again
        // unless the slot is set anew.
        if (GameFlags.isSlot(6)) {
            GameFlags.resetSlot();
            screen.getGame().getTips().showHighlight(538, 167, 210, 90, true);
        }
    }

    /**
     * Sums over the selected slots of reviveGrid, looking up each slot's reward by item id and
     * rank in the profile.
     */
    final void refreshSellTotals() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        int count;

        loop.lock();

        sellValue = 0;
        reviveValue = 0;

        FishSlotPanel slot;
        count = reviveGrid.getItemCount();
        for (int i = 0; i < count; ++i) {
            slot = (FishSlotPanel) reviveGrid.getItem(i);
            if (slot.isSelected()) {
                CubRewards fish = profile.cubFish.getReward(slot.getItemId(), slot.getRank());
                // Integer division halves the price and drops any remainder, e.g. a price of 25
                // adds 12; confirmSellSelected on the sell page uses the full price instead.
                sellValue += fish.price / 2;
                reviveValue += fish.reviveCost;
            }
        }

        loop.unlock();

        // The labels are updated after unlocking because they only need the two computed totals.
        coinLabel.setText("x " + sellValue);
        diamondLabel.setText("x " + reviveValue);
    }

    /**
     * Seeds selectedIds with the cubId of every live cub entity before the first refreshItems, so
     * every cub starts out in the selected grid.
     */
    protected void buildUi() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);

        loop.lock();

        // load selection from entities.
        EntityBag cubs = TypeRegistry.cubGroup;
        int count = cubs.size();
        for (int i = 0; i < count; ++i) {
            Entity cub = (Entity) cubs.get(i);
            CubFishComponent cubfish = TypeRegistry.cubFishMapper.get(cub);
            selectedIds.add(cubfish.cubId);
        }

        refreshItems(false);

        loop.unlock();
    }

    public void selectTab(int tab) {
        tabGroup.select(tab);
    }

    /**
     * When selectAll is true, selectedIds is emptied first, so each cub entity lands in the owned
     * grid. Otherwise the slots are rebuilt from scratch, and the entity group decides which cubs
     * exist and selectedIds decides which side each goes to.
     */
    public void refreshItems(boolean selectAll) {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);

        if (selectAll) selectedIds.clear();

        /// store view settings.
        int svd = ownedGrid.getCurrentPage();
        int ssd = selectedGrid.getCurrentPage();

        Array<ItemPriceTable> all = new Array<>();
        ownedGrid.collectItems(all);

        int count = all.size;
        ItemPriceTable info;
        for(int i = 0 ; i < count ; ++i){
            info = all.get(i);
            // Freed slots go back to slotPool and are obtained again in the rebuild loop below.
            slotPool.free(info);
        }

        all.clear();
        // The grid's own item list is cleared too, so it no longer refers to slots that are now
        // back in the pool.
        ownedGrid.getItems().clear();

        selectedGrid.collectItems(all);

        count = all.size;
        for(int i = 0 ; i < count ; ++i){
            info = all.get(i);
            slotPool.free(info);
        }

        all.clear();
        selectedGrid.getItems().clear();

        loop.lock();
        // collect cub_fish
        EntityBag cubs = TypeRegistry.cubGroup;
        count = cubs.size();
        Entity entity;
        CubFishComponent cubFish;
        ItemPriceTable slot;
        int value = 0;

        for (int i = 0; i < count; ++i) {
            entity = (Entity) cubs.get(i);
            cubFish = TypeRegistry.cubFishMapper.get(entity);

            slot = slotPool.obtain();
            slot.showItem(cubFish);
            if (selectedIds.contains(cubFish.cubId)) {
                slot.setPriceVisible(true);
                selectedGrid.addItem(slot);
                // The label shows the full price of all selected cubs; e.g. selected cubs priced
                // 10 and 30 give 40.
                value += cubFish.fish.price;
            } else {
                slot.setPriceVisible(false);
                ownedGrid.addItem(slot);
            }
        }

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        sellPriceLabel.setText(localizer.formatText("tip_sell_cubfish_price", value));

        // Page counts are set before the saved page is reselected, so the pager knows how many
        // pages exist.
        ownedGridView.setPageCount(ownedGrid.getPageCount());
        selectedGridView.setPageCount(selectedGrid.getPageCount());

        // restore view settings.
        ownedGridView.select(svd);
        selectedGridView.select(ssd);

        ownedGrid.scrollToPage(svd, 0);
        selectedGrid.scrollToPage(ssd, 0);

        loop.unlock();
    }

    /**
     * Refreshes the visible tab about once a second while the dialog is acting.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        tick+= delta;
        if (tick > 1) {
            // Subtracting 1 keeps the overshoot, e.g. 0.95 + 0.1 gives 1.05, which triggers a
            // refresh and leaves 0.05.
            tick -= 1;
            refreshCurrentTab();
        }
    }

    protected void confirmUpgrade() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        String info;
        loop.lock();
        // Asks for the temple upgrade one level above the current one, e.g. level 3 leads to level
        // 4; a null result means no dialog is shown.
        int level = profile.tank.soulCubLevel.get() + 1;
        UpgradeInfo2 upgrade = profile.cubTemple.getUpgrade(level);
        if (upgrade != null) {
            info = localizer.formatText("tip_upgrade_cub_temple", upgrade.level);
            screen.showGroupDialog(info, upgrade.q1, upgrade.q2, upgrade.q3, upgrade.q4, upgrade.q5, upgrade.money,
                    new UpgradeFishTask(this, loop, profile, localizer));
        }

        loop.unlock();
    }


    @Override
    public void onIndexSelected(int newSelection) {
        // Rebuilds the upgrade page whenever its tab is chosen, so it shows current data
        // immediately instead of after the next one-second tick.
        if (newSelection == 1) refreshReviveTab();
    }

    public void refreshCurrentTab() {
        // Any other tab index leaves the content unchanged.
        switch (tabGroup.getSelected()) {
            case 0:
                refreshItems(false);
                break;
            case 1:
                refreshReviveTab();
                break;
        }
    }

    /**
     * Rebuilds reviveGrid from profile.tank.cubFish, keeps selections whose cubId is in reviveIds,
     * and updates the capacity text, the level text, the add button and a one-time upgrade hint.
     */
    public void refreshReviveTab() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        loop.lock();

        Array<CubInfo> cubs = profile.tank.cubFish;
        FishSlotPanel slot;

        Array<FishSlotPanel> items = new Array<>();
        reviveGrid.collectItems(items);

        int count = items.size;
        for(int i = 0 ; i < count ; ++i){
            slot = items.get(i);
            cubPool.free(slot);
        }

        items.clear();
        reviveGrid.getItems().clear();

        count = cubs.size;
        CubInfo info;

        for (int i = 0; i < count; ++i) {
            info = cubs.get(i);

            slot = cubPool.obtain();
            slot.setFishData(info);
            reviveGrid.addItem(slot);
            // Selection is restored after the slot is added, from the ids kept across rebuilds.
            slot.setSelected(reviveIds.contains(info.cubId));
        }

        reviveGrid.invalidate();

        // Example: 5 stored cubs with a capacity of 12 passes 5 and 12 to the capacity text.
        cubCapacityLabel.setText(localizer.formatText("tip_cubsoul_capacity", cubs.size, profile.tank.cubCapacity.get()));
        cubLevelLabel.setText(String.format("Lv.%d", profile.tank.soulCubLevel.get()));
        int level = profile.tank.soulCubLevel.get() + 1;
        if (profile.cubTemple.getUpgrade(level) == null) {
            // Disables the add button once the profile has no upgrade entry for the next temple
            // level.
            addButton.setDisabled(true);
        }

        // highlight upgrade button
        if (profile.tank.soulCubLevel.get() >= 10 && !GameFlags.hasFlag(256)) {
            // The flag is set before scheduling, so the hint is scheduled only the first time the
            // condition holds.
            GameFlags.addFlags(256);
            screen.getGame().getTips().schedule(1018, new ShowUpgradeHint(this), 0);
        }

        loop.unlock();
    }

    /**
     * Sums the full price of every live cub entity whose cubId is in selectedIds; the loop is
     * unlocked in finally before any dialog is shown.
     */
    protected void confirmSellSelected() {
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        int count;
        int value = 0;
        loop.lock();
        try {
            // collect cub_fish
            EntityBag cubs = TypeRegistry.cubGroup;
            count = cubs.size();
            Entity entity;
            CubFishComponent cubFish;
            for (int i = 0; i < count; ++i) {
                entity = (Entity) cubs.get(i);
                cubFish = TypeRegistry.cubFishMapper.get(entity);

                if (selectedIds.contains(cubFish.cubId)) value += cubFish.fish.price;
            }
        } finally {
            loop.unlock();
        }

        // With nothing selected the total is 0 and no confirmation appears.
        if (value == 0) return;

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        String info = localizer.formatText("tip_sell_cubfish_confirm", value);

        screen.showToastDialog(info, new SellSmallFishTask(this, loop));
    }


}
