/*
 * Reads the sign-in flag from shared preferences, then either shows LoginFragment as a child of
 * the HomeFragment, or checks the item's id against the stored wishlist data. In the second case
 * it passes the id to one of the fragment's two wishlist calls, together with an updater bound to
 * the icon.
 */
package home

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import home.DrawableVisibilityListener as WishlistUiUpdater

/**
 * Wishlist icon click: opens the login screen when signed out, otherwise adds [item] to the
 * wishlist or takes it out again. [kind] selects which [WishlistUiUpdater] variants refresh [icon].
 */
internal class WishlistClickListener(
    private val fragment: HomeFragment,
    private val item: Value,
    private val icon: ImageView,
    private val kind: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val sharedPref = fragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                // A missing isLoggedIn key counts as signed out, so the click leads to login.
                val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
                if (!isLoggedIn) {
                    fragment.getAlertViewModel().reset()
                    val loginFragment = LoginFragment()
                    fragment.addChildFragment(loginFragment)
                } else {
                    // Haptic feedback is given only for signed-in clicks, never when the click
                    // redirects to login.
                    @Suppress("DEPRECATION") view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // The id is compared in its toString form, so the stored wishlist data must
                    // hold ids in that same form. A match goes to addToWishlist2, no match to
                    // addToWishlist.
                    val itemExists = ApiData.getInstance().getWishListData(fragment.requireContext()).contains(item.id.toString())
                    if (itemExists) {
                        // Kind 0 pairs addToWishlist2 with updater kind 3 and addToWishlist with
                        // 4. Kind 1 uses 1 and 2, and any other kind uses 7 and 0.
                        fragment.addToWishlist2(item.id.toString(), WishlistUiUpdater(icon, fragment, 3))
                    } else {
                        fragment.addToWishlist(item.id.toString(), WishlistUiUpdater(icon, fragment, 4))
                    }
                }
            }
            1 -> {
                val sharedPref = fragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
                if (!isLoggedIn) {
                    fragment.getAlertViewModel().reset()
                    fragment.addChildFragment(LoginFragment())
                } else {
                    @Suppress("DEPRECATION") view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    val itemExists = ApiData.getInstance().getWishListData(fragment.requireContext()).contains(item.id.toString())
                    if (itemExists) {
                        fragment.addToWishlist2(item.id.toString(), WishlistUiUpdater(icon, fragment, 1))
                    } else {
                        fragment.addToWishlist(item.id.toString(), WishlistUiUpdater(icon, fragment, 2))
                    }
                }
            }
            else -> {
                val sharedPref = fragment.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                val isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
                if (!isLoggedIn) {
                    fragment.getAlertViewModel().reset()
                    fragment.addChildFragment(LoginFragment())
                } else {
                    // Here the lookup runs before the haptic feedback, the reverse of kinds 0 and
                    // 1; the branch taken does not depend on this order.
                    val itemExists = ApiData.getInstance().getWishListData(fragment.requireContext()).contains(item.id.toString())
                    @Suppress("DEPRECATION") view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    if (itemExists) {
                        fragment.addToWishlist2(item.id.toString(), WishlistUiUpdater(icon, fragment, 7))
                    } else {
                        fragment.addToWishlist(item.id.toString(), WishlistUiUpdater(icon, fragment, 0))
                    }
                }
            }
        }
    }
}
