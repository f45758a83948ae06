package com.common.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * A paged grid of items: the items are laid out row by row in pages of rows x columns cells (a
 * GridGroup each), and the pages scroll horizontally like any PagedScrollPane. With 2 rows and 7
 * columns, items 0-13 are page 0 and item 14 opens page 1. Without paging every item goes on one
 * page, which grows by as many rows as it needs.
 * 
 * The pages are rebuilt from the item list before the next act, layout or page count after the
 * list changed, so callers may clear getItems() and add items again in one go.
 */
public class GridTable extends PagedScrollPane {

	private final Array<Actor> items = new Array<Actor>();
	private final int rows;
	private final int columns;
	private boolean fill;
	private boolean paging = true;
	private float spaceX;
	private float spaceY;
	/**
	 * Set by every change of the items or of the cell settings; the next validatePages rebuilds.
	 */
	private boolean pagesInvalid = true;

	public GridTable(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	public void addItem(Actor item) {
		items.add(item);
		pagesInvalid = true;
	}

	public Actor getItem(int index) {
		return items.get(index);
	}

	public int getItemCount() {
		return items.size;
	}

	/**
	 * The live list of items: clearing it empties the grid at the next rebuild.
	 */
	public Array<Actor> getItems() {
		pagesInvalid = true;
		return items;
	}

	/**
	 * Adds every item to out, in grid order, leaving the grid as it is. Callers pass arrays of the
	 * item type they put in, so the cast is theirs.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Actor> void collectItems(Array<T> out) {
		for (int i = 0; i < items.size; i++) {
			out.add((T) items.get(i));
		}
	}

	public void clearItems() {
		items.clear();
		pagesInvalid = true;
	}

	public int getColumnCount() {
		return columns;
	}

	public void setSpacing(float x, float y) {
		this.spaceX = x;
		this.spaceY = y;
		pagesInvalid = true;
	}

	/** Makes every item as big as its cell. */
	public void setFillCells(boolean fill) {
		this.fill = fill;
		pagesInvalid = true;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
		pagesInvalid = true;
	}

	@Override
	public int getPageCount() {
		validatePages();
		return super.getPageCount();
	}

	@Override
	public void act(float delta) {
		validatePages();
		super.act(delta);
	}

	@Override
	public void layout() {
		validatePages();
		super.layout();
	}

	/**
	 * Puts the items on fresh pages if anything changed since the last rebuild. No items means no
	 * pages.
	 */
	private void validatePages() {
		if (!pagesInvalid || getTable() == null) {
			return;
		}
		pagesInvalid = false;

		Array<Actor> oldPages = new Array<Actor>(getTable().getChildren());
		getTable().clear();
		for (int i = 0; i < oldPages.size; i++) {
			// Frees the items of the old pages, including those no longer in the list.
			((GridGroup) oldPages.get(i)).clearChildren();
		}

		int perPage = paging ? rows * columns : Math.max(1, items.size);
		int pageRows = paging ? rows : Math.max(rows, (items.size + columns - 1) / columns);
		GridGroup page = null;
		for (int i = 0; i < items.size; i++) {
			if (i % perPage == 0) {
				page = new GridGroup(pageRows, columns, fill);
				page.setSpacing(spaceX, spaceY);
				addPage(page);
			}
			page.addActor(items.get(i));
		}
		invalidate();
	}

}
