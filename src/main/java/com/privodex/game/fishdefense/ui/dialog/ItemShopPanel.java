/*
 * A four-tab shop dialog. ShopTabFactory builds each tab's grid through the create methods. Every
 * create method filters the profile's store by one category, sorts the result with a comparator
 * and wraps each entry in a card that carries its ShopItemInfo as user object, so the shared click
 * listeners can find the item. The grids live in fields, so buildUi, showTab and addSelection work
 * only once the factory has assigned them. selectedIds holds fish type ids to mark as new.
 * addSelection fills it, ItemSelectListener removes entries, and buildUi reapplies it.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.ShopItemTable;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.TabPanel;
import com.privodex.game.fishdefense.ui2.MallItemCell;
import com.privodex.game.fishdefense.ui2.ShopItemCard2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemShopPanel extends GameDialog {
	
	TabPanel tabs;
	GridTable fishGrid;
	GridTable magicGrid;
	GridTable coinGrid;
	GridTable itemGrid;
	/**
	 * Fish type ids whose cards should show the "new" mark; addSelection keeps the entries unique.
	 */
	IntArray selectedIds = new IntArray();
	/**
	 * The factory and listeners get this panel while fields are still being set. They only read
	 * gameState and the grids later, when a tab is built or a card is clicked.
	 */
	ActorFactory tabFactory = new ShopTabFactory(this);
	ClickListener selectListener = new ItemSelectListener(this);
	ClickListener removeListener = new ItemRemoveListener(this);
	ClickListener magicListener = new MagicPurchaseListener(this);
	ClickListener coinListener = new CoinPurchaseListener(this);
	ScreenManager gameState;

	public ItemShopPanel(ScreenManager gameState, Skin skin) {
		super(skin);
		
		this.gameState = gameState;
		
		hideButtons(true, true);		
		
		// The tabs are registered in order 0 to 3. That order must match the ids ShopTabFactory
		// switches on: fish, then the magic grid, the item grid and the coin grid.
		buildTabs();		
				
	}
	
	private void buildTabs() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		tabs = new TabPanel(tabFactory);
		
		TextButtonStyle tabStyle = new TextButtonStyle(
				skin.getDrawable("tab_bg_normal"), 
				skin.getDrawable("tab_bg_press"), 
				skin.getDrawable("tab_bg_press"), 
				assets.getDefaultFont());
		
		tabs.registerTab(new TextButton(localizer.getText("text_fish"), tabStyle));
		tabs.registerTab(new TextButton(localizer.getText("text_item"), tabStyle));
		tabs.registerTab(new TextButton(localizer.getText("text_magic"), tabStyle));
		tabs.registerTab(new TextButton(localizer.getText("text_coin"), tabStyle));
		
		setContent(tabs, 0, 10, 20, 10);
		setMinSize(1100, 700);		
	}
		
	/**
	 * Fish cards are category 1, ordered by CoinPriceComparator. Each starts selected; buildUi
	 * then unselects those whose store unlock is met.
	 */
	final GridTable createFishGrid() {		
		GridTable cards = new GridTable(3, 2);
		cards.setSpacing(10, 10);
		cards.setFillCells(true);
		cards.setPadding(0, 10, 0, 10);
		
		ShopItemTable shopTable = ServiceLocator.getInstance().get(GameProfile.class).store;
		IntMap<ShopItemInfo> items = shopTable.items;
		List<ShopItemInfo> fishItems = new ArrayList<ShopItemInfo>();
		
		for (ShopItemInfo item : items.values()) {
			if (item.category == 1) {
				fishItems.add(item);
			}
		}
		
		Collections.sort(fishItems, new CoinPriceComparator(this));
		
		for (int i=0, ln=fishItems.size(); i<ln; i++) {
    		ShopItemInfo item = fishItems.get(i);
    		
    		ShopItemCard2 itemCard2 = new ShopItemCard2();
    		// Touch is turned off on the card's children so that taps reach the card itself, which
    		// is the listener actor the select listener casts.
    		GameHelper.disableChildrenTouch(itemCard2);
    		itemCard2.addListener(selectListener);
    		itemCard2.setUserObject(item);
    		itemCard2.setItem(item);
    		itemCard2.setSelected(true);
    		cards.addItem(itemCard2);
    	}
		
		return cards;
	}
	
	/**
	 * Category 5 entries, sorted by DiamondCostComparator, using the magic purchase listener.
	 * ShopTabFactory places this grid in panel.itemGrid, under tab 2.
	 */
	final GridTable createItemGrid() {		
		GridTable cards = new GridTable(3, 2);
		cards.setSpacing(10, 10);
		cards.setFillCells(true);
		cards.setPadding(0, 10, 0, 10);
		
		ShopItemTable shopTable = ServiceLocator.getInstance().get(GameProfile.class).store;
		IntMap<ShopItemInfo> items = shopTable.items;
		List<ShopItemInfo> cardItems = new ArrayList<ShopItemInfo>();
		
		for (ShopItemInfo item : items.values()) {
			if (item.category == 5) {
				cardItems.add(item);
			}
		}
		
		Collections.sort(cardItems, new DiamondCostComparator(this));
		
		for (int i=0, ln=cardItems.size(); i<ln; i++) {
    		ShopItemInfo item = cardItems.get(i);
    		ShopItemCard2 itemCard2 = new ShopItemCard2();
    		GameHelper.disableChildrenTouch(itemCard2);
    		itemCard2.addListener(magicListener);
    		itemCard2.setItem(item);
    		itemCard2.setUserObject(item);
    		cards.addItem(itemCard2);
    	}
		
		return cards;
	}
	
	/**
	 * Category 2 entries, sorted by DiamondCostOrderComparator, using removeListener.
	 * ShopTabFactory places this grid in panel.magicGrid, under tab 1.
	 */
	final GridTable createMagicGrid()
	{		
		GridTable cards = new GridTable(3, 2);
		cards.setSpacing(10, 10);
		cards.setFillCells(true);
		cards.setPadding(0, 10, 0, 10);
		
		ShopItemTable shopTable = ServiceLocator.getInstance().get(GameProfile.class).store;
		IntMap<ShopItemInfo> items = shopTable.items;
		List<ShopItemInfo> cardItems = new ArrayList<ShopItemInfo>();
		
		for (ShopItemInfo item : items.values()) {
			if (item.category == 2) {
				cardItems.add(item);
			}
		}
		
		Collections.sort(cardItems, new DiamondCostOrderComparator(this));
		
		for (int i=0, ln=cardItems.size(); i<ln; i++) {
    		ShopItemInfo item = cardItems.get(i);
    		ShopItemCard2 itemCard2 = new ShopItemCard2();
    		GameHelper.disableChildrenTouch(itemCard2);
    		itemCard2.addListener(removeListener);
    		itemCard2.setItem(item);
    		itemCard2.setUserObject(item);
    		cards.addItem(itemCard2);
    	}
		
		return cards;
	}
	
	/**
	 * Category 4 coin packs become MallItemCell entries instead of cards. Each shows the pack's
	 * coin value and its diamond price and carries the pack as user object for
	 * CoinPurchaseListener.
	 */
	final GridTable createCoinGrid()
	{		
		GridTable cards = new GridTable(1, 4);
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		cards.setSpacing(10, 10);
		cards.setFillCells(false);
		cards.setPadding(0, 10, 0, 10);
		
		ShopItemTable shopTable = ServiceLocator.getInstance().get(GameProfile.class).store;
		IntMap<ShopItemInfo> items = shopTable.items;
		Drawable sampleIcon = skin.getDrawable("ic_coins");
		List<ShopItemInfo> cardItems = new ArrayList<ShopItemInfo>();
		
		for (ShopItemInfo item : items.values()) {
			if (item.category == 4) {
				cardItems.add(item);
			}
		}
		
		Collections.sort(cardItems, new DiamondCostRankComparator(this));
		
		for (ShopItemInfo item : cardItems) {
			if (item.category == 4)
			{
				MallItemCell itemCell = new MallItemCell();
	    		// setItem first takes the shared coin icon; the next line replaces the icon with
	    		// the pack's own sprite from the skin.
	    		itemCell.setItem(sampleIcon, item.value);
	    		itemCell.setIcon(skin.getDrawable(item.spriteName));
	    		itemCell.setAmount(item.diamond);
	    		itemCell.setUserObject(item);
	    		itemCell.addListener(coinListener);
	    		cards.addItem(itemCell);
			}
    	}
		
		return cards;
	}
	
	/**
	 * Refreshes fish card state from the profile and selectedIds; it does nothing before tab 0 has
	 * built fishGrid. For example, an unlocked fish whose type is in selectedIds ends up
	 * unselected and marked new, while a locked fish stays selected whatever selectedIds holds.
	 */
	public void buildUi() {
		if (fishGrid != null)
		{			
			for (int i=0, ln=fishGrid.getItemCount(); i<ln; i++) {
				ShopItemCard2 card = (ShopItemCard2)fishGrid.getItem(i);
				ShopItemInfo item = (ShopItemInfo)card.getUserObject();
				if (GameHelper.meetsStoreUnlock(item)) {
					card.setSelected(false);
					card.setNew(selectedIds.contains(item.type));	
				}
				else {
					card.setSelected(true);
				}
			}
		}
	}
	
	public void selectTab(int id) {
		tabs.select(id);
	}
	
	/**
	 * The grid is picked from the tab selected right now, not from the argument, and that grid is
	 * scrolled back to its first page. A tab whose grid has not been built yet leaves a null field
	 * here.
	 */
	public void showTab(int id) {
		switch (tabs.getSelected()) {
		    case 0: fishGrid.scrollToPage(0, 0); break; 
		    case 1: magicGrid.scrollToPage(0, 0); break;
		    case 2: itemGrid.scrollToPage(0, 0); break;
		    case 3: coinGrid.scrollToPage(0, 0); break;
		}
	}
	
	/**
	 * The id is recorded even before fishGrid exists, so buildUi can apply the "new" mark when the
	 * grid is built later. Any already built card with a matching type is marked at once.
	 */
	public void addSelection(int typeId)
	{
		if (!selectedIds.contains(typeId)) {
			selectedIds.add(typeId);
		}
		if (fishGrid != null) {
			int ln = fishGrid.getItemCount();
			for (int i=0; i<ln; i++) {
				ShopItemCard2 card = (ShopItemCard2)fishGrid.getItem(i);
				if (((ShopItemInfo)card.getUserObject()).type == typeId) {
					card.setNew(true);
				}
			}
		}		
	}
	
}
