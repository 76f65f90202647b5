package home

import androidx.compose.runtime.internal.StabilityInferred
import app.loader.ProductDetailsState
import app.network.requests.ProductDetailsState as ProductDetailsRequestState
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.DefaultData
import com.android.billingclient.api.ProductDetails
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils

@StabilityInferred(parameters = 0)
class ProductDetailsFragment : BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRequestState>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback,
    Scrollable {

    private var imageUrl: String? = null
    private var isPurchasing: Boolean = false
    private var defaultData: DefaultData? = null
    private var attributesEnabled: Boolean = false

    private var billingClient: ProductDetails? = null
    private var appAccountToken: String? = null

    /**
     * Applies the dynamic heading and paragraph typefaces, when they are set,
     * to the text views of this fragment.
     */

    fun applyDynamicFonts() {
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

        val hashMap = hashMapOf<String, Any?>()

        val productInfo = hashMapOf<String, Any?>()
        val itemsList = mutableListOf<Any?>()

        val defaultData = ApiData.instance.getDefaultData(requireContext())
        val url = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

        // payment data
        val paymentDetails = ApiData.instance.getPaymentMethod(requireContext())

        //billing details
        val localBillingData = ApiData.instance.getLocalBillingData(requireContext())
            ?: ApiData.instance.getUserProfileData(requireContext())?.billing

        //billing details
        localBillingData?.address_1?.let {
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
        lineItems["product_id"] = productId.orEmpty()
        lineItems["quantity"] = 1
        itemsList.add(lineItems)

        hashMap["appAccountToken"] = appAccountToken
        hashMap["product_id"] = productId.orEmpty()

        hashMap["customer_id"] = defaultData.user_id.toString()
        hashMap["payment_method"] = paymentDetails?.id.orEmpty()
        hashMap["payment_method_title"] = paymentDetails?.method_title.orEmpty()
        hashMap["amount"] = (googleData.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1_000_000.0
        hashMap["currency"] = googleData.oneTimePurchaseOfferDetails?.priceCurrencyCode.orEmpty()
        hashMap["billing"] = productInfo
        hashMap["line_items"] = itemsList
        hashMap["coupon_lines"] = mutableListOf<Any>()
        hashMap["status"] = "completed"

        val metaDataItem = hashMapOf<String, Any?>()
        val metaDataList = mutableListOf<Any?>()
        metaDataItem["key"] = "ams_iap_charged_amount"
        metaDataItem["value"] = googleData.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
        metaDataList.add(metaDataItem)
        hashMap["meta_data"] = metaDataList

        //Call the API
        val loginData = ApiData.instance.getLoginData(requireContext())
        viewModel.createIapOrder(url, hashMap, "${loginData?.token_type} ${loginData?.access_token}")
        billingClient = googleData
    }

}
