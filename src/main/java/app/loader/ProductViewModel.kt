package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The in-app purchase started from a product list (activity scope). */
class ProductViewModel : ViewModel() {

    /** True when the purchase went through, false when it failed; null once [reset]. */
    val paymentResult = MutableLiveData<Boolean?>()

    /** Forgets the last purchase result (before the login screen opens). */
    fun reset() {
        // Setting null rather than false lets observers tell a cleared result apart from a failed
        // purchase.
        paymentResult.value = null
    }
}
