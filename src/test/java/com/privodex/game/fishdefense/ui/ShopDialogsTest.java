package com.privodex.game.fishdefense.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel2;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.ExtendCapacityDialog;
import com.privodex.game.fishdefense.ui.dialog.FishShopDialog;
import com.privodex.game.fishdefense.ui.dialog.FishUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.GeneralUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemShopPanel;
import com.privodex.game.fishdefense.ui.dialog.QuestPanel;
import com.privodex.game.fishdefense.ui.dialog.SellItemDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellSlot;
import com.privodex.game.fishdefense.ui2.FishLevelPanel;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.ItemCountCell;
import com.privodex.game.fishdefense.ui2.ShopItemCard2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The rules the shop, inventory, upgrade and quest dialogs rest on, driven through the dialogs
 * themselves: the real widgets on libGDX's headless backend (GL stand-in) with the skin and atlases
 * from assets/, the test tables as the hidden config, and a tap delivered to a widget as the stage
 * delivers one (touchDown then touchUp on the widget's centre), so the project's own listeners run
 * with their tap-square and disabled checks. Each scenario runs in a class loader of its own (see
 * TestTables) with a fresh profile, and a MainGame whose HUD and dialog managers are built as
 * MainGame.buildScenes builds them, without the world scenes.
 */
public class ShopDialogsTest {

	@Test
	public void buyFishWithCoins() {
		isolated(BuyFish.class);
	}

	@Test
	public void sellItemsFromTheInventory() {
		isolated(SellItems.class);
	}

	@Test
	public void upgradeHuntSpellAndFish() {
		isolated(Upgrades.class);
	}

	@Test
	public void claimMysteryQuest() {
		isolated(ClaimQuest.class);
	}

	@Test
	public void storehouseShowsItsPages() {
		isolated(StorehousePages.class);
	}

	@Test
	public void extendCapacityWithDiamonds() {
		isolated(ExtendCapacity.class);
	}

	/**
	 * Shop fish tab: a tap on the fish's card opens FishShopDialog; its purchase button spends the
	 * price and adds the fish; with a full tank it asks first (CoinPurchaseCallback); without the
	 * coins it changes nothing and shows "money not enough", whose confirm opens the coin tab.
	 */
	public static class BuyFish implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			assertEquals(1000, profile.tank.getCoins());
			assertEquals(2, profile.tank.countFish(100));
			int swimming = TypeRegistry.eduFishGroup.size();

			FishShopDialog buy = offer(dialogs, 100);
			tap(buy.okButton);
			assertEquals(900, profile.tank.getCoins());
			assertEquals(3, profile.tank.countFish(100));
			// the new fish swims in once the game loop runs the spawn the dialog posted
			tick();
			assertEquals(swimming + 1, TypeRegistry.eduFishGroup.size());

			// the tank (capacity 3) is full now: the purchase asks first and buys on confirm
			assertTrue(profile.tank.isFull());
			tap(offer(dialogs, 100).okButton);
			ConfirmDialog confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, text("tip_purchase_fish_confirm")));
			assertEquals(900, profile.tank.getCoins());
			assertEquals(3, profile.tank.countFish(100));
			tap(confirm.okButton);
			assertEquals(800, profile.tank.getCoins());
			assertEquals(4, profile.tank.countFish(100));
			assertTrue(profile.tank.fishes.get(profile.tank.fishes.size() - 1).isActive());

			// cannot pay: nothing changes, "money not enough" shows and leads to the coin tab
			profile.tank.setMoney(50);
			dialogs.goBack();
			tap(offer(dialogs, 100).okButton);
			assertEquals(50, profile.tank.getCoins());
			assertEquals(4, profile.tank.countFish(100));
			confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, text("tip_money_not_enough")));
			tap(confirm.okButton);
			ItemShopPanel shop = shown(ItemShopPanel.class);
			assertEquals(3, find(shop, TabPanel.class, t -> true).getSelected());
		}

		/** Opens the shop on its fish tab and taps the card of fish type; the offer it opens. */
		private static FishShopDialog offer(ScreenManager dialogs, int type) {
			dialogs.showLevelDialog(0);
			ItemShopPanel shop = shown(ItemShopPanel.class);
			tap(find(shop, ShopItemCard2.class, c -> ((ShopItemInfo) c.getUserObject()).type == type));
			return shown(FishShopDialog.class);
		}
	}

	/**
	 * Inventory item tab: a tap on an item's cell opens SellItemDialog; the quantity slider sets
	 * how many, and the sell button takes them for sellPrice each and refreshes the cell.
	 */
	public static class SellItems implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.grantItem(5002, 5);
			int coins = profile.tank.getCoins();

			GameDialog inventory = openInventory(dialogs);
			selectTab(inventory, 2);
			ItemCountCell cell = find(inventory, ItemCountCell.class, c -> ((InventoryItem) c.getUserObject()).itemId == 5002);
			assertTrue(hasText(cell, "5"));
			tap(cell);
			SellItemDialog sell = shown(SellItemDialog.class);
			Slider quantity = find(sell, Slider.class, s -> true);
			assertEquals(5, quantity.getMaxValue(), 0);
			quantity.setValue(3);
			assertTrue(hasText(sell, "60"));
			tap(sell.okButton);

			assertEquals(2, profile.getItemCount(5002));
			assertEquals(coins + 3 * 20, profile.tank.getCoins());
			cell = find(inventory, ItemCountCell.class, c -> ((InventoryItem) c.getUserObject()).itemId == 5002);
			assertTrue(hasText(cell, "2"));
		}
	}

	/**
	 * Upgrades: a hunt spell's add button (SpellSlotListener) opens GeneralUpgradeDialog, whose
	 * upgrade button stays disabled while a material or the coins are short and, once they can be
	 * paid, spends them and raises the spell (UpgradeSpellListener). FishUpgradeDialog disables
	 * its upgrade button likewise; enabled, it levels the fish up on the game loop.
	 */
	public static class Upgrades implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Tower spell = profile.huntSpell.get(1);
			spell.level = 0;
			profile.huntModel.spells.put(1, 0);
			// level 0 → 1 costs one gray shell and 100 coins
			assertEquals(0, profile.getItemCount(5001));
			int coins = profile.tank.getCoins();

			BattlefieldPanel2 battlefield = dialogs.showArtifactInfo();
			SpellSlot slot = find(battlefield, SpellSlot.class, s -> true);
			tap(find(slot, Button.class, b -> b.getStyle().up == drawable("btn_add_normal")));
			GeneralUpgradeDialog upgrade = shown(GeneralUpgradeDialog.class);
			assertTrue(upgrade.okButton.isDisabled());
			tap(upgrade.okButton);
			assertEquals(0, spell.level);
			assertEquals(coins, profile.tank.getCoins());

			// the dialog re-reads the counts about once a second
			profile.grantItem(5001, 1);
			act(1.1f);
			assertFalse(upgrade.okButton.isDisabled());
			tap(upgrade.okButton);
			assertEquals(1, spell.level);
			assertEquals(1, profile.huntModel.spells.get(1, -1));
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(coins - 100, profile.tank.getCoins());

			// a fish at its level's experience: level 1 → 2 costs one gray shell and 100 coins
			Fish fish = profile.tank.fishes.get(0);
			fish.expCounter.set(100);
			profile.grantItem(5001, 1);
			profile.tank.setMoney(99);
			dialogs.goBack();
			act();
			GameDialog inventory = openInventory(dialogs);
			tap(find(inventory, FishLevelPanel.class, p -> p.getUserObject() == fish));
			FishUpgradeDialog fishUpgrade = shown(FishUpgradeDialog.class);
			assertTrue(fishUpgrade.okButton.isDisabled());
			tap(fishUpgrade.okButton);
			tick();
			assertEquals(1, fish.levelCounter.get());

			profile.tank.setMoney(100);
			fishUpgrade.buildUi();
			assertFalse(fishUpgrade.okButton.isDisabled());
			tap(fishUpgrade.okButton);
			tick();
			assertEquals(2, fish.levelCounter.get());
			assertEquals(0, profile.tank.getCoins());
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0f, fish.expCounter.get(), 0f);
		}
	}

	/**
	 * Quest dialog: a mystery quest's accept button is disabled until the quest is complete; then
	 * QuestRewardListener pays bonus × fold and drops the quest from the list.
	 */
	public static class ClaimQuest implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.userInfo.myQuests.clear();
			// quest 1: target 10 × fold, bonus 200 coins × fold
			Quest quest = new Quest();
			quest.setup(profile.quests.getMission(1), 2);
			profile.userInfo.myQuests.add(quest);
			int coins = profile.tank.getCoins();

			dialogs.showInventory();
			QuestPanel panel = shown(QuestPanel.class);
			Button accept = acceptButton(panel, quest);
			assertTrue(accept.isDisabled());
			tap(accept);
			assertEquals(coins, profile.tank.getCoins());
			assertEquals(1, profile.userInfo.myQuests.size);

			quest.progress.set(20);
			dialogs.showInventory();
			assertFalse(accept.isDisabled());
			tap(accept);
			assertEquals(coins + 400, profile.tank.getCoins());
			assertEquals(0, profile.userInfo.myQuests.size);
			assertFalse(accept.getParent().isVisible());
		}

		private static Button acceptButton(QuestPanel panel, Quest quest) {
			Actor row = find(panel, Actor.class, a -> a.getUserObject() == quest);
			return find((Group) row, Button.class, b -> true);
		}
	}

	/**
	 * Inventory storehouse tab: the inactive fish, six to a page (3 × 2); the pager shows a dot per
	 * page, and the page shown before a refresh stays shown.
	 */
	public static class StorehousePages implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			List<Fish> stored = new ArrayList<Fish>();
			for (int i = 0; i < 8; i++) {
				Fish fish = profile.tank.addFish(100);
				fish.deactivate();
				stored.add(fish);
			}

			GameDialog inventory = openInventory(dialogs);
			selectTab(inventory, 1);
			GridTable grid = find(inventory, GridTable.class, g -> visible(g));
			GridView pager = find(grid.getParent(), GridView.class, v -> true);
			assertEquals(2, grid.getPageCount());
			assertEquals(stored.subList(0, 6), fishOnPage(grid, 0));
			assertEquals(stored.subList(6, 8), fishOnPage(grid, 1));
			assertEquals(2, pager.getChildren().size);

			// scrolled to the second page, a refresh keeps it
			act();
			grid.scrollToPage(1, 0);
			act();
			assertEquals(1, grid.getCurrentPage());
			dialogs.showStatsDialog();
			act();
			assertEquals(1, grid.getCurrentPage());
			assertEquals(1, focusedDot(pager));
		}

		private static List<Fish> fishOnPage(GridTable grid, int page) {
			List<Fish> fish = new ArrayList<Fish>();
			for (Actor panel : ((Group) grid.getTable().getChildren().get(page)).getChildren()) {
				fish.add((Fish) panel.getUserObject());
			}
			return fish;
		}

		private static int focusedDot(GridView pager) {
			int focused = -1;
			for (int i = 0; i < pager.getChildren().size; i++) {
				if (((Image) pager.getChildren().get(i)).getDrawable() == drawable("ic_dot_focus")) {
					assertEquals(-1, focused);
					focused = i;
				}
			}
			return focused;
		}
	}

	/**
	 * ExtendCapacityDialog: the pay button spends getDiamondCost() diamonds for one more place;
	 * short of diamonds it changes nothing and shows "diamond not enough"; past the last step it is
	 * disabled.
	 */
	public static class ExtendCapacity implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			int capacity = profile.tank.getFishCapacity();
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);
			assertEquals(10, profile.tank.getDiamondCost());

			dialogs.showExtendCapacity();
			ExtendCapacityDialog extend = shown(ExtendCapacityDialog.class);
			tap(extend.okButton);
			assertEquals(capacity, profile.tank.getFishCapacity());
			assertEquals(5, profile.userInfo.getDiamonds());
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));

			profile.userInfo.addDiamonds(5);
			dialogs.goBack();
			act();
			dialogs.showExtendCapacity();
			tap(extend.okButton);
			assertEquals(capacity + 1, profile.tank.getFishCapacity());
			assertEquals(0, profile.userInfo.getDiamonds());
			assertEquals(20, profile.tank.getDiamondCost());

			// past the last step (15 extensions) the pay button is disabled
			profile.tank.extendCapacity.set(15);
			profile.userInfo.addDiamonds(5000);
			dialogs.showExtendCapacity();
			assertTrue(extend.okButton.isDisabled());
			tap(extend.okButton);
			assertEquals(15, profile.tank.extendCapacity.get());
			assertEquals(5000, profile.userInfo.getDiamonds());
		}
	}

	// ------------------------------------------------------------------ the harness

	/**
	 * Runs the scenario in its own class loader. The test tables name i18n keys of their own
	 * (fish_name_100, quest_1, ...) that the shipped placeholder bundle lacks, so a missing key
	 * answers "???key???" meanwhile instead of throwing; the setting is put back afterwards.
	 */
	private static void isolated(Class<? extends Runnable> scenario) {
		boolean strict = I18NBundle.getExceptionOnMissingKey();
		I18NBundle.setExceptionOnMissingKey(false);
		try {
			TestTables.isolated(scenario);
		} finally {
			I18NBundle.setExceptionOnMissingKey(strict);
		}
	}

	/**
	 * After the fixture's install(): the world initialized by a first tick of the loop (as the host's
	 * thread does before the assets are loaded), the assets loaded, and a MainGame with the bus, the HUD
	 * (HudManager) and the dialogs (ScreenManager) as create() and buildScenes() set them; the
	 * dialogs show on a stage of their own as the bus's stage.
	 */
	static ScreenManager openDialogs() {
		ServiceLocator locator = ServiceLocator.getInstance();
		GameLoop loop = locator.get(GameLoop.class);
		loop.update(1, false);
		GameAssets assets = locator.get(GameAssets.class);
		assets.finishLoading();
		assets.initOnce();
		EventBus bus = locator.get(EventBus.class);
		bus.setStage(new SceneStage());
		MainGame game = new MainGame(loop);
		MainGame.instance = game;
		set(game, "eventBus", bus);
		set(game, "tipDisplay", new HudManager(game));
		ScreenManager dialogs = new ScreenManager(game);
		set(game, "hudManager", dialogs);
		return dialogs;
	}

	/** MainGame keeps its bus and managers in package fields that create() and buildScenes() set. */
	private static void set(MainGame game, String name, Object value) {
		try {
			Field field = MainGame.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("MainGame." + name, e);
		}
	}

	static GameProfile profile() {
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	static Stage stage() {
		return ServiceLocator.getInstance().get(EventBus.class).getStage();
	}

	/** One tick of the game loop: it runs the tasks the dialogs posted and the world's events. */
	static void tick() {
		ServiceLocator.getInstance().get(GameLoop.class).update(1, false);
	}

	static void act() {
		act(1f);
	}

	/** Lets the stage run its actions (dialog fades, hides) for the given seconds. */
	static void act(float seconds) {
		stage().act(seconds);
		validate(stage().getRoot());
	}

	static String text(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}

	static Drawable drawable(String name) {
		return ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable(name);
	}

	/**
	 * A tap as the stage delivers it: touchDown and touchUp at the actor's centre, fired at the
	 * actor, so its listeners (the Button's own, which ignores a disabled button, and the
	 * project's ClickListeners with their tap-square check) run as for a finger.
	 */
	static void tap(Actor actor) {
		assertNotNull(actor);
		assertNotNull("tap on an actor off the stage: " + actor, actor.getStage());
		validate(actor.getStage().getRoot());
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		assertTrue("tap on an actor without size: " + actor, actor.getWidth() > 0 && actor.getHeight() > 0);
		touch(actor, InputEvent.Type.touchDown, centre);
		touch(actor, InputEvent.Type.touchUp, centre);
	}

	/** Lays the widgets out top-down, as drawing the stage does before a touch can land. */
	private static void validate(Actor actor) {
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.utils.Layout) {
			((com.badlogic.gdx.scenes.scene2d.utils.Layout) actor).validate();
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				validate(child);
			}
		}
	}

	private static void touch(Actor actor, InputEvent.Type type, Vector2 at) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(at.x);
		event.setStageY(at.y);
		event.setPointer(0);
		event.setButton(Buttons.LEFT);
		actor.fire(event);
	}

	/**
	 * The dialog of this type on the stage, once the fades have run (a dialog shows and hides
	 * with a 0.4 s fade; a hidden one leaves the stage at its end).
	 */
	static <T extends Actor> T shown(Class<T> type) {
		act(0.5f);
		T found = null;
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor)) {
				assertNull("two " + type.getSimpleName() + " shown", found);
				found = type.cast(actor);
			}
		}
		assertNotNull(type.getSimpleName() + " not shown", found);
		return found;
	}

	/** The first actor of the type under root (root included) that matches, in tree order. */
	static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		List<T> all = new ArrayList<T>();
		collect(root, type, all);
		for (T actor : all) {
			if (test.test(actor)) {
				return actor;
			}
		}
		throw new AssertionError("no matching " + type.getSimpleName() + " under " + root);
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> out) {
		if (type.isInstance(actor)) {
			out.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, out);
			}
		}
	}

	static boolean hasText(Actor root, String text) {
		List<Label> labels = new ArrayList<Label>();
		collect(root, Label.class, labels);
		for (Label label : labels) {
			if (label.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the actor and all its ancestors are visible. */
	static boolean visible(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** Opens the inventory dialog (TabPanel: tank, storehouse, items, skill cards) as the menu does. */
	static GameDialog openInventory(ScreenManager dialogs) {
		dialogs.showStatsDialog();
		return shown(dialogs.statsDialog.getClass());
	}

	/** Taps tab button index of the inventory dialog's tab bar. */
	static void selectTab(Actor dialog, int index) {
		TabPanel tabs = find(dialog, TabPanel.class, t -> true);
		tap(tabs.tabGroup.getChildren().get(index));
		assertEquals(index, tabs.getSelected());
	}
}
