// Stand-in for gdx-pay's static purchase API (com.badlogic.gdx.pay.PurchaseSystem): answers unpaid.
// Every purchase fails (handlePurchaseError) and a restore finds nothing (handleRestore with no
// transactions). Only a test may call payNextPurchase(), which makes the next purchase succeed.
package com.badlogic.gdx.pay;

public final class PurchaseSystem {
    private static volatile PurchaseObserver observer;
    private static volatile boolean payNext;

    private PurchaseSystem() {
    }

    /**
     * For tests only: the next purchase succeeds, and the observer gets a Transaction for the
     * identifier asked for.
     */
    public static void payNextPurchase() {
        payNext = true;
    }

    /**
     * Sets the observer that hears every answer, and tells it the store is ready (handleInstall).
     */
    public static void install(PurchaseObserver purchaseObserver) {
        observer = purchaseObserver;
        purchaseObserver.handleInstall();
    }

    /** Buys an item. Without an installed observer, nothing happens. */
    public static void purchase(String identifier) {
        PurchaseObserver o = observer;
        if (o == null)
            return;
        boolean paid;
        synchronized (PurchaseSystem.class) {
            paid = payNext;
            payNext = false;
        }
        if (paid)
            o.handlePurchase(new Transaction(identifier));
        else
            o.handlePurchaseError(new IllegalStateException("gdx-pay stand-in: no store, purchase not paid"));
    }

    /** Restores earlier purchases: there are none. */
    public static void purchaseRestore() {
        PurchaseObserver o = observer;
        if (o != null)
            o.handleRestore(new Transaction[0]);
    }
}
