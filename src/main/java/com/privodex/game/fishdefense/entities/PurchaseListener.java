/*
 * Receives gdx-pay store callbacks for MainGame. Installing the store triggers a purchase restore,
 * and each restored transaction goes to verifyPurchase with true on whichever thread delivers the
 * callback. A completed purchase, a purchase error and a cancellation are instead posted to the
 * libGDX render thread as RestorePurchaseTask, which verifies with false, BillingFailureTip and
 * BillingCancelTip. Install and restore errors are ignored.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.common.gdx.service.ServiceLocator;

class PurchaseListener implements PurchaseObserver {
	final MainGame owner;

	PurchaseListener(MainGame self) {
		owner = self;
	}

	@Override
	public void handleInstall() {
		PurchaseSystem.purchaseRestore();
	}

	@Override
	public void handleInstallError(Throwable e) {
	}

	@Override
	public void handleRestore(Transaction[] transacts) {
		for (int i = 0; i < transacts.length; i++) {
			owner.verifyPurchase(transacts[i], true);
		}
	}

	@Override
	public void handleRestoreError(Throwable e) {

	}

	@Override
	public void handlePurchase(Transaction transact) {
		Gdx.app.postRunnable(new RestorePurchaseTask(this, transact));
	}

	@Override
	public void handlePurchaseError(Throwable tr) {
		Localizer tips = ServiceLocator.getInstance().get(
				Localizer.class);
		Gdx.app.postRunnable(new BillingFailureTip(this, tips, tr));
	}

	@Override
	public void handlePurchaseCanceled() {
		Localizer tips = ServiceLocator.getInstance().get(
				Localizer.class);
		Gdx.app.postRunnable(new BillingCancelTip(this, tips));
	}
}
