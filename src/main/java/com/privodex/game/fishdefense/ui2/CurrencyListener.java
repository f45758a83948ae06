/*
 * Callbacks for clicks on the coin and diamond displays of CurrencyPanel, sent by
 * CurrencyClickListener.
 */
package com.privodex.game.fishdefense.ui2;

public interface CurrencyListener {
	void onCoinsClicked();

	void onDiamondsClicked();
}
