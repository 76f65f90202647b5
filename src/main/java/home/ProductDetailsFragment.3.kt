package home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.intent.ProductDetailsIntent
import app.loader.CartViewModel2
import app.loader.ProductDetailsState
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.variations.VariationsData
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.NetworkUtils

@SuppressLint("SetJavaScriptEnabled")
class ProductDetailsFragment :
    BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsIntent>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {
    lateinit var defaultData: DefaultData
    lateinit var settingsData: SettingsData
    lateinit var variationsList: VariationsData
    val productId: Long get() {
        // Falls back to the product's own id when parent_id is null or 0. Otherwise it returns the
        // parent id, so a selected variation still resolves to its parent. With no product loaded,
        // it uses the "product_id" argument or 0.
        return if(viewModel.hasProduct()) {
            if (viewModel.getProduct().parent_id == null) viewModel.getProduct().id
            else if (viewModel.getProduct().parent_id == 0L) viewModel.getProduct().id
            else viewModel.getProduct().parent_id!!
        } else arguments?.getLong("product_id", 0L) ?: 0
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun loadHtmlDescription(view: WebView, s: String) {
        // Stops the parent from intercepting touches so the WebView scrolls its own content.
        // Returning false still lets the WebView handle the event itself.
        view.setOnTouchListener { v, _ ->
            // this will disallow the touch request for parent scroll on touch of child view
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        val display = DisplayMetrics()
        val displaywidth = (display.widthPixels / 3) - 10
        var removeShortcodes = ""
        var typeConversionList = 0
        // Tracks bracket depth, so nested brackets are removed with their outer pair. For example,
        // "a[x[y]z]b" keeps "ab". A stray ']' drives the depth below zero, and all text after it
        // is dropped until a later '[' brings the depth back to zero.
        for (ch in s.toCharArray()){
            if (ch == '['){
                typeConversionList++
            }else if (ch == ']'){
                typeConversionList--
            }else if (typeConversionList == 0){
                removeShortcodes += ch
            }
        } //this for loop will remove the text which are inside the 1 pair of square brackets. i.e. mainly used for removing [Shortcodes]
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
        view.setBackgroundColor(Color.TRANSPARENT)
        stylesheets += " <HTML><HEAD>" +
                "<meta name=\"viewport\" content=\"width=$displaywidth" +
                "px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>"
        // The page is the stylesheet, then the head with its viewport, then the translated body.
        // The page is only loaded inside the callback, so nothing shows until translation returns.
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
     * Sums quantity across all cart entries rather than counting entries. For example, two lines
     * with quantities 2 and 3 give 5.
     */
    fun getCartQuantity(): Int {
        var totalProducts = 0
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        cartProducts.map { totalProducts += it.quantity.toInt() }
        return totalProducts
    }
    fun getProductViewModel(): CartViewModel2 = cartViewModel.value

    /**
     * Recursively narrows results to the variations whose maps hold each attribute name/value pair
     * in turn. Once every attribute has been applied, the first survivor's "ID" is looked up in
     * variationsList. Empty attributes match results[0] directly. Empty results leave the product
     * unchanged.
     */
    fun findMatchingVariation(index: Int, attributes: ArrayList<Pair<String, String>>, results: ArrayList<HashMap<String, Any>>) {
        if (index >= attributes.size) {
            if (results.isNotEmpty()) {
                val products =
                variationsList.filter { v -> (v.id == results[0]["ID"]) }
                if(products.isNotEmpty()) {
                    // Must run before id is overwritten, so that parent_id captures the original
                    // product id. For example, id 10 with parent_id 0 becomes parent_id 10 and id
                    // 12 for variation 12, and productId then still returns 10.
                    viewModel.getProduct().parent_id= if(viewModel.getProduct().parent_id!=null){
                        if(viewModel.getProduct().parent_id==0L) viewModel.getProduct().id else viewModel.getProduct().parent_id
                    }else  viewModel.getProduct().id
                    viewModel.getProduct().id= products[0].id
                    viewModel.getProduct().price = products[0].price
                    viewModel.getProduct().ams_price_to_display = products[0].ams_price_to_display
                    // Deferred to the view pager's message queue, so the items are added after the
                    // current frame is handled.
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
        Log.e(ProductDetailsFragment::class.java.name,"Iteration $index: $filteredVariations")
        findMatchingVariation(index + 1, attributes, filteredVariations)
    }

    fun fetchPrSettings() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // Nothing is requested when offline. A missing API URL throws at the !! operator.
            viewModel.getPrSettings(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }
    }

    fun getStockFormat(): Pair<String, Context> {
        val listSettings = ApiData.getInstance().getSettingsData(requireContext())
        var format = ""
        // Every entry is scanned, so if the id appears more than once the last match wins. The
        // result is "" when settings are null or the id is absent.
        listSettings?.forEachIndexed { index, _ ->
            if(listSettings[index].id=="woocommerce_stock_format")
                format = listSettings[index].value.toString()
        }
        // The context is returned alongside the format so callers can resolve resources with it.
        return format to requireContext()
    }
    fun fetchProductDetails(productId: Long) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // The timestamp makes every request URL distinct, so repeated loads of the same
            // product are not served from a cached response.
            viewModel.getProductDetails("${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/${productId}?timestamp=${System.currentTimeMillis()}")
        }
    }
    fun fetchProductReviews(productId: Long) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!,
                hashMapOf<String, Any>().apply {
                    // Only the first three reviews are requested for this screen.
                    put("per_page", 3)
                    put("product_id", productId)
                })
        }
    }

    fun showRelatedProducts(relatedProducts: List<Long>) {
        // The placeholder view is swapped for the related list even when offline. In that case,
        // the list stays empty because no request is sent.
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        var relatedProductString = ""
        // Joins the ids with commas, so [5, 8, 13] becomes "5,8,13". An empty list gives an empty
        // include value.
        for (i in relatedProducts.indices) {
            relatedProductString += relatedProducts[i]
            if (i != relatedProducts.size - 1) {
                relatedProductString += ","
            }
        }
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // The shimmer is shown only when a request is actually going out.
            binding.shimmerRelatedProducts.apply {
                visibility = View.VISIBLE
                setContent { RelatedProductsShimmer(viewModel = this@ProductDetailsFragment) }
            }
            viewModel.getProducts(
                defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!+"?include=$relatedProductString"
            )
        }
    }

}
