package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.system.BoundsSystem;
import com.privodex.game.fishdefense.system.edu.EduBossSystem;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.CooldownImage;
import com.privodex.game.fishdefense.ui2.FoodButton;
import com.privodex.game.fishdefense.ui2.PotionSlot;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.privodex.game.fishdefense.testutil.TestTables;

import java.util.List;

import org.junit.Test;

/**
 * The aquarium jobs, each driven as the player drives it in the running game
 * (GameHarness: MainGame loaded, the world scene in front, the game loop stepped by the test):
 * gestures go into the world scene's input processors, taps on HUD widgets are fired at the widget,
 * and the test tables stand in for the hidden config. Each scenario runs in a class loader of its
 * own.
 */
public class AquariumJobsTest {

	/** A boss fish (category 301, boss score 5000: a level 1 tank's bosses) for scenarios with bosses. */
	static final String BOSS_FISH = "{\"category\":301,\"level\":1,\"hp\":100,\"ability\":1,\"damage\":5,\"tracking_velocity\":60,"
			+ "\"next_exp\":-1,\"width\":64,\"height\":64,\"next_money\":100,\"next_diamond\":2,\"quantity1\":1,\"quantity2\":0,"
			+ "\"quantity3\":0,\"quantity4\":0,\"quantity5\":0,\"drop_interval\":10,\"slot1\":5007,\"slot2\":-1,\"skill_rate\":0,"
			+ "\"cd\":0,\"capacity\":100,\"cd_offset\":0,\"parami1\":0,\"parami2\":0,\"parami3\":0,\"paramf1\":0,\"paramf2\":0,"
			+ "\"paramf3\":0,\"edu_skill_type\":\"[]\",\"skill_chance\":\"[]\",\"boss_score\":5000,\"sell_price\":50,\"bomb_id\":2,"
			+ "\"kiss_action\":0,\"kiss_duration\":0}";

	/** Adds the boss fish: its level row and its entity config (a copy of fish 100's). */
	static void bossFish() {
		addRows("edu_fish", BOSS_FISH);
		addEduConfig(301, 100);
	}

	/** The foods the food bar offers that the test tables lack (4001, 4005 and 4006 are there). */
	public static void foods() {
		for (int id : new int[] { 4002, 4003, 4004, 4007 }) {
			if (!TestTables.table("items").contains("\"id\":" + id + ",")) {
				addRows("items", "{\"id\":" + id + ",\"name\":\"item_food_" + id + "\",\"drawable\":\"ic_orb\",\"sprite_name\":\"food_carrot\","
						+ "\"desc\":\"item_food_" + id + "_desc\",\"sprite_width\":48,\"sprite_height\":48,\"item_type\":4,"
						+ "\"item_subtype\":1,\"sell_price\":1,\"point_1\":10,\"point_2\":0}");
			}
		}
	}

	@Test
	public void swipeCollectsCoinsDiamondsAndShells() {
		isolated(SwipeCollect.class);
	}

	@Test
	public void tapCollectsADropAndOpensBubbles() {
		isolated(TapOpen.class);
	}

	@Test
	public void feedTheFish() {
		isolated(Feed.class);
	}

	@Test
	public void buyFoodWhenOutOfStock() {
		isolated(BuyFood.class);
	}

	@Test
	public void useAndRefillAPotion() {
		isolated(Potion.class);
	}

	@Test
	public void castTheFeverSkill() {
		isolated(Skill.class);
	}

	@Test
	public void swipedBossDiesForDropsAndChallengePoints() {
		isolated(BossFight.class);
	}

	@Test
	public void promotedAppInstalledGivesDiamondsOnce() {
		isolated(Promote.class);
	}

	/** A drop of the item lying still at (x, y), as a fish or a box drops one. */
	static Entity drop(int item, float x, float y) {
		loop().lock();
		try {
			return EntityFactory.createJitteredDropItem(world(), item, x, y, false);
		} finally {
			loop().unlock();
		}
	}

