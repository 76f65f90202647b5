package home

import u.ProductImageAdapter
import android.graphics.Paint
import android.text.Html
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isVisible
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import helpers.ProductHelper.formatPrice
import helpers.ProductHelper.getCartInfo
import helpers.ProductHelper.getPriceInfo
import helpers.ProductHelper.parsePrice
import loader.ProductDetailsState
import repository.ProductDetailsRepository
import support.BaseBindingFragment
import java.util.Locale
import kotlin.math.roundToInt

// Part of the product details fragment of the home screen. This part binds a
// loaded product to the views: images, names, prices, discount badge, reviews, descriptions,
// additional information and SKU.
// Used here, declared in other parts:
//   fun loadHtmlDescription(view: WebView, s: String)
//   fun updateCartButtons(value: Value)
//   fun showQuantity(s: String)
//   fun updateQuantity(s: String)
//   fun showReviewsShimmer()
class ProductDetailsFragment : BaseBindingFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRepository>(),AMSPostListListener,
    AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable{

    private lateinit var defaultData: DefaultData

    private var settingsData: SettingsData? = null

    private lateinit var adapter: ProductImageAdapter

    private var selectedSku: String? = null

    private var imageUrl: String? = null


    private var reviewRatingEnabled = false

    private var isFromHomeScreen: Boolean = false

    private var currentPrice: Double = 0.0

    private var inAppPurchaseVisible = false

    fun bindProduct(product: Value) {
        // A null image list becomes an empty list, so the adapter still receives an update when
        // there are no images.
        adapter.updateImages(product.images ?: ArrayList())

        product.images?.takeIf { it.isNotEmpty() }?.let { imageList ->
            // Prefer the medium-size image and fall back to the original source
            imageUrl = imageList[0].medium?.takeIf { it.isNotEmpty() } ?: imageList[0].src
            binding.ivEmptyProduct.isVisible = false
        } ?: run { binding.ivEmptyProduct.isVisible = true }

        if (!product.name.isNullOrEmpty()){
            // Html.fromHtml strips markup and entities, so the language model gets plain text.
            AMSLanguageUtils.downloadLanguageModel(
                Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
                ProductDetailsCallback(this, 18)
            )
        }

        val (priceStr, salePriceStr) = getPriceInfo(product, defaultData)
        val formattedPrice = formatPrice(priceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        val formattedSalePrice = formatPrice(salePriceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
        // This parses the regular price string, not the sale price. The struck-through old price
        // shows only when that value is nonzero.
        val salePriceVal = parsePrice(priceStr, settingsData, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))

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
            binding.cvDiscount.isVisible = true
            try {
                // A null, empty or unparsable sale price counts as 0.0, so with a regular price of
                // 100 the badge reads "100 %".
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
                // Percentage off, rounded to the nearest whole number: sale 75 and regular 100
                // give 100 - 75 = 25, shown as "25 %". If both prices are missing or fail to
                // parse, 0/0 is NaN, roundToInt throws, and the catch below shows just "%".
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

        // When the label is empty, neither quantity view is touched.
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
                            roundedRating = String.format(Locale.US, "%.1f", rating.toDouble()).toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    roundedRating
                }.toString()
                // Singular only when the count is exactly 1: 1 gives "(1 review)" and 3 gives "(3
                // reviews)".
                val reviewText = if(product.rating_count > 1) "(" + product.rating_count + " reviews" + ")" else "(" + product.rating_count + " review" + ")"
                AMSLanguageUtils.downloadLanguageModel(reviewText,
                    ProductDetailsCallback(this, 19)
                )
            } else {
                // The shimmer is hidden as well, because it is shown only when there is at least
                // one rating.
                binding.llReviewsRating.isVisible = false
                binding.shimmerReviewCount.isVisible = false
            }
        } else {
            binding.llReviewsRating.isVisible = false
        }

        if (product.short_description.isEmpty()){
            binding.webShortDescription.isVisible = false
            // The divider stays when an SKU exists, because the SKU row is still shown below it.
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

        // If the setting is absent, neither branch runs and the additional-info divider keeps its
        // current visibility.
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

        // Runs after every section above has been bound.
        updateCartButtons(product)

    }
}
