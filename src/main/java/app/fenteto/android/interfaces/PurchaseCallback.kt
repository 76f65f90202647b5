package app.fenteto.android.interfaces

import com.android.billingclient.api.Purchase

/**
 * Results of an in-app purchase flow, sent by the billing client's purchase listener. Each event
 * has several names across the screens: the ones the listener calls ([onPurchased],
 * [onPurchaseFailed], [onBillingUnavailable]) forward to the synonyms, so a screen overrides
 * whichever name it uses.
 */
interface PurchaseCallback {
    /** A purchase came back from the store (any state; the screen checks PURCHASED). */
    fun onPurchased(purchase: Purchase) = onPurchase(purchase)

    /**
     * Middle of the chain onPurchased, onPurchase, onPurchaseUpdated. Overriding a link stops the
     * later ones being called.
     */
    fun onPurchase(purchase: Purchase) = onPurchaseUpdated(purchase)

    fun onPurchaseUpdated(purchase: Purchase) {}

    /** The user cancelled or the store reported an error: nothing was bought. */
    fun onPurchaseFailed() = onPurchaseCancelled()

    /**
     * With no overrides, a cancel or failure only ends in stopLoading.
     */
    fun onPurchaseCancelled() = stopLoading()

    fun stopLoading() {}

    /** No billing service (no store on the device): nothing can be bought. */
    fun onBillingUnavailable() = onPurchaseFailed()

    /**
     * Empty default; none of the chains here call it.
     */
    fun onPurchaseStarted() {}

    /** The purchase progress indicator can go. */
    fun hideProgress() = hideLoading()

    /**
     * Chain hideProgress, hideLoading, hideProgressBar; override one name only.
     */
    fun hideLoading() = hideProgressBar()

    fun hideProgressBar() {}
}
