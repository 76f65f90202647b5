package home

import ads.NativeAdLoader
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.CommonAttributeData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.defaultData.AdModel
import app.fenteto.android.network.models.defaultData.Android
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.variations.VariationsData
import app.fenteto.android.network.models.wishlist.AddWishList
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.AlertViewModel
import app.loader.CartViewModel
import app.loader.CartViewModel2
import app.loader.ProductDetailsState
import app.support.BackPressHandler
import app.support.BaseFragment
import app.support.FilterResultListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.myapp.QuantityEditorActionListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import modifiers.clipRounded
import repository.ProductDetailsRepository
import source.toProductValue
import theme.AdLoader
import theme.AnimationListenerWrapper
import theme.CartNavigator
import theme.NetworkUtils
import theme.ProductUtils
import theme.ProductUtils.formatPrice
import theme.ProductUtils.getPrices as getPriceInfo
import theme.ProductUtils.getQuantityText as getCartInfo
import theme.ProductUtils.parsePrice
import theme.ThemeColors
import theme.ThemeColors as DarkModeUtils
import theme.enablewishlistProductpage
import theme.hide
import theme.show
import theme.showIf
import u.ProductImageAdapter

/**
 * BaseFragment supplies binding, viewModel and the repository built in createUiState; the six
 * listener interfaces are implemented here, several with empty callbacks, while the paging,
 * purchase, title bar and scroll callbacks route into the handlers further down.
 */
@Suppress(
    "NAME_SHADOWING", "DEPRECATION_ERROR", "TYPE_INTERSECTION_AS_REIFIED_WARNING", "TYPE_INTERSECTION_SMART_CAST",
    "SENSELESS_COMPARISON", "SENSELESS_NULL_IN_WHEN"
)
/**
 * Product detail screen that handles add-to-cart, cart quantity changes, the wishlist icon and the
 * in-app purchase button, and reports to several list, title bar, paging, purchase and scroll
 * listeners.
 *
 * One class built from the pieces the recovered sources split it into (the former
 * ProductDetailsFragment.2.kt … .10.kt and v/ProductDetailsFragment.kt): fonts and the in-app
 * order; the description, variation matching and loads; related products and the cart buttons;
 * the product binding; shimmers and listener overrides; the observers; content and wishlist; the
 * additional-information and variation composables; the variation binding, billing query, cart
 * badge and quantity label.
 */
