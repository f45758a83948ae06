package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.hud.HuntMissionPanel;
import com.privodex.game.fishdefense.system.game.HuntMissionSystem;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel2;
import com.privodex.game.fishdefense.ui2.HuntMapPanel;

import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.hud.LevelCompleteView;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.StageData;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.GeneralUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.RewardPanel;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;

import com.ecs.Entity;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.skill.action.AutoFireSkill;

import java.util.List;

import org.junit.Test;

/**
 * Hunts: the battlefield panel the HUD's notification button opens, the hunt maps
 * (HuntScreen), the hunt played in the world scene with GameHud4 and its result, driven through
 * the HUD's buttons, the panels' listeners and the bus events MainGame routes, with the world
 * GameWorld builds ticked by the test.
 */
public class HuntJobsTest {

	@Test
	public void huntOpensFromTheBattlefield() {
		isolated(OpenHunt.class);
	}

	@Test
	public void huntBonusStageShowsOpen() {
		isolated(BonusStage.class);
	}

	@Test
	public void huntPickedPlayedAndWon() {
		isolated(WinHunt.class);
	}

	@Test
	public void huntLostOrLeft() {
		isolated(LoseHunt.class);
	}

	@Test
	public void huntMapCooldownClearedWithDiamonds() {
		isolated(ClearCooldown.class);
	}

	@Test
	public void huntMapCooldownShortenedByAVideo() {
		isolated(WatchVideo.class);
	}

	@Test
	public void hunterTakesASkillCard() {
		isolated(SkillCardHunter.class);
	}

	@Test
	public void huntersRageForTheSpellsSecondsOnly() {
		isolated(RageHunters.class);
	}

	@Test
	public void battlefieldUpgraded() {
		isolated(UpgradeBattlefield.class);
	}

	/** The hunt maps, entered through the HUD's notification button and the battlefield panel. */
	static HuntScreen openHunt(MainGame game) {
		tap(game.getWorldScene().getHud2().notificationButton);
		BattlefieldPanel battlefield = shown(BattlefieldPanel.class);
		tap(okButton(battlefield));
		return renderUntil(game::getAdventureScene);
	}

	/** Hatches a cub of the category and level in the aquarium, as a hatched egg does. */
	static void hatchCub(int category, int level) {
		loop().lock();
		try {
			EntityFactory.createCubAt(loop().getClockHandle(), category, level, 600, 300, 1f);
		} finally {
			loop().unlock();
		}
	}

	/**
	 * I1: the HUD's notification button (its "!" stays until the hunt was opened once) opens the
	 * battlefield panel; its start enters the hunt maps (HuntScreen) with the four maps; the
	 * maps' return (1021) goes back to the aquarium.
	 */
	public static class OpenHunt implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			assertFalse(profile.userInfo.hasGameFlag(1));
			HuntScreen hunt = openHunt(game);
			assertTrue(profile.userInfo.hasGameFlag(1));
			HuntMissionPanel panel = hunt.getHuntPanel();
			assertEquals(4, findAll(panel, HuntMapPanel.class, t -> true).size());

