package home

import com.android.billingclient.api.i_2

typealias BillingResultHandler = (Pair<Boolean, i_2?>) -> Unit

class PurchaseCheckCoroutine(
    private val expectedId: String,
    private val purchase: i_2,
    private val onResult: BillingResultHandler
) {
    suspend fun invokeSuspend() {

            val isPurchased = expectedId == purchase.c

            if (isPurchased) {
                onResult(Pair(true, purchase))
            } else {
                onResult(Pair(false, null))
            }
        }


}
