/*
 * Checks that GridTable splits its items into pages of rows times columns, and that it gives them
 * back in the order they were added.
 */
package com.common.gdx.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.testutil.Headless;

import org.junit.Test;

public class GridTableTest {
	@Test
	public void pagesItemsByRowsAndColumns() {
		Headless.start();
		GridTable grid = new GridTable(2, 3);
		Array<Actor> added = new Array<Actor>();
		for (int i = 0; i < 14; i++) {
			Actor item = new Actor();
			item.setSize(10, 10);
			added.add(item);
			grid.addItem(item);
		}
		// A 2 by 3 grid holds 6 items per page, so 14 items need ceil(14 / 6) = 3 pages.
		assertEquals(3, grid.getPageCount());
		Array<Actor> collected = new Array<Actor>();
		grid.collectItems(collected);
		assertEquals(added, collected);
		// Clearing the list returned by getItems drops the page count to 0, so the count follows
		// the live item list.
		grid.getItems().clear();
		assertEquals(0, grid.getPageCount());
	}
}
