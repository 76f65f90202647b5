/*
 * Runs one callback whose branch is fixed by an integer kind, against a shipping-method screen.
 * Kind 0 takes a list of shipping methods and rebuilds the fragment's product lines from the cart.
 * It then picks an address from saved billing, saved shipping or the user profile, asks the view
 * model for applicable shipping methods and observes the result along with the cart tax display
 * setting. Kind 2 stores a toolbar elevation, and kind 3 and any other kind show a short toast
 * while the fragment is attached. The argument must match the kind's expected type (List, Float or
 * String), or the cast throws ClassCastException.
 */
package home

import android.widget.Toast
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.order.ProductItems
import app.fenteto.android.network.models.shipping.ShippingMethodModel
import app.fenteto.android.network.models.userProfile.Shipping
import app.loader.ShippingViewModel
import theme.ThemeColors

class CartCallback(
    private val fragment: ShippingMethodContent,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val newMethods = it as List<*>
                // Appends to the fragment's list instead of replacing it, so the request below
                // carries every method added so far.
                fragment.shippingMethods.addAll(newMethods)

                val cartItems = ApiData.getInstance().getCartProducts(fragment.requireContext())

                val displayCart = ApiData.getInstance().getSettingsData(fragment.requireContext())
                // The tax display setting falls back to "incl" when the settings list is null or
                // the entry is absent.
                val displayCart1 = displayCart?.filter { it.id == "woocommerce_tax_display_cart" }
                val displayCart2 = displayCart1?.firstOrNull()
                val displayCart3 = displayCart2?.let { it.value.toString() } ?: "incl"
                cartItems.forEach { item ->
                    val product = ProductItems()
                    // When the cart id is 0, the variation id fills both fields: id 0 with
                    // variation "57" gives product_id "57" and variation_id "57". A missing
                    // variation id becomes an empty string.
                    if (item.id == 0L) {
                        product.product_id = item.variationId ?: ""
                        product.variation_id = item.variationId ?: ""
                    } else {
                        product.product_id = item.id.toString()
                        product.variation_id = item.variationId ?: ""
                    }
                    product.quantity = item.quantity.toInt()
                    fragment.productLines.add(product)

                    // Stores the whole accumulated list after each item, so the last write holds
                    // every line. An empty cart stores nothing here.
                    ApiData.getInstance().setProductLines(fragment.requireContext(), fragment.productLines)
                }

                val billing = ApiData.getInstance().getLocalBillingData(fragment.requireContext())
                val shipping = ApiData.getInstance().getLocalShippingData(fragment.requireContext())
                val methods = fragment.shippingMethods

                // With no saved billing, the profile's shipping address is sent if it has a first
                // name; otherwise the profile's billing fields are copied into a Shipping. With
                // saved billing, that becomes the default address, and saved shipping replaces it
                // only when it has a first name.
                if (billing == null) {
                    val profile = ApiData.getInstance().getUserProfileData(fragment.requireContext())
                    val billingAddress = profile?.billing
                    val shippingAddress = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.shipping
                    // A non-empty first name means the profile and its shipping address are
                    // non-null, which is what lets the !! on the next line hold.
                    if (!shippingAddress?.first_name.isNullOrEmpty()) {
                        val requestModel = ShippingMethodModel(methods, shippingAddress!!, fragment.productLines)
                        val viewModel = fragment.viewModel as ShippingViewModel
                        val api = ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl
                        viewModel.fetchShippingMethods(api!!, requestModel)
                    } else {
                        // If the profile or its billing is null, no copy is made and
                        // fragment.shippingAddress keeps whatever value it had before.
                        billingAddress?.let {
                            fragment.shippingAddress = Shipping(it.address_1, it.address_2, it.city, it.company ?: "", it.country, it.first_name, it.last_name, it.postcode, it.state)
                        }
                        val requestModel = ShippingMethodModel(methods, fragment.shippingAddress!!, fragment.productLines)
                        val viewModel = fragment.viewModel as ShippingViewModel
                        val api = ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl
                        viewModel.fetchShippingMethods(api!!, requestModel)
                    }
                } else {
                    fragment.shippingAddress = billing.let {
                        Shipping(it.address_1, it.address_2, it.city, it.company ?: "", it.country, it.first_name, it.last_name, it.postcode, it.state)
                    }
                    // isNullOrEmpty covers both a missing saved shipping record and one with a
                    // blank first name. In either case the billing-derived address is sent.
                    if (shipping?.first_name.isNullOrEmpty()) {
                        val requestModel = ShippingMethodModel(methods, fragment.shippingAddress!!, fragment.productLines)
                        val viewModel = fragment.viewModel as ShippingViewModel
                        val api = ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl
                        viewModel.fetchShippingMethods(api!!, requestModel)
                    } else {
                        val requestModel = ShippingMethodModel(methods, shipping!!, fragment.productLines)
                        val viewModel = fragment.viewModel as ShippingViewModel
                        val api = ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl
                        viewModel.fetchShippingMethods(api!!, requestModel)
                    }
                }

                val viewModel = fragment.viewModel as ShippingViewModel
                // The observer is bound to the view lifecycle and receives the tax display value
                // worked out above. Each kind-0 call registers one more observer.
                viewModel.methodsLiveData.observe(fragment.viewLifecycleOwner) { it1 ->
                    fragment.handleShippingMethods(it1, displayCart3)
                }
            }

            1 -> {
                val it2 = it as Float
            }

            2 -> {
                val offset = it as Float
                fragment.toolbarElevation = offset
            }

            3 -> {
                val message = it as String
                // The isAdded check keeps requireContext from throwing when the fragment is
                // detached.
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                val message = it as String
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
