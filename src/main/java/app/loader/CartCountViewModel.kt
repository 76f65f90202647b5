package app.loader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.fenteto.android.network.ApiData

/** The cart badge's count for the wishlist screen (activity scope): the stored cart's total quantity. */
class CartCountViewModel(application: Application) : AndroidViewModel(application) {

    val cartCount = MutableLiveData<Int>()

    /** Recounts the stored cart. */
    fun refreshCartCount() {
        // Quantities are strings. One that does not parse as an Int counts as 0, and an empty cart
        // gives 0. Uses setValue, so call it on the main thread.
        cartCount.value = ApiData.getInstance().getCartProducts(getApplication())
            .sumOf { it.quantity.toIntOrNull() ?: 0 }
    }
}
