/*
 * Handles taps on the product details screen. The variant given at construction picks one of eight
 * actions: toggle the wishlist, open a web page, close the screen, open the cart, open a second
 * details screen, open the billing screen, slide the bottom bar away, or open the cart and show
 * the bottom bar. Each branch reads state, binding or data from the fragment at tap time, so the
 * fragment must be attached and its state and binding must be set. When there is no network, the
 * network-dependent branches pass a no-connection string and a callback to the language utility
 * instead of acting.
 */
package home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation

import androidx.core.content.ContextCompat

import app.loader.ProductDetailsState
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.utils.AMSLanguageUtils

import theme.AnimationListenerWrapper
import theme.CartNavigator
import theme.NetworkUtils

class ProductDetailsClickListener(
    private val fragment: ProductDetailsFragment,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any variant outside 0 to 6 falls to the last branch, so a new action needs its own
        // number before else.
        when (variant) {
            0 -> {
                val context = fragment.requireContext()
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // This cast throws if the fragment's state is not a ProductDetailsState.
                    val state = fragment.state as ProductDetailsState
                    val product = state.product
                    // Non-simple products use their parent id when one is set and non-zero
                    val productId = when {
                        // For a non-simple product with id 12 and parent_id 5, the id sent is "5".
                        // With a parent_id of 0 or null, it is "12".
                        product.type != "simple" -> {
                            if (product.parent_id == null || product.parent_id == 0L) {
                                product.id.toString()
                            } else {
                                product.parent_id.toString()
                            }
                        }
                        else -> product.id.toString()
                    }
                    
                    // Haptic feedback is given only after the network check passes, just before
                    // the wishlist request.
                    v.performHapticFeedback(0)
                    
                    // A null productInWishlist is treated like false, so wishlistClicked gets
                    // true.
                    if (fragment.productInWishlist == true) {
                        // The flag passed is the opposite of the current wishlist state, and each
                        // direction gets its own callback id: 13 here and 14 below.
                        fragment.wishlistClicked(productId, false, ProductDetailsCallback(fragment, 13))
                    } else {
                        fragment.wishlistClicked(productId, true, ProductDetailsCallback(fragment, 14))
                    }
                } else {
                    // Without a network, no wishlist request is sent, and the no-connection text
                    // goes to the language utility with callback id 15.
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        fragment.getString(R.string.no_internet_connection),
                        ProductDetailsCallback(fragment, 15)
                    )
                }
            }
            1 -> {
                // Opens a fixed web address through a view intent. This throws if no installed app
                // can handle it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.obvomex.com/"))
                ContextCompat.startActivity(fragment.requireContext(), intent, null)
            }
            2 -> {
                // This cast throws if the fragment is hosted by any activity other than
                // HomeActivity.
                val homeActivity = fragment.requireActivity() as HomeActivity
                // Back from this screen to the one under it.
                homeActivity.closeFragment(fragment)
            }
            3 -> {
                val context = fragment.requireContext()
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The cart opens with the fragment's defaultData and settingsData as they are
                    // when the tap happens.
                    CartNavigator.openCart(fragment, fragment.defaultData, fragment.settingsData)
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        fragment.getString(R.string.no_internet_connection),
                        ProductDetailsCallback(fragment, 24)
                    )
                }
            }
            4 -> {
                val newFragment = ProductDetailsFragment2()
                val bundle = Bundle()
                // Passes the fragment's productId as a string argument. Unlike branch 0, no parent
                // id is substituted here.
                bundle.putString("product_id", fragment.productId.toString())
                newFragment.arguments = bundle
                fragment.addFragment(newFragment)
            }
            5 -> {
                // The billing screen is added with no arguments.
                fragment.addFragment(BillingFragmentHost())
            }
            6 -> {
                val binding = fragment.binding as FragmentProductDetailsBinding
                val clMain = binding.bottomView.clMain
                
                val callback = ProductDetailsAction(fragment, 0)
                // Height is read at tap time. If the bar has not been laid out yet, it is 0 and
                // the animation moves nothing. For a bar 120 px tall, the bar slides 120 px down
                // over 500 ms.
                val height = clMain.height.toFloat()
                
                val hideAnimation = TranslateAnimation(0.0f, 0.0f, 0.0f, height)
                hideAnimation.setAnimationListener(AnimationListenerWrapper(callback, 0))
                hideAnimation.duration = 500L
                // fillAfter keeps the bar drawn at its moved place after the run. View animations
                // do not change the layout position, so the bar still takes taps where it was.
                hideAnimation.fillAfter = true
                clMain.startAnimation(hideAnimation)
            }
            else -> {
                // Unlike branch 3, this path opens the cart without a network check, then passes
                // the bottom view root to showView.
                CartNavigator.openCart(fragment, fragment.defaultData, fragment.settingsData)
                
                val binding = fragment.binding as FragmentProductDetailsBinding
                val bottomViewRoot = binding.bottomView.root
                CartNavigator.showView(bottomViewRoot)
            }
        }
    }
}
