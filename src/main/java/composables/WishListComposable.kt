package composables

import androidx.compose.runtime.Composable
import home.WishListFragment

/** The wishlist screen's list content, as the screen's compose view shows it. */
class WishListComposable(val fragment: WishListFragment) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // createView runs inside the caller's composition and recomposes with it.
        fragment.createView()
    }
}
