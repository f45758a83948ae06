package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;

import com.common.gdx.service.ServiceLocator;
import com.ecs.managers.TagManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.hud.DefenderPanel;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.ui.FishCard;
import com.privodex.game.fishdefense.ui2.LevelButton;

import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.hud.LevelResultPanel;

import com.privodex.game.fishdefense.hud.TipPanel;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.system.MissionSystem;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.IconButton;
import com.privodex.game.fishdefense.ui.LevelCard;
import com.privodex.game.fishdefense.ui.dialog.StarBonusDialog;
import com.privodex.game.fishdefense.ui2.BubbleButton;
import com.privodex.game.fishdefense.ui2.CooldownImage;

import java.util.List;

import org.junit.Test;

/**
 * Missions: the mission map (MainStage), the defender panel and the defence battle
 * in FeverStage, driven through the HUD's buttons, the panels' listeners and the bus events
 * MainGame routes, with the world GameWorld builds ticked by the test.
 */
public class MissionJobsTest {

	@Test
	public void missionMapOpensAndItsCooldownIsBoughtOff() {
		isolated(OpenMap.class);
	}

	@Test
	public void missionAndDefendersAreChosen() {
		isolated(ChooseDefenders.class);
	}

	@Test
	public void defenderAndLevelUnlockedWithDiamonds() {
		isolated(UnlockDefender.class);
	}

	@Test
	public void battlePausedResumedAndLeft() {
		isolated(PauseAndLeave.class);
	}

	@Test
	public void missionResultShared() {
		isolated(ShareResult.class);
	}

	@Test
	public void missionStarBonusClaimed() {
		isolated(StarBonus.class);
	}

	@Test
	public void defenceMissionIsWonAndLost() {
		isolated(PlayMission.class);
	}

	@Test
	public void battleSpellCoolsDownAfterItsCast() {
		isolated(CastSpell.class);
	}

	@Test
	public void spellBarKeepsOnlyTheSpellsHeld() {
		isolated(SpellBarShrinks.class);
	}

	/**
	 * G1: the HUD's map button opens the mission map once main quest 10 is reached; during the
	 * mission cooldown it asks for a diamond a started minute, and on confirm spends them, ends
	 * the cooldown and opens the map; without the diamonds it shows "diamond not enough".
	 */
	public static class OpenMap implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			Actor mapButton = game.getWorldScene().getHud2().mapButton;

			// locked before main quest 10: the map stays closed
			profile.userInfo.mainQuest.id = 9;
			tap(mapButton);
			game.render();
			assertSame(game.getWorldScene(), stage());

			profile.userInfo.mainQuest.id = 10;
			profile.userInfo.cooldown = 0;
			tap(mapButton);
			assertSame(game.getMissionScene(), renderUntil(game::getMissionScene));

			bus().post(1021, null);
			renderUntil(game::getWorldScene);
			profile.userInfo.cooldown = 61;
			int diamonds = profile.userInfo.getDiamonds();
			tap(mapButton);
			SpendDiamondDialog pay = shown(SpendDiamondDialog.class);
			assertTrue(hasText(pay, " x 2"));
			tap(okButton(pay));
			assertEquals(diamonds - 2, profile.userInfo.getDiamonds());
			assertEquals(0, profile.userInfo.cooldown);
			renderUntil(game::getMissionScene);