	/** A free spot of the water: no entity the input system would hit lies there. */
	static float[] freeSpot() {
		EntityBag<Entity> touchable = world().getSystem(BoundsSystem.class).getActives();
		for (int x = 200; x < 1100; x += 50) {
			for (int y = 200; y < 500; y += 50) {
				if (BattleActions.findEntityAt(world(), touchable, x, y) == null && BattleActions.findEntityAt(world(), touchable, x, y + 40) == null) {
					return new float[] { x, y };
				}
			}
		}
		throw new AssertionError("no free spot");
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			render();
		}
	}

	/**
	 * B1: a swipe over drops (PlayerInputSystem's batch collect, BossEvent 2001) picks them up; they
	 * fly to their counters (FlyCoinSystem) and pay: a gold coin goldRate (10) coins, a diamond one
	 * diamond, a shell one shell.
	 */
	public static class SwipeCollect implements Runnable {
		@Override
		public void run() {
			start();
			int coins = profile().tank.getCoins();
			int diamonds = profile().userInfo.getDiamonds();
			int shells = profile().getItemCount(5001);
			Entity coin = burst(5006, 600, 300);
			Entity diamond = burst(1008, 700, 300);
			Entity shell = burst(5001, 800, 300);

			// one stroke through the three, from left to right at each one's height
			touchDown(540, TypeRegistry.offsets.get(coin).offsetY);
			for (Entity target : new Entity[] { coin, diamond, shell }) {
				Offset at = TypeRegistry.offsets.get(target);
				for (float x = at.offsetX - 30; x <= at.offsetX + 30; x += 10) {
					touchDragged(x, at.offsetY);
				}
			}
			touchUp(840, TypeRegistry.offsets.get(shell).offsetY);
			seconds(2);

			assertTrue(profile().tank.getCoins() >= coins + 10);
			assertEquals(diamonds + 1, profile().userInfo.getDiamonds());
			assertEquals(shells + 1, profile().getItemCount(5001));
			for (Entity collected : new Entity[] { coin, diamond, shell }) {
				assertFalse(TypeRegistry.dropableGroup.contains(collected));
			}
		}
	}

	/** A drop of the item as a box or a fish drops one (EntityFactory.createDropBurst) at x. */
	static Entity burst(int item, float x, float y) {
		loop().lock();
		try {
			EntityFactory.createDropBurst(world(), item, x, y, 0);
			return TypeRegistry.dropableGroup.get(TypeRegistry.dropableGroup.size() - 1);
		} finally {
			loop().unlock();
		}
	}

	/**
	 * B2: a tap (PlayerInputSystem's click, ProtectorEvent, DropHandler) collects the drop under the
	 * finger; on an award bubble it opens the bubble (BoxOpener): bubble 2002 gives its package's
	 * drops, the alien bubble 2007 brings a boss and the red banner.
	 */
	public static class TapOpen implements Runnable {
		@Override
		public void run() {
			start(() -> {
				// award bubble 2002 opens bomb package 1001: three gold coins
				addRows("bomb_items", "{\"package_id\":1001,\"item_id\":5006,\"probilibty\":3.0}");
				bossFish();
			});
			int coins = profile().tank.getCoins();
			Entity coin = drop(5006, 640, 360);
			tick(1);
			tapAt(640, 358);
			seconds(2);
			assertFalse(TypeRegistry.dropableGroup.contains(coin));
			assertTrue(profile().tank.getCoins() >= coins + 10);

			Entity bubble;
			loop().lock();
			try {
				bubble = EntityFactory.createBubbleAward(world(), 300, 300, 2002);
			} finally {
				loop().unlock();
			}
			tick(1);
			Offset at = TypeRegistry.offsets.get(bubble);
			int coinDrops = count5006();
			tapAt(at.offsetX, at.offsetY);
			tick(1);
			assertNull(TypeRegistry.routes.getSafe(bubble));
			assertEquals(coinDrops + 3, count5006());

			loop().lock();
			try {
				bubble = EntityFactory.createBubbleAward(world(), 900, 300, 2007);
			} finally {
				loop().unlock();
			}
			tick(1);
			at = TypeRegistry.offsets.get(bubble);
			assertEquals(0, TypeRegistry.eduBossGroup.size());
			tapAt(at.offsetX, at.offsetY);
			tick(1);
			render();
			assertNull(TypeRegistry.routes.getSafe(bubble));
			assertEquals(1, TypeRegistry.eduBossGroup.size());
			assertTrue(onStage(text("tip_open_bubble_alien")));
		}

		private static int count5006() {
			int n = 0;
			for (int i = 0; i < TypeRegistry.dropableGroup.size(); i++) {
				FlagComponent flags = TypeRegistry.flags.getSafe(TypeRegistry.dropableGroup.get(i));
				if (flags != null && flags.left == 5006) {
					n++;
				}
			}
			return n;
		}
	}

	/**
	 * B6: the feed button opens the food bar; a food picked there becomes the feed; a tap on the
	 * water uses one and drops a pellet there (PlayerInputSystem's "add item"); the fish go for it.
	 */
	public static class Feed implements Runnable {
		@Override
		public void run() {
			MainGame game = start(AquariumJobsTest::foods);
			GameHud2 hud = game.getWorldScene().getHud2();
			assertEquals(-1, GlobalState.selectedIndex);
			tap(hud.feedButton);
			frames(5);
			tap(food(hud, 4001));
			frames(10);
			assertEquals(4001, GlobalState.selectedIndex);
			assertEquals(4001, ((Item) hud.feedButton.getUserObject()).id);

			int food = profile().getItemCount(4001);
			float[] spot = freeSpot();
			tapAt(spot[0], spot[1]);
			assertEquals(food - 1, profile().getItemCount(4001));
			Entity pellet = TypeRegistry.dropableGroup.get(TypeRegistry.dropableGroup.size() - 1);
			assertEquals(4001, TypeRegistry.flags.get(pellet).left);
			assertEquals(spot[0], TypeRegistry.offsets.get(pellet).offsetX, 0.01f);

			// the feed button again puts the food away: a tap on the water drops nothing
			tap(hud.feedButton);
			assertEquals(-1, GlobalState.selectedIndex);
			spot = freeSpot();
			tapAt(spot[0], spot[1]);
			assertEquals(food - 1, profile().getItemCount(4001));
		}
	}

	static FoodButton food(GameHud2 hud, int id) {
		List<FoodButton> buttons = findAll(hud, FoodButton.class,
				b -> b != hud.feedButton && b.getUserObject() != null && ((Item) b.getUserObject()).id == id);
		assertEquals(1, buttons.size());
		return buttons.get(0);
	}

	/**
	 * B7: a food out of stock offers its pack (store 7007: ten carrots for 8 diamonds) behind the
	 * diamond dialog (FoodBar.showPurchaseConfirm, PurchaseCallback); short of diamonds the "diamond
	 * not enough" dialog shows and nothing changes.
	 */
	public static class BuyFood implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				foods();
				if (!TestTables.table("store").contains("\"type\":7007")) {
					addRows("store", "{\"id\":11,\"type\":7007,\"name\":\"magic_7007\",\"sprite_name\":\"food_carrot\",\"description\":\"magic_7007_desc\","
							+ "\"desc2\":\"magic_7007_desc2\",\"category\":5,\"price\":0,\"param\":0,\"diamond\":8,\"value\":10,\"index\":2,\"max\":99,\"hunt_space\":0}");
				}
			});
			GameHud2 hud = game.getWorldScene().getHud2();
			profile().userInfo.spendDiamonds(profile().userInfo.getDiamonds());
			profile().userInfo.addDiamonds(10);
			assertEquals(0, profile().getItemCount(4006));

			tap(hud.feedButton);
			frames(5);
			tap(food(hud, 4006));
			frames(5);
			SpendDiamondDialog offer = showing(SpendDiamondDialog.class);
			assertNotNull(offer);
			tap(okButton(offer));
			assertEquals(2, profile().userInfo.getDiamonds());
			assertEquals(10, profile().getItemCount(4006));

			// cannot pay: 2 diamonds left
			profile().grantItem(4006, 0);
			profile().consumeItem(4006, 10);
			frames(10);
			// the carrot stays the feed: the feed button first puts it away, then opens the bar
			tap(hud.feedButton);
			tap(hud.feedButton);
			frames(10);
			tap(food(hud, 4006));
			frames(5);
			tap(okButton(showing(SpendDiamondDialog.class)));
			frames(5);
			ConfirmDialog notEnough = showing(ConfirmDialog.class);
			assertNotNull(notEnough);
			assertTrue(hasText(notEnough, text("tip_diamond_not_enough")));
			assertEquals(2, profile().userInfo.getDiamonds());
			assertEquals(0, profile().getItemCount(4006));
		}
	}

	/**
	 * B8: a potion slot with potions left uses one (BossEvent 2019: the potion's spell, here the
	 * freeze of potion 1 on every fish); an empty one offers a refill to its capacity for
	 * full_cost diamonds (FillCallback), refused short of diamonds.
	 */
	public static class Potion implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameHud2 hud = game.getWorldScene().getHud2();
			loop().lock();
			try {
				profile().tank.setMgpCount(1, 1);
			} finally {
				loop().unlock();
			}
			frames(2);
			PotionSlot slot = find(hud, PotionSlot.class, s -> s.isVisible());
			tap(slot);
			tick(1);
			assertEquals(0, profile().tank.getPotionCount(1));
			for (int i = 0; i < TypeRegistry.eduFishGroup.size(); i++) {
				assertNotNull(TypeRegistry.eduFishGroup.get(i).getComponent(Cooldown.class));
			}

			// empty: the refill costs full_cost (5) diamonds for capacity (3) potions
			profile().userInfo.spendDiamonds(profile().userInfo.getDiamonds());
			profile().userInfo.addDiamonds(4);
			frames(2);
			tap(slot);
			frames(5);
			tap(okButton(showing(SpendDiamondDialog.class)));
			frames(5);
			assertEquals(0, profile().tank.getPotionCount(1));
			assertEquals(4, profile().userInfo.getDiamonds());
			ConfirmDialog notEnough = showing(ConfirmDialog.class);
			assertTrue(hasText(notEnough, text("tip_diamond_not_enough")));
			game.getDialogs().goBack();

			profile().userInfo.addDiamonds(1);
			frames(10);
			tap(slot);
			frames(5);
			tap(okButton(showing(SpendDiamondDialog.class)));
			assertEquals(3, profile().tank.getPotionCount(1));
			assertEquals(0, profile().userInfo.getDiamonds());
		}
	}

	/**
	 * B9: once tank spell 6 is unlocked (its cooldown entry set, as the unlock's MapPutTask does),
	 * the skill bar shows its icon; a tap when ready casts it (BossEvent 2013, the red fever
	 * overlay) and starts its cooldown (value1i seconds), which the tank counts down; a tap while
	 * cooling down does nothing.
	 */
	public static class Skill implements Runnable {
		@Override
		public void run() {
			// spell 6 level 1 cools down for 5 seconds
			MainGame game = start(() -> {
				JsonValue spells = new JsonReader().parse(TestTables.table("tank_spell"));
				for (JsonValue spell = spells.child; spell != null; spell = spell.next) {
					if (spell.getInt("type") == 6) {
						spell.get("value1i").set(5, null);
					}
				}
				TestTables.setTable("tank_spell", spells.toJson(OutputType.json));
			});
			GameHud2 hud = game.getWorldScene().getHud2();
			loop().lock();
			try {
				profile().tank.upgradeTankSpell(6);
				profile().tank.spellCountdowns.put(6, 0);
			} finally {
				loop().unlock();
			}
			seconds(1.1f);
			frames(2);
			List<CooldownImage> icons = findAll(hud, CooldownImage.class, i -> i.isVisible());
			assertEquals(1, icons.size());
			CooldownImage fever = icons.get(0);
			assertTrue(fever.isReady());
			int actors = stage().getActors().size;
			tap(fever);
			assertEquals(5, profile().tank.spellCountdowns.get(6, -1));
			// the red overlay
			assertEquals(actors + 1, stage().getActors().size);

			seconds(1.1f);
			frames(1);
			assertEquals(4, profile().tank.spellCountdowns.get(6, -1));
			assertFalse(fever.isReady());
			tap(fever);
			assertEquals(4, profile().tank.spellCountdowns.get(6, -1));
			seconds(4.1f);
			frames(1);
			assertEquals(0, profile().tank.spellCountdowns.get(6, -1));
			assertTrue(fever.isReady());
		}
	}

	/**
	 * B10: a boss in the tank is swiped (the hit-drag tracker, BossEvent 2009) until it dies
	 * (BossDefeatHandler): it leaves, drops its package, and its boss score goes to the challenge
	 * points the challenge button shows.
	 */
	public static class BossFight implements Runnable {
		@Override
		public void run() {
			start(AquariumJobsTest::bossFish);
			loop().lock();
			try {
				world().getSystem(EduBossSystem.class).triggerBoss(700, 400, 400f, true);
			} finally {
				loop().unlock();
			}
			tick(1);
			assertEquals(1, TypeRegistry.eduBossGroup.size());
			Entity boss = TypeRegistry.eduBossGroup.get(0);
			int score = profile().userInfo.getChallengeScore();
			int drops = TypeRegistry.dropableGroup.size();
			for (int i = 0; i < 100 && TypeRegistry.offsets.getSafe(boss) != null; i++) {
				Offset at = TypeRegistry.offsets.get(boss);
				touchDown(at.offsetX - 100, at.offsetY);
				for (int dx = -20; dx <= 20; dx += 2) {
					touchDragged(at.offsetX + dx, at.offsetY);
				}
				touchUp(at.offsetX, at.offsetY);
				tick(1);
			}
			tick(1);
			render();
			assertEquals(0, TypeRegistry.eduBossGroup.size());
			assertEquals(score + 5000, profile().userInfo.getChallengeScore());
			assertTrue(TypeRegistry.dropableGroup.size() > drops);
		}
	}

	/**
	 * B11: with promotions left and over 50 challenge points, the HUD shows the promote button while
	 * the promoted app is not installed; once the host reports it installed, the next poll gives
	 * 100 diamonds, once, and hides the button.
	 */
	public static class Promote implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameHud2 hud = game.getWorldScene().getHud2();
			profile().userInfo.addChallengeScore(51);
			int diamonds = profile().userInfo.getDiamonds();
			frames(6);
			Actor promote = find(hud, Actor.class, b -> b.getClass().getSimpleName().equals("ParticleButton")
					&& b != hud.mapButton && b != hud.battleButton);
			assertTrue(promote.isVisible());
			assertEquals(diamonds, profile().userInfo.getDiamonds());

			host().installed.add("com.lexinyou.game.dragon");
			frames(6);
			assertEquals(diamonds + 100, profile().userInfo.getDiamonds());
			assertTrue(profile().promoteClaimed);
			assertFalse(promote.isVisible());
			frames(6);
			assertEquals(diamonds + 100, profile().userInfo.getDiamonds());
		}
	}
}
