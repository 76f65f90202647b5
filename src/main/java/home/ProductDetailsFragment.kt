package home

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import u.ProductImageAdapter
import app.loader.AlertViewModel
import app.loader.CartViewModel
import app.loader.CartViewModel2
import app.loader.ProductDetailsState
import app.support.BaseFragment
import app.support.FilterResultListener
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.variations.VariationsData
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import repository.ProductDetailsRepository
import theme.AnimationListenerWrapper
import theme.CartNavigator
import theme.DarkModeUtils
import theme.ProductUtils

@Suppress(
    "NAME_SHADOWING", "DEPRECATION_ERROR", "TYPE_INTERSECTION_AS_REIFIED_WARNING", "TYPE_INTERSECTION_SMART_CAST",
    "SENSELESS_COMPARISON", "SENSELESS_NULL_IN_WHEN"
)
/**
 * Product detail screen that handles add-to-cart, cart quantity changes, the wishlist icon and the
 * in-app purchase button, and reports to several list, title bar, paging, purchase and scroll
 * listeners.
 */
class ProductDetailsFragment :
    BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {

    val viewModel: CartViewModel by activityViewModels()
    val cartViewModel: CartViewModel2 by activityViewModels()

    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    var variationsData: VariationsData? = null

    var selectedSku: String = ""
    var imageUrl: String = ""
    val cartItems = ArrayList<CartProductItem>()
    var cartUpdatePending = false
    var isFromHomeScreen = false
    var addToCartHidden = false
    var isPurchasing: Boolean = false
    var cartCount = 0

    val debounceDelay = 1000L
    var lastClickTime = 0L
    var appAccountToken: String = ""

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
     * Medium and Bold weights come from two separate font resources; other weights fall back to
     * whichever of these the font matcher picks.
     */
    val fontFamily = FontFamily(
        Font(2131296262, FontWeight.Medium),
        Font(2131296257, FontWeight.Bold)
    )
    val animationDurationMs = AMSThemeColorUtils.getProductDetailBlockColor()

    // Reward points stored with the cart item
    var points = 0.0
    var imageAdapter: ProductImageAdapter? = null
    var productAdapter: FilterResultListener? = null

    var attributesEnabled = false
    // When set, adding to cart opens the cart instead of the confirmation sheet
    var directToCart = false
    var inAppPurchaseVisible = false
    var billingDetails: com.android.billingclient.api.i_2? = null
    val alertViewModel: AlertViewModel by activityViewModels()

    companion object {

        // Changes the layout only for "simple" products; any other product type leaves the
        // add-to-cart controls unchanged.
        fun showInAppPurchase(
            a: ProductDetailsFragment,
            billingDetails: com.android.billingclient.api.i_2?,
            subsPrice: String
        ) {
            // A missing "isLoggedIn" key counts as logged out, and that flag is passed to the
            // purchase click handler.
            val isLoggedIn = a.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).getBoolean("isLoggedIn", false)
            when (a.getProductViewModel().getProduct().type) {
                "simple" -> {
                    // Colours are forced only in dark mode; in light mode the layout's own button
                    // colours stay.
                    if (DarkModeUtils.isDarkMode()) {
                        a.binding.btnInApp.setBackgroundColor(a.resources.getColor(R.color.black))
                        a.binding.tvInApp.setTextColor(a.resources.getColor(R.color.colorWhite))
                        a.binding.imgInApp.setColorFilter(
                            ContextCompat.getColor(a.requireContext(), R.color.colorWhite),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                    // addToCart checks this flag so it does not rebuild the add-to-cart background
                    // behind the purchase button.
                    a.addToCartHidden =
                        true  //hide add to cart button while in-app purchase display
                    a.binding.btnAddCart.visibility = View.GONE
                    a.binding.acvAddCartBackground.visibility = View.GONE
                    a.binding.rlCartCount.visibility = View.GONE
                    a.binding.tvInApp.text = subsPrice
                    a.binding.btnInApp.visibility = View.VISIBLE
                    // The subscription price replaces the product price, and the struck-through
                    // old price is hidden so the two prices are not shown together.
                    a.binding.tvNewPrice.text = subsPrice
                    a.binding.tvOldPrice.visibility = View.GONE
                    a.binding.btnInApp.setOnClickListener(
                        ProductActionClickListener(
                            isLoggedIn, a, billingDetails, 1
                        )
                    )
                }
            }
        }
    }

    fun addToCart(value: Value) {
        val item = CartProductItem()
        val currentSettings = ApiData.getInstance().getSettingsData(requireContext())
        item.name = binding.tvProductTitle.text.toString()
        val oldPriceText = binding.tvOldPrice.text.toString()
        item.oldPrice = ProductUtils.parsePrice(
            oldPriceText, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        val newPriceText = binding.tvNewPrice.text.toString()
        item.price = ProductUtils.parsePrice(
            newPriceText, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        item.quantity = binding.tvProductQuantity.text.toString()
        item.imageUrl = imageUrl
        item.id = value.id
        // Variations are stored under their parent product id, or 0 when parent_id is null, and
        // keep their own id as variationId. updateCartQuantity relies on this split.
        if (value.type != "simple") {
            item.selectedAttributes.addAll(value.attributes ?: ArrayList<Attribute>())
            item.id = value.parent_id ?: 0L
            item.variationId = value.id.toString()
        } else {
            item.id = value.id
            item.variationId = ""
        }
        val (regularPrice, salePrice) = ProductUtils.getDisplayPrices(value, defaultData)
        // Prices taken from the value's regular and sale prices replace the ones read from the
        // labels above.
        item.oldPrice = ProductUtils.parsePrice(
            regularPrice, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        item.price = ProductUtils.parsePrice(
            salePrice, currentSettings, AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        )
        item.points = points
        item.stockStatus = binding.tvQuantity.text.toString()
        // Stock is read from the stock label's text colour, so inStock is true only when that
        // colour matches this colour resource exactly.
        item.inStock = binding.tvQuantity.currentTextColor == ContextCompat.getColor(requireContext(), 2131099772)
        item.stockStatusVisible = binding.tvQuantity.visibility == View.VISIBLE
        item.value = value
        item.ratingCount = getProductViewModel().getProduct().rating_count
        item.averageRating = getProductViewModel().getProduct().average_rating ?: ""
        item.onSale = value.on_sale
        item.originalProduct = getProductViewModel().getProduct()
        val selectedValues = getProductViewModel().getSelectedAttributeValues()
        val attributesText = selectedValues.joinToString(", ") { it.toString() }
        // The attribute summary is stored only when attributes are enabled and at least one value
        // is selected; otherwise item.attributes keeps its default.
        if (selectedValues.isNotEmpty() && attributesEnabled) {
            item.attributes = attributesText
        }
        ApiData.getInstance().addCartProduct(requireContext(), item)
        viewModel.notifyCartChanged()
        cartViewModel.refreshCart()
        if (directToCart) {
            CartNavigator.showCart(this, defaultData, settingsData)
        } else {
            // Slide up the "added to cart" sheet
            val drawable = GradientDrawable()
            drawable.setColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
            // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top corners are rounded by 10 px.
            drawable.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f)
            val root = binding.bottomView.root
            root.visibility = View.VISIBLE
            binding.bottomView.tvMessage.setTextColor(primaryTextColor.toArgb())
            AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952445), LanguageDownloadCallback(this, 11))
            val clMain = binding.bottomView.clMain
            val onAnimationEnd = AnimationEndCallback(this, 2)
            clMain.visibility = View.VISIBLE
            // The sheet starts one sheet-height below its place and slides up to it. For example,
            // at a height of 600 px it moves 600 px in 500 ms; fillAfter keeps it in the end
            // position.
            val animation: Animation = TranslateAnimation(0f, 0f, clMain.height.toFloat(), 0f)
            animation.setAnimationListener(AnimationListenerWrapper(onAnimationEnd, 1))
            animation.duration = 500L
            animation.fillAfter = true
            clMain.startAnimation(animation)
            binding.bottomView.clMain.background = drawable
            if (DarkModeUtils.getColorMode(requireContext()) == AMSColorUtils.ColorMode.DARK) {
                binding.bottomView.ivClose.setImageResource(2131230918)
            } else {
                binding.bottomView.ivClose.setImageResource(2131230917)
            }
            binding.bottomView.ivClose.setOnClickListener(ProductDetailsClickListener(this, 6))
            AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952715), LanguageDownloadCallback(this, 12))
            binding.bottomView.btnContinue.setOnClickListener(ProductDetailsClickListener(this, 7))
        }
        cartViewModel.loadCartCount(requireContext())
        val btnAddCart: Button = binding.btnAddCart
        CartNavigator.animateView(btnAddCart)
        val buttonBackColor: AMSColorModel = AMSThemeColorUtils.getButtonBackColor(null)
        // The button background is redrawn only while add-to-cart is shown, so it is not rebuilt
        // behind the in-app purchase button.
        if (!addToCartHidden) {
            binding.acvAddCartBackground.createBackgroundButton(buttonBackColor)
        }
        val rlCartCount: RelativeLayout = binding.rlCartCount
        CartNavigator.animateCount(rlCartCount)
    }

    fun updateCartQuantity(value: Value, quantity: Int) {
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        // Variations are matched by variation id, simple products by product id
        val index = if (value.type != "simple") {
            cartProducts.indexOfFirst { it.variationId == value.id.toString() }
        } else {
            cartProducts.indexOfFirst { it.id == value.id }
        }
        // Zero removes the entry. A positive quantity updates a matching entry, or adds the
        // product when none matches.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), index)
            viewModel.notifyCartChanged()
        } else if (index >= 0) {
            ApiData.getInstance().setCartQuantity(requireContext(), value.id, quantity.toString(), value)
        } else {
            addToCart(value)
        }
        cartViewModel.loadCartCount(requireContext())
        cartViewModel.refreshCart()
    }

    fun updateWishlistIcon(isWishlisted: Boolean) {
        // The unselected icon is tinted with the primary text colour. The selected drawable has
        // its filter cleared so it shows its own colours.
        if (!isWishlisted) {
            val ivWishlist: ImageView = binding.ivWishlist
            AMSIconUtils.setIcon(ivWishlist, 2131231015)
            binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())
        } else {
            binding.ivWishlist.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131231014))
            binding.ivWishlist.clearColorFilter()
        }
    }
}
