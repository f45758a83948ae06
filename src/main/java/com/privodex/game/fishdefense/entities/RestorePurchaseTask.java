/*
 * Run on the render thread after a new purchase arrives, it passes the transaction to
 * verifyPurchase with false, whereas restored transactions are verified with true.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.pay.Transaction;

class RestorePurchaseTask implements Runnable {
	final PurchaseListener owner;

	RestorePurchaseTask(PurchaseListener self, Transaction transact) {
		owner = self;
		this.transact = transact;
	}

	private final Transaction transact;

	@Override
	public void run() {
		owner.owner.verifyPurchase(transact, false);
	}
}
