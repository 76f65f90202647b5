/*
 * Handles taps on the product-details screen's cart and purchase buttons, acting on the
 * ProductDetailsFragment it was built with. A tap with action 0 runs the add-to-cart flow. That
 * flow validates the chosen options when the product has variations, opens a web view for external
 * products, and checks managed stock against the quantity already in the cart. It then resets the
 * on-screen quantity to 1 and calls addToCart, or shakes the add-to-cart button when a check
 * fails. Any other action starts a billing purchase once the stored billing address has a postcode
 * and phone, and sends signed-out users to login. Every branch casts the fragment's state to
 * ProductDetailsState, so the state must be of that type when the tap arrives.
 */
package home

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import app.loader.ProductDetailsState
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem

import com.android.billingclient.api.ProductDetails
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * The listener holds no state of its own: payload is a Value for action 0 and a ProductDetails for
 * any other action, and each tap recomputes everything from the fragment.
 */
class ProductActionClickListener(
    val signedIn: Boolean,
    val productFragment: ProductDetailsFragment,
    val payload: Any,
    val action: Int
) : View.OnClickListener {

    // action 0 adds the product to the cart, any other action starts a purchase
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // A signed-out tap on the add-to-cart action does nothing, with no login redirect,
                // unlike the purchase branch.
                if (signedIn) {
                    val variations = (productFragment.state as ProductDetailsState).variations()
                    // This cast runs before any check, so for action 0 with a signed-in user a
                    // payload that is not a Value throws even on paths that never read it.
                    val selectedVariation = (payload) as Value
                    // Option validation runs only when the fragment allows adding and the product
                    // has variations; otherwise the external-link and stock checks below run
                    // directly.
                    if (productFragment.canAdd && variations.isNotEmpty()) {
                        val v = (productFragment.state as ProductDetailsState).validate(productFragment.requireContext())
                        if (v.isValid) {
                            // A null manage_stock, or one that is not a Boolean, counts as stock
                            // not managed and adds without any quantity check.
                            if ((productFragment.state as ProductDetailsState).product.manage_stock != null && (productFragment.state as ProductDetailsState).product.manage_stock is Boolean) {
                                val isManageStockOn = (productFragment.state as ProductDetailsState).product.manage_stock as Boolean
                                if (isManageStockOn) {
                                    // stock
                                    val cartProducts = ApiData.getInstance().getCartProducts(productFragment.requireContext())
                                    val existingProduct: List<CartProductItem>
                                    // For non-simple selections the cart match compares each
                                    // item's variationId with the product id as a string; for
                                    // simple ones it compares item ids directly.
                                    if (selectedVariation.type != "simple") {
                                        existingProduct = cartProducts.filter {
                                            it.variationId == (productFragment.state as ProductDetailsState).product.id.toString()
                                        }
                                    } else {
                                        existingProduct = cartProducts.filter {
                                            it.id == (productFragment.state as ProductDetailsState).product.id
                                        }
                                    }
                                    var cartQuantity = 0
                                    if (existingProduct.isNotEmpty()) {
                                        // Only the first matching cart item's quantity is counted;
                                        // with no match the cart quantity stays 0.
                                        cartQuantity = existingProduct.first().quantity.toInt()
                                    }
                                    // A null stock_quantity becomes 0, so the add always fails and
                                    // the button shakes. With stock 5, a cart quantity of 4
                                    // passes, and a cart quantity of 5 shakes.
                                    if (cartQuantity < ((productFragment.state as ProductDetailsState).product.stock_quantity ?: 0)) {
                                        // Quantity is forced back to 1 and the label updated
                                        // before addToCart, so the added amount does not depend on
                                        // a value picked earlier.
                                        productFragment.quantity = 1
                                        productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                                        // The stock-checked path passes the state's product, while
                                        // the other paths pass the tap's payload.
                                        productFragment.addToCart((productFragment.state as ProductDetailsState).product)
                                    } else {
                                        val animShake3: Animation =
                                            AnimationUtils.loadAnimation(productFragment.requireContext(), R.anim.shake)
                                        productFragment.binding.btnAddCart.startAnimation(animShake3)
                                    }
                                } else {
                                    productFragment.quantity = 1
                                    productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                                    productFragment.addToCart(payload)
                                }
                            } else {
                                productFragment.quantity = 1
                                productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                                productFragment.addToCart(payload)
                            }
                        } else {
                            // Failed validation gives feedback twice: the button shakes and a
                            // toast explains what is missing.
                            val animShake3: Animation = AnimationUtils.loadAnimation(productFragment.requireContext(), R.anim.shake)
                            productFragment.binding.btnAddCart.startAnimation(animShake3)

                            // Generate error message
                            val message = v.message
                            // With an empty validation message the user gets a generic prompt to
                            // pick options; otherwise the message is appended to a general error
                            // prefix.
                            var text = if (message.isEmpty()) {
                                productFragment.getString(R.string.please_select_desired_options)
                            } else {
                                productFragment.getString(R.string.general_validation_error) + message
                            }
                            // text is rewritten inside the callback, once for each resource key
                            // found, and is shown to the user after the lookup.
                            AMSLanguageUtils.downloadLanguageStaticModel(text, object : AMSLanguageUtils.LanguageUpdateCallback {
                                    override fun onLanguageDownloadCompleted(languageKey: String?) {
                                        if (languageKey != null) {
                                            // Each reported key is replaced in the text by the
                                            // string resource that AMSLanguageUtils resolves for
                                            // it.
                                            text = text.replace(languageKey,
                                                productFragment.resources.getString(AMSLanguageUtils.getString(productFragment.requireContext(), languageKey)))

                                        }
                                    }
                                }
                            )
                            Toast.makeText(productFragment.requireContext(), text, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // An external product with a non-empty URL opens in a WebViewFragment
                        // under the "url" argument, and nothing is added to the cart.
                        if ((productFragment.state as ProductDetailsState).product.type == "external" &&
                            (productFragment.state as ProductDetailsState).product.external_url.isNotEmpty()
                        ) {
                            val webViewFragment = WebViewFragment()
                            val bundle = Bundle()
                            bundle.putString("url", (productFragment.state as ProductDetailsState).product.external_url)
                            webViewFragment.setArguments(bundle)
                            productFragment.navigate(webViewFragment)
                        } else if ((productFragment.state as ProductDetailsState).product.manage_stock != null && (productFragment.state as ProductDetailsState).product.manage_stock is Boolean) {
                            val isManageStockOn = (productFragment.state as ProductDetailsState).product.manage_stock as Boolean
                            if (isManageStockOn) {
                                // stock
                                val cartProducts = ApiData.getInstance().getCartProducts(productFragment.requireContext())
                                val existingProduct: List<CartProductItem>
                                if (selectedVariation.type != "simple") {
                                    existingProduct = cartProducts.filter {
                                        it.variationId == (productFragment.state as ProductDetailsState).product.id.toString()
                                    }
                                } else {
                                    existingProduct = cartProducts.filter {
                                        it.id == (productFragment.state as ProductDetailsState).product.id
                                    }
                                }
                                var cartQuantity = 0
                                if (existingProduct.isNotEmpty()) {
                                    cartQuantity = existingProduct.first().quantity.toInt()
                                }
                                if (cartQuantity < ((productFragment.state as ProductDetailsState).product.stock_quantity ?: 0)) {
                                    productFragment.quantity = 1
                                    productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                                    productFragment.addToCart((productFragment.state as ProductDetailsState).product)
                                } else {
                                    val animShake3: Animation =
                                        AnimationUtils.loadAnimation(productFragment.requireContext(), R.anim.shake)
                                    productFragment.binding.btnAddCart.startAnimation(animShake3)
                                }
                            } else {
                                productFragment.quantity = 1
                                productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                                productFragment.addToCart(payload)
                            }
                        } else {
                            productFragment.quantity = 1
                            productFragment.binding.tvProductQuantity.text = productFragment.quantity.toString()
                            productFragment.addToCart(payload)
                        }
                    }
                }
            }
            else -> {
                // A purchase needs a signed-in user; signed-out users are reset and sent to login
                // instead.
                if (signedIn) {
                    val apiData: ApiData = ApiData.getInstance()
                    val userProfileData = apiData.getUserProfileData(productFragment.requireContext())
                    // If the stored profile or its billing block is null, the tap does nothing: no
                    // purchase and no address screen.
                    if (userProfileData != null && userProfileData.billing != null) {
                        val billingAddress = userProfileData.billing
                        // Billing counts as usable only when both postcode and phone are non-null
                        // and non-empty.
                        val isBillingValid =
                            !billingAddress.postcode.isNullOrEmpty() && !billingAddress.phone.isNullOrEmpty()

                        if (!isBillingValid) {
                            productFragment.navigate(AddressFragment())
                        } else {
                            // The progress bar is shown here and not hidden in this listener; the
                            // purchase flow started by fetchPurchase is left to manage it.
                            productFragment.binding.progressBar.visibility = View.VISIBLE
                            // payload must be a ProductDetails here; any other type throws
                            // ClassCastException.
                            productFragment.fetchPurchase((productFragment.state as ProductDetailsState).product.id.toString(), (payload) as ProductDetails)
                        }
                    }
                } else {
                    // The alert view model is reset before the login screen is pushed.
                    productFragment.alertViewModel.reset()
                    productFragment.navigate(LoginFragment())
                }
            }
        }
    }
}
