/*
 * Shows a banner with the localized billing-failure text, filled in with the message of the
 * purchase error it was given; PurchaseListener posts it so the banner appears from the libGDX
 * render thread.
 */
package com.privodex.game.fishdefense.entities;

class BillingFailureTip implements Runnable {
	final PurchaseListener owner;
	 
	 	private final Localizer tips;
	private final Throwable error;

	BillingFailureTip(PurchaseListener self, Localizer tips, Throwable error) {
		owner = self;
		this.tips = tips;
		this.error = error;
	}


	@Override
	public void run() {
		owner.owner.tipDisplay.showBannerText(
				tips.formatText("tip_billing_failure", error.getMessage()));	
	}
}
