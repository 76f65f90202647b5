/*
 * Routes many unrelated screen callbacks through one Function1 class. The switchId fixed at
 * construction picks which branch of invoke runs. Receiver and payload carry that branch's
 * captured objects, and the invoke argument carries the value delivered later, such as a Resource
 * from a network call, a translated string, a LazyListScope or a Boolean. Each branch casts these
 * three values to the types it expects, so a switchId must be paired with receiver and payload of
 * matching types or a ClassCastException follows; every branch returns Unit.
 */
package app.fenteto.android.dao

import android.text.Html
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.paging.compose.LazyPagingItems

import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentDefaultErrorBinding
import app.fenteto.android.databinding.FragmentMenuBinding
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.databinding.FragmentShippingMethodBinding
import app.fenteto.android.databinding.FragmentWishListBinding
import app.fenteto.android.databinding.LayoutCustomFieldTextareaBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.cart.CouponsAppliedProduct
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.fenteto.android.network.models.shipping.ShippingMethodResponse
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.shipping.AMSShippingComposeValue
import com.obvomex.baselibrary.shipping.AMSShippingListComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

import u.CouponViewBinding
import u.LanguageDownloadCallback
import u.OrderCallbacks

import home.BillingFormHost
import home.BillingFragmentHost
import home.CartCallback
import home.DefaultDataFragment
import home.HomeFragment
import home.HomeFragmentCallback
import home.MenuFragment
import home.PagedReviewItemContent
import home.PairCallback
import home.ProductDetailsFragment
import home.ResultObserver
import home.ReviewItemContent
import home.SearchAndOrderCallback
import home.ShippingMethodContent
import home.SplashFragment
import home.StartupAction
import home.StringCallback
import home.WishListFragment

import theme.ThemeColors

/**
 * One callback implementation shared by several screens; [switchId] selects which behaviour
 * [invoke] runs on [receiver] and [payload].
 */
