package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.ShopPanel2;
import com.privodex.game.fishdefense.ui.dialog.SkillListDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellUpgradeDialog2;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui.dialog.TankSpellDialog;
import com.privodex.game.fishdefense.ui2.ItemPanel;
import com.privodex.game.fishdefense.ui2.MissionPanel;
import com.privodex.game.fishdefense.ui2.SpellDetailPanel;
import com.privodex.game.fishdefense.ui2.SpellInfoPanel;

import org.junit.Test;

/**
 * The spell shop (ShopPanel2, opened by the capacity bar's top button): tank spells, a fish's
 * skills, battle spells and magic potions, each unlocked with diamonds and raised with shells and
 * coins through the panel the player taps. The harness is GameHarness.openDialogs.
 */
public class UpgradeJobsTest {

	@Test
	public void unlockAndUpgradeTankSpells() {
		isolated(TankSpells.class);
	}

	@Test
	public void viewAFishsSkills() {
		isolated(FishSkills.class);
	}

	@Test
	public void unlockAndUpgradeBattleSpells() {
		isolated(BattleSpells.class);
	}

	@Test
	public void unlockAndUpgradeMagicPotions() {
		isolated(MagicPotions.class);
	}

	/**
	 * Tank-spell tab: a spell not owned shows its diamond price; short of the diamonds the tap
	 * shows "diamond not enough", else it asks and unlocks level 1 on confirm. An owned spell opens
	 * TankSpellDialog, whose upgrade button pays the level's shells and coins for the next level.
	 */
	public static class TankSpells implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			assertEquals(-1, profile.tank.getTankSpellLevel(1));
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);

			// spell 1: 10 diamonds
			tap(unlockButton(shop(dialogs, 0), 1));
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
			assertEquals(-1, profile.tank.getTankSpellLevel(1));
			assertEquals(5, profile.userInfo.getDiamonds());

			profile.userInfo.addDiamonds(5);
			dialogs.goBack();
			tap(unlockButton(shop(dialogs, 0), 1));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(1, profile.tank.getTankSpellLevel(1));
			assertEquals(0, profile.userInfo.getDiamonds());

			// level 1 → 2: one gray shell and 100 coins
			profile.grantItem(5001, 1);
			profile.tank.setMoney(100);
			ShopPanel2 shop = shop(dialogs, 0);
			tap(find(shop, ItemPanel.class, p -> visible(p) && ((TankSpellInfo) p.getUserObject()).type == 1));
			TankSpellDialog upgrade = shown(TankSpellDialog.class);
			tap(upgrade.okButton);
			assertEquals(2, profile.tank.getTankSpellLevel(1));
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0, profile.tank.getCoins());
		}

		/** The diamond button of a spell's locked panel (it carries the spell, as the panel does). */
		private static Actor unlockButton(ShopPanel2 shop, int type) {
			ItemPanel panel = find(shop, ItemPanel.class, p -> visible(p) && ((TankSpellInfo) p.getUserObject()).type == type);
			assertTrue(panel.isLocked());
			return find(panel, Actor.class, a -> a != panel && a.getUserObject() instanceof TankSpellInfo && visible(a));
		}
	}

	/**
	 * Fish-skill tab: one card per fish category with skill experience; a tap lists that fish's
	 * skills (SkillListDialog), those up to its skill level open, the others locked.
	 */
	public static class FishSkills implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// category 100: level 1 at 50 experience, skills 1 (level 1) and 2 (level 2)
			profile.tank.addSkillExp(100, 50);
			FishSkill skill = profile.tank.fishSkills.get(100);
			assertEquals(1, skill.level);

			ShopPanel2 shop = shop(dialogs, 1);
			tap(find(shop, MissionPanel.class, p -> visible(p) && p.getUserObject() == skill));
			SkillListDialog list = shown(SkillListDialog.class);
			assertTrue(hasText(list, text("skill_1")));
			assertTrue(hasText(list, text("skill_2")));
			assertEquals(1, visibleLocks(list));
		}

		private static int visibleLocks(Actor actor) {
			int locks = actor instanceof Image && ((Image) actor).getDrawable() == drawable("ic_lock") && actor.isVisible() ? 1 : 0;
			if (actor instanceof Group) {
				for (Actor child : ((Group) actor).getChildren()) {
					locks += visibleLocks(child);
				}
			}
			return locks;
		}
	}

	/**
	 * Battle-spell tab: a spell above the tank's level is locked; its tap asks for the unlock
	 * diamonds and unlocks it on confirm, or shows "diamond not enough". An unlocked spell opens
	 * SpellUpgradeDialog, which pays shells and coins for the next level.
	 */
	public static class BattleSpells implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// spell 2 opens at tank level 2; spell 1 (open at level 1) goes 1 → 2 for a gray shell and 200 coins
			assertEquals(-1, profile.tank.getBattleSpellLevel(2));
			assertEquals(1, profile.tank.getBattleSpellLevel(1));
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);

			tap(spellPanel(shop(dialogs, 2), 2));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(-1, profile.tank.getBattleSpellLevel(2));
			assertEquals(5, profile.userInfo.getDiamonds());
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));

			profile.userInfo.addDiamonds(5);
			dialogs.goBack();
			tap(spellPanel(shop(dialogs, 2), 2));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(1, profile.tank.getBattleSpellLevel(2));
			assertEquals(0, profile.userInfo.getDiamonds());

			profile.grantItem(5001, 1);
			profile.tank.setMoney(200);
			dialogs.goBack();
			tap(spellPanel(shop(dialogs, 2), 1));
			tap(shown(SpellUpgradeDialog.class).okButton);
			assertEquals(2, profile.tank.getBattleSpellLevel(1));
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0, profile.tank.getCoins());
		}

		private static SpellDetailPanel spellPanel(ShopPanel2 shop, int type) {
			return find(shop, SpellDetailPanel.class, p -> visible(p) && (Integer) p.getUserObject() == type);
		}
	}

	/**
	 * Potion tab: as the battle spells, with the potions' own levels (a second potion that opens
	 * at tank level 2 is added to the fixture's table here) and SpellUpgradeDialog2.
	 */
	public static class MagicPotions implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			String potions = TestTables.table("magic_potion").trim();
			TestTables.setTable("magic_potion", potions.substring(0, potions.length() - 1) + ",\n"
					+ "{\"id\":3,\"type\":2,\"level\":1,\"capacity\":3,\"icon\":\"potion_healing\",\"name\":\"potion_2\",\"desc\":\"potion_2_desc\",\"next_level\":-1,\"money\":100,\"unlock_tank_level\":2,\"unlock_diamond\":10,\"full_cost\":5,\"item_q1\":1,\"item_q2\":0,\"item_q3\":0,\"item_q4\":0,\"item_q5\":0}]");
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			assertEquals(-1, profile.tank.getMmplSpellLevel(2));
			assertEquals(1, profile.tank.getMmplSpellLevel(1));
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);

			SpellInfoPanel locked = potionPanel(shop(dialogs, 3), 2);
			assertTrue(locked.isLocked());
			tap(locked);
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(-1, profile.tank.getMmplSpellLevel(2));
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));

			profile.userInfo.addDiamonds(5);
			dialogs.goBack();
			tap(potionPanel(shop(dialogs, 3), 2));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(1, profile.tank.getMmplSpellLevel(2));
			assertFalse(potionPanel(shop(dialogs, 3), 2).isLocked());

			// potion 1, level 1 → 2: one gray shell and 100 coins
			profile.grantItem(5001, 1);
			profile.tank.setMoney(100);
			dialogs.goBack();
			tap(potionPanel(shop(dialogs, 3), 1));
			tap(shown(SpellUpgradeDialog2.class).okButton);
			assertEquals(2, profile.tank.getMmplSpellLevel(1));
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0, profile.tank.getCoins());
		}

		private static SpellInfoPanel potionPanel(ShopPanel2 shop, int type) {
			return find(shop, SpellInfoPanel.class, p -> visible(p) && (Integer) p.getUserObject() == type);
		}
	}

	/** Opens the spell shop as the capacity bar's top button does, on the given tab. */
	static ShopPanel2 shop(ScreenManager dialogs, int tab) {
		dialogs.showTutorialPanel();
		ShopPanel2 shop = shown(ShopPanel2.class);
		selectTab(shop, tab);
		return shop;
	}
}
