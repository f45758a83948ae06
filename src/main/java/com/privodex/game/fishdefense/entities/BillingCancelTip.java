/*
 * Posted from the purchase cancel callback, it shows the localized billing-cancel text as a banner
 * on the tip display once it runs on the render thread.
 */
package com.privodex.game.fishdefense.entities;

class BillingCancelTip implements Runnable {
	final PurchaseListener owner;

	BillingCancelTip(PurchaseListener self, Localizer tips) {
		owner = self;
		this.tips = tips;
	}

	private final Localizer tips;

	@Override
	public void run() {
		owner.owner.tipDisplay.showBannerText(tips.getText("tip_billing_cancel"));
	}
}
