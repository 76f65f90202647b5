/*
 * Totals the quantities of the cart's products and publishes that count to the view model's cart
 * count LiveData; an empty cart gives 0.
 */
package app.loader

import android.content.Context
import app.fenteto.android.network.ApiData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CartCountCoroutine(
    val context: Context,
    val viewModel: CartViewModel2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cartProducts = ApiData.getInstance().getCartProducts(context)
        val sum = Ref.IntRef()
        cartProducts.map {
            sum.element += it.quantity.toInt()
        }
        // LiveData.value may only be set on the main thread.
        withContext(Dispatchers.Main) {
            viewModel.cartCountLiveData.value = sum.element
        }
    }
}