class DispatchLambda(
    @JvmField val switchId: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Constructor for the review list branch: it fixes switchId to 20 and swaps the argument
     * order, so the host becomes receiver and the list becomes payload.
     */
    constructor(payload: List<*>, receiver: BillingFragmentHost) : this(20, receiver, payload)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any switchId without its own branch, including 0, 1 and 2, falls to the else branch,
        // which treats obj as a Boolean.
        when (switchId) {
            // Kinds 0-2 were Room's generated DAO bodies (insert dashboard rows, insert and delete
            // page details); room-compiler now generates those inside the *_Impl classes.
            3 -> {
                // Passes the Value's id as text and its name to the pair callback, with an empty
                // string when the name is null; obj is ignored.
                val value = payload as Value
                (receiver as PairCallback).invoke(value.id.toString(), value.name ?: "")
                return Unit
            }
            4 -> {
                // Same forwarding as id 3, under its own id.
                val value = payload as Value
                (receiver as PairCallback).invoke(value.id.toString(), value.name ?: "")
                return Unit
            }
            5 -> {
                // obj is expected as a Pair whose first element is a Boolean flag and whose second
                // is a String; nothing happens when the flag is false.
                val result = obj as Pair<*, *>
                if (result.first as Boolean) {
                    // The product name and the pair's string go to the language utility, and the
                    // payload string callback is wrapped in LanguageDownloadCallback kind 1 to
                    // receive the result.
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        (receiver as CartProductItem).name,
                        result.second as String,
                        LanguageDownloadCallback(payload as (String) -> Unit, 1)
                    )
                }
                return Unit
            }
            // obj is the translated label, and the coupon text becomes "label: code" rendered from
            // HTML in two font colours; for example, label Coupon and code SAVE10 show as Coupon:
            // SAVE10.
            6 -> {
                (receiver as CouponViewBinding).couponText.setText(Html.fromHtml("<font color=#e4e4e4>" + (obj as String) + ":</font> <font color=#58d16c>" + (payload as CouponsAppliedProduct.CouponProperties).code + "</font>", 63))
                return Unit
            }
            7 -> {
                // Reports the created order to the stored order callback, with false as the second
                // argument and the callbacks' own enabled flag as the third.
                val orderCallbacks = receiver as OrderCallbacks
                orderCallbacks.orderCallback.invoke(payload as CreateOrderResponse, false, orderCallbacks.enabled)
                return Unit
            }
            // Hands the payload Value to the home fragment callback; id 10 does the same.
            8 -> {
                (receiver as HomeFragmentCallback).invoke(payload as Value)
                return Unit
            }
            9 -> {
                // Works like id 3 but also passes the Value's count, converted to text, as a third
                // argument.
                val value = payload as Value
                (receiver as SearchAndOrderCallback).invoke(value.id.toString(), value.name ?: "", value.count.toString())
                return Unit
            }
            10 -> {
                (receiver as HomeFragmentCallback).invoke(payload as Value)
                return Unit
            }
            11 -> {
                // Ids 11 to 13 share one pattern: they apply the translated string to a form
                // widget, then post a FormFieldStyleRunnable (kind 6, 7 or 8) so its styling runs
                // from the view's message queue after this call returns.
                val layoutCustomFieldTextareaBinding = receiver as LayoutCustomFieldTextareaBinding
                layoutCustomFieldTextareaBinding.tvLabel.setText(obj as String)
                layoutCustomFieldTextareaBinding.tvLabel.post(home.FormFieldStyleRunnable(6, payload as BillingFormHost, layoutCustomFieldTextareaBinding))
                return Unit
            }
            12 -> {
                val checkBox = receiver as CheckBox
                checkBox.setText(obj as String)
                checkBox.post(home.FormFieldStyleRunnable(7, payload as BillingFormHost, checkBox))
                return Unit
            }
            13 -> {
                val autoCompleteTextView = receiver as AutoCompleteTextView
                // For this field the string becomes the hint, not the text.
                autoCompleteTextView.setHint(obj as String)
                autoCompleteTextView.post(home.FormFieldStyleRunnable(8, payload as BillingFormHost, autoCompleteTextView))
                return Unit
            }
            // Shows the string in the EditText, then forwards the same string to the
            // StringCallback; id 15 does the same with a plain function payload.
            14 -> {
                (receiver as EditText).setText(obj as String)
                (payload as StringCallback).invoke(obj)
                return Unit
            }
            15 -> {
                (receiver as EditText).setText(obj as String)
                (payload as (Any?) -> Any?).invoke(obj)
                return Unit
            }
            16 -> {
                // On success the settings are stored as Gson JSON and the startup action runs. Any
                // other resource only stops the swipe-to-refresh spinner, so startup does not
                // continue from here.
                val resource = obj as Resource<*>
                val fragment = receiver as DefaultDataFragment
                if (resource is Resource.Success<*>) {
                    ApiData.getInstance().setSettingsData(fragment.requireContext(), Gson().toJson(resource.value))
                    (payload as StartupAction).invoke()
                } else {
                    (fragment.binding as FragmentDefaultErrorBinding).swipeRefresh.setRefreshing(false)
                }
                return Unit
            }
            17 -> {
                val cartProductItem = receiver as CartProductItem
                // Opens the product only when the cart item keeps its original product; the item's
                // attributes string, possibly null, is passed along.
                if (cartProductItem.originalProduct != null) {
                    val originalProduct: Value = cartProductItem.originalProduct!!
                    val attributes: String? = cartProductItem.attributes
                    (payload as HomeFragment).onProductSelected(originalProduct, attributes)
                }
                return Unit
            }
            18 -> {
                // A null resource is ignored; for any other resource the progress bar is hidden
                // first.
                val resource2 = obj as Resource<*>?
                if (resource2 != null) {
                    val menuFragment = receiver as MenuFragment
                    val progressBar: View = (menuFragment.binding as FragmentMenuBinding).progressBar
                    progressBar.setVisibility(8)
                    if (resource2 is Resource.Success<*>) {
                        // Menu entries are appended to the payload list, so entries it already
                        // holds stay in front of them.
                        val menuItems = payload as ArrayList<AMSSideMenuItem>
                        var i = 0
                        for (customMenuItem in resource2.value as CustomMenu) {
                            val aMSSideMenuItem = AMSSideMenuItem()
                            aMSSideMenuItem.itemName = customMenuItem.title
                            // Positions are counted from 0 in the order the CustomMenu yields
                            // them, so three entries get "0", "1" and "2".
                            aMSSideMenuItem.itemPosition = i.toString()
                            aMSSideMenuItem.itemStatus = 1
                            aMSSideMenuItem.itemType = customMenuItem.type
                            aMSSideMenuItem.itemUrl = customMenuItem.url
                            aMSSideMenuItem.postType = customMenuItem.post_type
                            aMSSideMenuItem.sideMenuSubItemList = MenuFragment.mapChildren(customMenuItem.children)
                            aMSSideMenuItem.itemObject = customMenuItem.`object`
                            aMSSideMenuItem.itemObjectId = customMenuItem.object_id
                            aMSSideMenuItem.isCustomPro = false
                            menuItems.add(aMSSideMenuItem)
                            i++
                        }
                        // sideMenu must be set by now; the !! throws if it is null.
                        val aMSSideMenu = menuFragment.sideMenu!!
                        aMSSideMenu.createMenuItems(menuItems)
                        menuFragment.updateMenu()
                    } else {
                        // updateMenu runs in both branches, so a failed load still refreshes the
                        // menu with whatever it already holds.
                        menuFragment.updateMenu()
                    }
                }
                return Unit
            }
            // Shows the translated label followed by the rating count in parentheses; for example,
            // Reviews and 12 give Reviews (12).
            19 -> {
                ((receiver as ProductDetailsFragment).binding as FragmentProductDetailsBinding).tvCustomerReviews.setText((obj as String) + " (" + (payload as Value).rating_count + ')')
                return Unit
            }
            20 -> {
                val lazyListScope = obj as LazyListScope
                val list = payload as List<*>
                // One ReviewItemContent is built for the whole list and draws one row per index;
                // the lazy list asks for exactly list.size items.
                val row = ReviewItemContent(list as List<app.fenteto.android.network.models.reviews.ReviewDataItem>, receiver as BillingFragmentHost)
                lazyListScope.items(list.size) { row(this, it) }
                return Unit
            }
            21 -> {
                val lazyListScope2 = obj as LazyListScope
                val lazyPagingItems = receiver as LazyPagingItems<*>
                // Same as id 20 but for paged reviews: the item count is read from the
                // LazyPagingItems when this runs, and the host arrives as payload rather than
                // receiver.
                val row = PagedReviewItemContent(payload as BillingFragmentHost, lazyPagingItems)
                lazyListScope2.items(lazyPagingItems.itemCount) { row(this, it) }
                return Unit
            }
            22 -> {
                val resource3 = obj as Resource<*>
                val shippingMethodContent = receiver as ShippingMethodContent
                if (resource3 is Resource.Success<*>) {
                    // The shimmer placeholder is hidden only on success; failure and other states
                    // leave it showing.
                    val shimmerView: View = (shippingMethodContent.binding as FragmentShippingMethodBinding).shimmerView
                    shimmerView.setVisibility(8)
                    val methods = resource3.value as List<ShippingMethodResponse>?
                    if (methods == null || methods.isEmpty()) {
                        val string = shippingMethodContent.resources.getString(R.string.no_shipping_methods)
                        if (shippingMethodContent.isAdded) {
                            Toast.makeText(shippingMethodContent.requireContext(), string, 0).show()
                        }
                        shippingMethodContent.requireActivity().onBackPressedDispatcher.onBackPressed()
                    } else {
                        // The raw responses are also kept in the fragment's shippingMethods list,
                        // appended after anything it already holds.
                        shippingMethodContent.shippingMethods.addAll(methods)
                        val arrayList = ArrayList<AMSShippingListComposeValue>()
                        for (shippingMethodResponse in methods) {
                            val aMSShippingListComposeValue = AMSShippingListComposeValue()
                            aMSShippingListComposeValue.id = shippingMethodResponse.id
                            aMSShippingListComposeValue.title = shippingMethodResponse.title
                            aMSShippingListComposeValue.method_id = shippingMethodResponse.method_id
                            // When the captured tax mode is "incl", price is cost plus tax summed
                            // exactly with BigDecimal; for example, cost "10.00" and tax "1.50"
                            // give "11.50". Otherwise the cost string is used as is. A cost or tax
                            // that is not a decimal number makes BigDecimal throw.
                            if ((payload as Ref.ObjectRef<*>).element == "incl") {
                                aMSShippingListComposeValue.price = BigDecimal(shippingMethodResponse.cost).add(BigDecimal(shippingMethodResponse.tax)).toString()
                            } else {
                                aMSShippingListComposeValue.price = shippingMethodResponse.cost
                            }
                            val defaultData: DefaultData? = ThemeColors.defaultData
                            // defaultData may be null when no defaults are loaded, in which case
                            // null is passed to the HTML conversion.
                            aMSShippingListComposeValue.currencySymbol = AMSViewUtils.asHtmlString2(defaultData?.currency_symbol)
                            arrayList.add(aMSShippingListComposeValue)
                        }
                        val aMSShippingComposeValue = AMSShippingComposeValue()
                        // Button colours come from the theme. The text colour is set only when a
                        // custom text colour with a non-empty colour list exists, and then its
                        // first entry is used.
                        aMSShippingComposeValue.buttonColor = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
                        val buttonCustomTextColor = AMSColorUtils.getButtonCustomTextColor()
                        if (buttonCustomTextColor != null) {
                            val colorList = buttonCustomTextColor.colorList
                            if (colorList != null && !colorList.isEmpty()) {
                                aMSShippingComposeValue.textColor = colorList.first()
                            }
                        }
                        // The translated Select label is filled into the compose value through
                        // ResultObserver kind 9.
                        AMSLanguageUtils.downloadLanguageStaticModel(shippingMethodContent.resources.getString(R.string.select), ResultObserver(aMSShippingComposeValue, 9))
                        (shippingMethodContent.binding as FragmentShippingMethodBinding).shippingMethodsComposeView.createShippingList(arrayList, aMSShippingComposeValue)
                    }
                } else if (resource3 is Resource.Failure) {
                    // Failure and any other non-success state each request a translated retry
                    // message, handled by CartCallback kinds 3 and 4 respectively.
                    AMSLanguageUtils.downloadLanguageStaticModel("Please try again later!", CartCallback(shippingMethodContent, 3))
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel("Please try again later!", CartCallback(shippingMethodContent, 4))
                }
                return Unit
            }
            // Hands the stored default data to the splash fragment's monetization handling; obj is
            // ignored.
            23 -> {
                (receiver as SplashFragment).handleAppMonetization(payload as DefaultData)
                return Unit
            }
            24 -> {
                // Unlike id 16, this branch runs the startup action on every outcome; only success
                // stores the settings first.
                val resource4 = obj as Resource<*>
                if (resource4 is Resource.Success<*>) {
                    ApiData.getInstance().setSettingsData((receiver as SplashFragment).requireContext(), Gson().toJson(resource4.value))
                    (payload as StartupAction).invoke()
                } else {
                    (payload as StartupAction).invoke()
                }
                return Unit
            }
            else -> {
                // obj must be a Boolean; when it is false nothing changes.
                if (obj as Boolean) {
                    val items = receiver as ArrayList<*>
                    val wishListFragment = payload as WishListFragment
                    // A non-empty list shows its size as the cart text, while an empty list passes
                    // the list's own text form with a different second argument. Both paths then
                    // ask HomeActivity to refresh the cart count, so the fragment must be attached
                    // to a HomeActivity.
                    if (items.size != 0) {
                        val titleBarPosts: AMSTitleBar = (wishListFragment.binding as FragmentWishListBinding).titleBarPosts
                        titleBarPosts.setCartText(items.size.toString(), 0)
                        (wishListFragment.activity as HomeActivity).updateCartCount()
                    } else {
                        val titleBarPosts: AMSTitleBar = (wishListFragment.binding as FragmentWishListBinding).titleBarPosts
                        titleBarPosts.setCartText(items.toString(), 8)
                        (wishListFragment.activity as HomeActivity).updateCartCount()
                    }
                }
                return Unit
            }
        }
    }
}
