/*
 * Turns a three-argument callback from a host fragment into a new child fragment whose arguments
 * are packed into a Bundle. For kind 0 the host must be a HomeFragment and the arguments are
 * category id, name and count strings. For any other kind the host must be a MyOrdersFragment and
 * the arguments are an order response and two flags. A wrong host or argument type fails with a
 * cast exception.
 */
package home

import android.os.Bundle
import app.support.BaseFragment
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.order.CreateOrderResponse
import theme.NetworkUtils
import ui.compose.createBundle

// kind 0 opens a category product list, any other kind handles an order action
class SearchAndOrderCallback(
    private val host: BaseFragment<*, *, *>,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?, third: Any?) {
        when (kind) {
            0 -> {
                // The casts expect three strings in the order id, name, count.
                val productId = first as String
                val productName = second as String
                val count = third as String

                val fragment = ProductListComposeFragment()
                val settings = NetworkUtils.getSortSettings(
                    ApiData.getInstance().getSettingsData(
                        (host as HomeFragment).requireContext()
                    )
                )
                // The sort settings pair holds the order-by field first and the order direction
                // second.
                val orderBy = settings.first
                val order = settings.second

                val bundle = createBundle("productListTitle", productName)
                // With apiUrl U, id 12 and name Shoes this gives
                // U?category=12&category_title=Shoes.
                bundle.putString(
                    "product_url",
                    (host as HomeFragment).defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + productId + "&category_title=" + productName
                )
                bundle.putString(
                    "filter_url",
                    (host as HomeFragment).defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + productId
                )
                bundle.putString("order", order)
                bundle.putString("order_by", orderBy)
                bundle.putBoolean("is_sticky", true)
                bundle.putString("count", count)
                fragment.arguments = bundle

                host.addChildFragment(fragment)
            }
            else -> {
                val response = first as CreateOrderResponse
                val isPayButtonClick = second as Boolean
                val isIAPProduct = third as Boolean

                val activity = host as MyOrdersFragment?
                if (isPayButtonClick) {
                    val fragment = PaymentFragment()
                    val bundle2 = Bundle()
                    // The order checkout URL wins when present, and payment_url is used only when
                    // it is null or empty.
                    if (response.order_checkout_payment_url.isNullOrEmpty()) {
                        bundle2.putString("payment_url", response.payment_url)
                    } else {
                        bundle2.putString("payment_url", response.order_checkout_payment_url)
                    }
                    // The id is passed as text, so id 42 becomes "42".
                    bundle2.putString("order_id", response.id.toString())
                    bundle2.putBoolean("from_my_order", true)
                    fragment.arguments = bundle2

                    activity!!.addChildFragment(fragment)
                } else {
                    // Only is_iap goes in the Bundle, and the order itself is set on the shared
                    // live data before the details fragment is added.
                    activity!!.secondaryViewModel.orderLiveData.value = response
                    val fragment = OrderDetailsFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("is_iap", isIAPProduct)
                    fragment.arguments = bundle
                    activity.addChildFragment(fragment)
                }
            }
        }
    }
}
