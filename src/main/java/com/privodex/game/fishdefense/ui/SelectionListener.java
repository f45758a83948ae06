/*
 * Callback receiving the index of an item the user selected.
 */
package com.privodex.game.fishdefense.ui;

public interface SelectionListener {
	public void onIndexSelected(int index);
}
