package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.hud.DeployPanel;
import com.privodex.game.fishdefense.hud.MissionPanel;
import com.privodex.game.fishdefense.hud.ResultPanel;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.system.game.DungeonSystem;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.DungeonStarDialog;
import com.privodex.game.fishdefense.ui.dialog.ReduceDifficultyDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.LevelButton;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.privodex.game.fishdefense.ui2.TowerSlot;

import org.junit.Test;

/**
 * Adventures: the adventure list (MissionScreen), the deploy panel, the dungeon
 * played in the world scene with the GameHud, its result and the adventure-star bonus, driven
 * through the HUD's buttons, the panels' listeners and the bus events MainGame routes, with the
 * world GameWorld builds ticked by the test.
 */
public class AdventureJobsTest {

	@Test
	public void adventureListOpensAStage() {
		isolated(OpenAdventures.class);
	}

	@Test
	public void adventurePreparedWithPartnersAndCards() {
		isolated(PrepareAdventure.class);
	}

	@Test
	public void deployPanelReopenedCanStart() {
		isolated(ReopenDeploy.class);
	}

	@Test
	public void adventureWonPaysItsReward() {
		isolated(WinAdventure.class);
	}

	@Test
	public void adventureLostIsRetriedEasierForDiamonds() {
		isolated(LoseAdventure.class);
	}

	@Test
	public void adventureStarBonusClaimed() {
		isolated(StarBonus.class);
	}

	/** The battle button (1028) and a tap on the stage's button: the deploy panel of the stage. */
	static DeployPanel openStage(MainGame game, int stage) {
		tap(game.getWorldScene().getHud2().battleButton);
		MissionScreen list = renderUntil(game::getMissionScreen);
		MissionPanel panel = find(list.getRoot(), MissionPanel.class, p -> true);
		tap(find(panel, LevelButton.class, b -> ((StageInfo) b.getUserObject()).id == stage));
		DeployPanel deploy = find(list.getRoot(), DeployPanel.class, p -> true);
		act(0.1f);
		return deploy;
	}

	/** The deploy panel's card of the magic card type in its card list. */
	static MagicCard listCard(DeployPanel deploy, int type) {
		return find(field(deploy, "cardListGroup"), MagicCard.class,
				c -> c.getUserObject() != null && ((Skill) c.getUserObject()).type == type);
	}

	/** Starts the stage with its preselected partner and magic card 1 (3028): the world scene shows. */
	static BattleState play(MainGame game, int stage) {
		DeployPanel deploy = openStage(game, stage);
		tap(listCard(deploy, 1));
		tap(field(deploy, "startButton"));
		game.render();
		renderUntil(game::getWorldScene);
		return ServiceLocator.getInstance().get(BattleState.class);
	}

	/** Ticks until the adventure's result panel shows, at most the given seconds of game time. */
	static ResultPanel result(MainGame game, float seconds) {
		tickUntil(seconds, () -> findAll(stage().getRoot(), ResultPanel.class, t -> true).size() > 0);
		return find(stage().getRoot(), ResultPanel.class, p -> true);
	}

	/**
	 * H1: the HUD's battle button (1028) opens the adventure list; a stage's button opens the
	 * deploy panel for it; the panel's return goes back to the list and the list's return (1021)
	 * to the aquarium.
	 */
	public static class OpenAdventures implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			DeployPanel deploy = openStage(game, 1);
			MissionScreen list = game.getMissionScreen();
			assertSame(list, stage());
			assertTrue(hasText(deploy, "1"));
			assertSame(profile().dungeons.get(1), field(deploy, "mission"));

