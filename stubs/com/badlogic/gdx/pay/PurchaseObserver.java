// Stand-in for gdx-pay's purchase observer (com.badlogic.gdx.pay.PurchaseObserver), which the game implements.
package com.badlogic.gdx.pay;

public interface PurchaseObserver {
    /** The store is ready. */
    void handleInstall();

    void handleInstallError(Throwable e);

    /** Earlier purchases, in answer to PurchaseSystem.purchaseRestore(). */
    void handleRestore(Transaction[] transactions);

    void handleRestoreError(Throwable e);

    /** A purchase succeeded. */
    void handlePurchase(Transaction transaction);

    void handlePurchaseError(Throwable e);

    void handlePurchaseCanceled();
}
