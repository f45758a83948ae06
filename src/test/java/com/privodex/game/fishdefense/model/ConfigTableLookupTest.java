/*
 * Loads three fixture tables, each through its static load with a new Json and JsonReader, and
 * checks one lookup per table: store rows by type, cub rewards by category and level, and thrown
 * stuff by score. A missing key answers null, but a score below every row still answers the least
 * level.
 */
package com.privodex.game.fishdefense.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.privodex.game.fishdefense.testutil.TestTables;

import org.junit.Test;

/** Lookups in three of the fixture's tables the shop, sell and battle jobs read, and their missing-row answer. */
public class ConfigTableLookupTest {

	@Test
	public void shopRowsAreFoundByTypeNotId() {
		ShopItemTable store = ShopItemTable.load(TestTables.table("store"), new Json(), new JsonReader());
		ShopItemInfo fish = store.getItem(101);
		assertEquals(500, fish.price);
		assertEquals(10, fish.diamond);
		// 7001 is a type, and the row it selects carries id 3.
		ShopItemInfo magic = store.getItem(7001);
		assertEquals(3, magic.id);
		// 3 is that row's id, not a type
		assertNull(store.getItem(3));
	}

	@Test
	public void cubRewardIsFoundByCategoryAndLevel() {
		CubFishData cubs = CubFishData.load(TestTables.table("cub_fish"), new Json(), new JsonReader());
		assertEquals(100, cubs.getReward(100, 2).price);
		assertNull(cubs.getReward(100, 3));
		assertNull(cubs.getReward(101, 1));
	}

	@Test
	public void thrownStuffIsTheBestTheScoreReachesElseTheLeast() {
		FishTable2 stuff = FishTable2.load(TestTables.table("throw_stuff"), new Json(), new JsonReader());
		assertEquals(2, stuff.getByScore(3000).level);
		// 2999 is one short of level 2's score of 3000, so the lookup falls back to level 1.
		assertEquals(1, stuff.getByScore(2999).level);
		assertEquals(1, stuff.getByScore(50).level);
	}
}
