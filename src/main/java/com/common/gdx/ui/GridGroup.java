/*
 * Lays out children in a fixed grid of equal cells, rows by columns, inside the group's padding
 * and with gaps between cells. The preferred size is computed lazily from the largest child and
 * cached until invalidate is called. layout then divides the group's actual size into cells and
 * places children row by row from the top-left, either stretched to the cell or centered in it.
 */
package com.common.gdx.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

/** A grid layout: children are placed in equally sized cells arranged in rows and columns. */
public class GridGroup extends WidgetGroup {
	private float prefWidth, prefHeight;
	/**
	 * Cleared by computeSize and set by invalidate, so the preferred size is recomputed only after
	 * a change.
	 */
	private boolean sizeInvalid = true;

	private float cellWidth, cellHeight;
	private int rows = 3;
	private int columns = 3;
	private boolean fill;
	private float padTop;
	private float padBottom;
	private float padLeft;
	private float padRight;
	private float spaceX;
	private float spaceY;
	private Drawable background;

	public GridGroup() {
	}

	public GridGroup(int rows, int columns) {
		this(rows, columns, false);
	}
	
	/** @param fill makes every child as big as its cell. */
	public GridGroup(int rows, int columns, boolean fill) {
		setGrid(rows, columns);
		this.fill = fill;
	}

	public void setSpacing(float x, float y) {
		this.spaceX = x;
		this.spaceY = y;
	}

	public void setPadding(float top, float left, float bottom, float right) {
		this.padTop = top;
		this.padLeft = left;
		this.padRight = right;
		this.padBottom = bottom;
	}

	/**
	 * Changes take effect at the next computeSize or layout; this method does not invalidate by
	 * itself.
	 */
	public void setGrid(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	/**
	 * Each cell is as large as the widest and tallest child, using the preferred size for Layout
	 * actors and the current size otherwise. Example: 3 columns, widest child 100, left and right
	 * padding 10 each and spacing 5 give 3*100 + 20 + 2*5 = 330. With no children, the preferred
	 * size is just padding plus gaps.
	 */
	protected void computeSize() {
		sizeInvalid = false;
		float maxX = 0, maxY = 0;
		SnapshotArray<Actor> children = getChildren();
		int n = children.size;
		for (int i = 0; i < n; i++) {
			Actor actor = children.get(i);
			if (actor instanceof Layout) {
				Layout layout = (Layout)actor;
				maxX = Math.max(maxX, layout.getPrefWidth());
				maxY = Math.max(maxY, layout.getPrefHeight());
			} else {
				maxX = Math.max(maxX, actor.getWidth());
				maxY = Math.max(maxY, actor.getHeight());
			}
		}
		cellWidth = maxX;
		cellHeight = maxY;
		prefWidth = columns * maxX + padLeft + padRight + (columns - 1) * spaceX;
		prefHeight = rows * maxY + padBottom + padTop + (rows - 1) * spaceY;
	}
	
	public int getCellCount(){
		return this.rows * this.columns;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background, if there is one, covers the whole group bounds behind the children.
		if (background != null) background.draw(batch, getX(), getY(), getWidth(), getHeight());
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public float getPrefHeight() {
		if (sizeInvalid) computeSize();
		return prefHeight;
	}

	@Override
	public float getPrefWidth() {
		if (sizeInvalid) computeSize();
		return prefWidth;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		sizeInvalid = true;
	}

	@Override
	public void layout() {
		SnapshotArray<Actor> children = getChildren();
		
		float groupWidth = getWidth();
		float groupHeight = getHeight();
		
		// Cell size comes from the group's actual size, not its preferred size: a width of 330
		// with the padding and spacing above gives (330 - 20 - 10) / 3 = 100.
		float cellWidth = (groupWidth - padLeft - padRight - (columns - 1) * spaceX) / columns;
		float cellHeight = (groupHeight - padBottom - padTop - (rows - 1) * spaceY) / rows;
		
		int n = children.size;
		for (int i = 0; i < n; i++) {
			Actor actor = children.get(i);
			float actorWidth;
			float actorHeight;
			if (actor instanceof Layout) {
				Layout layout = (Layout)actor;
				actorWidth = layout.getPrefWidth();
				actorHeight = layout.getPrefHeight();
			} else {
				actorWidth = actor.getWidth();
				actorHeight = actor.getHeight();
			}
			
			// Cells are filled row by row, starting from the top row.
			float vCell = rows - 1 - i / columns;
			float hCell = i % columns;
			// With 3 rows and 3 columns, child 4 gets vCell 3 - 1 - 1 = 1 and hCell 1, the middle
			// cell. y grows upward, so the top row has the largest vCell. Children past
			// rows*columns get a negative vCell and land below the grid.
			float x = padLeft + hCell * cellWidth + hCell * spaceX;
			float y = padBottom + vCell * cellHeight + vCell * spaceY;

			// In fill mode, or when a child is larger than its cell in either direction, the child
			// takes the full cell; otherwise it keeps its size and is centered.
			if (fill) {
				actor.setBounds(x, y, cellWidth, cellHeight);
			} else if (actorWidth > cellWidth || actorHeight > cellHeight) {
				actor.setBounds(x, y, cellWidth, cellHeight);
			} else {
				float offsetX = (cellWidth - actorWidth) * 0.5f;
				float offsetY = (cellHeight - actorHeight) * 0.5f;
				actor.setBounds(x + offsetX, y + offsetY, actorWidth, actorHeight);
			}
		}
	}
}
