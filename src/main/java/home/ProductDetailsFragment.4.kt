package home

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import app.loader.CartViewModel
import app.loader.ProductDetailsState
import app.repository.ProductDetailsRepository
import app.support.BaseFragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.myapp.QuantityEditorActionListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.NetworkUtils
import java.util.ArrayList
import java.util.HashMap

class ProductDetailsFragment : BaseFragment<ProductDetailsState, FragmentProductDetailsBinding,
        ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener, ProductPagingInterface,
    AMSProductListener, PurchaseCallback, Scrollable {

    val productId: Long = 0
    val nonceValue = ""
    val productReverseTextColor: Long = 0L
    var isFromHomeScreen = false
    var addToCartHidden = false
    var settingsData: SettingsData? = null
    lateinit var defaultData: DefaultData
    lateinit var viewModel: Lazy<CartViewModel>

    val sharedViewModel: CartViewModel
        get() = viewModel.value

    /**
     * Shows related products from the current product's categories in place of productsView, using
     * the sort settings and optionally only featured items.
     */
    fun loadRelatedProducts(isFeatured: Boolean) {
        getBinding().productsView.visibility = View.GONE
        getBinding().rvRelatedProducts.visibility = View.VISIBLE

        val data = NetworkUtils.getSortingParams(ApiData.getInstance().getSettingsData(requireContext()))
        val orderBy = data.first
        val order = data.second

        // These settings can only turn the review flags on; a "no" or a missing entry leaves the
        // current values unchanged.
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

        var categories = ""
        var categoryTitles = ""
        val categoriesIds = getViewModel().product.categories
        if (categoriesIds != null) {
            // Ids and names are joined in the same order, e.g. categories 12 and 40 give "12, 40".
            categories = categoriesIds.joinToString(", ") { category -> category.id.toString() }
            categoryTitles = categoriesIds.joinToString(", ") { category -> category.name }
        }


        val url =
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=$categories&category_title=$categoryTitles&order=$order&orderby=$orderBy"
        // The featured variant adds one extra filter to the same query.
        val featuredUrl = "$url&featured=true"
        val newUrl = if (isFeatured) featuredUrl else url


        val adapter = AMSRelatedProductsPagingAdapter(
            requireContext(),
            false,
            this,
            { onItemEmptyCallback(1) }
        )
        adapter.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.refresh) {
                is LoadState.Loading -> {
                    Log.e("refresh", "Loading")
                }

                is LoadState.NotLoading -> {
                    // Once a refresh finishes, the query's last-page flag mirrors whether
                    // appending has reached the end, so later loads know when to stop.
                    getViewModel().currentQueryValue?.isLastPage =
                        combinedLoadStates.append.endOfPaginationReached
                }

                is LoadState.Error -> {
                    Log.e("refresh", "Error")
                }
            }
        }
        try {
            // A grid with a span count of 1 lays items out in a single column.
            val linearLayoutManager =
                GridLayoutManager(requireContext(), 1)
            getBinding().rvRelatedProducts.layoutManager = linearLayoutManager
            getBinding().rvRelatedProducts.adapter = adapter
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        val queryParams = HashMap<String, Any>()
        // Each related-products page asks for 20 items.
        queryParams["limit"] = 20

        getViewModel().apply {
            this.queryParams = queryParams
            this.defaultData = this@ProductDetailsFragment.defaultData
            this.searchQuery = newUrl
            this.listener = this@ProductDetailsFragment
        }
        // When offline, the view model is still configured but no shimmer is shown and nothing is
        // collected, so the list stays empty.
        if (!NetworkUtils.isConnected(requireContext())) {
            return
        }
        getBinding().shimmerRelatedProducts.visibility = View.VISIBLE
        getBinding().shimmerRelatedProducts.setContent {
            ShimmerList {
                PostItemShimmer()
            }
        }
        // collectLatest drops an unfinished submit when a newer PagingData arrives.
        lifecycleScope.launch {
            getViewModel().getRelatedProducts().collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }


    }


    /**
     * Also hides the title bar's title together with the loading shimmer.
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
     * Sets the add-to-cart label, visibility, colour and click handlers from a product or
     * variation's price, type, status, purchasability and stock.
     */
    fun updateCartButtons(data: Value) {

        // A product counts as unpriced only when price, regular_price and sale_price are all null
        // or empty; one non-empty field is enough to take the priced branch.
        val isSaleNull =
            data.price.isNullOrEmpty() && data.regular_price.isNullOrEmpty() && data.sale_price.isNullOrEmpty()
        val isPublish: Boolean
        when (data.status) {
            // A missing status is treated as unpublished and falls into the out-of-stock branch
            // below.
            null -> {
                isPublish = false
            }

            else -> {
                isPublish = true
            }
        }

        // The purchasable flag can arrive as the String "1", the Int 1 or a Boolean; any other
        // type or value counts as not purchasable.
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

        // The branches run in a fixed order. A missing price is handled first, then external
        // links, then a null status, then a status other than "publish", then purchasability and
        // stock. Reordering them changes which label wins.
        if (isSaleNull) {
            getBinding().rlCartCount.visibility = View.GONE

            // This check reads the product held by the view model, not the passed data, so an
            // external product with a URL stays purchasable even without a price.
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
        // addToCartHidden keeps the button and its background hidden whatever the branches above
        // decided.
        if (!addToCartHidden)
            getBinding().acvAddCartBackground.visibility = View.VISIBLE

        val isDisableGlobaldModule =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let {
                it == 1
            }
        // When the login/signup module flag equals 1, the whole cart button row is hidden and
        // neither button colour is applied.
        if (isDisableGlobaldModule!!) {
            getBinding().rlCartButtons.visibility = View.GONE
        } else if (isButtonEnabled) {
            val colorModel =
                AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
            getBinding().acvAddCartBackground.createBackgroundButton(colorModel)
        } else {
            val acvAddCartBackground = getBinding().acvAddCartBackground
            val colorList = ArrayList<AMSColorItem>()
            val colorType = AMSViewUtils.ColorType.NORMAL
            val colorItem = AMSColorItem()
            // Disabled buttons get a flat, fully opaque grey in place of the theme colour.
            colorItem.hex = "#bdc3c7"
            colorItem.alpha = 1.0f
            colorList.add(colorItem)
            acvAddCartBackground.createBackgroundButton(
                AMSColorModel.Builder.setColorAngle(0.0f)
                    .setColorType(colorType).setColorList(colorList).build()
            )
        }

        // The listener is attached even when the button is disabled; it receives isButtonEnabled
        // so it can decide what a tap does.
        getBinding().btnAddCart.setOnClickListener(
            ProductActionClickListener(
                isButtonEnabled,
                this,
                data,
                0
            )
        )

        getBinding().llSubtractQuantity.setOnClickListener(QuantityClickListener(this, data, 0))

        getBinding().llAddQuantity.setOnClickListener(QuantityClickListener(this, data, 1))

        getBinding().tvProductQuantity.setOnEditorActionListener(
            QuantityEditorActionListener(
                this,
                2
            )
        )

    }

}