@StabilityInferred(parameters = 0)
@SuppressLint("SetJavaScriptEnabled")
class ProductDetailsFragment :
    BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {

    /**
     * Activity-scoped, so its cart list, count and change events are shared with other screens of
     * the same activity; getProductViewModel returns it, and the observers in onViewCreated turn
     * its cart LiveData into badge updates.
     */
    val cartViewModel: CartViewModel2 by activityViewModels()

    /**
     * Kept as the Lazy delegate itself rather than a delegated property; getSharedViewModel reads
     * .value, which creates or fetches the activity-scoped CartViewModel on first access, so it
     * must not be read before the fragment is attached.
     */
    val sharedViewModelDelegate: Lazy<CartViewModel> = activityViewModels()

    /**
     * Assigned in onViewCreated from ApiData; every method that reads it, the URL builders
     * included, needs that to have run first, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Store settings list read in onViewCreated; when null, the settings loop and the review flags
     * in loadRelatedProducts are skipped and price formatting receives null.
     */
    var settingsData: SettingsData? = null
    var variationsData: VariationsData? = null
    /**
     * Set only by updateVariation right before it calls findMatchingVariation, which reads it;
     * findMatchingVariation called before any updateVariation would touch an uninitialised
     * lateinit and throw.
     */
    lateinit var variationsList: VariationsData

    /**
     * Holds the stock display format setting read in onViewCreated; bindProduct and bindProduct2
     * pass it to ProductUtils.getQuantityText when they build the stock label.
     */
    var selectedSku: String? = null
    /**
     * Set by bindProduct to the first image's medium URL, or its src when medium is empty;
     * addToCart stores it with the cart line, so it stays empty for products without images.
     */
    var imageUrl: String = ""
    /**
     * Holds the related products shown below the details, appended by addRelatedProducts; taps and
     * quick adds from that list find their product here by comparing the id as a string.
     */
    val cartItems = ArrayList<Value>()
    /**
     * Current wishlist membership of the product on screen; re-read from the stored wishlist in
     * onViewCreated, onHiddenChanged and onProductDetailsResult, and flipped after a successful
     * toggle in onRightButtonClick.
     */
    var productInWishlist = false
    var isFromHomeScreen = false
    /**
     * Set by showInAppPurchase; once true, updateCartButtons, addToCart and onViewCreated no
     * longer make the add-to-cart button or its background visible, so the in-app button remains
     * the purchase control.
     */
    var addToCartHidden = false
    /**
     * Set from the cart-redirect setting in onViewCreated, set true when a purchase flow starts,
     * and cleared when the in-app flow ends in a failure or an order result.
     */
    var isPurchasing: Boolean = false
    var cartCount = 0

    /**
     * Millisecond threshold that isIAP compares the current time against before it looks up an
     * in-app product.
     */
    val debounceDelay = 1000L
    /**
     * Set in onViewCreated to a variation id: the default variation id for a parent or simple
     * product, or the product's own id when a variation was opened.
     */
    var lastClickTime = 0L
    /**
     * Random UUID made by fetchPurchase for each purchase attempt and sent as appAccountToken in
     * the order body built by createIapOrder; empty until the first purchase.
     */
    var appAccountToken: String = ""

    /**
     * Theme colours are read once, when the fragment instance is constructed, so a later theme
     * change reaches only fragments created afterwards.
     */
    val productReverseTextColor = AMSThemeColorUtils.getProductReverseTextColor()
    val backgroundColor = AMSThemeColorUtils.getProductDetailBackColor()
    val borderColor = AMSThemeColorUtils.getProductDetailBorderColor()
    val primaryTextColor = AMSThemeColorUtils.getProductDetailPrimaryColor()
    val secondaryTextColor = AMSThemeColorUtils.getProductDetailSecondaryColor()
    val mutedTextColor = AMSThemeColorUtils.getProductDetailSecondary2Color()
    val highlightColor = AMSThemeColorUtils.getProductRedColor()
    val productGreenColor = AMSThemeColorUtils.getProductGreenColor()
    val nonceValue = AMSThemeColorUtils.getPageDetailTextHtmlColor()

    /**
     * Medium and bold weights from two app font resources; the option chip labels in
     * CreateVariationRow are drawn with it.
     */
    val fontFamily = FontFamily(
        Font(2131296262, FontWeight.Medium),
        Font(2131296257, FontWeight.Bold)
    )
    /**
     * Holds the product-detail block colour from the theme; onViewCreated paints the divider views
     * with it.
     */
    val animationDurationMs = AMSThemeColorUtils.getProductDetailBlockColor()

    // Reward points stored with the cart item
    var points = 0.0
    var imageAdapter: ProductImageAdapter? = null
    var productAdapter: FilterResultListener? = null
    /**
     * Image pager adapter created in onViewCreated before the first bindProduct, which calls
     * updateImages on it; viewPagerAdapter returns null until it exists.
     */
    lateinit var adapter: ProductImageAdapter

    /**
     * Becomes true in showVariationsData; from then on addToCart writes the chosen attribute
     * values into the cart line's attributes text and canAdd reports true.
     */
    var attributesEnabled = false
    // When set, adding to cart opens the cart instead of the confirmation sheet
    var directToCart = false
    /**
     * Set from the reviews-enabled store setting in onViewCreated; it gates review fetching and,
     * together with reviewRatingEnabled, the rating row in bindProduct.
     */
    var inAppPurchaseVisible = false
    var reviewRatingEnabled = false
    /**
     * Play product being bought, set by fetchPurchase; onPurchaseVerified needs it non-null to
     * build the order.
     */
    var billingDetails: com.android.billingclient.api.ProductDetails? = null
    /**
     * Last ProductDetails handled: set by launchPurchaseFlow and again by createIapOrder after the
     * order request is sent.
     */
    var billingClient: ProductDetails? = null
    val alertViewModel: AlertViewModel by activityViewModels()
    /**
     * Lazy handle on the alert model; wishlistClicked resets it before sending a signed-out user
     * to the login screen.
     */
    private val bindingLazy = lazy { alertViewModel }

    var currentPrice: Double = 0.0
    var productPrice: Double = 0.0
    var purchaseInProgress = false
    /**
     * Colour of the stock label written by showQuantity.
     */
    val quantityTextColor: Color = highlightColor
    var selectedOption: String? = null

    /** Quantity the add-to-cart buttons put in the cart (reset to 1 before each add). */
    var quantity = 1

    /** The in-app product being bought, kept for the purchase callbacks. */
    var iapId: String? = null

    /** Border colours of the attribute chips: selected, and not selected. */
    val selectedBorderColor: Long = primaryTextColor.value.toLong()
    /**
     * Color.value is the packed 64-bit colour as ULong, and toLong keeps its bits unchanged.
     */
    val defaultBorderColor: Long = borderColor.value.toLong()

    /** Told when the chosen attribute values change (none by default). */
    var attributeListener: AttributeListener? = null


    companion object {

        /**
         * Switches a simple product's page from cart buying to an in-app purchase: subsPrice
         * replaces both the button label and the shown price, the old price is hidden, and the
         * in-app button gets a click listener built from the logged-in flag and the Play product.
         * Products of any other type are left unchanged, and for simple ones billingDetails must
         * be non-null.
         */
        fun showInAppPurchase(
            a: ProductDetailsFragment,
            billingDetails: com.android.billingclient.api.ProductDetails?,
            subsPrice: String
        ) {
            // Login state comes from the app's private shared preferences and is false when the
            // key was never written.
            val isLoggedIn = a.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).getBoolean("isLoggedIn", false)
            // A when with a single branch: any type other than simple falls through with the page
            // unchanged.
            when (a.viewModel.getProduct().type) {
                "simple" -> {
                    // In dark mode the in-app button is drawn black with white text and a white
                    // icon; in light mode the layout's own colours stay.
                    if (DarkModeUtils.isDarkMode()) {
                        a.binding.btnInApp.setBackgroundColor(a.resources.getColor(R.color.black))
                        a.binding.tvInApp.setTextColor(a.resources.getColor(R.color.colorWhite))
                        a.binding.imgInApp.setColorFilter(
                            ContextCompat.getColor(a.requireContext(), R.color.colorWhite),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                    // Setting the flag before hiding the views keeps a later updateCartButtons or
                    // addToCart from making the add-to-cart views visible again.
                    a.addToCartHidden =
                        true  //hide add to cart button while in-app purchase display
                    a.binding.btnAddCart.visibility = View.GONE
                    a.binding.acvAddCartBackground.visibility = View.GONE
                    a.binding.rlCartCount.visibility = View.GONE
                    a.binding.tvInApp.text = subsPrice
                    a.binding.btnInApp.visibility = View.VISIBLE
                    a.binding.tvNewPrice.text = subsPrice
                    a.binding.tvOldPrice.visibility = View.GONE
                    a.binding.btnInApp.setOnClickListener(
                        ProductActionClickListener(
                            isLoggedIn, a, billingDetails!!, 1
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds a cart line from the product or variation on screen, stores it through ApiData,
     * refreshes the shared cart models, then either opens the cart or slides up the added-to-cart
     * sheet, and finally animates the button and the count. Name, quantity and stock come from the
     * bound views, so they must already show this value.
     */
    fun addToCart(value: Value) {
        val item = CartProductItem()
        // Read afresh so the price format follows the settings stored at the time of adding.
        val currentSettings = ApiData.getInstance().getSettingsData(requireContext())
        item.name = binding.tvProductTitle.text.toString()
        val oldPriceText = binding.tvOldPrice.text.toString()
        item.oldPrice = ProductUtils.formatPrice(
            oldPriceText, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        val newPriceText = binding.tvNewPrice.text.toString()
        item.price = ProductUtils.formatPrice(
            newPriceText, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        // The quantity is the text of the on-screen quantity field, stored as a string.
        item.quantity = binding.tvProductQuantity.text.toString()
        item.imageUrl = imageUrl
        item.id = value.id
        // For anything but a simple product the line's id is the parent and variationId the
        // variation, so one parent can appear in several cart lines.
        if (value.type != "simple") {
            // The line keeps each chosen option with its attribute's name and slug.
            val chosen = viewModel.selectedAttributes + viewModel.selectedVariations
            // lastOrNull makes the latest pair for a name win, so a selectedVariations choice
            // overrides a selectedAttributes one for the same attribute; attributes with no choice
            // are left out of the line.
            item.selectedAttributes.addAll(value.attributes.orEmpty().mapNotNull { attribute ->
                chosen.lastOrNull { it.first == attribute.name }?.let { Attribute().apply { name = attribute.name; slug = attribute.slug; option = it.second } }
            })
            // A null parent_id gives id 0.
            item.id = value.parent_id ?: 0L
            item.variationId = value.id.toString()
        } else {
            item.id = value.id
            item.variationId = ""
        }
        // getDisplayPrices yields the regular then the sale price of the value itself; both are
        // formatted with the store settings and the decoded currency symbol.
        val (regularPrice, salePrice) = ProductUtils.getDisplayPrices(value, defaultData)
        item.oldPrice = ProductUtils.formatPrice(
            regularPrice, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        item.price = ProductUtils.formatPrice(
            salePrice, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        item.points = points
        item.stockStatus = binding.tvQuantity.text.toString()
        // In-stock is decided by comparing the stock label's current text colour with a colour
        // resource, so it follows however the label was last coloured.
        item.inStock = binding.tvQuantity.currentTextColor == ContextCompat.getColor(requireContext(), 2131099772)
        item.stockStatusVisible = binding.tvQuantity.visibility == View.VISIBLE
        item.value = value
        item.ratingCount = viewModel.getProduct().rating_count
        item.averageRating = viewModel.getProduct().average_rating ?: ""
        item.onSale = value.on_sale
        item.originalProduct = viewModel.getProduct()
        val selectedValues = viewModel.getSelectedAttributeValues()
        val attributesText = selectedValues.joinToString(", ") { it.toString() }
        // The attribute text, the selected values joined with ", ", is stored only when something
        // is selected and the variation rows were shown.
        if (selectedValues.isNotEmpty() && attributesEnabled) {
            item.attributes = attributesText
        }
        // The line is stored first, then the shared model is told and refreshFlag set so other
        // lists reload, then this screen's cart model refreshes.
        ApiData.getInstance().addCartProduct(requireContext(), item)
        getSharedViewModel().notifyCartChanged()
        ProductUtils.refreshFlag = true
        cartViewModel.refreshCart()
        if (directToCart) {
            CartNavigator.showCart(this, defaultData, settingsData)
        } else {
            // Slide up the "added to cart" sheet
            val drawable = GradientDrawable()
            drawable.setColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
            // The eight radii are four x/y pairs clockwise from top-left, so the top corners get
            // 10px and the bottom corners stay square.
            drawable.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f)
            val root = binding.bottomView.root
            root.visibility = View.VISIBLE
            binding.bottomView.tvMessage.setTextColor(primaryTextColor.toArgb())
            AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952445), LanguageDownloadCallback(this, 11))
            val clMain = binding.bottomView.clMain
            val onAnimationEnd = AnimationEndCallback(this, 2)
            clMain.visibility = View.VISIBLE
            // The sheet starts one sheet-height below its place and slides up to it; fillAfter
            // keeps it at the end position once the 500 ms run finishes.
            val animation: Animation = TranslateAnimation(0f, 0f, clMain.height.toFloat(), 0f)
            animation.setAnimationListener(AnimationListenerWrapper(onAnimationEnd, 1))
            animation.duration = 500L
            animation.fillAfter = true
            clMain.startAnimation(animation)
            binding.bottomView.clMain.background = drawable
            // The close icon resource is picked to suit the dark or light colour mode.
            if (DarkModeUtils.loadColorMode(requireContext()) == AMSColorUtils.ColorMode.DARK) {
                binding.bottomView.ivClose.setImageResource(2131230918)
            } else {
                binding.bottomView.ivClose.setImageResource(2131230917)
            }
            binding.bottomView.ivClose.setOnClickListener(ProductDetailsClickListener(this, 6))
            AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952715), LanguageDownloadCallback(this, 12))
            binding.bottomView.btnContinue.setOnClickListener(ProductDetailsClickListener(this, 7))
        }
        // After the sheet starts, the cart count reloads and both the button and the count row
        // animate; the button background is redrawn only while add-to-cart is not hidden.
        cartViewModel.loadCartCount(requireContext())
        val btnAddCart: Button = binding.btnAddCart
        CartNavigator.animateView(btnAddCart)
        val buttonBackColor: AMSColorModel = AMSThemeColorUtils.getButtonBackColor(null)
        if (!addToCartHidden) {
            binding.acvAddCartBackground.createBackgroundButton(buttonBackColor)
        }
        val rlCartCount: RelativeLayout = binding.rlCartCount
        CartNavigator.animateCount(rlCartCount)
    }

    /**
     * Applies a quantity change from the quantity controls to the stored cart: 0 removes the line,
     * an existing line gets the new quantity, and a missing one is added through addToCart. The
     * cart models reload afterwards so the badge observers run.
     */
    fun updateCartQuantity(value: Value, quantity: Int) {
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        // Variations are matched by variation id, simple products by product id
        val index = if (value.type != "simple") {
            cartProducts.indexOfFirst { it.variationId == value.id.toString() }
        } else {
            cartProducts.indexOfFirst { it.id == value.id }
        }
        // Quantity 0 is handled before the existence check.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), index)
            getSharedViewModel().notifyCartChanged()
        } else if (index >= 0) {
            ApiData.getInstance().setCartQuantity(requireContext(), value.id, quantity.toString(), value)
        } else {
            // addToCart takes the quantity from the on-screen field, not from this argument.
            addToCart(value)
        }
        ProductUtils.refreshFlag = true
        cartViewModel.loadCartCount(requireContext())
        cartViewModel.refreshCart()
    }

    /**
     * Outline icon tinted with the primary text colour when not wishlisted, filled icon in its own
     * colours when wishlisted; setWishlistIcon updates the title bar copy, and callers invoke
     * both.
     */
    fun updateWishlistIcon(isWishlisted: Boolean) {
        if (!isWishlisted) {
            val ivWishlist: ImageView = binding.ivWishlist
            AMSIconUtils.setIcon(ivWishlist, 2131231015)
            binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())
        } else {
            binding.ivWishlist.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131231014))
            binding.ivWishlist.clearColorFilter()
        }
    }

    /**
     * Applies the dynamic heading and paragraph typefaces, when they are set,
     * to the text views of this fragment.
     */

    fun applyDynamicFonts() {
        // Each typeface is applied only when set, so a missing heading or paragraph face leaves
        // those views with their layout fonts.
        if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.currentHeadingTypeface?.let { heading ->
                binding.tvProductTitle.typeface = heading
                binding.tvCustomerReviews.typeface = heading
                binding.tvNewPrice.typeface = heading
                binding.tvOldPrice.typeface = heading
            }
            AMSFontUtils.currentParagraphTypeface?.let { paragraph ->
                binding.tvRating.typeface = paragraph
                binding.tvReviews.typeface = paragraph
                binding.tvDiscountPercentage.typeface = paragraph
                binding.tvQuantity.typeface = paragraph
                binding.tvSkuLabel.typeface = paragraph
                binding.tvSkuValue.typeface = paragraph
                binding.tvRewards.typeface = paragraph
                binding.tvTotalRating.typeface = paragraph
                binding.tvWriteReview.typeface = paragraph
                binding.tvProductQuantity.typeface = paragraph
                binding.btnAddCart.typeface = paragraph
                binding.tvInApp.typeface = paragraph
            }
        }
    }

    /* ---------------- Wishlist ---------------- */

    fun setWishlistIcon(inWishlist: Boolean) {
        binding.amsTitleBar.overrideWishlistIcon(inWishlist)
    }

    /* ---------------- In-App Order ---------------- */

    private fun createIapOrder(productId: String?, googleData: ProductDetails) {

        // Builds the order request body: customer and payment method, Play price and currency, the
        // billing fields, one line item of quantity 1, empty coupon lines, status completed, and
        // the charged price as metadata.
        val hashMap = hashMapOf<String, Any?>()

        val productInfo = hashMapOf<String, Any?>()
        val itemsList = mutableListOf<Any?>()

        val defaultData = ApiData.instance.getDefaultData(requireContext())
        // The create-order URL must be configured; a missing one throws at !! before any request
        // is sent.
        val url = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

        // payment data
        val paymentDetails = ApiData.instance.getPaymentMethod(requireContext())

        //billing details
        val localBillingData = ApiData.instance.getLocalBillingData(requireContext())
            ?: ApiData.instance.getUserProfileData(requireContext())?.billing

        //billing details
        localBillingData?.address_1?.let {
            // Locally saved billing data wins and the profile's billing is the fallback; each
            // field goes into the billing map only when non-empty, so blank or missing ones are
            // left out rather than sent empty.
            if (it.isNotEmpty()) productInfo["address_1"] = it
        }

        localBillingData?.address_2?.let {
            if (it.isNotEmpty()) productInfo["address_2"] = it
        }

        localBillingData?.city?.let {
            if (it.isNotEmpty()) productInfo["city"] = it
        }

        localBillingData?.company?.let {
            if (it.isNotEmpty()) productInfo["company"] = it
        }

        localBillingData?.country?.let {
            if (it.isNotEmpty()) productInfo["country"] = it
        }

        localBillingData?.first_name?.let {
            if (it.isNotEmpty()) productInfo["first_name"] = it
        }

        localBillingData?.last_name?.let {
            if (it.isNotEmpty()) productInfo["last_name"] = it
        }

        localBillingData?.postcode?.let {
            if (it.isNotEmpty()) productInfo["postcode"] = it
        }

        localBillingData?.state?.let {
            if (it.isNotEmpty()) productInfo["state"] = it
        }

        localBillingData?.phone?.let {
            if (it.isNotEmpty()) productInfo["phone"] = it
        }

        localBillingData?.email?.let {
            if (it.isNotEmpty()) productInfo["email"] = it
        }

        //line item details
        val lineItems = hashMapOf<String, Any?>()
        // A null productId is sent as an empty string, both here and at the top level.
        lineItems["product_id"] = productId.orEmpty()
        lineItems["quantity"] = 1
        itemsList.add(lineItems)

        hashMap["appAccountToken"] = appAccountToken
        hashMap["product_id"] = productId.orEmpty()

        // user_id is sent in its string form.
        hashMap["customer_id"] = defaultData.user_id.toString()
        hashMap["payment_method"] = paymentDetails?.id.orEmpty()
        hashMap["payment_method_title"] = paymentDetails?.method_title.orEmpty()
        // Play reports prices in micros, so 4_990_000 / 1_000_000.0 gives 4.99; without a one-time
        // offer the amount is 0.0 and the currency empty.
        hashMap["amount"] = (googleData.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1_000_000.0
        hashMap["currency"] = googleData.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()
        hashMap["billing"] = productInfo
        hashMap["line_items"] = itemsList
        hashMap["coupon_lines"] = mutableListOf<Any>()
        hashMap["status"] = "completed"

        val metaDataItem = hashMapOf<String, Any?>()
        val metaDataList = mutableListOf<Any?>()
        metaDataItem["key"] = "ams_iap_charged_amount"
        // The formatted Play price, with its currency sign, goes into metadata next to the numeric
        // amount.
        metaDataItem["value"] = googleData.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
        metaDataList.add(metaDataItem)
        hashMap["meta_data"] = metaDataList

        //Call the API
        val loginData = ApiData.instance.getLoginData(requireContext())
        // The Authorization value is the token type and the access token joined by one space.
        viewModel.createIapOrder(url, hashMap, "${loginData?.token_type} ${loginData?.access_token}")
        billingClient = googleData
    }

    /**
     * Parent product id when a variation is shown (parent_id neither null nor 0), otherwise the
     * product's own id; before any product is set it falls back to the product_id argument, then
     * to 0. Reviews, pull-to-refresh and the wishlist check use it.
     */
    val productId: Long get() {
        return if(viewModel.hasProduct()) {
            if (viewModel.getProduct().parent_id == null) viewModel.getProduct().id
            else if (viewModel.getProduct().parent_id == 0L) viewModel.getProduct().id
            else viewModel.getProduct().parent_id!!
        } else arguments?.getLong("product_id", 0L) ?: 0
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun loadHtmlDescription(view: WebView, s: String) {
        view.setOnTouchListener { v, _ ->
            // this will disallow the touch request for parent scroll on touch of child view
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false lets the WebView still handle the touch itself.
            false
        }
        val display = DisplayMetrics()
        val displaywidth = (display.widthPixels / 3) - 10
        var removeShortcodes = ""
        // Bracket depth counter: characters are kept only at depth 0, so "Size [x]M" becomes "Size
        // M" and nested "[a[b]c]" goes entirely; a "]" with no opening "[" drives the depth below
        // 0, dropping text until a later "[" brings it back to 0.
        var typeConversionList = 0
        for (ch in s.toCharArray()){
            if (ch == '['){
                typeConversionList++
            }else if (ch == ']'){
                typeConversionList--
            }else if (typeConversionList == 0){
                removeShortcodes += ch
            }
        } //this for loop will remove the text which are inside the 1 pair of square brackets. i.e. mainly used for removing [Shortcodes]
        // Body text colour comes from the theme; the font face is loaded from the URL returned by
        // AMSFontUtils.getCssFontUrl.
        val pageDetailTextHtmlColor = AMSThemeColorUtils.getPageDetailTextHtmlColor()
        var stylesheets = "<style>\n" +
                "                                                @font-face\n" +
                "                                                {\n" +
                "                                                    font-family: 'outfit_regular';\n" +
                "                                                    src: local('outfit_regular'),url('" + AMSFontUtils.getCssFontUrl(false) + "') format('opentype');\n" +
                "                                                    font-weight: normal;\n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                a\n" +
                "                                                {\n" +
                "                                                    text-decoration:none !important;\n" +
                "                                                    color:blue !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                img\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                image\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "background-color: transparent;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                object\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                video\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                div\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                table\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                tbody\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                td\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                iframe\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    width:100% !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                body\n" +
                "                                                {\n" +
                "                                                    font-family:outfit_regular !important;font-size:14px !important;color: " + pageDetailTextHtmlColor + ";background-color: transparent;\n" +
                "                                                    font-weight: normal !important;\n" +
                "                                                    letter-spacing: normal !important;\n" +
                "                                                    margin: 0;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                </style>"
        view.settings.javaScriptEnabled = true
        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false
        view.overScrollMode = View.OVER_SCROLL_NEVER
        // A transparent view together with the transparent body background lets the screen colour
        // show through.
        view.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // The opening HTML, HEAD and BODY tags follow the style block, and the translated
        // description is appended after them.
        stylesheets += " <HTML><HEAD>" +
                "<meta name=\"viewport\" content=\"width=$displaywidth" +
                "px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>"
        // Loading waits for the translation callback, so the WebView stays empty until it answers.
        AMSLanguageUtils.translateHTML(removeShortcodes) { s1 ->
            view.loadDataWithBaseURL(
                null,
                "$stylesheets$s1",
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    /**
     * Sums the quantity strings of all stored cart lines, e.g. lines of "2" and "3" give 5; this
     * total, not the number of lines, is what the badge shows.
     */
    fun getCartQuantity(): Int {
        var totalProducts = 0
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        cartProducts.map { totalProducts += it.quantity.toInt() }
        return totalProducts
    }
    fun getProductViewModel(): CartViewModel2 = cartViewModel

    /**
     * Narrows the variation maps one chosen pair at a time by recursion: the step at index keeps
     * only maps holding that attribute name with that option, then recurses with index + 1. Past
     * the last pair, the first survivor's ID is looked up in variationsList, copied into the view
     * model's product, and bindProduct2 rebinds prices, stock and buttons. E.g. Color=Red then
     * Size=M on four variations may leave two, then one; no survivor ends the search with nothing
     * changed.
     */
    fun findMatchingVariation(index: Int, attributes: ArrayList<Pair<String, String>>, results: ArrayList<HashMap<String, Any>>) {
        if (index >= attributes.size) {
            if (results.isNotEmpty()) {
                val products =
                variationsList.filter { v -> (v.id == results[0]["ID"]) }
                if(products.isNotEmpty()) {
                    // parent_id is settled before id is overwritten: for a parent (null or 0) the
                    // current id becomes the parent, a variation keeps its parent, so the parent
                    // survives repeated matches.
                    viewModel.getProduct().parent_id= if(viewModel.getProduct().parent_id!=null){
                        if(viewModel.getProduct().parent_id==0L) viewModel.getProduct().id else viewModel.getProduct().parent_id
                    }else  viewModel.getProduct().id
                    // Only id, price, display price and stock quantity are copied; the other
                    // fields stay those of the product already held.
                    viewModel.getProduct().id= products[0].id
                    viewModel.getProduct().price = products[0].price
                    viewModel.getProduct().ams_price_to_display = products[0].ams_price_to_display
                    viewModel.getProduct().stock_quantity = products[0].stock_quantity
                    // Posted to the pager, so the matched variations reach the adapter on a later
                    // pass of the main thread.
                    binding.viewPager.post { if(products.isNotEmpty())viewPagerAdapter?.addItems(products)  }
                    bindProduct2(products[0])
                }
            }
            return
        }

        val (attributeName, attributeValue) = attributes[index]
        val filteredVariations = results.filter { variation ->
            variation.any { (key, value) -> key == attributeName && (value == attributeValue || value == attributeValue) }
        }.toCollection(ArrayList())
        // Logs the variations left after each step at error level.
        Log.e(ProductDetailsFragment::class.java.name,"Iteration $index: $filteredVariations")
        findMatchingVariation(index + 1, attributes, filteredVariations)
    }

    /**
     * Requests the points-and-rewards settings only when online; the answer reaches
     * onRewardsResult through ratingResult, and a missing URL throws at !!.
     */
    fun fetchPrSettings() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.getPrSettings(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }
    }

    /**
     * Value of the last settings entry with the stock format id, or empty when there is none,
     * returned together with the context.
     */
    fun getStockFormat(): Pair<String, Context> {
        val listSettings = ApiData.getInstance().getSettingsData(requireContext())
        var format = ""
        listSettings?.forEachIndexed { index, _ ->
            if(listSettings[index].id=="woocommerce_stock_format")
                format = listSettings[index].value.toString()
        }
        return format to requireContext()
    }
    /**
     * The timestamp parameter makes each request URL distinct, which keeps HTTP caches from
     * answering with an earlier copy; offline calls do nothing, and the answer arrives in
     * onProductDetailsResult.
     */
    fun fetchProductDetails(productId: Long) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.getProductDetails("${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/${productId}?timestamp=${System.currentTimeMillis()}")
        }
    }
    /**
     * Asks for at most 3 reviews of the product; offline it does nothing, and onReviewsResult
     * receives the answer.
     */
    fun fetchProductReviews(productId: Long) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!,
                hashMapOf<String, Any>().apply {
                    put("per_page", 3)
                    put("product_id", productId)
                })
        }
    }

    /**
     * Fetches related products by id when online, with a shimmer meanwhile; onRelatedProducts then
     * fills productsView. E.g. ids [5, 9, 12] become ?include=5,9,12. Offline only the visibility
     * switch happens and nothing is fetched.
     */
    fun showRelatedProducts(relatedProducts: List<Long>) {
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        var relatedProductString = ""
        for (i in relatedProducts.indices) {
            relatedProductString += relatedProducts[i]
            if (i != relatedProducts.size - 1) {
                relatedProductString += ","
            }
        }
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.shimmerRelatedProducts.apply {
                visibility = View.VISIBLE
                val shimmer = RelatedProductsShimmer(this@ProductDetailsFragment, 0)
                setContent { shimmer() }
            }
            viewModel.getProducts(
                defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!+"?include=$relatedProductString"
            )
        }
    }

    /**
     * Paged related products: pages come from the view model's related-products flow using a
     * search URL for the product's categories and the store sort order, and go into an
     * AMSRelatedProductsPagingAdapter in rvRelatedProducts. The view model is configured before
     * the offline check, so its query is set even when no loading starts.
     */
    fun loadRelatedProducts(isFeatured: Boolean) {
        getBinding().productsView.visibility = View.GONE
        getBinding().rvRelatedProducts.visibility = View.VISIBLE

        // getSortingParams returns orderby first and order second.
        val data = NetworkUtils.getSortingParams(ApiData.getInstance().getSettingsData(requireContext()))
        val orderBy = data.first
        val order = data.second

        // The review flags are copied onto the view model only when "yes"; nothing here resets
        // them to false.
        if (settingsData != null) {
            val specificValues =
                settingsData!!.filter { item -> item.id == "woocommerce_enable_review_rating" }
            if (specificValues.isNotEmpty()) {
                if (specificValues[0].value == "yes") {
                    getViewModel().reviewRatingEnabled = true
                }
            }
            val specificValues1 =
                settingsData!!.filter { item -> item.id == "woocommerce_enable_reviews" }
            if (specificValues1.isNotEmpty()) {
                if (specificValues1[0].value == "yes") {
                    getViewModel().reviewsEnabled = true
                }
            }
        }

        // Category ids and names are joined with ", ", so ids 12 and 15 give category=12, 15 in
        // the URL; no categories leave both parameters empty.
        var categories = ""
        var categoryTitles = ""
        val categoriesIds = getViewModel().product.categories
        if (categoriesIds != null) {
            categories = categoriesIds.joinToString(", ") { category -> category.id.toString() }
            categoryTitles = categoriesIds.joinToString(", ") { category -> category.name }
        }


        val url =
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=$categories&category_title=$categoryTitles&order=$order&orderby=$orderBy"
        // featured=true is appended only when isFeatured.
        val featuredUrl = "$url&featured=true"
        val newUrl = if (isFeatured) featuredUrl else url


        // The empty callback hides the related section when the adapter reports no items.
        val adapter = AMSRelatedProductsPagingAdapter(
            requireContext(),
            false,
            this,
            { onItemEmptyCallback(1) }
        )
        // Only the refresh state is acted on: once not loading, isLastPage mirrors whether
        // appending has reached the end.
        adapter.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.refresh) {
                is LoadState.Loading -> {
                    Log.e("refresh", "Loading")
                }

                is LoadState.NotLoading -> {
                    getViewModel().currentQueryValue?.isLastPage =
                        combinedLoadStates.append.endOfPaginationReached
                }

                is LoadState.Error -> {
                    Log.e("refresh", "Error")
                }
            }
        }
        try {
            val linearLayoutManager =
                GridLayoutManager(requireContext(), 1)
            getBinding().rvRelatedProducts.layoutManager = linearLayoutManager
            getBinding().rvRelatedProducts.adapter = adapter
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        val queryParams = HashMap<String, Any>()
        // Page size of 20, handed to the view model through its query parameters.
        queryParams["limit"] = 20

        getViewModel().apply {
            this.queryParams = queryParams
            this.defaultData = this@ProductDetailsFragment.defaultData
            this.searchQuery = newUrl
            this.listener = this@ProductDetailsFragment
        }
        // Offline the adapter and query are set up but no shimmer or page loading starts.
        if (!NetworkUtils.isConnected(requireContext())) {
            return
        }
        getBinding().shimmerRelatedProducts.visibility = View.VISIBLE
        getBinding().shimmerRelatedProducts.setContent {
            ShimmerList {
                PostItemShimmer()
            }
        }
        // collectLatest drops a page stream as soon as a newer PagingData arrives; collection runs
        // for as long as the fragment's lifecycle scope.
        lifecycleScope.launch {
            getViewModel().getRelatedProducts().collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }


    }


    /**
     * Ends the full-screen shimmer from showProductShimmer; the title bar title stays hidden, as
     * it is while the main image is on screen.
     */
    fun hideComposeShimmer() {
        getBinding().shimmerComposeView.visibility = View.GONE
        getBinding().amsTitleBar.setTitleVisibility(View.GONE, false)
    }


    fun showVariationsViews() {
        // Show all the views related with variation
        getBinding().shimmerVariations.visibility = View.GONE
        getBinding().rvVariations.visibility = View.VISIBLE
        getBinding().rlCartButtonsParent.visibility = View.VISIBLE
    }


    /**
     * Decides from the value's prices, status, type, purchasable flag and stock whether
     * add-to-cart is enabled and what it says, then paints the button in the theme colour or grey
     * and attaches listeners bound to this value. Labels arrive through translation callbacks, so
     * the text may change after this returns.
     */
    fun updateCartButtons(data: Value) {

        // All three price strings empty counts as no price; an external product with a URL is
        // still buyable then.
        val isSaleNull =
            data.price.isNullOrEmpty() && data.regular_price.isNullOrEmpty() && data.sale_price.isNullOrEmpty()
        // Any non-null status counts here; the exact publish check comes later in the chain.
        val isPublish: Boolean
        when (data.status) {
            null -> {
                isPublish = false
            }

            else -> {
                isPublish = true
            }
        }

        // Purchasable arrives as a string, number or boolean: "1", 1 or true count, and anything
        // else, null included, does not.
        val isPurchasableNull = when (data.purchasable) {
            is String -> data.purchasable == "1"
            is Int -> data.purchasable == 1
            is Boolean -> data.purchasable as Boolean
            else -> false
        }


        val isExternalAndHasUrl =
            data.type == "external" && data.external_url.isNotEmpty()
        // Whether the add-to-cart button gets the theme colour (true) or the disabled grey one (false)
        val isButtonEnabled: Boolean

        // Branch order matters: price presence first, then external type, status, purchasable and
        // stock. E.g. price "10", status publish, purchasable "1" and stock instock reach the
        // enabled Add to cart branch.
        if (isSaleNull) {
            getBinding().rlCartCount.visibility = View.GONE

            // Without prices, only an external product with a URL gets an enabled button, labelled
            // with its own button text or a translated Purchase.
            if (getViewModel().product.type == "external" && getViewModel().product.external_url.isNotEmpty()) {
                if (!data.button_text.isNullOrEmpty()) {
                    getBinding().btnAddCart.text = data.button_text
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.Purchase),
                        ProductDetailsCallback(this, 26)
                    )
                }
                isButtonEnabled = true
            } else {
                // Without prices and without an external URL, external products hide the button
                // and the others show it greyed with an out-of-stock label.
                if (data.type == "external") {
                    getBinding().btnAddCart.visibility = View.GONE
                } else {
                    if (!addToCartHidden)
                        getBinding().btnAddCart.visibility = View.VISIBLE
                }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.Out_of_stock),
                    ProductDetailsCallback(this, 27)
                )
                isButtonEnabled = false
            }
        } else {
            if (!addToCartHidden)
                getBinding().btnAddCart.visibility = View.VISIBLE
            if (isExternalAndHasUrl) {
                isButtonEnabled = true
                if (!data.button_text.isNullOrEmpty()) {
                    getBinding().btnAddCart.text = data.button_text
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.Purchase),
                        ProductDetailsCallback(this, 28)
                    )
                }
            } else if (data.type == "external") {
                isButtonEnabled = false
                getBinding().btnAddCart.visibility = View.GONE
                getBinding().rlCartCount.visibility = View.GONE
            } else if (!isPublish) {
                isButtonEnabled = false
                getBinding().rlCartCount.visibility = View.GONE
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.Out_of_stock),
                    ProductDetailsCallback(this, 29)
                )
            } else if (data.status != "publish") {
                isButtonEnabled = false
                getBinding().rlCartCount.visibility = View.GONE
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.Out_of_stock),
                    LanguageDownloadCallback(this, 0)
                )
            } else if (isPurchasableNull) {
                if (data.stock_status != "outofstock") {
                    isButtonEnabled = true
                    // Sold-individually and ordinary products both hide the count row and get the
                    // Add to cart label, through different callbacks.
                    if (getViewModel().product.sold_individually) {
                        getBinding().rlCartCount.visibility = View.GONE
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            getString(R.string.Add_to_cart),
                            LanguageDownloadCallback(this, 4)
                        )
                    } else {
                        getBinding().rlCartCount.visibility = View.GONE
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            getString(R.string.Add_to_cart),
                            LanguageDownloadCallback(this, 5)
                        )
                    }
                } else {
                    isButtonEnabled = false
                    getBinding().rlCartCount.visibility = View.GONE
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.outofstock),
                        LanguageDownloadCallback(this, 3)
                    )
                }
            } else {
                isButtonEnabled = false
                getBinding().rlCartCount.visibility = View.GONE
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.Out_of_stock),
                    LanguageDownloadCallback(this, 2)
                )
            }
        }
        // The background appears only while add-to-cart is not hidden by an in-app purchase.
        if (!addToCartHidden)
            getBinding().acvAddCartBackground.visibility = View.VISIBLE

        // A disable flag of 1 hides the whole cart buttons row whatever the enabled state; an
        // absent flag does not.
        val loginSignupDisabled =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let {
                it == 1
            }
        if (loginSignupDisabled == true) {
            getBinding().rlCartButtons.visibility = View.GONE
        } else if (isButtonEnabled) {
            val colorModel =
                AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
            getBinding().acvAddCartBackground.createBackgroundButton(colorModel)
        } else {
            // The disabled look is one flat grey colour at full alpha and a 0 degree angle.
            val acvAddCartBackground = getBinding().acvAddCartBackground
            val colorList = ArrayList<AMSColorItem>()
            val colorType = AMSViewUtils.ColorType.NORMAL
            val colorItem = AMSColorItem()
            colorItem.hex = "#bdc3c7"
            colorItem.alpha = 1.0f
            colorList.add(colorItem)
            acvAddCartBackground.createBackgroundButton(
                AMSColorModel.Builder.setColorAngle(0.0f)
                    .setColorType(colorType).setColorList(colorList).build()
            )
        }

        getBinding().btnAddCart.setOnClickListener(
            ProductActionClickListener(
                isButtonEnabled,
                this,
                data,
                0
            )
        )

        // The minus and plus controls get listeners bound to this value, so a rebind with a
        // matched variation points them at it.
        getBinding().llSubtractQuantity.setOnClickListener(QuantityClickListener(this, data, 0))

        getBinding().llAddQuantity.setOnClickListener(QuantityClickListener(this, data, 1))

        getBinding().tvProductQuantity.setOnEditorActionListener(
            QuantityEditorActionListener(
                this,
                2
            )
        )

    }

    /**
     * Fills the main product views: gallery and image URL, translated title, prices with a
     * struck-through old price, discount badge, stock label, rating row, short and long
     * descriptions, additional info, SKU, and last the cart buttons through updateCartButtons. It
     * runs in onViewCreated for a cached product and again when details arrive.
     */
    fun bindProduct(product: Value) {
        adapter.updateImages(product.images ?: ArrayList())

        product.images?.takeIf { it.isNotEmpty() }?.let { imageList ->
            // Prefer the medium-size image and fall back to the original source
            imageUrl = imageList[0].medium?.takeIf { it.isNotEmpty() } ?: imageList[0].src ?: ""
            binding.ivEmptyProduct.isVisible = false
        } ?: run { binding.ivEmptyProduct.isVisible = true }

        // The title is decoded from HTML to plain text before translation; an empty name leaves
        // the title as it was.
        if (!product.name.isNullOrEmpty()){
            AMSLanguageUtils.downloadLanguageModel(
                Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
                ProductDetailsCallback(this, 18)
            )
        }

        // getPrices returns the regular price first and the sale price second, as strings, and
        // both are formatted with the currency symbol.
        val (priceStr, salePriceStr) = getPriceInfo(product, defaultData)
        val formattedPrice = formatPrice(priceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        val formattedSalePrice = formatPrice(salePriceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        // Parsed regular price; a value of 0 keeps the old price hidden.
        val salePriceVal = parsePrice(priceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))

        // The old price shows only when a regular price exists, the product is on sale and that
        // price parses to non-zero.
        if (priceStr.isNotEmpty() && product.on_sale && salePriceVal != 0.0) {
            binding.tvOldPrice.isVisible = true
            binding.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOldPrice.text = formattedPrice
        } else {
            binding.tvOldPrice.isVisible = false
        }

        binding.tvNewPrice.text = formattedSalePrice

        // Handle discount badge
        if (product.on_sale &&
            defaultData.theme?.app_settings?.product_settings?.enable_discount_badge?.toInt() == 1) {
            // The badge needs on_sale and the theme's badge toggle of 1. E.g. sale 80 and regular
            // 100 give 100 − 80 = 20, shown as "20 %"; empty prices count as 0.0, and both zero
            // make 0/0 = NaN, whose roundToInt throws, so the label falls back to "%".
            binding.cvDiscount.isVisible = true
            try {
                val salePrice = product.sale_price.let { price ->
                    if (price.isNullOrEmpty()) {
                        0.0
                    } else {
                        try {
                            price.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0.0
                        }
                    }
                }
                val regularPrice = product.regular_price.let { price ->
                    if (price.isNullOrEmpty()) {
                        0.0
                    } else {
                        try {
                            price.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0.0
                        }
                    }
                }
                val roundedPercentage = (100 - ((salePrice / regularPrice) * 100)).roundToInt()
                binding.tvDiscountPercentage.text = "$roundedPercentage %"
            } catch (e: Exception) {
                e.printStackTrace()
                binding.tvDiscountPercentage.text = "%"
            }
            binding.cvDiscount.setCardBackgroundColor(
                AMSThemeColorUtils.getProductDiscBadgeColor("#FF4D5F").toArgb()
            )
            binding.tvDiscountPercentage.setTextColor(
                AMSThemeColorUtils.getProductDiscountTextColor("#FFFFFF").toArgb()
            )
        } else {
            binding.cvDiscount.visibility = View.GONE
        }

        // getQuantityText returns the stock label and whether showQuantity is used for it; an
        // empty label leaves tvQuantity untouched.
        val (cartLabel, isInCart) = getCartInfo(requireContext(), product, selectedSku)
        if (!cartLabel.isNullOrEmpty()) {
            if (isInCart) {
                showQuantity(cartLabel)
            } else {
                updateQuantity(cartLabel)
            }
        }

        // Show/hide reviews section based on settings and data
        if (inAppPurchaseVisible && reviewRatingEnabled) {
            if (product.rating_count > 0) {
                showReviewsShimmer()
                binding.tvRating.text = product.average_rating?.let { rating ->
                    var roundedRating = 0.0
                    if (rating.isNotEmpty()) {
                        try {
                            // Rounded to one decimal with the US locale so the decimal separator
                            // is always ".", e.g. "4.567" becomes 4.6; unparsable text stays 0.0
                            // and a null rating prints as "null".
                            roundedRating = String.format(Locale.US, "%.1f", rating.toDouble()).toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    roundedRating
                }.toString()
                // A count of 1 gives "(1 review)", 5 gives "(5 reviews)", and the text is then
                // translated.
                val reviewText = if(product.rating_count > 1) "(" + product.rating_count + " reviews" + ")" else "(" + product.rating_count + " review" + ")"
                AMSLanguageUtils.downloadLanguageModel(reviewText,
                    ProductDetailsCallback(this, 19)
                )
            } else {
                binding.llReviewsRating.isVisible = false
                binding.shimmerReviewCount.isVisible = false
            }
        } else {
            binding.llReviewsRating.isVisible = false
        }

        // The short-description divider hides only when both the short description and the SKU are
        // missing.
        if (product.short_description.isEmpty()){
            binding.webShortDescription.isVisible = false
            if (product.sku.isNullOrEmpty()) {
                binding.viewShortDescription.isVisible = false
            }
        }else {
            loadHtmlDescription(binding.webShortDescription, product.short_description)
        }

        if (product.description.isNotEmpty()){
            binding.webLongDescription.isVisible = true
            binding.viewLongDescription.isVisible = true
            loadHtmlDescription(binding.webLongDescription, product.description)
        }else {
            binding.webLongDescription.isVisible = false
            binding.viewLongDescription.isVisible = false
        }

        // Additional info follows the theme toggle; with no toggle value neither the content nor
        // the hiding runs, and the section is built from the view model's product detail.
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.let { showAdditionalInfo ->
            if (showAdditionalInfo.toInt() == 1
                && !product.attributes.isNullOrEmpty()){
                binding.cvAdditionalInfo.apply {
                    setContent {
                        composeView(
                            product.attributes.filterNot { it.visible },
                            product.attributes.filterNot { it.visible }.isNotEmpty()
                        )
                    }
                }
            }else{
                binding.viewAdditionalInfo.isVisible = false
            }
        }

        if (product.sku.isNullOrEmpty()) {
            binding.clSku.isVisible = false
        } else {
            binding.clSku.isVisible = true
            binding.tvSkuValue.text = product.sku
        }

        updateCartButtons(product)

    }

    /**
     * Hides the content and shows a full-screen Compose shimmer in theme colours;
     * hideComposeShimmer, called when details arrive, removes it.
     */
    fun showProductShimmer() {

        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE
        val shimmerColor = AMSThemeColorUtils.shimmerColor
        val shimmerBackColor = AMSThemeColorUtils.shimmerBackColor
        val shimmerBackColorBox = AMSThemeColorUtils.shimmerBackColorBox
        binding.shimmerComposeView.setContent(
            content = {
                ShimmerComposeScreenUi(
                    shimmerBackGroundColor = shimmerBackColor,
                    shimmerEffectColor = shimmerColor,
                    shimmerBackGroundColorBox = shimmerBackColorBox
                )
            })
    }

    fun showReviewsShimmer() {
        // Any exception here is caught and ignored, leaving the views as they were.
        try {
            binding.llReviewsRating.visibility = View.GONE
            binding.shimmerReviewCount.visibility = View.VISIBLE
            binding.shimmerReviewCount.setContent {
                ShimmerReviewCount()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the variation rows and cart buttons; the shimmer content is set only when the shimmer
     * is not already visible, so repeated calls don't restart it, and showVariationsViews reverses
     * this.
     */
    fun showVariationsShimmer() {

        binding.rvVariations.visibility = View.GONE
        binding.rlCartButtonsParent.visibility = View.GONE

        if (binding.shimmerVariations.visibility != View.VISIBLE) {

            binding.shimmerVariations.visibility = View.VISIBLE
            binding.shimmerVariations.setContent {
                ShimmerVariationsUi()
            }

        }

    }

    /**
     * Stock label in the highlight colour; visibility changes at once while the text arrives later
     * from the translation callback.
     */
    fun updateQuantity(qty: String) {

        binding.tvQuantity.let { textView ->
            if (qty.isNotEmpty()) textView.visibility = View.VISIBLE else textView.visibility =
                View.GONE
            AMSLanguageUtils.downloadLanguageModel(qty) { textView.text = it }
            textView.setTextColor(highlightColor.toArgb())
        }
    }

    /**
     * Appends to cartItems; the related section hides only when the new batch and every earlier
     * one are empty, so an empty page after a full one keeps it.
     */
    fun addRelatedProducts(items: List<Value>) {

        if (items.isEmpty() && cartItems.isEmpty()) binding.llRelatedProducts.visibility = View.GONE
        cartItems.addAll(items)

    }

    override fun getPostResponse() {}
    override fun getAdapterType(isPaging: Boolean) {}

    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {

        // A tap opens details only when exactly one related product has that id; itemId must be
        // present and numeric for the toLong conversion.
        val item = cartItems.filter { it.id.toString() == itemId.itemId }
        if (item.isNotEmpty() && item.size == 1) openProductDetails(item[0], itemId.itemId?.toLong()!!)

    }

    /**
     * Tells the tapped related product's list whether it is sold in-app: only when the theme's
     * Android in-app add-on status is 1 does it query Play through checkNetwork, otherwise it
     * answers false. The answer is delivered from a main-dispatcher coroutine.
     */
    override fun isIAP(id: String, isIAP: (Boolean) -> Unit) {

        val currentTime = System.currentTimeMillis()
        if (currentTime < debounceDelay) return

        val iap = defaultData.theme?.subscription_add_ons?.iap
        val needsNetworkCheck = iap?.data?.android?.status == 1
        CoroutineScope(Dispatchers.Main).launch {
            if (needsNetworkCheck) {
                checkNetwork(id) { isSuccess ->
                    isIAP(isSuccess)
                }
            } else isIAP(false)
        }
    }

    // Scrolls to top when scrollable is requested
    override fun scrollToTop() {

        binding.nestedScrollView.smoothScrollTo(0, 0)

    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onAttach(context: Context) {
        // The weak reference doesn't keep the fragment alive; onDetach clears it.
        super.onAttach(context)
        (requireActivity().application as BaseApplication).weakApplicationRef = WeakReference(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).weakApplicationRef = null
    }

    /**
     * Repository built on the base fragment's remote data source with the app's API interface.
     */
    override fun createUiState(): ProductDetailsRepository {
        return ProductDetailsRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )
    }

    override fun getViewModelClass(): Class<ProductDetailsState> =
        ProductDetailsState::class.java

    override fun onFilterClicked() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, the callback is active only while the fragment is
        // started and goes away when it is destroyed; back presses then go through
        // popBackStackFromChild.
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    popBackStackFromChild()
                }
            })
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductDetailsBinding {
        return FragmentProductDetailsBinding.inflate(inflater, container, false)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    /**
     * Cart opens the cart; Wish toggles wishlist membership when online and shows a translated
     * offline message otherwise.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {

        super<AMSTitleBarListener>.onRightButtonClick(rightButton)
        if (rightButton == AMSTitleBar.RightButtonType.CART) {
            CartNavigator.openCart(this@ProductDetailsFragment, defaultData, settingsData)
        } else if (rightButton == AMSTitleBar.RightButtonType.WISH) {

            if (NetworkUtils.isNetworkAvailable(requireContext())) {

                val product = getViewModel().product()
                // Wishlist id: simple products use their id, variations with a parent use the
                // parent id, anything else its own id.
                val productId = if (product.type == "simple") product.id.toString()
                else if (product.parent_id != null && product.parent_id != 0L) product.parent_id.toString()
                else product.id.toString()

                // productInWishlist holds the current wishlist membership, so the request asks for
                // the opposite state.
                val add = !productInWishlist
                // The icons refresh even when the request fails, then showing the unchanged
                // membership.
                wishlistClicked(productId, add) {
                    if (it) productInWishlist = add
                    updateWishlistIcon(productInWishlist)
                    setWishlistIcon(productInWishlist)
                }

            } else AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952293)) {
                // The message arrives later, so the toast is shown only if the fragment is still
                // added.
                if (isAdded) Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }

        }

    }

    /**
     * Opens the order result as a child screen; show_order is written false only for failures and
     * stays unset on success.
     */
    fun openOrderResult(isSuccess: Boolean) {

        val orderResultFragment = OrderResultFragment()
        val bundle = Bundle()
        if (!isSuccess) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", isSuccess)
        orderResultFragment.arguments = bundle
        addChildFragment(orderResultFragment)
    }

    override fun onRefreshButtonClick() {}
    override fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit) {}
    override fun onSortingClicked() {}
    override fun onLoginClicked() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the screen reappears after a network change: the cart model goes into
        // loading, wishlist membership is re-read from storage and both icons update, then the
        // flag is cleared so this happens once per change.
        if (!hidden && NetworkUtils.networkChanged) {
            getProductViewModel().loading.value = true
            productInWishlist = ApiData.getInstance().getWishListData(requireContext())
                .contains(getViewModel().product().id.toString())
            if (productInWishlist) {
                updateWishlistIcon(true)
                binding.ivWishlist.clearColorFilter()
            } else {
                updateWishlistIcon(false)
                binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())
            }

            setWishlistIcon(productInWishlist)
            NetworkUtils.networkChanged = false
        }
    }

    /**
     * Handles a Play purchase update: only the PURCHASED state proceeds, and pending or other
     * states are ignored. Verification is sent with package name, purchase token and product id,
     * and results not yet handled reach onPurchaseVerified through resultData.
     */
    override fun onPurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val model = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                getViewModel().product().id.toString()
            )

            if (getViewModel().product().id.toString().isNotEmpty()) {
                getViewModel().callVerifyPurchaseApi(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    model
                )
            }

            getViewModel().resultData.observe(viewLifecycleOwner, Observer { result ->
                result?.getContentIfNotHandled()?.let { response ->
                    onPurchaseVerified(response)
                }
            })

        }
    }

    /**
     * Sets the screen up in a fixed order: load stored data, theme every view, build the image
     * pager, bind the cached product or fall back to fetching by argument, read store settings
     * into flags, fetch details, reviews and related products, configure the title bar and
     * wishlist, then register the observers that feed the on…Result handlers. The settings flags
     * are read before the fetches that depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first: most of the setup and every URL builder read defaultData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        binding.productDetRoot.setBackgroundColor(backgroundColor.toArgb())

        binding.tvProductTitle.setTextColor(primaryTextColor.toArgb())

        binding.tvRating.setTextColor(secondaryTextColor.toArgb())
        binding.tvReviews.setTextColor(secondaryTextColor.toArgb())
        binding.tvNewPrice.setTextColor(primaryTextColor.toArgb())
        binding.tvOldPrice.setTextColor(mutedTextColor.toArgb())

        // Dividers share the block colour held in animationDurationMs.
        binding.viewShortDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvSkuLabel.setTextColor(mutedTextColor.toArgb())
        binding.tvSkuValue.setTextColor(mutedTextColor.toArgb())
        binding.viewRewards.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvRewards.setTextColor(secondaryTextColor.toArgb())
        binding.viewVariations.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewVariableDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewLongDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewAdditionalInfo.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewProductImages.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewReviews.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvTotalRating.setTextColor(secondaryTextColor.toArgb())
        binding.tvCustomerReviews.setTextColor(primaryTextColor.toArgb())
        binding.ivMoreReviews.setColorFilter(mutedTextColor.toArgb())
        binding.tvWriteReview.setTextColor(secondaryTextColor.toArgb())

        val langCode =
            getString(com.obvomex.baselibrary.R.string.language_code)
        AMSLanguageUtils.downloadLanguageStaticModel(langCode, {})

        binding.viewRelatedProducts.setBackgroundColor(animationDurationMs.toArgb())

        // Add-to-cart text uses the first colour of the theme's button text model; the quantity
        // controls use the default button text colour.
        val primaryButtonTextColor =
            AMSThemeColorUtils.getButtonTextColor(ThemeColors.buttonTextColorModel?.colorList?.get(0)).toArgb()

        val secondaryButtonTextColor =
            AMSThemeColorUtils.getButtonTextColor(null).toArgb()

        binding.btnAddCart.setTextColor(primaryButtonTextColor)


        binding.ivSubtractQuantity.setColorFilter(secondaryButtonTextColor)
        binding.ivAddQuantity.setColorFilter(secondaryButtonTextColor)
        binding.tvProductQuantity.setTextColor(secondaryButtonTextColor)


        binding.ivEmptyProduct.setImageResource(AMSThemeColorUtils.getPlaceHolderImage())

        // Floating buttons use the page background at 80% alpha.
        binding.clBack.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.cardElevation = 0f
        binding.clCart.radius = 100f
        binding.clWishlist.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clShare.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())


        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivRewards.setImageResource(AMSThemeColorUtils.getProductRewardsImage())

        showReviewsShimmer()

        applyDynamicFonts()

        AMSIconUtils.setIcon(
            binding.ivBack,
            AMSIconUtils.getHeaderBackIcon(),
            placeholder = 2131230956
        )

        AMSIconUtils.setIcon(binding.ivWishlist, 2131231015)


        AMSIconUtils.setIcon(
            binding.ivCart,
            AMSIconUtils.getHeaderCartIcon(),
            placeholder = 2131230976
        )

        // Rewards box outline: 4px stroke in the border colour, 20px corner radius, transparent
        // fill.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(4, borderColor.toArgb())
        drawable.setColor(android.graphics.Color.TRANSPARENT)
        drawable.cornerRadius = 20.toFloat()
        binding.llRewards.background = drawable

        // 1dp and 6dp are converted to pixels with the screen density; at density 2.0 the
        // write-review border is 2px wide with 12px corners.
        val borderWidthDp: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f, resources.displayMetrics
        ).toInt()
        val cornerRadiusPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6.toFloat(),
                resources.displayMetrics
            )
        val borderColorText = "#B0B0B0".toColorInt()
        val transparent = android.graphics.Color.TRANSPARENT
        val borderDrawable = GradientDrawable()
        borderDrawable.shape = GradientDrawable.RECTANGLE
        borderDrawable.setStroke(borderWidthDp, borderColorText)
        borderDrawable.setColor(transparent)
        borderDrawable.cornerRadius = cornerRadiusPx
        binding.llWriteReview.setBackground(borderDrawable)

        // The free-plan banner shows when the white-label add-on status is 0; a missing status
        // hides it.
        val isFreeVersion =
            defaultData.theme?.subscription_add_ons?.white_label_feature?.status == 0
        if (isFreeVersion) {
            binding.rlFreePlan?.visibility =
                View.VISIBLE
        } else {
            binding.rlFreePlan?.visibility =
                View.GONE
        }

        binding.rlFreePlan.setOnClickListener {
        }



        // Ads load through AdLoader when the monetization implementation version is set and not
        // "1"; the opposite case is handled further down with NativeAdLoader.
        val isNativeAdEnabled =
            !defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() &&
                    defaultData.theme?.app_monetization?.implementation_version != "1"

        if (isNativeAdEnabled) {
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(
                requireActivity(),
                defaultData,
                "product_details",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // Registers this fragment with the products view 2 seconds after setup; the delayed post
        // is not tied to the view's lifecycle.
        Handler(Looper.myLooper()!!).postDelayed({
            binding.productsView?.setProductPageinationInterface(this)
        }, 2000)

        // An absent theme, app_settings, general_settings or flag counts as not disabled. A flag
        // of 1 hides add-to-cart and the cart count.
        val disableLogin =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1

        if (disableLogin) {
            binding.btnAddCart.visibility = View.GONE
            binding.rlCartCount.visibility = View.GONE
        } else {
            if (!addToCartHidden) {
                binding.btnAddCart.visibility = View.VISIBLE
            }
            // The count row starts hidden either way; updateCartButtons and addToCart decide its
            // later state.
            binding.rlCartCount.visibility = View.GONE
        }


        // Tapping a gallery image hands its index and every image src of the product detail to
        // MultiActionLambda.
        adapter = ProductImageAdapter(ArrayList(), defaultData) { imageUrl, index ->
            MultiActionLambda(this, 4).invoke(index, ArrayList(viewModel.getProductDetail().images.orEmpty().map { it.src }))
        }

        binding.viewPager.adapter = adapter

        // The mediator links tab indicators to the pager pages; the empty configure block leaves
        // the tabs without text.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab: TabLayout.Tab, position: Int -> }
            .attach()


        // Back button click
        binding.clBack.setOnClickListener { v: View ->
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }


        // Cart button click
        binding.clCart.setOnClickListener { v: View ->
            ProductDetailsClickListener(this, 3).onClick(v)
        }

        // The cached selection is cast to a Value and its source string; a null or differently
        // typed selection makes the casts throw and falls into the catch, which loads by the
        // product_id argument.
        try {
            val selectedProduct = ApiData.getInstance().selectedProduct
            viewModel.product = selectedProduct.first as Value
            viewModel.setSelectedProductSource(selectedProduct.second as String)
            bindProduct(viewModel.product)

            // Offline with a cached product, the bound details stay hidden behind the no-internet
            // image.
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
            }

        } catch (e: Exception) {
            // The fallback shows the content if the view model already holds a product, otherwise
            // the empty image; online with arguments it fetches by product_id behind the shimmer.
            val bundle = arguments
            if (viewModel.isProductInitialized()) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.VISIBLE
            }
            val isOnline = NetworkUtils.isNetworkAvailable(requireContext())
            if (isOnline) {
                if (bundle != null) {
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                    showProductShimmer()
                    val productId = bundle.getLong("product_id", 0)
                    fetchProductDetails(productId)
                }
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
            }
        }

        val bundle = arguments
        binding.amsTitleBar.setStatusHeight(0f)
        binding.amsTitleBar.setTitleVisibility(View.GONE, false)
        binding.amsTitleBar.setTitleBarListener(this)

        // When fromBottom is true, the left button becomes MENU if the activity's menu is enabled,
        // otherwise NONE; the same choice is applied again after BACK is set further down.
        if (bundle != null) {
            try {
                if (bundle.containsKey("fromBottom")) {
                    isFromHomeScreen = bundle.getBoolean("fromBottom")
                    if (isFromHomeScreen) {
                        val activity = requireActivity() as HomeActivity
                        if (activity.isMenuEnabled()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())

        // One pass over the settings sets the flags: reviews enabled to inAppPurchaseVisible,
        // review rating to reviewRatingEnabled, stock format to selectedSku, verification not
        // required ("no") to a visible write-review button, cart redirect to isPurchasing.
        // Non-string values leave the flags alone, except review rating, which becomes false.
        if (settingsData != null) {
            for (item in settingsData!!) {
                if (item.id == "woocommerce_enable_reviews") {
                    if (item.value is String) {
                        if (item.value == "yes") {
                            inAppPurchaseVisible = true
                        }
                    }
                } else if (item.id == "woocommerce_enable_review_rating") {
                    reviewRatingEnabled =
                        item.value is String && item.value == "yes"
                } else if (item.id == "woocommerce_stock_format") {
                    if (item.value is String) {
                        selectedSku = item.value as String?
                    }
                } else if (item.id == "woocommerce_review_rating_verification_required") {
                    if (item.value is String) {
                        if (item.value == "no") {
                            binding.llWriteReview.visibility = View.VISIBLE
                        } else {
                            binding.llWriteReview.visibility = View.GONE
                        }
                    }
                } else if (item.id == "woocommerce_cart_redirect_after_add") {
                    if (item.value is String) {
                        isPurchasing = item.value == "yes"
                    }
                }
            }
        }

        // The fetches below need a product in the view model; without one the catch block has
        // already requested details.
        if (viewModel.isProductInitialized()) {
            if (inAppPurchaseVisible) {
                fetchProductReviews(productId)
            }

            // Variable products hide the add-to-cart views and show the variation shimmer until
            // showVariationsData draws the rows.
            if (viewModel.product.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
                showVariationsShimmer()
            }

            // A variation (non-zero parent_id) fetches its parent's details and remembers its own
            // id; a parent or simple product fetches itself and remembers its default variation
            // id.
            if (viewModel.product.parent_id != null) {
                if (viewModel.product.parent_id == 0L) {
                    lastClickTime = viewModel.product.ams_default_variation_id
                    fetchProductDetails(viewModel.product.id)
                } else {
                    lastClickTime = viewModel.product.id
                    fetchProductDetails(viewModel.product.parent_id!!)
                }
            } else {
                lastClickTime = viewModel.product.ams_default_variation_id
                fetchProductDetails(viewModel.product.id)
            }

            val progSetting = defaultData.theme
            if (progSetting != null && progSetting.app_settings != null) {
                val productSetting = progSetting.app_settings.product_settings
                if (productSetting != null) {
                    if (productSetting.show_related_products_bool != null) {
                        // A filter setting other than empty or "default" uses paged loading, with
                        // "featured" adding the featured filter; otherwise the product's related
                        // ids are fetched. A disabled toggle hides both lists, and a missing
                        // toggle leaves them as they are.
                        if (CartNavigator.isEnabled(productSetting.show_related_products_bool.toInt())) {
                            if (!productSetting.filter_related_products_by_on_detail_page.isNullOrEmpty() && productSetting.filter_related_products_by_on_detail_page != "default") {
                                CartNavigator.log(this, "Related Products: Load Paginated related products---------------")
                                loadRelatedProducts(productSetting.filter_related_products_by_on_detail_page == "featured")
                            } else {
                                CartNavigator.log(this, "Related Products: Load normal related products---------------")
                                showRelatedProducts(viewModel.product.related_ids)
                            }
                        } else {
                            CartNavigator.hide(binding.productsView)
                            CartNavigator.hide(binding.rvRelatedProducts)
                        }
                    }
                }
            }
        }


        // Pull-to-refresh reloads by productId, so a variation reloads its parent's details.
        binding.swipeRefresh.setOnRefreshListener {
            fetchProductDetails(productId)
        }


        // active_plugins must be non-null here; the rewards settings are fetched at most once even
        // if the plugin is listed twice.
        for (activePlugins in defaultData.active_plugins!!) {
            if (activePlugins.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php") {
                fetchPrSettings()
                break
            }
        }

        binding.llWriteReview.setOnClickListener {
            ProductDetailsClickListener(this, 4).onClick(it)
        }

        // Right buttons: Wish only when the wishlist is enabled globally and on this page (setting
        // 1), Cart always.
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        val rightList = mutableListOf<AMSTitleBar.RightButtonType>()
        if (NetworkUtils.isWishlistEnabled) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
                rightList.add(AMSTitleBar.RightButtonType.WISH)
            }
        }
        rightList.add(AMSTitleBar.RightButtonType.CART)
        binding.amsTitleBar.setRightButton(rightList)

        if (NetworkUtils.isWishlistEnabled) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
                binding.clWishlist.visibility = View.VISIBLE
            } else {
                binding.clWishlist.visibility = View.GONE
            }

        } else {
            binding.clWishlist.visibility = View.GONE
        }

        val wishListData = ApiData.getInstance().getWishListData(requireContext())

        // productInWishlist mirrors whether this product's id, as a string, is in the stored
        // wishlist.
        if (viewModel.isProductInitialized()) {
            if (wishListData.contains(viewModel.product.id.toString())) {
                productInWishlist = true
                updateWishlistIcon(true)
            } else {
                productInWishlist = false
                updateWishlistIcon(false)
            }
        }



        lifecycleScope.launch {
        }


        // The left button is set again here, replacing the BACK set above when isFromHomeScreen.
        if (isFromHomeScreen) {
            val activity = requireActivity() as HomeActivity
            if (activity.isMenuEnabled()) {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            } else {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

        }

        // Scroll events are ignored once the fragment is detached or the view is off the window,
        // because onDetailsScrolled reaches into the binding.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            if (isAdded && view.isAttachedToWindow) onDetailsScrolled()
        }

        // Every cart source observed here and below—shared updates, cart updates, entities,
        // versions, changes and add results—recomputes the badge from the stored cart, so the
        // badge follows whichever model announces the change.
        getSharedViewModel().updates().observe(viewLifecycleOwner, Observer {
            updateCartBadge(getCartQuantity())
        })



        // Each view-model result has one handler: details to onProductDetailsResult, reviews to
        // onReviewsResult, ratings to onRewardsResult, orders to onIapOrderResult, button state to
        // onVariationState and status to onRelatedProducts; add-to-cart and message results are
        // observed with no action.
        viewModel.productDetailsResult().observe(viewLifecycleOwner, Observer {
            onProductDetailsResult(it)
        })

        viewModel.addToCartResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.wishlistResult().observe(viewLifecycleOwner, Observer {
            onWishlistResult(it)
        })

        viewModel.reviewsResult().observe(
            viewLifecycleOwner,
            Observer {
                onReviewsResult(it)
            }
        )


        viewModel.ratingResult().observe(viewLifecycleOwner, Observer {
            onRewardsResult(it)
        })

        viewModel.orderResult().observe(viewLifecycleOwner, Observer {
            onIapOrderResult(it)
        })

        viewModel.messageResult().observe(viewLifecycleOwner, Observer {
        })

        binding.clWishlist.setOnClickListener {
            ProductDetailsClickListener(this, 0).onClick(it)
        }

        viewModel.buttonStateResult().observe(viewLifecycleOwner, Observer {
            onVariationState(it)
        })

        getProductViewModel().cartUpdated().observe(
            viewLifecycleOwner, Observer { success ->
                updateCartBadge(getCartQuantity())
            }
        )

        getProductViewModel().cartEntities()
            .observe(viewLifecycleOwner, Observer { entityJson ->
                updateCartBadge(getCartQuantity())
            })

        // Initial badge value before any change is announced.
        updateCartBadge(getCartQuantity())

        getProductViewModel().cartVersions().observe(viewLifecycleOwner, Observer { versions ->
            updateCartBadge(getCartQuantity())
        })



        // The opposite test to the AdLoader check above: an empty or "1" implementation version
        // loads the first product-detail ad through NativeAdLoader when the page toggle is 1 and
        // ads exist.
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() != true &&
            defaultData.theme?.app_monetization?.implementation_version != "1"
        ) {

        } else {
            defaultData.theme?.app_monetization?.android?.let { android: Android ->
                val productDetailPageAds = android.product_detail_page_ads
                if (android.product_detail_page_toggle?.toInt() == 1 && !productDetailPageAds.isNullOrEmpty()) {
                    val ad: AdModel = productDetailPageAds.first()

                    NativeAdLoader().loadAd(
                        requireActivity(),
                        ad.ad_unit_id.orEmpty(),
                        ad.ad_position.orEmpty(),
                        binding.llAdTop,
                        binding.llAdBottom
                    ) { }

                }
            }

        }



        getProductViewModel().cartChanged().observe(
            viewLifecycleOwner, Observer { success ->
                updateCartBadge(getCartQuantity())
            }
        )


        // With the Android in-app add-on on and the billing client ready, an in-app product
        // queries Play at once, and queryProductDetails passes what it finds to
        // launchPurchaseFlow.
        if (defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status == 1) {

            val bp = (this.provideApplication() as BaseApplication).billingClient
            if (bp.isReady() && viewModel.isInAppProduct()) {
                queryProductDetails(viewModel.product.id.toString(), bp)
            }


        }



        getProductViewModel().cartAddResult().observe(viewLifecycleOwner, Observer { added ->
            updateCartBadge(getCartQuantity())
        })

        viewModel.statusResult().observe(viewLifecycleOwner, Observer {
            onRelatedProducts(it)
        })

    }

    override fun refreshList() {}


    /**
     * Reloads details, by the product_id argument when isFromHomeScreen or from the cached
     * selection otherwise, and sets the title bar and floating buttons from whether the main image
     * is on screen.
     */
    override fun showContent() {
        binding.ivNoInternet.hide()
        binding.nestedScrollView.show()
        if (isFromHomeScreen) {
            arguments?.let {
                fetchProductDetails(it.getLong("product_id", 0L))
            }
        }else{
            fetchProductDetails((ApiData.getInstance().selectedProduct.first as Value).id)
        }

        // While the main product image is on screen the title bar is hidden and the floating buttons are shown
        if (binding.rlMainProductImage.getLocalVisibleRect(Rect())) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, false)
            binding.clCart.show()
            binding.clWishlist.showIf(ProductUtils.enablewishlist &&
                enablewishlistProductpage(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
        } else {
            binding.clCart.hide()
            binding.clBack.hide()
            binding.clWishlist.hide()
            binding.amsTitleBar.setStatusHeight(100f)
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        }

    }

    /**
     * Hides content and floating buttons and brings back a visible title bar with a fitting left
     * button, since the floating back button is gone.
     */
    override fun showNoInternet() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE
        binding.amsTitleBar.setStatusHeight(100f)
        binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        if (isFromHomeScreen) {
            if ((requireActivity() as HomeActivity).isMenuEnabled())
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
    }


    override fun toggleProductsUi(showEmptyUi: Boolean) {
    }

    override fun openProductDetails(item: AMSPostListValue) {
        val productList = cartItems.filter {
            it.id.toString() == item.itemId
        }
        if (productList.isNotEmpty()) {
            // A null itemId is passed on as 0.
            openProductDetails(productList[0], item.itemId?.toLong()?:0L)
        }
    }
    /**
     * Signed-in users (non-empty access token) send an add or remove request with a Bearer header,
     * and isSuccess(true) fires from the request callback; signed-out users get isSuccess(false),
     * a reset alert model and the login screen.
     */
    override fun wishlistClicked(id: String, add: Boolean, isSuccess: (Boolean) -> Unit) {
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // Elvis binds tighter than !=, so this reads (token ?: "") != "": a null or empty token
        // means signed out.
        if (loginData?.access_token ?: "" != "") {
            val accessToken = loginData?.access_token ?: ""
            if (add) {
                viewModel.addWishlist(apiUrl = defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    wishList = AddWishList(id),
                    token = "Bearer $accessToken", callback = {
                        isSuccess.invoke(true)
                    })
            } else {
                viewModel.removeWishlist(apiUrl = defaultData.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                    wishList = AddWishList(id),
                    token = "Bearer $accessToken", callback = {
                        isSuccess.invoke(true)
                    })
            }
        }else{
            isSuccess.invoke(false)
            bindingLazy.value.reset()
            addChildFragment(LoginFragment())
        }
    }

    // Builds the additional-information section of a product: its visible attributes
    // and its custom fields, each with a translated title and its options.
    @Composable
    fun CreateAdditionalInfoLayout(data: Value) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp,
                )
        ) {
            // Theme setting 1 lists each option on its own line; anything else joins them on one
            // line.
            val showAsList = defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1

            val dataList = arrayListOf<CommonAttributeData>()
            // Only attributes marked visible are shown, and their options must be an
            // ArrayList<String> for the cast to succeed.
            data.attributes?.forEach {
                if (it.visible) {
                    var name = it.name.toString()
                    var optionList = it.options as ArrayList<String>
                    dataList.add(CommonAttributeData(name, options = optionList))
                }
            }
            // Custom fields whose label starts with "_" are hidden; only non-blank values are shown
            val amsACFData = data.ams_acf?.filter { !it.label.startsWith("_")
                    &&(it.value is Int
                    || it.value is String && it.value.trim() != "")
            }
            // Each custom field becomes one entry with a single option, its value as text.
            amsACFData?.forEach {
                val options = arrayListOf<String>()
                options.add(it.value.toString())
                dataList.add(CommonAttributeData(it.label, options = options))
            }

            if (dataList.isNotEmpty()) {
                dataList.forEach {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = 20.dp,
                                bottom = 0.dp,
                            )
                    ) {
                        // The title starts untranslated; the callback writes the state, which
                        // recomposes the Text with the translation.
                        val text = remember { mutableStateOf(it.name) }

                        AMSLanguageUtils.downloadLanguageModel(it.name) { translated -> text.value = translated }
                        Text(
                            text.value,
                            color = primaryTextColor,
                            modifier = Modifier.padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = 0.dp,
                                bottom = 10.dp,
                            ),
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                            fontWeight = FontWeight.Bold,
                        )

                        if (!it.options.isNullOrEmpty()){
                            if (showAsList){
                                // The first option has no top gap and the others 5dp.
                                it.options!!.forEachIndexed { optionIndex, option ->
                                    val optionText = remember { mutableStateOf(option) }

                                    AMSLanguageUtils.downloadLanguageModel(option) { translated -> optionText.value = translated }
                                    Text(
                                        optionText.value,
                                        color = secondaryTextColor,
                                        modifier = Modifier.padding(
                                            start = 0.dp,
                                            end = 0.dp,
                                            top = if (optionIndex == 0) 0.dp else 5.dp,
                                            bottom = 0.dp,
                                        ),
                                        fontSize = 12.sp,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                        fontWeight = FontWeight.Normal,
                                    )
                                }
                            }else{
                                // Options Red and Blue become "Red, Blue" and are translated as
                                // one string.
                                val optionsValue = it.options!!.joinToString(", ") { it }
                                val optionsText = remember { mutableStateOf(optionsValue) }
                                AMSLanguageUtils.downloadLanguageModel(optionsValue) { translated -> optionsText.value = translated }
                                Text(
                                    optionsText.value,
                                    color = secondaryTextColor,

                                    fontSize = 12.sp,
                                    fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                    fontWeight = FontWeight.Normal,
                                )
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Draws one chip per option of an attribute. A chip is available when some variation, filtered
     * by the options picked for the other attributes, has it as a value; available chips toggle
     * the selection in the view model, unavailable ones ignore taps and show muted text. The
     * selected chip uses the reverse colour as background and the page background as text colour.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun CreateVariationRow(attribute: Attribute) {

        Box(
            modifier = Modifier
                .padding(0.dp, 3.3.dp)
        ) {
            FlowRow {

                // Starts from the attribute's default option and keeps the choice across
                // recompositions of this row.
                val selectedOptions = remember {
                    mutableStateOf(attribute.getDefaultSelectedValue())
                }

                attribute.getOptions().forEach { option ->

                    // Options of this attribute that are still offered by the variations
                    // matching the values selected for the other attributes
                    val res: MutableList<String> = obtainViewModel().run {
                        val label = attribute.getName().toString()
                        val allAttributes = getAttributes()
                        val selectedAttribute =
                            allAttributes.filter { it.getName() == label }
                        if (selectedAttribute.isNotEmpty()) {

                            // Each pick on another attribute narrows the variation maps to those
                            // with that value, e.g. with Size=M chosen only maps whose Size is M
                            // remain when the Color chips are drawn; this row's own pick is not
                            // applied.
                            var dependentVariations: List<HashMap<String, String>> =
                                allVariations
                            if (selectedVariations.isNotEmpty()) {
                                selectedVariations.forEach { variation ->

                                    val selectedVariationName = variation.first
                                    val selectedVariationValue = variation.second
                                    if (selectedVariationName != label) {
                                        dependentVariations = dependentVariations.filter { element ->
                                            element[selectedVariationName] == selectedVariationValue
                                        }
                                    }

                                }
                            }

                            val options = ArrayList<String>()
                            for (item in selectedAttribute[0].getOptions() as ArrayList<String>) {
                                options.add(item)
                            }

                            // The index advances only when an option is kept, because removing
                            // shifts the later items into place; an option stays when any
                            // remaining variation map has it among its values.
                            var index = 0
                            while (index < options.size) {
                                val item = options[index]

                                if (dependentVariations.any { element -> element.containsValue(item) }) {
                                    index++
                                } else {
                                    options.remove(item)
                                }
                            }
                            options
                        } else {
                            arrayListOf()
                        }
                    }

                    val isAvailable = res.any { it == option }

                    var optionBackground = backgroundColor
                    if (isAvailable && selectedOptions.value.isNotEmpty() && selectedOptions.value == option) {
                        optionBackground = productReverseTextColor
                    }

                    Column(
                        modifier = Modifier
                            .padding(0.dp, 6.7.dp, 6.7.dp, 0.dp)
                            .clipRounded(5.dp)
                            .border(
                                1.dp,
                                color = borderColor,
                                shape = RoundedCornerShape(5.dp)
                            )
                            .background(optionBackground)
                            .clickable {

                                // Taps on unavailable chips do nothing.
                                if (isAvailable) {
                                    if (selectedOptions.value.isNotEmpty()) {
                                        // Tapping the selected chip clears it: its pair leaves
                                        // selectedVariations and isDataUpdated(true) is sent.
                                        if (selectedOptions.value == option) {
                                            optionBackground = backgroundColor
                                            viewModel.selectedVariations.remove(
                                                Pair(
                                                    attribute.getName().toString(),
                                                    option
                                                )
                                            )
                                            selectedOptions.value = ""
                                            viewModel.isDataUpdated(true)

                                        } else {
                                            Log.d("MyTag", "isDataUpdatedMain")
                                            // Choosing a different option asks the view model to
                                            // re-evaluate variations for this pair and sends
                                            // isDataUpdated(false).
                                            viewModel.getAllVariations(
                                                attribute.getName().toString(),
                                                option
                                            )
                                            viewModel.isDataUpdated(false)

                                            optionBackground = productReverseTextColor
                                            // The new option replaces this attribute's pair; a pair
                                            // is added when none exists yet for this attribute name.
                                            viewModel.selectedVariations.replaceAll { element ->
                                                if (element.first == attribute.getName().toString()) Pair(element.first, option) else element
                                            }
                                            if (viewModel.selectedVariations.none { element ->
                                                    val elementValue = element.first
                                                    elementValue == attribute.getName().toString()
                                                }) {
                                                viewModel.selectedVariations.add(
                                                    Pair(
                                                        attribute.getName().toString(),
                                                        option
                                                    )
                                                )
                                            }
                                            selectedOptions.value = option
                                        }
                                    } else {

                                        // First pick on this attribute: the pair is added
                                        // directly.
                                        Log.d("MyTag", "isDataUpdatedMain")
                                        viewModel.getAllVariations(
                                            attribute.getName().toString(),
                                            option
                                        )
                                        viewModel.isDataUpdated(false)
                                        optionBackground = productReverseTextColor
                                        viewModel.selectedVariations.add(
                                            Pair(attribute.getName().toString(), option)
                                        )
                                        selectedOptions.value = option


                                    }
                                }
                            }
                    ) {
                        // Unavailable chips use muted text; available ones primary text, or the
                        // page background colour when selected.
                        val textColor =
                            if (isAvailable) {
                                if (selectedOptions.value.isEmpty() || selectedOptions.value != option) primaryTextColor else backgroundColor
                            } else {
                                mutedTextColor
                            }
                        // The label starts as the option and is replaced by its translation; the
                        // remembered callback is the same lambda on every recomposition.
                        val downloadLanguage = remember {
                            mutableStateOf(option)
                        }
                        val onLanguageDownloaded = remember<(String) -> Unit> {
                            { line1 ->
                                downloadLanguage.value = line1
                            }
                        }
                        AMSLanguageUtils.downloadLanguageModel(downloadLanguage.value, onLanguageDownloaded)

                        Text(
                            text = downloadLanguage.value,
                            modifier = Modifier
                                .padding(19.dp, 7.dp),
                            color = textColor, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily
                        )
                    }
                }

            }

        }

    }

    /**
     * Rebinds price, stock, cart buttons, variation description and discount for a matched
     * variation, leaving bindProduct's other views alone; the old price shows only when the view
     * model's product is on sale.
     */
    fun bindProduct2(product: Value) {
        val prices = ProductUtils.getPrices(product, defaultData)
        val regularPrice = prices.first
        val oldRaw = ProductUtils.parsePrice(regularPrice, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        if (regularPrice.isNotEmpty() && getViewModel().getProduct().on_sale && oldRaw != 0.0) {
            getBinding().tvOldPrice.visibility = View.VISIBLE
            val oldFmt = ProductUtils.formatPrice(regularPrice, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
            getBinding().tvOldPrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = oldFmt
            }
        } else {
            getBinding().tvOldPrice.visibility = View.GONE
        }
        val sale = prices.second
        val newFmt = ProductUtils.formatPrice(sale, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        getBinding().tvNewPrice.text = newFmt

        // Same stock label handling as in bindProduct.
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
        // The variation's own description goes into its own WebView, and an empty one hides it.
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
            // No regular price shows "%" alone; otherwise sale 45 and regular 60 give 100 − 75 =
            // 25, shown as "25 %", and a sale price that is empty or unparsable counts as 0.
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
     * Opens another product: with no web-view setting, or one other than 1, it caches the value as
     * the selected product and pushes a new details screen with product_id; with setting 1 a
     * permalink opens in WebViewFragment and an empty one falls back to native details. The
     * caching matters because the new screen's onViewCreated reads the selected product first.
     */
    fun openProductDetails(value: Value, id: Long) {
        if (ApiData.getInstance().getDefaultData(
                requireContext()
            ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null
        ) {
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

    /**
     * Looks up one one-time ("inapp") Play product by id; response code 0 is the billing OK code.
     * A found product goes to launchPurchaseFlow; otherwise showError reports a missing product,
     * an empty list or the billing debug message.
     */
    fun queryProductDetails(productId: String, client: com.android.billingclient.api.BillingClient) {
        val product = com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
        product.setProductId(productId)
        product.setProductType("inapp")

        val productList = listOf(product.build())
        val params = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)

        client.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                if (productDetailsList.isNotEmpty()) {
                    val productDetails = productDetailsList.find { details -> details.productId == productId }

                    productDetails?.let {
                        launchPurchaseFlow(it)
                    } ?: showError("Product not found")
                } else {
                    showError("No products available")
                }
            } else {
                showError("Billing error: ${billingResult.debugMessage}")
            }
        }
    }


    /**
     * A stop request counts as a failed order and opens the failure result.
     */
    override fun stopLoading() {
        openOrderResult(false)
    }

    /**
     * Zero hides both the title bar count and the floating count; any other value shows it, e.g. 5
     * reads "5". The activity must be a HomeActivity, whose own badge refreshes as well.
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

    /**
     * Quick add from the related list: finds the related product by id, of which one must exist,
     * then removes, updates or adds its cart line as updateCartQuantity does, but builds a new
     * line from the product's own prices, first image and stock status rather than from the
     * screen's views. Lines are matched by the stored product value's id.
     */
    override fun addToCart(value: AMSPostListValue, quantity: Int) {
        val data = cartItems.filter { it.id.toString() == value.itemId }
        val item = data[0]

        // Position of the item in the cart, -1 if it is not there yet
        val innerIndex = ApiData.getInstance().getCartProducts(requireContext()).indexOfFirst {
            it.value?.id == item.id
        }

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
        ProductUtils.refreshFlag = true
        // Mirrors the size of the cart product list into cartCount, with null as 0, then reloads
        // the list and the count.
        getProductViewModel().products.observe(viewLifecycleOwner, Observer { it1 ->
            if (it1 != null) {
                getProductViewModel().cartCount.value = it1.size
            } else {
                getProductViewModel().cartCount.value = 0
            }
        })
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
            AMSLanguageUtils.downloadLanguageModel(
                quantity
            ) { translatedText ->
                text = translatedText
            }
            setTextColor(quantityTextColor.toArgb())
        }
    }

    // ---- Names the screen's helpers call (click listeners, compose lambdas, billing handlers) ----

    /** The product-details model under the name the click listeners read. */
    val state: ProductDetailsState get() = viewModel

    /**
     * Whether add-to-cart first checks the chosen attribute values: true once the variation rows
     * of a variable product are shown.
     */
    val canAdd: Boolean get() = attributesEnabled

    /** Typed accessors under the names the helpers use. */
    fun getBinding(): FragmentProductDetailsBinding = binding
    fun getViewModel(): ProductDetailsState = viewModel
    fun getDetailsViewModel(): ProductDetailsState = viewModel
    fun obtainViewModel(): ProductDetailsState = viewModel

    /** The activity's shared model: cart changes and the gallery to open. */
    fun getSharedViewModel(): CartViewModel = sharedViewModelDelegate.value
    fun getImageViewModel(): CartViewModel = getSharedViewModel()

    /** The image pager's adapter once the view is set up. */
    val viewPagerAdapter: ProductImageAdapter? get() = if (this::adapter.isInitialized) adapter else null

    /** Told when the chosen attribute values change. */
    fun interface AttributeListener {
        fun onAttributesChanged(attributes: List<Attribute>)
    }

    /**
     * Both names push the fragment as a child screen through the base class.
     */
    fun navigate(fragment: Fragment) = addChildFragment(fragment)
    fun addFragment(fragment: Fragment) = addChildFragment(fragment)

    /** Leaves this screen, as the system back button does. */
    fun popBackStackFromChild() {
        BackPressHandler(this, 10).handleOnBackPressed()
    }

    /** The related list came back empty: the related section is hidden. */
    fun onItemEmptyCallback(kind: Int) {
        binding.shimmerRelatedProducts.visibility = View.GONE
        binding.llRelatedProducts.visibility = View.GONE
    }

    /** Each variation as (attribute name → option) plus its "ID", as [findMatchingVariation] reads them. */
    fun variationMaps(variations: List<Value>): ArrayList<HashMap<String, Any>> =
        variations.mapTo(ArrayList()) { variation ->
            HashMap<String, Any>().apply {
                // A variation with Color Red, Size M and id 42 becomes {Color=Red, Size=M, ID=42};
                // a null attribute name becomes the key "null" and a null option an empty string.
                variation.attributes.orEmpty().forEach { put(it.name.toString(), it.option.orEmpty()) }
                put("ID", variation.id)
            }
        }

    /**
     * The chosen (attribute, option) pairs changed: finds the variation among [variations] that
     * matches them from [index] on, and binds it.
     */
    fun updateVariation(index: Int, attributes: ArrayList<Pair<String, String>>, variations: VariationsData?) {
        // Null or empty variation data returns before variationsList is set, so
        // findMatchingVariation is not reached.
        if (variations.isNullOrEmpty()) return
        // Must come before findMatchingVariation, which reads variationsList.
        variationsList = variations
        findMatchingVariation(index, attributes, variationMaps(variations))
    }

    /** Shows the option rows of a variable product and loads its variations. */
    fun showVariationsData(product: Value) {
        attributesEnabled = true
        // Attributes without options get no row.
        val attributes = product.attributes.orEmpty().filter { it.options.isNotEmpty() }
        // The rows are drawn once the variations came, so they can tell which options are offered.
        viewModel.variationsLoaded.removeObservers(viewLifecycleOwner)
        viewModel.variationsLoaded.observe(viewLifecycleOwner) {
            binding.rvVariations.setContent {
                Column { attributes.forEach { attributeItem(it) } }
            }
            showVariationsViews()
        }
        // The rows appear only after loadAllVariations finishes and variationsLoaded fires.
        viewModel.loadAllVariations()
    }

    /** The chosen options were checked against the variations: binds the match, if any; Add is off while none matches. */
    fun onVariationState(matched: Boolean) {
        // The button turns off whenever the chosen options match no variation; with no variation
        // data loaded nothing else happens.
        binding.btnAddCart.isEnabled = matched
        val variations = viewModel.variationData ?: return
        // A match restarts the search from the first pair on a copy of selectedVariations, so
        // later taps don't change the list during the search.
        if (matched) updateVariation(0, ArrayList(viewModel.selectedVariations), variations)
    }

    /**
     * Name-for-name wrappers, so helpers can reach the two composables under other names.
     */
    @Composable
    fun valueItem(data: Value) = CreateAdditionalInfoLayout(data)

    @Composable
    fun valueContent(data: Value) = CreateAdditionalInfoLayout(data)

    @Composable
    fun attributeItem(attribute: Attribute) = CreateVariationRow(attribute)

    @Composable
    fun attributeContent(attribute: Attribute) = CreateVariationRow(attribute)

    /** The additional-information section of the product shown. */
    @Composable
    fun composeView(attributes: List<Attribute>, hasHiddenAttributes: Boolean) =
        CreateAdditionalInfoLayout(viewModel.getProductDetail())

    /** The activity's model that holds the gallery to open. */
    fun getProductImageViewModel(): CartViewModel = getImageViewModel()

    // ---- In-app purchase ----

    /**
     * Whether the related product [id] is sold as an in-app purchase (its hidden custom field
     * `_ams_iap_android` names it in Play): if Play offers it, buying it starts and [callback]
     * hears true; otherwise false, and the product goes to the cart.
     */
    fun checkNetwork(id: String, callback: (Boolean) -> Unit) {
        val product = cartItems.firstOrNull { it.id.toString() == id }
        val playId = product?.ams_acf.orEmpty()
            .firstOrNull { it.label.equals("_ams_iap_android", ignoreCase = true) }?.value?.toString()
        val client = (provideApplication() as BaseApplication).billingClient
        // No in-app id, or a client that isn't ready, answers false right away.
        if (playId.isNullOrEmpty() || !client.isReady) {
            callback(false)
            return
        }
        val item = QueryProductDetailsParams.Product.newBuilder().setProductId(playId).setProductType("inapp").build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(item)).build()
        client.queryProductDetailsAsync(params) { result, list ->
            val details = list.firstOrNull { it.productId == playId }
            // The answer moves to the UI thread; fetchPurchase runs only when Play returned the
            // matching product with code 0 and the fragment is still added.
            activity?.runOnUiThread {
                if (result.responseCode == 0 && details != null && isAdded) {
                    fetchPurchase(id, details)
                    callback(true)
                } else callback(false)
            }
        }
    }

    /** The product is sold in-app as [details]: shows its purchase button unless it is bought already. */
    fun launchPurchaseFlow(details: ProductDetails) {
        billingClient = details
        lifecycleScope.launch { InAppProductQueryCoroutine(this@ProductDetailsFragment, details.productId, details).run() }
    }

    fun showError(message: String) {
        // Shown on the UI thread and only while added, since callers may run on a background
        // thread after the screen has gone.
        activity?.runOnUiThread { if (isAdded) CartNavigator.showError(this, message) }
    }

    /** Starts buying [details], the in-app product of the product [productId]. */
    fun fetchPurchase(productId: String, details: ProductDetails) {
        // State is recorded before the flow starts, so onPurchaseVerified and createIapOrder can
        // later read the product, its details and the account token.
        iapId = productId
        billingDetails = details
        isPurchasing = true
        appAccountToken = java.util.UUID.randomUUID().toString()
        (requireActivity() as HomeActivity).launchBillingFlow(this, details, ::handleBillingUnlock)
    }

    /** Play answered the purchase request: [started] false means it could not be shown. */
    fun handleBillingUnlock(started: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (!started) {
            isPurchasing = false
            openOrderResult(false)
        }
    }

    /** The store checked the purchase: a valid one becomes an order of the product. */
    fun onPurchaseVerified(result: Resource<*>) {
        val details = billingDetails
        if (result is Resource.Success && details != null) {
            // The order is for iapId, the product chosen in fetchPurchase, falling back to the
            // shown product's id.
            createIapOrder(iapId ?: viewModel.product().id.toString(), details)
        } else {
            binding.progressBar.visibility = View.GONE
            isPurchasing = false
            openOrderResult(false)
        }
    }

    /** The in-app purchase's order was created (or not). */
    fun onIapOrderResult(result: Resource<*>) {
        binding.progressBar.visibility = View.GONE
        isPurchasing = false
        openOrderResult(result is Resource.Success)
    }

    // ---- Load results ----

    /** The product's details came: binds them, with its variations, reviews and related products. */
    fun onProductDetailsResult(result: Resource<Value>) {
        // The refresh indicator and full-screen shimmer end for success and failure alike.
        binding.swipeRefresh.isRefreshing = false
        hideComposeShimmer()
        when (result) {
            is Resource.Success -> {
                val product = result.value
                // firstLoad is decided before the product may be replaced.
                val firstLoad = !viewModel.isProductInitialized()
                // A variation opened from a list stays the product shown; its parent's details fill the rest.
                if (firstLoad || viewModel.product.parent_id == null || viewModel.product.parent_id == 0L) {
                    viewModel.product = product
                }
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.GONE
                bindProduct(product)
                if (product.type == "variable") {
                    showVariationsData(product)
                }
                // The wishlist check uses productId, which is the parent for a variation.
                productInWishlist = ApiData.getInstance().getWishListData(requireContext()).contains(productId.toString())
                updateWishlistIcon(productInWishlist)
                setWishlistIcon(productInWishlist)
                // Reviews and related products load only on the first result, so pull-to-refresh
                // doesn't reload them.
                if (firstLoad) {
                    if (inAppPurchaseVisible) fetchProductReviews(productId)
                    if (defaultData.theme?.app_settings?.product_settings?.show_related_products_bool?.toInt() == 1) {
                        showRelatedProducts(product.related_ids)
                    }
                }
            }
            is Resource.Failure -> {
                // A failure keeps any product already shown; without one the empty placeholder
                // appears, and network errors also switch to the no-internet state.
                if (!viewModel.isProductInitialized()) {
                    binding.nestedScrollView.visibility = View.GONE
                    binding.ivEmptyDetails.visibility = View.VISIBLE
                    binding.ivEmptyDetails.setImageResource(AMSThemeColorUtils.getPlaceHolderImage())
                }
                if (result.isNetworkError) showNoInternet()
            }
        }
    }

    /** The related products asked for by id came. */
    fun onRelatedProducts(result: Resource<ArrayList<Value>>) {
        // The shimmer hides on any result, and a failure stops there.
        binding.shimmerRelatedProducts.visibility = View.GONE
        if (result !is Resource.Success) return
        val items = result.value
        // addRelatedProducts also hides the section when this list and earlier ones are empty.
        addRelatedProducts(items)
        if (items.isEmpty()) return
        binding.rvRelatedProducts.visibility = View.GONE
        binding.productsView.visibility = View.VISIBLE
        binding.productsView.setListener(this)
        binding.productsView.setImageShape(defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())
        binding.productsView.setImageRatio(defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())
        val wishList = ApiData.getInstance().getWishListData(requireContext())
        // Each product is converted with the current wishlist and cart so its card shows that
        // state; PagingData.from wraps the finished list, and submitData suspends, hence the
        // coroutine.
        val values = items.map { it.toProductValue(defaultData, wishList, ApiData.getInstance().getCartProducts(requireContext())) }
        lifecycleScope.launch { binding.productsView.submitData(PagingData.from(values)) }
    }

    /** The product's first reviews came: shows their count in the reviews heading. */
    fun onReviewsResult(result: Resource<*>) {
        binding.shimmerReviewCount.visibility = View.GONE
        if (result !is Resource.Success) return
        val product = viewModel.getProductDetail()
        // The rating row shows only for products with ratings; the average is shown as text, empty
        // when missing.
        binding.llReviewsRating.visibility = if (product.rating_count > 0) View.VISIBLE else View.GONE
        binding.tvTotalRating.text = product.average_rating.orEmpty()
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.reviews)) { androidx.room.b_2(this, product.rating_count, 0).invoke(it) }
        binding.ivMoreReviews.setOnClickListener(ProductDetailsClickListener(this, 5))
        binding.tvCustomerReviews.setOnClickListener(ProductDetailsClickListener(this, 5))
    }

    /** The points-and-rewards settings came: shows the points this product earns. */
    fun onRewardsResult(result: Resource<*>) {
        if (result !is Resource.Success) return
        // Points are the product price rounded to a whole number, so "19.6" earns 20; a missing or
        // unparsable price returns with the rewards row left hidden.
        val earned = viewModel.getProductDetail().price?.toDoubleOrNull()?.roundToInt() ?: return
        points = earned.toDouble()
        binding.llRewards.visibility = View.VISIBLE
        AMSLanguageUtils.downloadLanguageModel("Earn $earned points with this purchase") { binding.tvRewards.text = it }
    }

    /** The wishlist changed: keeps the stored wishlist in step. */
    fun onWishlistResult(result: Resource<ArrayList<String>>) {
        // Stores the returned wishlist ids and sets refreshFlag so other lists reload their
        // wishlist state.
        if (result is Resource.Success) {
            ApiData.getInstance().setWishListData(requireContext(), result.value)
            ProductUtils.refreshFlag = true
        }
    }

    /** The page scrolled: over the main image the floating buttons show, past it the title bar. */
    fun onDetailsScrolled() {
        // getLocalVisibleRect is true while any part of the main image is on screen.
        if (binding.rlMainProductImage.getLocalVisibleRect(Rect())) {
            binding.amsTitleBar.setTitleVisibility(View.GONE, false)
            binding.clCart.show()
            binding.clBack.show()
            binding.clWishlist.showIf(ProductUtils.enablewishlist &&
                enablewishlistProductpage(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
        } else {
            binding.clCart.hide()
            binding.clBack.hide()
            binding.clWishlist.hide()
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        }
    }

    /** A page of related products came (paging source): kept for matching taps on them. */
    override fun onProductsLoaded(products: List<Value>) {
        // Called from the paging source; moving to the UI thread and checking isAdded keeps
        // cartItems changes on the main thread while the fragment is attached.
        activity?.runOnUiThread { if (isAdded) addRelatedProducts(products) }
    }
}
