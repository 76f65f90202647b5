/*
 * Each instance handles one LiveData stream of the wishlist screen and updates that screen's
 * binding, item list and stored wishlist ids. The casts in each branch rely on each kind being
 * registered on a stream of the matching type.
 */
package home

import android.view.View
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import theme.ProductUtils

/**
 * The wishlist screen's observers, chosen by [kind]: 0 the store's check of an in-app purchase,
 * 1 the wishlisted products, 2 their number, 3 an addition, 4 a payment's result, 5 the cart
 * count, 6 a removal.
 */
class WishlistObserver(
    val fragment: WishListFragment,
    val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // The binding must not be touched once the view is gone, so late values are dropped.
        if (!fragment.isAdded || fragment.view == null) return
        val binding = fragment.binding
        when (kind) {
            0 -> if (value is Resource<*>) fragment.showPurchaseResult(value is Resource.Success<*>)
            1 -> {
                // A null value returns before hideLoading, so the loading state stays as it was.
                val result = value as Resource<*>? ?: return
                if (result is Resource.Success) {
                    val products = result.value as List<Value>
                    fragment.wishListItems.clear()
                    fragment.setWishlistItems(products)
                    ApiData.getInstance().setWishListData(
                        fragment.requireContext(), ArrayList(products.map { it.id.toString() })
                    )
                    if (products.isEmpty()) binding.ivEmptyWishlist.visibility = View.VISIBLE
                    fragment.updateWishlistCount()
                }
                // Runs on failure too, so a failed load still ends the loading state.
                fragment.hideLoading()
            }
            2 -> binding.amsProductListComposeView.count(((value as Int?) ?: 0).toString())
            3, 6 -> {
                val result = value as Resource<*>? ?: return
                if (result is Resource.Success) {
                    // The ids the store returns become the stored wishlist.
                    val ids = ArrayList((result.value as List<*>).map { it.toString() })
                    ApiData.getInstance().setWishListData(fragment.requireContext(), ids)
                    ProductUtils.refreshFlag = true
                    if (kind == 6) {
                        // A removed product leaves the list at once.
                        fragment.wishListItems.removeAll { it.id.toString() !in ids }
                        binding.amsProductListComposeView.updateData(true)
                    }
                    fragment.updateWishlistCount()
                }
            }
            4 -> (value as Boolean?)?.let { fragment.showPurchaseResult(it) }
            else -> {
                val count = (value as Int?) ?: 0
                binding.titleBarPosts.setCartText(count.toString(), if (count == 0) View.GONE else View.VISIBLE)
            }
        }
    }
}