			// cannot pay
			bus().post(1021, null);
			renderUntil(game::getWorldScene);
			profile.userInfo.cooldown = 61;
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			tap(mapButton);
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertEquals(61, profile.userInfo.cooldown);
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
			game.render();
			assertSame(game.getWorldScene(), stage());
		}
	}

	/**
	 * G4/G5: mission 1 chosen on the map (1009) with its first defender and started (1003):
	 * FeverStage shows the battle and MissionSystem spawns the wave; a defender deployed from the
	 * card bar (2009, 2001) for its battle coins kills the aliens, each paying its score in battle
	 * coins (2002); the drops they leave are collected by taps (2011) for the mission score; the
	 * last wave cleared ends in a win (2013): the result panel pays the score in coins, records
	 * the stars and opens mission 2 (unlock_level). Mission 2's second wave brings an alien that
	 * kills the defender: with no defender left the countdown runs out and the mission is lost,
	 * paying nothing. Back leaves for the aquarium.
	 */
	public static class PlayMission implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			BattleState2 state = ServiceLocator.getInstance().get(BattleState2.class);
			// every alien drops its coin (score 10), so the score does not rest on a roll
			profile.bombItems.get(1).get(0).probability = 1f;
			FeverStage battle = startMission(game, 1);
			assertEquals(1, state.level);
			assertEquals(200, state.fishCounter.get());

			tickUntil(5, () -> TypeRegistry.alienGroup.size() > 0);
			deploy(game, battle);
			assertEquals(1, TypeRegistry.defenderGroup.size());
			assertEquals(150, state.fishCounter.get());

			// a defender kills an alien: its bonus (10) is paid in battle coins, its score (10) counted
			tickUntil(30, () -> state.killCounter.get() > 0);
			assertEquals(160, state.fishCounter.get());
			assertEquals(10, state.killCounter.get());

			// the last wave cleared and its drops collected: a win
			int coins = profile.tank.getCoins();
			playUntilResult(game, battle);
			LevelResultPanel result = find(battle.getRoot(), LevelResultPanel.class, p -> true);
			assertTrue(visible(result));
			assertTrue(state.paused);
			assertTrue(state.score > 0);
			// the score is paid in coins (the collected drops fly into the coin counter too)
			assertTrue(hasText(result, " x " + state.score));
			assertTrue(profile.tank.getCoins() >= coins + state.score);
			assertEquals(1, profile.getMissionResult(1).star);
			assertTrue(profile.getMissionResult(2) != null);
			assertEquals(1000, profile.userInfo.cooldown);

			// back to the aquarium
			tap(field(result, "backButton"));
			renderUntil(game::getWorldScene);

			// mission 2: the second wave's alien kills the defender, the countdown ends it lost
			profile.userInfo.cooldown = 0;
			battle = startMission(game, 2);
			// each mission pays its own score
			assertEquals(0, state.score);
			tickUntil(5, () -> TypeRegistry.alienGroup.size() > 0);
			deploy(game, battle);
			playUntilResult(game, battle);
			assertFalse(state.paused);
			assertEquals(0, TypeRegistry.defenderGroup.size());
			result = find(battle.getRoot(), LevelResultPanel.class, p -> true);
			assertTrue(hasText(result, " x 0"));
			assertEquals(0, profile.getMissionResult(2).star);
		}

		/** Opens the map (1007), taps the mission's button and the defender panel's start. */
		static FeverStage startMission(MainGame game, int level) {
			bus().post(1007, null);
			MainStage map = renderUntil(game::getMissionScene);
			tap(find(map.getRoot(), LevelButton.class, b -> b.getLevel() == level));
			game.render();
			DefenderPanel panel = find(map.getRoot(), DefenderPanel.class, p -> true);
			assertTrue(visible(panel));
			tap(field(panel, "startButton"));
			game.render();
			return renderUntil(game::getDungeonScene);
		}

		/** Waits out the first card's cooldown and taps it: a defender is deployed. */
		static void deploy(MainGame game, FeverStage battle) {
			act(6);
			FishCard card = find(battle.getPanel().getBottomBar(), FishCard.class, t -> true);
			assertTrue(card.isReady());
			tap(card);
			game.render();
		}

		/** Plays on, tapping the drops on the field, until the result panel shows. */
		private static void playUntilResult(MainGame game, FeverStage battle) {
			Actor field = field(field(battle, "hud"), "background");
			for (int i = 0; i < 200; i++) {
				if (isResultShown(battle)) {
					return;
				}
				for (int d = 0; d < TypeRegistry.battleDropGroup.size(); d++) {
					Offset drop = TypeRegistry.offsets.get(TypeRegistry.battleDropGroup.get(d));
					tap(field, drop.offsetX, drop.offsetY);
				}
				tick(10);
				render();
				battle.act(0.2f);
			}
			fail("no result within 40 s of game time");
		}

		private static boolean isResultShown(FeverStage battle) {
			for (LevelResultPanel panel : findAll(battle.getRoot(), LevelResultPanel.class, t -> true)) {
				if (visible(panel)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * A battle spell of the tank (type 1, cd 10) on the battle's spell bar: ready once its
	 * cooldown has run out, a tap casts it (1010) and its cooldown starts again.
	 */
	public static class CastSpell implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			profile().tank.upgradeTankSpell(1);
			FeverStage battle = PlayMission.startMission(game, 1);
			BattleState2 state = ServiceLocator.getInstance().get(BattleState2.class);
			tickUntil(12, () -> state.getCooldown(1) == 0);
			battle.act(0.1f);
			CooldownImage spell = find(battle.getPanel(), CooldownImage.class, i -> true);
			assertTrue(spell.isReady());
			tap(spell);
			battle.act(0.1f);
			assertEquals(10, state.getCooldown(1), 0);
			assertFalse(spell.isReady());
		}
	}

	/**
	 * The battle's spell bar is rebuilt from the tank's spells each battle (GameHud3.refresh): a
	 * battle after the tank holds fewer spells (an older day's save loaded) shows only those.
	 */
	public static class SpellBarShrinks implements Runnable {
		@Override
		public void run() {
			// a tank spell of battle spell 2's type
			MainGame game = start(() -> addRows("tank_spell", TestTables.table("tank_spell").split("\n")[1]
					.replace("\"id\":101,\"type\":1,", "\"id\":201,\"type\":2,").replaceAll(",$", "")));
			profile().tank.upgradeTankSpell(1);
			profile().tank.upgradeTankSpell(2);
			FeverStage battle = PlayMission.startMission(game, 1);
			assertEquals(2, findAll(battle.getPanel(), CooldownImage.class, i -> true).size());

			tap(field(field(battle.getPanel(), "sidePanel"), "pauseButton"));
			game.render();
			tap(find(shown(TipPanel.class), IconButton.class, t -> true));
			tap(okButton(shown(ConfirmDialog.class)));
			game.render();
			renderUntil(game::getWorldScene);
			profile().tank.tankSpells.remove(2, 0);
			battle = PlayMission.startMission(game, 1);
			List<CooldownImage> icons = findAll(battle.getPanel(), CooldownImage.class, i -> true);
			assertEquals(1, icons.size());
			assertEquals(1, icons.get(0).getUserObject());
		}
	}

	/**
	 * G2: a mission's button (1009) opens the defender panel with its first owned defender
	 * picked; a tap on another owned defender picks it too, up to the mission's defender slots;
	 * the helper toggle keeps its choice in the profile; the back arrow (1007) returns to the map.
	 * A mission started with the helper on brings the helper fish along (MainGame.spawnHelper).
	 */
	public static class ChooseDefenders implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			profile.updateFishInfo(101, 0);
			bus().post(1007, null);
			MainStage map = renderUntil(game::getMissionScene);
			tap(find(map.getRoot(), LevelButton.class, b -> b.getLevel() == 1));
			game.render();
			DefenderPanel panel = find(map.getRoot(), DefenderPanel.class, p -> true);
			assertTrue(visible(panel));
			assertFalse(visible(map.getMenu()));
			assertTrue(hasText(panel, "1/5"));

			BubbleButton second = defender(panel, 101);
			tap(field(second, "bubbleImage"));
			assertTrue(second.isPressedOrMarked());
			assertTrue(hasText(panel, "2/5"));

			// a mission with one defender slot refuses the second pick
			tap(field(second, "bubbleImage"));
			assertTrue(hasText(panel, "1/5"));
			profile.getMissionInfo(1).defenderSlot = 1;
			tap(field(second, "bubbleImage"));
			assertFalse(second.isPressedOrMarked());
			assertTrue(hasText(panel, "1/5"));

			// the helper toggle needs an active helper fish (401) in the tank
			assertFalse(profile.userInfo.helperEnabled);
			tap(field(panel, "autoToggle"));
			assertFalse(profile.userInfo.helperEnabled);
			profile.tank.addFish(401).state = 1;
			panel.refresh();
			tap(field(panel, "autoToggle"));
			assertTrue(profile.userInfo.helperEnabled);

			tap(field(panel, "arrowButton"));
			game.render();
			assertFalse(visible(panel));
			assertTrue(visible(map.getMenu()));

			// started with the helper on: the helper fish joins the battle
			PlayMission.startMission(game, 1);
			assertNotNull(world().getManager(TagManager.class).getEntity("pet_mermaid"));
		}
	}

	/** The defender card of the category on the panel. */
	static BubbleButton defender(DefenderPanel panel, int category) {
		return find(panel, BubbleButton.class, b -> ((DefenderInfo) b.getUserObject()).category == category);
	}

	/**
	 * G3: the first defender not owned shows its price on a badge; confirming the diamond dialog
	 * buys it. A locked level card of the previewed defender is bought the same way; without the
	 * diamonds the level stays locked and "diamond not enough" shows.
	 */
	public static class UnlockDefender implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			profile.userInfo.addDiamonds(100 - profile.userInfo.getDiamonds());
			bus().post(1007, null);
			MainStage map = renderUntil(game::getMissionScene);
			tap(find(map.getRoot(), LevelButton.class, b -> b.getLevel() == 1));
			game.render();
			DefenderPanel panel = find(map.getRoot(), DefenderPanel.class, p -> true);

			assertNull(profile.getFishInfo(101));
			BubbleButton locked = defender(panel, 101);
			assertTrue(locked.isLocked());
			tap(field(locked, "badge"));
			SpendDiamondDialog pay = shown(SpendDiamondDialog.class);
			assertTrue(hasText(pay, " x 50"));
			tap(okButton(pay));
			assertEquals(50, profile.userInfo.getDiamonds());
			assertEquals(0, profile.getFishInfo(101).level);
			assertFalse(defender(panel, 101).isActive());

			// defender 100's level 2 (index 1) costs its unlock_diamond, 10
			assertEquals(0, profile.getFishInfo(100).level);
			tap(levelCard(panel, 1));
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertEquals(40, profile.userInfo.getDiamonds());
			assertEquals(1, profile.getFishInfo(100).level);

			// cannot pay level 3 (15)
			profile.userInfo.spendDiamonds(35);
			tap(levelCard(panel, 2));
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertEquals(1, profile.getFishInfo(100).level);
			assertEquals(5, profile.userInfo.getDiamonds());
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
		}

		/** The diamond bar of the previewed defender's level card with the index. */
		private static Actor levelCard(DefenderPanel panel, int index) {
			LevelCard card = find(panel, LevelCard.class, c -> (Integer) field(c, "levelIndex") == index);
			return field(card, "diamondBar");
		}
	}

	/**
	 * G6: the battle's pause button (1000) holds the game loop and shows the tip panel; its play
	 * button (1001) lets the loop run again; its exit button asks first and on confirm stops the
	 * mission, clears the field and returns to the aquarium.
	 */
	public static class PauseAndLeave implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			FeverStage battle = PlayMission.startMission(game, 1);
			tickUntil(5, () -> TypeRegistry.alienGroup.size() > 0);
			PlayMission.deploy(game, battle);

			tap(field(field(battle.getPanel(), "sidePanel"), "pauseButton"));
			game.render();
			assertTrue(loop().isSuspended());
			TipPanel tip = shown(TipPanel.class);
			List<IconButton> buttons = findAll(tip, IconButton.class, t -> true);
			tap(buttons.get(1));
			game.render();
			assertFalse(loop().isSuspended());

			tap(field(field(battle.getPanel(), "sidePanel"), "pauseButton"));
			game.render();
			tip = shown(TipPanel.class);
			tap(find(tip, IconButton.class, t -> true));
			tap(okButton(shown(ConfirmDialog.class)));
			game.render();
			renderUntil(game::getWorldScene);
			assertFalse(loop().isSuspended());
			assertFalse(loop().getClockHandle().getSystem(MissionSystem.class).isRunning());
			tick(5);
			render();
			assertEquals(0, TypeRegistry.alienGroup.size());
			assertEquals(0, TypeRegistry.defenderGroup.size());
		}
	}

	/**
	 * G8: with the stars of mission_bonus's first tier (3) the map's treasure opens the star
	 * bonus: its claim pays the coins, the eggs and the two items and moves on to the next tier;
	 * below the next tier's stars the claim stays disabled.
	 */
	public static class StarBonus implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			profile.recordMissionResult(1, 3, 0, 0, 0);
			bus().post(1007, null);
			MainStage map = renderUntil(game::getMissionScene);
			assertTrue(((Actor) field(map.getMenu(), "treasureBadge")).isVisible());
			int coins = profile.tank.getCoins();
			int eggs = profile.userInfo.getGrail();
			int shells = profile.getItemCount(5001);
			tap(field(map.getMenu(), "treasureImage"));
			Actor dialog = shown(StarBonusDialog.class);
			tap(okButton(dialog));
			assertEquals(coins + 100, profile.tank.getCoins());
			assertEquals(eggs + 1, profile.userInfo.getGrail());
			assertEquals(shells + 1, profile.getItemCount(5001));
			assertEquals(3, profile.userInfo.missionBonusStar.get());

			// the next tier needs 6 stars
			tap(field(map.getMenu(), "treasureImage"));
			dialog = shown(StarBonusDialog.class);
			assertTrue(((com.badlogic.gdx.scenes.scene2d.ui.Button) okButton(dialog)).isDisabled());
		}
	}

	/**
	 * G7: the mission result's share button saves a screenshot of the screen to the external file
	 * the host shares ("adventure_aquarium_screenshot.jpg") and asks the host to share it (the
	 * host's Facebook stand-in then refuses, see the Android host's tests). The screenshot needs a
	 * screen (GameHarness.isolated fakes one); the file is removed afterwards.
	 */
	public static class ShareResult implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			final int[] shared = new int[1];
			loop().setScreen(new TestBridge() {
				@Override
				public void shareGame() {
					shared[0]++;
				}
			});
			FeverStage battle = PlayMission.startMission(game, 1);
			// the countdown ran out with no defender: the mission ends with its result
			bus().post(2013, null);
			game.render();
			LevelResultPanel result = find(battle.getRoot(), LevelResultPanel.class, p -> true);
			assertTrue(visible(result));
			FileHandle screenshot = Gdx.files.external("adventure_aquarium_screenshot.jpg");
			screenshot.delete();
			try {
				tap(field(result, "shareButton"));
				assertTrue(screenshot.exists());
				assertEquals(1, shared[0]);
			} finally {
				screenshot.delete();
			}
		}
	}
}
