package app.fenteto.android.dao

import androidx.fragment.app.Fragment
import app.fenteto.android.ui.activities.HomeActivity

/**
 * A screen's callback for the checked cart (kind 25: the wishlist screen after a product went
 * to the cart): the activity's cart badge follows the stored cart. [cartItems] is the cart as
 * it was before the change.
 */
class CartUpdateCallback(
    val kind: Int,
    val cartItems: List<*>,
    val target: Any
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // result and cartItems are ignored. Only the badge is refreshed, and nothing happens for a
        // non-fragment or a detached fragment.
        val fragment = target as? Fragment ?: return
        if (!fragment.isAdded) return
        (fragment.activity as? HomeActivity)?.updateCartBadge()
    }
}
