package v

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.Observer
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import app.support.BaseFragment
import kotlin.math.roundToInt
import app.network.requests.ProductDetailsState
import app.loader.CategoryProductsFragmentAmsCallBackDataState
import theme.ProductUtils

class ProductDetailsFragment : BaseFragment<CategoryProductsFragmentAmsCallBackDataState, FragmentProductDetailsBinding, ProductDetailsState>(), AMSPostListListener,
    AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback,
    Scrollable {

    var productPrice: Double = 0.0
    var cartUpdatePending = false
    var purchaseInProgress = false
    var billingClient: com.android.billingclient.api.i_2? = null
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    val cartItems = ArrayList<Value>()
    val viewModelDelegate: Lazy<*>
    var selectedSku: String? = null
    val quantityTextColor: Color
    val label: String
    var selectedOption: String? = null
    val fontFamily: FontFamily

    fun bindProduct(product: Value) {
        val prices = ProductUtils.getPrices(product, defaultData)
        val regularPrice = prices.first
        val oldRaw = ProductUtils.parsePrice(regularPrice, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        // The struck-through regular price appears only when it is non-empty, parses to something
        // other than 0.0, and the view model's product is on sale. Otherwise the label is removed
        // from the layout.
        if (regularPrice.isNotEmpty() && getViewModel().getProduct().on_sale && oldRaw != 0.0) {
            getBinding().tvOldPrice.visibility = View.VISIBLE
            val oldFmt = ProductUtils.formatPrice(regularPrice, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
            getBinding().tvOldPrice.apply {
                // This assignment makes strike-through the only paint flag on this view.
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = oldFmt
            }
        } else {
            getBinding().tvOldPrice.visibility = View.GONE
        }
        val sale = prices.second
        val newFmt = ProductUtils.formatPrice(sale, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        getBinding().tvNewPrice.text = newFmt

        // An empty or null quantity text leaves the quantity label as it is. Otherwise the flag
        // chooses between showQuantity and updateQuantity.
        val (quantity, showQty) = ProductUtils.getQuantityText(requireContext(), product, selectedSku)
        if (!quantity.isNullOrEmpty()) {
            if (showQty) {
                showQuantity(quantity)
            } else {
                updateQuantity(quantity)
            }
        }
        product?.let {
            updateCartButtons(it)
        }
        // Both description views are shown or hidden together, and an empty description hides
        // them.
        if (product.description.isNotEmpty()) {
            getBinding().viewVariableDescription.visibility = View.VISIBLE
            getBinding().webVariableDescription.visibility = View.VISIBLE
            loadHtmlDescription(getBinding().webVariableDescription, product.description)
        } else {
            getBinding().viewVariableDescription.visibility = View.GONE
            getBinding().webVariableDescription.visibility = View.GONE
        }
        // Discount percentage from the sale and regular price
        try {
            // With no regular price there is nothing to compare against, so the label shows a bare
            // "%".
            if (
                product.regular_price?.isEmpty() == true ||
                product.regular_price == null
            ) {
                getBinding().tvDiscountPercentage.text = buildString {
                    append(
                        "%"
                    )
                }
            } else {

                var newdouble = 0.0

                if (product.sale_price?.isNotEmpty() == true && product.sale_price != null) {
                    try {
                        newdouble = product.sale_price!!.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    newdouble = 0.0
                }

                var old = 0.0
                if (product.regular_price?.isEmpty() == false && product.regular_price != null) {
                    try {
                        old = product.regular_price!!.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                } else {
                    old = 0.0
                }

                // Percentage off the regular price, rounded to a whole number. A sale price of
                // "75" against a regular price of "100" gives 100 - 75/100*100 = 25, shown as "25
                // %". An empty or unparseable sale price counts as 0 and gives 100 %. If both
                // prices come to 0, the result is NaN, roundToInt throws, and the outer catch
                // shows "%".
                val discount = 100 - (newdouble / old) * 100
                getBinding().tvDiscountPercentage.text =
                    buildString {
                        append(
                            discount.roundToInt()
                        )
                        append(
                            " %"
                        )
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            getBinding().tvDiscountPercentage.text = buildString {
                append(
                    "%"
                )
            }
        }
    }

    /**
     * The product page opens in WebViewFragment only when this setting is 1 and the permalink is
     * non-empty. A null or other setting, or an empty permalink, opens a native
     * ProductDetailsFragment instead.
     */
    fun openProductDetails(value: Value, id: Long) {
        if (ApiData.getInstance().getDefaultData(
                requireContext()
            ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null
        ) {
            // The native screen gets only the id in its arguments; the full product is stored in
            // ApiData before the fragment is added.
            ApiData.getInstance().setSelectedProduct(
                requireContext(),
                value
            )
            addChildFragment(
                ProductDetailsFragment().apply {
                    arguments = Bundle().apply { putLong("product_id", id) }
                })
        } else {
            val webViewInterface = ApiData.getInstance().getDefaultData(
                requireContext()
            ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            if (webViewInterface != null) {
                if (webViewInterface == 1) {
                    if (value.permalink.isNullOrEmpty()) {
                        ApiData.getInstance().setSelectedProduct(
                            requireContext(),
                            value
                        )
                        addChildFragment(
                            ProductDetailsFragment().apply {
                                arguments = Bundle().apply { putLong("product_id", id) }
                            })
                    } else {
                        addChildFragment(
                            WebViewFragment().apply {
                                arguments = Bundle().apply { putString("url", value.permalink) }
                            })
                    }
                } else {
                    ApiData.getInstance().setSelectedProduct(
                        requireContext(),
                        value
                    )
                    addChildFragment(
                        ProductDetailsFragment().apply {
                            arguments = Bundle().apply { putLong("product_id", id) }
                        })
                }
            }
        }
    }

    fun queryProductDetails(productId: String, client: com.android.billingclient.api.b_2) {
        val product = com.android.billingclient.api.t_2()
        product.b = productId
        // The query type is fixed to "inapp", and only this one product is requested.
        product.c = "inapp"

        val productList = listOf(product.b())
        val params = com.android.billingclient.api.j_2()
        params.a(productList)

        // Only a result whose a is 0 goes on to search the list. The product is then matched by b
        // against productId, and each failure path shows its own error text.
        client.c(com.android.billingclient.api.j_2(params)) { billingResult, productDetailsList ->
            if (billingResult.a == 0) {
                if (productDetailsList.isNotEmpty()) {
                    val productDetails = productDetailsList.find { details -> details.b == productId }

                    productDetails?.let {
                        launchPurchaseFlow(it)
                    } ?: showError("Product not found")
                } else {
                    showError("No products available")
                }
            } else {
                showError("Billing error: ${billingResult.b}")
            }
        }
    }


    override fun stopLoading() {
        openOrderResult(false)
    }

    /**
     * This must run inside HomeActivity, because the final badge refresh casts the activity to it.
     * A count of 0 hides both badges.
     */
    fun updateCartBadge(cartCount: Int) {
        if (cartCount == 0) {
            getBinding().amsTitleBar.setCartText("${0}", View.GONE)
            getBinding().tvCartCount.visibility = View.GONE
        } else {
            getBinding().amsTitleBar.setCartText("${cartCount}", View.VISIBLE)
            getBinding().tvCartCount.visibility = View.VISIBLE
            getBinding().tvCartCount.text = cartCount.toString()
        }
        (activity as HomeActivity).refreshCartBadge()
    }

    override fun addToCart(value: AMSPostListValue, quantity: Int) {
        val data = cartItems.filter { it.id.toString() == value.itemId }
        // The caller must make sure cartItems holds an item whose id, as a string, equals
        // value.itemId. Otherwise the filter result is empty and indexing it throws.
        val item = data[0]

        // Position of the item in the cart, -1 if it is not there yet
        val innerIndex = ApiData.getInstance().getCartProducts(requireContext()).indexOfFirst {
            it.value?.id == item.id
        }

        // Quantity 0 removes the entry. A positive quantity updates an existing entry by id, or
        // adds a new entry when innerIndex is -1.
        if (quantity == 0) {
            // Remove from cart if quantity is 0
            ApiData.getInstance().removeCartProduct(requireContext(), innerIndex)
        } else {
            if (innerIndex >= 0) {
                // Update quantity if product already exists
                ApiData.getInstance().setCartQuantityWithId(requireContext(), item.id, quantity.toString())
            } else {
                // Add new item to cart
                val cartProductItem = CartProductItem()

                // These are fetched fresh here instead of using the fragment's defaultData and
                // settingsData fields, which these locals shadow.
                val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                val settingsData = ApiData.getInstance().getSettingsData(requireContext())
                val prices = ProductUtils.getPrices(item, defaultData)

                cartProductItem.name = item.name.toString()
                cartProductItem.oldPrice = ProductUtils.formatPrice(
                    prices.first,
                    settingsData,
                    AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                )
                cartProductItem.price = ProductUtils.formatPrice(
                    prices.second,
                    settingsData,
                    AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                )
                cartProductItem.quantity = quantity.toString()
                cartProductItem.imageUrl =
                    if (item.images.isNullOrEmpty()) "" else item.images?.get(0)?.medium ?: ""
                cartProductItem.id = item.id
                cartProductItem.points = 0.0
                cartProductItem.stockStatus = item.stock_status
                cartProductItem.value = item
                cartProductItem.onSale = item.on_sale
                cartProductItem.originalProduct = item

                ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)

            }
        }
        // The cart count follows the size of the shared product list, and a null list counts as 0.
        getSharedViewModel().products.observe(viewLifecycleOwner, Observer { it1 ->
            if (it1 != null) {
                getSharedViewModel().cartCount.value = it1.size
            } else {
                getSharedViewModel().cartCount.value = 0
            }
        })
        // Reloaded after the write so the count includes the change just made.
        getProductViewModel().loadCartProducts(requireContext())
        getProductViewModel().refreshCartCount()
    }


    override fun hideProgressBar() {
        getBinding().progressBar.visibility = View.GONE
    }


    /**
     * Shows the quantity label, translated into the app language.
     *
     * @param quantity quantity text to display
     */
    fun showQuantity(quantity: String) {
        getBinding().tvQuantity.apply {
            if (quantity.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            // The text is set when the translation callback fires, so visibility and colour change
            // at once while the text may arrive later.
            AMSLanguageUtils.downloadLanguageModel(
                quantity
            ) { translatedText ->
                text = translatedText
            }
            setTextColor(quantityTextColor.toArgb())
        }
    }

}
