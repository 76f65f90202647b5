/*
 * Routes a two-argument callback to one fragment action chosen by case, casting both arguments and
 * fragment to the types that branch expects. A case paired with the wrong fragment or argument
 * types fails with ClassCastException. The coupon branch edits the cart's applied coupons and
 * recomputes the discount shown. The two bookmark branches rebuild the persisted id list, store
 * it, push it to view state, and only then call onBookmarkClicked. Any case above 3 opens the
 * product image screen, subject to a theme setting.
 */
package home

import android.text.Html
import android.view.View
import app.loader.BookMarkListData
import app.loader.DataViewModel as DetailsViewModel
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentCartBinding
import app.fenteto.android.databinding.FragmentPostComposeListBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.productDetail.ProductDetailsImageModel
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.utils.AMSViewUtils
import io.sentry.android.core.SentryLogcatAdapter
import theme.NetworkUtils

/**
 * Two-argument callback whose behaviour is picked by [case]; [fragment] is cast to the fragment type each case expects.
 */
class MultiActionLambda(val fragment: BaseFragment<*, *, *>, val case: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (case) {
            0 -> {
                val type: String = p1 as String
                val position: Int = p2 as Int
                // Arguments arrive as (type, position), but onItemSelected takes them in the
                // opposite order.
                val binding = (fragment as BrowseFragment)
                binding.onItemSelected(position, type)
            }
            1 -> {
                val coupon: CouponModelElement = p1 as CouponModelElement
                val enabled: Boolean = p2 as Boolean
                val binding = (fragment as CartFragment)
                // True means the coupon is being dropped: it is removed and the discount is
                // recomputed. False only triggers the apply-coupon card's click.
                if (enabled) {
                    binding.getCouponViewModel().appliedCoupons.remove(coupon)
                    // If coupons remain, the adapter redraws. Otherwise the discount row is
                    // clicked, the applied list is hidden and the apply card is shown again.
                    if (binding.getCouponViewModel().appliedCoupons.size > 0) {
                        binding.appliedAdapter.notifyDataSetChanged()
                    } else {
                        (binding.getBinding() as FragmentCartBinding).ivCouponDiscount.performClick()
                        (binding.getBinding() as FragmentCartBinding).rvAppliedCoupons.visibility = View.GONE
                        (binding.getBinding() as FragmentCartBinding).cvApplyCoupon.visibility = View.VISIBLE
                    }
                    // The total sums the remaining coupon amounts; amounts 5 and 2.5 give 7.5,
                    // shown as "-" plus the formatted price. A null amount throws through !!.
                    var total: Double = 0.0
                    for (cartList in binding.getCouponViewModel().appliedCoupons) {
                        total += cartList.amount?.toDouble()!!
                    }
                    (binding.getBinding() as FragmentCartBinding).tvCouponDiscountAmount.setText(
                        Html.fromHtml(
                            "-" + NetworkUtils.formatPrice(total.toString(), binding.settingsData, AMSViewUtils.asHtmlString2(
                                binding.defaultData.currency_symbol
                            )),
                           Html.FROM_HTML_MODE_COMPACT,
                        )
                    )
                    // Runs after the discount text is set, once the coupon list is final.
                    binding.refreshCartSummary()
                } else {
                    (binding.getBinding() as FragmentCartBinding).cvApplyCoupon.performClick()
                }

            }
            2 -> {
                val appid: String = p1 as String
                val bookmarked: Boolean = p2 as Boolean
                SentryLogcatAdapter.e("BookMarkReSync", "Details: Received bookmark completion for $appid (action: $bookmarked)")
                val binding = (fragment as DetailsFragment)
                SentryLogcatAdapter.e("BookMarkReSync", "Details: Executing bookmark action for $appid (add: $bookmarked)")
                val bookmarksList = ApiData.Companion.getInstance().getBookmarkData(binding.requireContext())
                // The stored list is copied, so changes happen on a new ArrayList that is then
                // written back.
                val updatedBookmarksList = ArrayList<Long>(bookmarksList)
                if (bookmarked) {
                    // The id is added only if absent, so it never appears twice. A non-numeric
                    // appid makes toLong throw NumberFormatException.
                    if (!updatedBookmarksList.contains(appid.toLong())) {
                        updatedBookmarksList.add(appid.toLong())
                    }
                } else {
                    // Removes the first matching id. An id that is not present leaves the list
                    // unchanged.
                    updatedBookmarksList.remove(appid.toLong())
                }
                // Storage, the view model and the shared post list view all receive the same
                // updated list before onBookmarkClicked runs.
                ApiData.Companion.getInstance().setBookmarkData(binding.requireContext(), updatedBookmarksList)
                val viewModel = binding.viewModel as DetailsViewModel
                viewModel.bookmarkListVM = updatedBookmarksList
                AMSPostListComposeView.Companion.triggerBookmarkUpdate(updatedBookmarksList)
                binding.onBookmarkClicked(appid, bookmarked) { androidx.room.i_2(12)(it) }
            }
            3 -> {
                val link: String = p1 as String
                val inApp: Boolean = p2 as Boolean
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Received bookmark completion for $link (action: $inApp)")
                val binding = (fragment as ArticleDetailFragment)
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Executing bookmark action for $link (add: $inApp)")
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Updating UI immediately for instant feedback")
                val bookmarksList = ApiData.Companion.getInstance().getBookmarkData(binding.requireContext())
                val updatedBookmarksList = ArrayList<Long>(bookmarksList)
                // Same toggle as the branch above, but the post list adapter is refreshed directly
                // from the new list before onBookmarkClicked is called.
                if (inApp) {
                    if (!updatedBookmarksList.contains(link.toLong())) {
                        updatedBookmarksList.add(link.toLong())
                    }
                } else {
                    updatedBookmarksList.remove(link.toLong())
                }
                ApiData.Companion.getInstance().setBookmarkData(binding.requireContext(), updatedBookmarksList)
                val viewModel = binding.viewModel
                viewModel.bookmarkList = updatedBookmarksList
                val binding2: FragmentPostComposeListBinding = binding.binding
                // The adapter is refreshed from the local list, so the change shows before
                // onBookmarkClicked is reached.
                binding2.postView.refreshAdapterData(updatedBookmarksList)
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: UI updated immediately - bookmark list size: ${updatedBookmarksList.size}")
                SentryLogcatAdapter.e("BookMarkReSync", "PostCompose: Calling onBookmarkClicked for API logic")
                binding.onBookmarkClicked(link, inApp) { androidx.room.i_2(14)(it) }
            }
            else -> {
                val position: Int = p1 as Int
                val imageSize: ArrayList<String?> = p2 as ArrayList<String?>
                val binding = (fragment as ProductDetailsFragment)
                val showImagesInGallery = binding.defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery
                // An unset setting always opens the image screen. A set value goes through the
                // check below.
                if (showImagesInGallery == null) {
                    // The image model is set before navigateTo, so position and image list are
                    // already in the shared view model when ProductImagesFragment is pushed.
                    binding.getProductImageViewModel().imageModel.setValue(ProductDetailsImageModel(position, imageSize))
                    binding.navigateTo(ProductImagesFragment())
                } else {
                    // Only open the gallery when the setting is explicitly enabled
                    val galleryFlag = binding.defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery
                    // With the setting at 1 the screen opens. Any other value, such as 0, does
                    // nothing.
                    if (galleryFlag != null && galleryFlag.toInt() == 1) {
                        binding.getProductImageViewModel().imageModel.setValue(ProductDetailsImageModel(position, imageSize))
                        binding.navigateTo(ProductImagesFragment())
                    }
                }
            }
        }
    }
}