			tap(field(deploy, "returnButton"));
			assertNotNull(deploy);
			assertFalse(deploy.hasParent());
			MissionPanel panel = find(list.getRoot(), MissionPanel.class, p -> true);
			tap(field(panel, "returnButton"));
			renderUntil(game::getWorldScene);
		}
	}

	/**
	 * H2: on the deploy panel a partner is left out and picked again; magic card 1 is placed and
	 * taken back; the locked card 2 is bought for its diamonds (without them "diamond not
	 * enough" shows); card 1 is upgraded for coins; start (3028) plays the dungeon with the
	 * chosen partner and card, which become the favorites.
	 */
	public static class PrepareAdventure implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			DeployPanel deploy = openStage(game, 1);

			TowerSlot partner = (TowerSlot) ((GridTable) field(deploy, "deckGroup")).getItem(0);
			assertTrue(partner.isSelected());
			tap(partner);
			assertFalse(partner.isSelected());
			assertTrue(((Button) field(deploy, "startButton")).isDisabled());
			tap(partner);
			assertTrue(partner.isSelected());

			MagicCard card = listCard(deploy, 1);
			tap(card);
			assertTrue(card.isActiveState());
			MagicCard placed = find(field(deploy, "ownedCardGroup"), MagicCard.class, c -> c.getUserObject() != null);
			tap(placed);
			assertEquals(null, placed.getUserObject());
			tap(listCard(deploy, 1));

			// the locked card 2 costs 10 diamonds
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			tap(listCard(deploy, 2));
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertFalse(profile.isSkillUnlocked(2));
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
			tap(okButton(shown(ConfirmDialog.class)));
			profile.userInfo.addDiamonds(15);
			tap(listCard(deploy, 2));
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertTrue(profile.isSkillUnlocked(2));
			assertEquals(5, profile.userInfo.getDiamonds());

			// card 1 (level 1) is upgraded to level 2 for its upgrade_cost, 10 coins
			tap(listCard(deploy, 1));
			int coins = profile.tank.getCoins();
			assertEquals(1, profile.getSkillState(1));
			tap(field(deploy, "levelUpButton"));
			assertEquals(coins - 10, profile.tank.getCoins());
			assertEquals(2, profile.getSkillState(1));

			tap(field(deploy, "startButton"));
			game.render();
			renderUntil(game::getWorldScene);
			BattleState battle = ServiceLocator.getInstance().get(BattleState.class);
			assertEquals(1, battle.fishes.size());
			assertEquals(1, battle.slots.size());
			assertEquals(1, battle.slots.get(0).type);
			assertEquals(1, profile.favorites.get(0));
			assertFalse(loop().getClockHandle().getSystem(DungeonSystem.class).isDisabled());
			tick(5);
			render();
			assertEquals(1, TypeRegistry.missionDefenderGroup.size());
		}
	}

	/** H2: the partner left out, the panel closed and opened again: it is picked and start is enabled. */
	public static class ReopenDeploy implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			DeployPanel deploy = openStage(game, 1);
			tap(((GridTable) field(deploy, "deckGroup")).getItem(0));
			assertTrue(((Button) field(deploy, "startButton")).isDisabled());
			tap(field(deploy, "returnButton"));
			deploy = openStage(game, 1);
			assertTrue(((TowerSlot) ((GridTable) field(deploy, "deckGroup")).getItem(0)).isSelected());
			assertFalse(((Button) field(deploy, "startButton")).isDisabled());
		}
	}

	/**
	 * H3/H4: stage 1 as a survival stage (pass type 5, 8 steps): the dungeon spawns its waves of
	 * monsters and fills the energy counter; surviving the steps wins (4011): the result panel
	 * shows the stars and pays the stage's orbs and coins, stores the stars and unlocks the
	 * stage's card; back returns to the aquarium.
	 */
	public static class WinAdventure implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				String stage = TestTables.table("dungeons");
				stage = withFirst(stage, "pass_type", "5");
				stage = withFirst(stage, "pass_parami1", "8");
				stage = withFirst(stage, "wave_cd", "3");
				stage = withFirst(stage, "unlock_card", "2");
				TestTables.setTable("dungeons", stage);
			});
			GameProfile profile = profile();
			int coins = profile.tank.getCoins();
			int orbs = profile.userInfo.getGrail();
			BattleState battle = play(game, 1);
			assertTrue(battle.over);

			tickUntil(5, () -> TypeRegistry.missionAlienGroup.size() > 0);
			assertTrue(battle.counter.get() > 0);
			ResultPanel result = result(game, 20);
			assertTrue(battle.active);
			assertTrue(loop().getClockHandle().getSystem(DungeonSystem.class).isDisabled());
			assertEquals(coins + 100, profile.tank.getCoins());
			assertEquals(orbs + 1, profile.userInfo.getGrail());
			assertEquals(1, profile.getBestScore(1));
			assertTrue(profile.isSkillUnlocked(2));
			assertTrue(hasText(result, "x 100"));

			tap(field(result, "backButton"));
			game.render();
			assertFalse(result.hasParent());
			assertTrue(game.isWorldVisible());
		}
	}

	/**
	 * H4: with its only partner starving (no energy left, it loses health) the stage is lost
	 * (4011): no reward; the result's button then offers the reduced difficulty: the money
	 * option costs 50 diamonds, which, paid, restarts the stage easier.
	 */
	public static class LoseAdventure implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				String fish = TestTables.table("mission_fish");
				fish = fish.replace("{\"category\":100,\"hp\":100,\"level\":11,", "{\"category\":100,\"hp\":20,\"level\":11,\"heal_rate\":4000,");
				fish = fish.replace("\"bomb_id\":0,\"score\":0,\"exp\":10,\"energy\":50,", "\"bomb_id\":0,\"score\":0,\"exp\":10,\"energy\":2,");
				TestTables.setTable("mission_fish", fish);
			});
			GameProfile profile = profile();
			int coins = profile.tank.getCoins();
			BattleState battle = play(game, 1);
			ResultPanel result = result(game, 30);
			assertFalse(battle.active);
			assertEquals(0, TypeRegistry.missionDefenderGroup.size());
			assertEquals(coins, profile.tank.getCoins());
			assertEquals(0, profile.getBestScore(1));
			assertTrue(hasText(result, text("text_reduce_difficulty")));

			// the money option starts checked; without its 50 diamonds it cannot be confirmed
			profile.userInfo.addDiamonds(10 - profile.userInfo.getDiamonds());
			tap(field(result, "shareButton"));
			ReduceDifficultyDialog reduce = shown(ReduceDifficultyDialog.class);
			assertTrue(((Button) field(reduce, "moneyCheck")).isChecked());
			assertTrue(hasText(reduce, "x 50"));
			assertTrue(((Button) okButton(reduce)).isDisabled());
			reduce.hide(null);
			profile.userInfo.addDiamonds(50);
			tap(field(result, "shareButton"));
			reduce = shown(ReduceDifficultyDialog.class);
			tap(okButton(reduce));
			SpendDiamondDialog pay = shown(SpendDiamondDialog.class);
			assertTrue(hasText(pay, " x 50"));
			tap(okButton(pay));
			assertEquals(10, profile.userInfo.getDiamonds());
			assertEquals(1, profile.userInfo.dungeonRdf & 1);
			game.render();
			game.render();
			assertFalse(loop().getClockHandle().getSystem(DungeonSystem.class).isDisabled());
			assertTrue(battle.over);
			assertEquals(1, TypeRegistry.missionDefenderGroup.size());
		}
	}

	/**
	 * H5: with the stars of dungeon_bonus's first tier (3) the adventure list's treasure opens the
	 * star bonus: its claim pays coins, diamonds and the two items and moves on to the next tier.
	 */
	public static class StarBonus implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			profile.updateBestScore(1, 3);
			tap(game.getWorldScene().getHud2().battleButton);
			MissionScreen list = renderUntil(game::getMissionScreen);
			MissionPanel panel = find(list.getRoot(), MissionPanel.class, p -> true);
			int coins = profile.tank.getCoins();
			int diamonds = profile.userInfo.getDiamonds();
			int shells = profile.getItemCount(5001);
			tap(field(panel, "treasureIcon"));
			Actor dialog = shown(DungeonStarDialog.class);
			tap(okButton(dialog));
			assertEquals(coins + 100, profile.tank.getCoins());
			assertEquals(diamonds + 1, profile.userInfo.getDiamonds());
			assertEquals(shells + 1, profile.getItemCount(5001));
			assertEquals(3, profile.userInfo.dungeonProgress.get());

			tap(field(panel, "treasureIcon"));
			assertTrue(((Button) okButton(shown(DungeonStarDialog.class))).isDisabled());
		}
	}
}