			tap(field(panel, "returnButton"));
			renderUntil(game::getWorldScene);
		}
	}

	/**
	 * I2: a bonus stage (type 3) whose star mark map 1 reaches shows open and not yet played, like
	 * the map's other stages: its state is -1 (no stars), not the node's default 0.
	 */
	public static class BonusStage implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> addRows("hunt_map", "{\"id\":13,\"cd\":600,\"scene\":1,\"scene_name\":\"hunt_scene_1\","
					+ "\"level_name\":\"hunt_level_13\",\"level\":3,\"unlock_level\":1,\"duration\":60,\"tank_exp\":10,\"money\":100,"
					+ "\"item1\":5001,\"item2\":5003,\"type\":3,\"star\":0,\"sk_card_pkg\":2,\"q1\":1,\"q2\":1,\"map_x\":300,"
					+ "\"map_y\":200,\"max_attack\":3,\"next\":\"[]\"}"));
			HuntScreen hunt = openHunt(game);
			act(1.1f);
			HuntMapPanel map = find(hunt.getHuntPanel(), HuntMapPanel.class, t -> true);
			List<Actor> nodes = field(map, "nodes");
			Actor bonus = nodes.stream().filter(n -> ((StageData) n.getUserObject()).id == 13).findFirst().get();
			assertTrue(visible(bonus));
			assertEquals(-1, (int) field(bonus, "state"));
		}
	}

	/** Hunt map 1's first stage shown, its hunters picked by their cards, attack (5001). */
	static void attack(MainGame game, HuntScreen hunt, boolean withHunters) {
		HuntMissionPanel panel = hunt.getHuntPanel();
		act(1.1f);
		HuntMapPanel map = find(panel, HuntMapPanel.class, t -> true);
		List<Actor> nodes = field(map, "nodes");
		tap(nodes.get(0));
		if (withHunters) {
			tap(((GridTable) field(panel, "defenderPanel")).getItem(0));
		}
		tap(field(map, "attackButton"));
		game.render();
		renderUntil(game::getWorldScene);
	}

	/** Ticks until the hunt's result view shows. */
	static LevelCompleteView result(MainGame game) {
		tickUntil(10, () -> findAll(stage().getRoot(), LevelCompleteView.class, t -> true).size() > 0);
		return find(stage().getRoot(), LevelCompleteView.class, v -> true);
	}

	/**
	 * I2/I5/I6: a stage picked on hunt map 1 shows its rewards; a cub's card picks it as a hunter
	 * within the battlefield's capacity; attack (5001) starts the hunt in the world scene with
	 * the hunter (HuntMissionSystem, GameHud4). A stage whose invaders are all gone with the
	 * hunter alive is won (5002), at full health with three stars: the result view shows the
	 * stage's rewards, which are paid into the hunt's store, with the stage's skill cards; the chest
	 * shows the right card; back (5004) returns to the hunt maps. Back in the aquarium, the
	 * battlefield panel pays the store out in the loot panel (RewardPanel): coins, the hunt's gray
	 * shell as a gray shell, and the won card, which then shows on its hunter's card panel.
	 */
	public static class WinHunt implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				String missions = TestTables.table("hunt_mission_data");
				// the stage's only wave brings no invader (a record of no spawn type)
				missions = missions.replace("\"mission\":11,\"category\":201,\"level\":1,\"tick\":1,\"type\":1", "\"mission\":11,\"category\":201,\"level\":1,\"tick\":1,\"type\":0");
				TestTables.setTable("hunt_mission_data", missions.replace("\"mission\":11,\"category\":201,\"level\":1,\"tick\":5,", "\"mission\":19,\"category\":201,\"level\":1,\"tick\":5,"));
				String map = TestTables.table("hunt_map");
				// its first reward is three of the hunt's gray shell (8001), paid as gray shells (5001)
				map = withFirst(withFirst(withFirst(map, "type", "2"), "item1", "8001"), "q1", "3");
				addRows("items", "{\"id\":8001,\"name\":\"item_shell_gray\",\"drawable\":\"ic_shell_gray\",\"sprite_name\":\"item_shell_gray\","
						+ "\"desc\":\"item_shell_gray_desc\",\"sprite_width\":48,\"sprite_height\":48,\"item_type\":5,\"item_subtype\":1,"
						+ "\"sell_price\":10,\"point_1\":1,\"point_2\":0}");
				// the picture the hunter's card panel opens with
				addRows("assets_resources", "{\"sprite_name\":\"ic_coins\",\"animation_name\":\"sword_fish_move\","
						+ "\"resource\":\"data/texture_atlas/texture_atlas_ui.png\",\"type\":0,\"cols\":1,\"rows\":1,\"frame_duration\":0.1,\"play_mode\":\"LOOP\"}");
				TestTables.setTable("hunt_map", withFirst(map, "sk_card_pkg", "3"));
				String packages = TestTables.table("bomb_items").trim();
				TestTables.setTable("bomb_items", packages.substring(0, packages.length() - 1)
						+ ",{\"package_id\":3,\"item_id\":3,\"probilibty\":1.0}]");
			});
			GameProfile profile = profile();
			hatchCub(100, 1);
			tick(2);
			render();
			HuntScreen hunt = openHunt(game);
			HuntMissionPanel panel = hunt.getHuntPanel();
			act(1.1f);
			HuntMapPanel map = find(panel, HuntMapPanel.class, t -> true);
			List<Actor> nodes = field(map, "nodes");
			tap(nodes.get(0));
			assertTrue(hasText(panel, "x 100"));
			Actor hunter = ((GridTable) field(panel, "defenderPanel")).getItem(0);
			tap(hunter);
			assertEquals(1, panel.getSelectedIds().size);
			int money = profile.huntModel.money.get();
			tap(field(map, "attackButton"));
			game.render();
			renderUntil(game::getWorldScene);
			assertNotNull(game.getWorldScene().getHud4());
			tick(1);
			render();
			assertEquals(1, TypeRegistry.huntDefenderGroup.size());

			LevelCompleteView result = result(game);
			BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
			assertTrue(session.hasCollection);
			int paid = Math.round(GameConfig.speedMultipliers[session.getRating()] * 100);
			assertTrue(hasText(result, "x " + paid));
			int shells = Math.round(GameConfig.speedMultipliers[session.getRating()] * 3);
			assertTrue(hasText(result, "x " + shells));
			assertEquals(money + paid, profile.huntModel.money.get());
			assertEquals(3, session.getRating());
			assertTrue(profile.huntModel.fragments.get(3, 0) >= 1);
			assertNotNull(session.rightTarget);
			tap(field(field(result, "rewardPanel"), "chestImage"));
			assertTrue(hasText(result, "x " + paid));

			tap(field(result, "backButton"));
			game.render();
			renderUntil(game::getAdventureScene);

			// back in the aquarium, the battlefield pays the hunt's loot out in its loot panel
			int coins = profile.tank.getCoins();
			tap(panel.returnButton);
			renderUntil(game::getWorldScene);
			tap(game.getWorldScene().getHud2().notificationButton);
			assertTrue(hasText(shown(RewardPanel.class), "x " + paid));
			assertEquals(coins + paid, profile.tank.getCoins());
			assertEquals(0, profile.huntModel.money.get());
			assertEquals(shells, profile.getItemCount(5001));
			// the won card is the player's now, and shows on its hunter's card panel
			TankInfo card = profile.skillCards.get(3);
			game.getTips().showItem(100, 1, null);
			assertTrue(((Array<TankInfo>) field(game.getTips().item, "items")).contains(card, true));
		}
	}

	/**
	 * I5: a hunter given a skill card (the card's SkillEvent 5, as SkillCardClickListener sends it
	 * for the hunter in focus) fires by itself: AutoFireSkill runs on its stack and suspends its
	 * controls; the free-attack card takes the skill away again and gives the controls back. The
	 * hunter is Angie (108, a copy of fish 100): the first hunt with her places her at (300, 360)
	 * and points the hand there (TutorialTask: slot 14, flag 16384).
	 */
	public static class SkillCardHunter implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				for (String table : new String[] { "cub_fish", "hunt_fish", "store" }) {
					for (String row : TestTables.table(table).split("\n")) {
						if (row.contains("\"category\":100,") || row.startsWith("{\"id\":100,")) {
							addRows(table, row.replaceAll("(\"(category|id|type)\":)100,", "$1108,").replaceAll(",$", ""));
						}
					}
				}
				addEduConfig(108, 100);
			});
			hatchCub(108, 1);
			tick(2);
			render();
			attack(game, openHunt(game), true);
			tick(1);
			Entity hunter = TypeRegistry.huntDefenderGroup.get(0);
			assertTrue(GameFlags.hasFlag(16384) && GameFlags.isSlot(14));
			assertEquals(300, TypeRegistry.offsets.get(hunter).offsetX, 20);
			assertEquals(new Rectangle(240, 300, 120, 120), field(game.getTips().getHighlight(), "hitArea"));
			GlobalState.fontTexture = hunter;
			choose(profile().skillCards.get(3));
			tick(2);
			assertNotNull(TypeRegistry.stateStacks.get(hunter).find(AutoFireSkill.TYPE_ID));
			assertTrue(TypeRegistry.controls.get(hunter).suspended);

			choose(GameConfig.freeAttackCard);
			tick(2);
			assertNull(TypeRegistry.stateStacks.get(hunter).find(AutoFireSkill.TYPE_ID));
			assertFalse(TypeRegistry.controls.get(hunter).suspended);
		}

		private static void choose(TankInfo card) {
			loop().lock();
			try {
				SkillEvent event = SkillEvent.create(5);
				event.caster = card;
				loop().clock.eventDispatcher.sendEvent(event);
			} finally {
				loop().unlock();
			}
		}
	}

	/**
	 * The hunt's rage spell (the HUD's second spell slot, event 12): for the spell's seconds a
	 * hunter's attack gains its rage gain times the spell's factor (RageSystem), then loses it.
	 */
	public static class RageHunters implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				TestTables.setTable("hunt_spell", TestTables.table("hunt_spell").replace("\"paramf2\":\"[0,0,0]\"", "\"paramf2\":\"[2,2,2]\""));
				TestTables.setTable("hunt_fish", TestTables.table("hunt_fish").replace("{\"category\":100,", "{\"category\":100,\"rage_gain\":2,"));
			});
			hatchCub(100, 1);
			profile().huntModel.upgradeSpell(2);
			tick(2);
			render();
			attack(game, openHunt(game), true);
			BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
			tickUntil(12, () -> session.spell2Cooldown == 0);
			Creature hunter = TypeRegistry.creatureType.get(TypeRegistry.huntDefenderGroup.get(0));
			tap(field(game.getWorldScene().getHud4(), "spellSlot2"));
			seconds(1);
			assertEquals(2f, hunter.idleTime, 0f);
			seconds(1.5f);
			assertEquals(0f, hunter.idleTime, 0f);
		}
	}

	/**
	 * I5: attacking without hunters loses at once (no hunter left): the result view pays nothing;
	 * a hunt left by the HUD's exit (5004) while invaders remain is lost too and returns to the
	 * hunt maps.
	 */
	public static class LoseHunt implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			HuntScreen hunt = openHunt(game);
			int money = profile.huntModel.money.get();
			attack(game, hunt, false);
			LevelCompleteView result = result(game);
			BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
			assertFalse(session.hasCollection);
			assertTrue(hasText(result, "x 0"));
			assertEquals(money, profile.huntModel.money.get());
			tap(field(result, "backButton"));
			game.render();
			renderUntil(game::getAdventureScene);

			hatchCub(100, 1);
			tick(2);
			render();
			attack(game, hunt, true);
			tickUntil(5, () -> TypeRegistry.huntAlienGroup.size() > 0);
			tap(field(game.getWorldScene().getHud4(), "exitButton"));
			game.render();
			renderUntil(game::getAdventureScene);
			assertTrue(loop().getClockHandle().getSystem(HuntMissionSystem.class).isDisabled());
			assertTrue(session.finished);
			assertFalse(session.hasCollection);
			assertEquals(money, profile.huntModel.money.get());
		}
	}

	/**
	 * The map's cooldown icon (its diamond or video icon). The icons sit in a row after the
	 * countdown text, which the placeholder i18n bundle makes wider than the map ("???key???"),
	 * so the row leaves them no width; they get their drawable's size here before the tap.
	 */
	static Actor icon(HuntMapPanel map, String name) {
		Actor icon = field(map, name);
		icon.setSize(30, 30);
		return icon;
	}

	/** Hunt map 1 with one attack before its cooldown (max_attack 1). */
	static MainGame startOneAttack() {
		return start(() -> TestTables.setTable("hunt_map", TestTables.table("hunt_map").replace("\"max_attack\":3", "\"max_attack\":1")));
	}

	/** Loses a hunt on map 1 (no hunters), which uses up its attack: the map cools down. */
	static HuntMapPanel coolDown(MainGame game, HuntScreen hunt) {
		attack(game, hunt, false);
		tap(field(result(game), "backButton"));
		game.render();
		renderUntil(game::getAdventureScene);
		act(1.1f);
		return find(hunt.getHuntPanel(), HuntMapPanel.class, t -> true);
	}

	/**
	 * I3: once its attacks are used up hunt map 1 cools down (cd 600 s); its diamond icon asks a
	 * diamond per started 300 s and on confirm ends the cooldown; without the diamonds "diamond
	 * not enough" shows and the cooldown stays.
	 */
	public static class ClearCooldown implements Runnable {
		@Override
		public void run() {
			MainGame game = startOneAttack();
			GameProfile profile = profile();
			HuntScreen hunt = openHunt(game);
			HuntMapPanel map = coolDown(game, hunt);
			assertEquals(600, profile.huntModel.getSceneValue(1));

			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			tap(icon(map, "diamondIcon"));
			SpendDiamondDialog pay = shown(SpendDiamondDialog.class);
			assertTrue(hasText(pay, " x 2"));
			tap(okButton(pay));
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
			assertEquals(600, profile.huntModel.getSceneValue(1));
			tap(okButton(shown(ConfirmDialog.class)));
			renderUntil(game::getAdventureScene);

			profile.userInfo.addDiamonds(5);
			tap(icon(map, "diamondIcon"));
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertEquals(0, profile.huntModel.getSceneValue(1));
			assertEquals(3, profile.userInfo.getDiamonds());
		}
	}

	/**
	 * I4: with a video bonus left, hunt map 1's ad icon offers a video; with no network that has
	 * one (the stand-in) it only tells so. With a host whose network has a video, confirming shows
	 * it (showRewardAd 1001), and the host's reward event (4001) ends the map's cooldown and uses
	 * up one video bonus.
	 */
	public static class WatchVideo implements Runnable {
		@Override
		public void run() {
			MainGame game = startOneAttack();
			GameProfile profile = profile();
			HuntScreen hunt = openHunt(game);
			HuntMapPanel map = coolDown(game, hunt);
			profile.huntModel.adBonus.set(2);
			map.refresh();

			tap(icon(map, "adIcon"));
			act(0.5f);
			assertNull(showing(ConfirmDialog.class));
			assertEquals(600, profile.huntModel.getSceneValue(1));

			final int[] shownAd = new int[2];
			loop().setScreen(new TestBridge() {
				@Override
				public int getAdNetwork() {
					return 1;
				}

				@Override
				public void showRewardAd(int adNetwork, int rewardId) {
					shownAd[0] = adNetwork;
					shownAd[1] = rewardId;
				}
			});
			tap(icon(map, "adIcon"));
			tap(okButton(shown(ConfirmDialog.class)));
			assertEquals(1, shownAd[0]);
			assertEquals(1001, shownAd[1]);
			assertEquals(600, profile.huntModel.getSceneValue(1));
			bus().post(4001, Integer.valueOf(shownAd[1]));
			game.render();
			assertEquals(0, profile.huntModel.getSceneValue(1));
			assertEquals(1, profile.huntModel.adBonus.get());
		}
	}

	/**
	 * I7: the battlefield panel's upgrade opens the battlefield's levels and spells; its upgrade
	 * button asks for the next level's coins and materials and, paid, raises the battlefield to
	 * level 2 (capacity 4), which opens hunt map 2 (unlock level 2) and teaches spell 3; without
	 * them it stays.
	 */
	public static class UpgradeBattlefield implements Runnable {
		@Override
		public void run() {
			// hunt map 2 opens at battlefield level 2
			MainGame game = start(() -> addRows("hunt_map", "{\"id\":21,\"cd\":600,\"scene\":2,\"scene_name\":\"hunt_scene_2\","
					+ "\"level_name\":\"hunt_level_21\",\"level\":1,\"unlock_level\":2,\"duration\":60,\"tank_exp\":10,\"money\":100,"
					+ "\"item1\":5001,\"item2\":5003,\"type\":1,\"star\":0,\"sk_card_pkg\":2,\"q1\":1,\"q2\":1,\"map_x\":100,"
					+ "\"map_y\":200,\"max_attack\":3,\"next\":\"[]\"}"));
			GameProfile profile = profile();
			assertEquals(1, profile.huntModel.battleLevel.get());
			assertNull(profile.huntModel.sceneData.get(2));
			tap(game.getWorldScene().getHud2().notificationButton);
			BattlefieldPanel battlefield = shown(BattlefieldPanel.class);
			tap(field(battlefield, "cancelButton"));
			BattlefieldPanel2 upgrade = shown(BattlefieldPanel2.class);
			// level 1 costs one gray shell (5001) and 500 coins; without the shell it cannot be paid
			int shells = profile.getItemCount(5001);
			if (shells > 0) {
				profile.consumeItem(5001, shells);
			}
			tap(field(upgrade, "upgradeButton"));
			Actor dialog = shown(GeneralUpgradeDialog.class);
			assertTrue(((Button) okButton(dialog)).isDisabled());
			dialog.remove();
			profile.grantItem(5001, 1);
			int coins = profile.tank.getCoins();
			tap(field(upgrade, "upgradeButton"));
			dialog = shown(GeneralUpgradeDialog.class);
			tap(okButton(dialog));
			assertEquals(2, profile.huntModel.battleLevel.get());
			assertEquals(coins - 500, profile.tank.getCoins());
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(4, profile.huntBattleLevel.getLevel(profile.huntModel.battleLevel.get()).capacity);
			assertNotNull(profile.huntModel.sceneData.get(2));
			assertEquals(0, profile.huntModel.getSpellLevel(3));
		}
	}
}
