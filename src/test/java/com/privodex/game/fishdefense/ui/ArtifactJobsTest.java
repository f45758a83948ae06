package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ArtifactPanel;
import com.privodex.game.fishdefense.ui.dialog.ArtifactUnlockDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.ArtifactSlotsPanel;
import com.privodex.game.fishdefense.ui2.UpgradePanel;

import org.junit.Test;

/**
 * The artifact dialog (ArtifactPanel, the challenge button): challenge artifacts raised with coins
 * and diamonds while the orbs reach the level's mark, adventure artifacts unlocked with orbs or
 * diamonds and raised with orbs. The harness is GameHarness.openDialogs.
 */
public class ArtifactJobsTest {

	@Test
	public void upgradeChallengeArtifacts() {
		isolated(Challenge.class);
	}

	@Test
	public void unlockAndUpgradeAdventureArtifacts() {
		isolated(Adventure.class);
	}

	/**
	 * Challenge tab: an owned artifact's level-up button (ArtifactLevelUpListener) spends the
	 * level's coins and diamonds for the next level once the orbs reach its mark; short of any,
	 * nothing changes and "level up failed" shows; at the last level the button is disabled.
	 */
	public static class Challenge implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// artifact 3 owned at level 1: level 2 costs 100 coins and 5 diamonds, with 1 orb
			profile.tank.upgradeArtifact(3);
			profile.tank.setMoney(100);
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);
			profile.userInfo.spendGrail(profile.userInfo.getGrail());

			tap(levelUp(dialogs));
			assertEquals(1, profile.tank.getUpgrade(3).level);
			assertEquals(100, profile.tank.getCoins());
			assertEquals(5, profile.userInfo.getDiamonds());
			assertTrue(hasText(stage().getRoot(), text("tip_levelup_fail")));

			profile.userInfo.addGrail(1);
			dialogs.goBack();
			tap(levelUp(dialogs));
			assertEquals(2, profile.tank.getUpgrade(3).level);
			assertEquals(0, profile.tank.getCoins());
			assertEquals(0, profile.userInfo.getDiamonds());

			// the last level: the button is disabled
			dialogs.goBack();
			Button last = levelUp(dialogs);
			assertTrue(last.isDisabled());
			tap(last);
			assertEquals(2, profile.tank.getUpgrade(3).level);
		}

		private static Button levelUp(ScreenManager dialogs) {
			dialogs.showArtifactDialog(0);
			ArtifactPanel artifacts = shown(ArtifactPanel.class);
			UpgradePanel panel = find(artifacts, UpgradePanel.class, p -> visible(p) && Integer.valueOf(3).equals(p.getUserObject()));
			return find(panel, Button.class, b -> visible(b));
		}
	}

	/**
	 * Adventure tab: a slot of an artifact not yet owned opens ArtifactUnlockDialog; its orb button
	 * (disabled while the orbs are short) takes cost[0] orbs, its gem button asks for cost[0] / 10
	 * diamonds; either unlocks the artifact. An owned artifact's level-up button takes the next
	 * level's orbs, or shows "not enough orbs".
	 */
	public static class Adventure implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// artifacts 1 and 2 cost 10, 20, 30 orbs
			profile.userInfo.spendGrail(profile.userInfo.getGrail());
			profile.userInfo.addGrail(5);
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(1);

			ArtifactUnlockDialog unlock = slot(dialogs, 1);
			assertTrue(unlock.okButton.isDisabled());
			tap(unlock.okButton);
			assertFalse(profile.tank.advArtifacts.containsKey(1));

			profile.userInfo.addGrail(5);
			dialogs.goBack();
			tap(slot(dialogs, 1).okButton);
			assertEquals(0, profile.tank.advArtifacts.get(1, -1));
			assertEquals(0, profile.userInfo.getGrail());

			dialogs.goBack();
			tap(slot(dialogs, 2).cancelButton);
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(0, profile.tank.advArtifacts.get(2, -1));
			assertEquals(0, profile.userInfo.getDiamonds());

			// artifact 1, level 0 → 1: 20 orbs
			dialogs.goBack();
			tap(upgradeButton(dialogs, 1));
			assertEquals(0, profile.tank.advArtifacts.get(1, -1));
			assertTrue(hasText(stage().getRoot(), text("tip_not_enough_grail")));
			profile.userInfo.addGrail(20);
			tap(upgradeButton(dialogs, 1));
			assertEquals(1, profile.tank.advArtifacts.get(1, -1));
			assertEquals(0, profile.userInfo.getGrail());
		}

		private static ArtifactUnlockDialog slot(ScreenManager dialogs, int type) {
			dialogs.showArtifactDialog(1);
			ArtifactPanel artifacts = shown(ArtifactPanel.class);
			ArtifactSlotsPanel slots = find(artifacts, ArtifactSlotsPanel.class, s -> true);
			tap(find(slots, Actor.class, a -> visible(a) && a.getUserObject() instanceof SkillConfig
					&& ((SkillConfig) a.getUserObject()).type == type));
			return shown(ArtifactUnlockDialog.class);
		}

		private static Actor upgradeButton(ScreenManager dialogs, int type) {
			dialogs.showArtifactDialog(1);
			ArtifactPanel artifacts = shown(ArtifactPanel.class);
			return find(artifacts, Button.class, b -> visible(b) && b.getUserObject() instanceof SkillConfig
					&& ((SkillConfig) b.getUserObject()).type == type);
		}
	}
}
