package com.privodex.game.fishdefense.system.edu;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.BoundsSystem;

import org.junit.Test;

/**
 * The aquarium's systems that act by themselves, in the world GameWorld builds and
 * the game loop ticks (GameHarness: the running game, the test stepping the loop's clock
 * through game time). Each scenario runs in a class loader of its own.
 */
public class SelfRunningSystemsTest {

	@Test
	public void tankCountsMagicDownAndSubmitsScores() {
		isolated(TankTimers.class);
	}

	@Test
	public void awardBubblesRiseEveryMinute() {
		isolated(AwardBubbles.class);
	}

	@Test
	public void carriersBringAwardBoxes() {
		isolated(AwardBoxes.class);
	}

	@Test
	public void bossesInvadeUnlessBlocked() {
		isolated(BossInvasion.class);
	}

	@Test
	public void fishDropCoinsThatArePickedUpOrLost() {
		isolated(CoinDrops.class);
	}

	@Test
	public void cubLivesItsLifeAndReturnsToTheTank() {
		isolated(CubLife.class);
	}

	@Test
	public void hurtFishHeal() {
		isolated(FishUpkeep.class);
	}

	/** The entities the input system can touch whose route says what they are (boxes, bubbles). */
	static int routes(int fromId, int toId) {
		int n = 0;
		EntityBag<Entity> all = world().getSystem(BoundsSystem.class).getActives();
		for (int i = 0; i < all.size(); i++) {
			Route route = TypeRegistry.routes.getSafe(all.get(i));
			if (route != null && route.fromId == fromId && (toId == -1 || route.toId == toId)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * M1 (TankSystem, once a second): a tank magic runs out after its seconds (double coins, 7002:
	 * a gold coin pays twice the rate while it runs, the rate after), and every twelfth pass the
	 * coins and challenge points go to the host's leaderboards.
	 */
	public static class TankTimers implements Runnable {
		@Override
		public void run() {
			start();
			loop().lock();
			try {
				profile().tank.addTankMagic(7002, 3);
			} finally {
				loop().unlock();
			}
			int recycle = profile().tank.getTankMagic(7001);
			int coins = profile().tank.getCoins();
			profile().grantItem(5006, 1);
			assertEquals(coins + 2 * profile().goldRate, profile().tank.getCoins());

			seconds(3.5f);
			assertFalse(profile().tank.tankMagic.containsKey(7002));
			assertEquals(recycle - 3.5f, profile().tank.getTankMagic(7001), 1);
			coins = profile().tank.getCoins();
			profile().grantItem(5006, 1);
			assertEquals(coins + profile().goldRate, profile().tank.getCoins());

			host().scores.clear();
			seconds(12);
			assertEquals(1, host().scores.size());
			assertEquals(1, host().points.size());
			assertEquals(profile().userInfo.getChallengeScore(), (int) host().points.get(0));
		}
	}

	/**
	 * The game times (whole seconds from now) at which entities of that route appear, over the
	 * given seconds.
	 */
	static java.util.List<Integer> appearances(int fromId, int toId, int seconds) {
		java.util.Set<Route> before = new java.util.HashSet<Route>();
		java.util.List<Integer> times = new java.util.ArrayList<Integer>();
		for (int t = 1; t <= seconds; t++) {
			seconds(1);
			java.util.Set<Route> now = new java.util.HashSet<Route>();
			EntityBag<Entity> all = world().getSystem(BoundsSystem.class).getActives();
			for (int i = 0; i < all.size(); i++) {
				Route route = TypeRegistry.routes.getSafe(all.get(i));
				if (route != null && route.fromId == fromId && (toId == -1 || route.toId == toId)) {
					now.add(route);
					if (!before.contains(route)) {
						times.add(t);
					}
				}
			}
			before = now;
		}
		return times;
	}

	/** M2 (AwardSystem, every 5 s): every twelfth pass, once a minute, an award bubble 2002 rises. */
	public static class AwardBubbles implements Runnable {
		@Override
		public void run() {
			start();
			java.util.List<Integer> times = appearances(1, 2002, 130);
			assertEquals(2, times.size());
			assertEquals(60, times.get(1) - times.get(0), 1);
		}
	}

	/** M3 (BoxAwardSystem, every 80 s): a carrier brings an award box in from above the water. */
	public static class AwardBoxes implements Runnable {
		@Override
		public void run() {
			start();
			java.util.List<Integer> times = appearances(2, -1, 170);
			assertEquals(2, times.size());
			assertEquals(80, times.get(1) - times.get(0), 1);
		}
	}

	/**
	 * M4 (EduBossSystem, every 30 s): once the main quest has reached quest 9, bosses invade by
	 * chance (4 % a pass, 12 % under magic 7005) up to the tank's limit; magic 7004 keeps them out.
	 */
	public static class BossInvasion implements Runnable {
		@Override
		public void run() {
			start(() -> {
				addRows("edu_fish", "{\"category\":301,\"level\":1,\"hp\":100,\"ability\":1,\"damage\":5,\"tracking_velocity\":60,"
						+ "\"next_exp\":-1,\"width\":64,\"height\":64,\"next_money\":100,\"next_diamond\":2,\"quantity1\":1,\"quantity2\":0,"
						+ "\"quantity3\":0,\"quantity4\":0,\"quantity5\":0,\"drop_interval\":10,\"slot1\":5007,\"slot2\":-1,\"skill_rate\":0,"
						+ "\"cd\":0,\"capacity\":100,\"cd_offset\":0,\"parami1\":0,\"parami2\":0,\"parami3\":0,\"paramf1\":0,\"paramf2\":0,"
						+ "\"paramf3\":0,\"edu_skill_type\":\"[]\",\"skill_chance\":\"[]\",\"boss_score\":5000,\"sell_price\":50,\"bomb_id\":2,"
						+ "\"kiss_action\":0,\"kiss_duration\":0}");
				addEduConfig(301, 100);
			});
			profile().userInfo.mainQuest.id = 9;
			loop().lock();
			try {
				// 7004 keeps bosses out for an hour
				profile().tank.addTankMagic(7004, 3600);
			} finally {
				loop().unlock();
			}
			seconds(30 * 60);
			assertEquals(0, TypeRegistry.eduBossGroup.size());

			loop().lock();
			try {
				profile().tank.clearMagic(7004);
				profile().tank.addTankMagic(7005, 3600);
			} finally {
				loop().unlock();
			}
			// at 12 % a pass, 60 passes all miss with a chance of about 1 in 2000
			for (int pass = 0; pass < 60 && TypeRegistry.eduBossGroup.size() == 0; pass++) {
				seconds(30);
			}
			assertTrue(TypeRegistry.eduBossGroup.size() > 0);
			Entity boss = TypeRegistry.eduBossGroup.get(0);
			assertEquals(301, TypeRegistry.combats.get(boss).tertiary.category);
			assertTrue(profile().tank.bosses.size() > 0);
		}
	}

	/**
	 * M5: the fish drop coins now and then (DropObjectSystem; fish 100 drops silver coins); a drop
	 * nobody takes expires (DropableSystem), collected by itself under magic 7001 (recycle) and
	 * counted as lost without it; a swipe over more than ten drops at once pays the batch bonus
	 * (BatchCollectBonusSystem: 10 + 40 for each drop past ten), the first time with the tip on
	 * the capacity bar's top button (DelayedRetryTask, ShowButtonTask).
	 */
	public static class CoinDrops implements Runnable {
		@Override
		public void run() {
			start();
			// under recycle (600 s of 7001 in a new tank) every drop ends up in the coins
			int coins = profile().tank.getCoins();
			seconds(60);
			assertTrue(profile().tank.getCoins() > coins);
			assertEquals(0, profile().userInfo.offlineStat.totalLost());

			// without it, the drops the fish leave are lost
			loop().lock();
			try {
				profile().tank.clearMagic(7001);
			} finally {
				loop().unlock();
			}
			seconds(120);
			assertTrue(profile().userInfo.offlineStat.lost.get(5007, 0) > 0);

			// twelve silver coins in a row, one stroke: 12 × silverRate and the batch bonus 10 + 2 × 40
			seconds(60);
			Entity[] row = new Entity[12];
			loop().lock();
			try {
				for (int i = 0; i < row.length; i++) {
					row[i] = EntityFactory.createJitteredDropItem(world(), 5007, 200 + i * 70, 360, false);
				}
			} finally {
				loop().unlock();
			}
			coins = profile().tank.getCoins();
			touchDown(150, 360);
			for (int x = 160; x <= 1040; x += 10) {
				touchDragged(x, 358);
			}
			touchUp(1040, 358);
			// the bonus is paid when the batch's 1.5 s are over, counted on the frames
			play(10);
			for (Entity drop : row) {
				assertFalse(TypeRegistry.dropableGroup.contains(drop));
			}
			assertTrue(profile().tank.getCoins() >= coins + 12 * profile().silverRate + 10 + 2 * 40);
			// that bonus (3036, until flag 1024) leads to the capacity bar's top button (slot 7)
			assertTrue(GameFlags.hasFlag(1024));
			assertTrue(GameFlags.isSlot(7));
			assertEquals(new Rectangle(1024, 642, 69, 65), field(MainGame.getInstance().getTips().getHighlight(), "hitArea"));
		}
	}

	/**
	 * M9 (CubFishSystem): a cub (as a bubble of a store fish gives one) lives its life in the tank,
	 * blinking near its end, then goes back into the tank's cubs.
	 */
	public static class CubLife implements Runnable {
		@Override
		public void run() {
			// the cub's farewell sparkle
			start(() -> addRows("frame_animation",
					"{\"name\":\"fx_buff_good1\",\"res_name\":\"ic_orb\",\"align\":1,\"width\":32,\"height\":32,\"flip_x\":false,\"additive\":true,\"duration\":0.5}"));
			Entity cub;
			loop().lock();
			try {
				cub = EntityFactory.createCubAt(world(), 100, 1, 640, 360, 1f);
			} finally {
				loop().unlock();
			}
			tick(1);
			assertEquals(1, TypeRegistry.cubGroup.size());
			int cubs = profile().tank.cubFish.size;
			// cub 100 lives 300 s
			seconds(290);
			assertEquals(1, TypeRegistry.cubGroup.size());
			seconds(20);
			assertEquals(0, TypeRegistry.cubGroup.size());
			assertEquals(cubs + 1, profile().tank.cubFish.size);
		}
	}

	/**
	 * M10 (EduFishModelSystem, once a second): a hurt fish heals 2.5 % of its level's hp a second,
	 * up to its maximum.
	 */
	public static class FishUpkeep implements Runnable {
		@Override
		public void run() {
			start();
			Entity fish = TypeRegistry.eduFishGroup.get(0);
			CombatComponent combat = TypeRegistry.combats.get(fish);
			Health health = TypeRegistry.healths.get(fish);
			loop().lock();
			try {
				combat.secondary.hp = 50;
				health.current = 50;
			} finally {
				loop().unlock();
			}
			seconds(4.5f);
			assertTrue(health.current > 50);
			assertEquals(combat.secondary.hp, (int) health.current);
			seconds(100);
			assertEquals(health.max, health.current, 0.01f);
		}
	}
}
