package app.loader

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.fenteto.android.network.models.reviews.ReviewDataItem
import app.fenteto.android.network.models.rewards.RewardsData
import app.fenteto.android.network.models.variations.VariationsData
import app.fenteto.android.network.models.wishlist.AddWishList
import com.google.gson.JsonElement
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import repository.ProductDetailsRepository
import source.LiveDataObserver2
import theme.ThemeColors

/**
 * The product details screen's model (also named `ProductDetailsViewModel` and
 * `CategoryProductsFragmentAmsCallBackDataState` by the screen's sources): the open product and
 * its loaded details, the chosen attributes and the matching variation, reviews, reward
 * settings, related products, wishlist changes and the in-app purchase of the product.
 */
class ProductDetailsState(val repository: ProductDetailsRepository) : ViewModel() {

    /**
     * This stays null until product is set, and stays nullable so isProductInitialized can check
     * it without the throwing getter.
     */
    private var openProduct: Value? = null

    /** The open product, as the list handed it over or as its details came back; set before it is read. */
    var product: Value
        get() = openProduct ?: throw UninitializedPropertyAccessException("product has not been set")
        set(value) {
            // Setting a new product does not clear productDetail, variationData or the chosen
            // options; they keep the earlier product's values until reloaded.
            openProduct = value
        }

    /** Where the product was opened from (a list, the home screen, a search). */
    var selectedProductSource: String = ""
        /**
         * Outside this class, only setSelectedProductSource writes it.
         */
        private set

    /** The product's loaded details (null until [getProductDetails] answered). */
    private var productDetail: Value? = null

    /** The attribute options chosen on the screen: (attribute name, option). */
    val selectedAttributes: MutableList<Pair<String, String>> = ArrayList()

    /** The variation options chosen on the compose rows: (attribute name, option). */
    val selectedVariations: MutableList<Pair<String, String>> = mutableStateListOf()

    /** The product's variations matching the options chosen last ([getAllVariations]). */
    var variationData: VariationsData? = null

    var reviewsEnabled: Boolean = false
    var reviewRatingEnabled: Boolean = false

    /**
     * When this is null, the variation loads fall back to ThemeColors.defaultData. The related
     * products' factory requires it to be non-null.
     */
    var defaultData: DefaultData? = null

    /** The related products' address (category, sort) and query (`limit`). */
    var searchQuery: String = ""
    /**
     * The source receives this map itself, so keys added later reach sources built afterwards.
     */
    var queryParams: HashMap<String, Any> = HashMap()

    /** The screen, told when a related page fails for want of a connection. */
    var listener: ProductPagingInterface? = null

    /** True while a related page loads; [isRefreshing] while the first one loads. */
    val isLoading = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()

    /** The related products' current paging source (its `isLastPage` follows the loads). */
    var currentQueryValue: LiveDataObserver2? = null

    // The names the paging source factory reads.
    val productId: String get() = searchQuery
    val params: HashMap<String, Any> get() = queryParams

    private val productDetailsResult = MutableLiveData<Resource<Value>>()
    private val relatedResult = MutableLiveData<Resource<ArrayList<Value>>>()
    private val reviewsResult = MutableLiveData<Resource<ArrayList<ReviewDataItem>>>()
    private val ratingResult = MutableLiveData<Resource<RewardsData>>()
    private val wishlistResult = MutableLiveData<Resource<ArrayList<String>>>()
    private val orderResult = MutableLiveData<Resource<CreateOrderResponse>>()
    private val messageResult = MutableLiveData<String>()
    private val buttonStateResult = MutableLiveData<Boolean>()
    private val addToCartResult = MutableLiveData<Boolean>()
    private val dataUpdated = MutableLiveData<Boolean>()

    /** The store's check of the product's in-app purchase, handled once. */
    val resultData = MutableLiveData<Event<Resource<JsonElement>>?>()

    /** The product's details ([getProductDetails]). */
    fun productDetailsResult(): LiveData<Resource<Value>> = productDetailsResult

    /** The related products asked for by id ([getProducts]). */
    fun statusResult(): LiveData<Resource<ArrayList<Value>>> = relatedResult

    /** The product's first reviews ([getProductReviews]). */
    fun reviewsResult(): LiveData<Resource<ArrayList<ReviewDataItem>>> = reviewsResult

    /** The points-and-rewards settings shown with the product ([getPrSettings]). */
    fun ratingResult(): LiveData<Resource<RewardsData>> = ratingResult

    /** The wishlist after [addWishlist] or [removeWishlist]: the wishlisted product ids. */
    fun wishlistResult(): LiveData<Resource<ArrayList<String>>> = wishlistResult

    /** The order of the in-app purchase ([createIapOrder]). */
    fun orderResult(): LiveData<Resource<CreateOrderResponse>> = orderResult

    /** The store's message when a request failed. */
    fun messageResult(): LiveData<String> = messageResult

    /** Whether the chosen options match a variation, so the cart buttons can be used. */
    fun buttonStateResult(): LiveData<Boolean> = buttonStateResult

    /** True after the product was put in the cart. */
    fun addToCartResult(): LiveData<Boolean> = addToCartResult

    // ---- the product ----------------------------------------------------------------------

    fun isProductInitialized(): Boolean = openProduct != null

    fun hasProduct(): Boolean = isProductInitialized()

    @JvmName("requireProduct")
    fun getProduct(): Value = product

    /**
     * Like the property, this throws UninitializedPropertyAccessException when no product was set.
     */
    fun product(): Value = product

    /** The loaded details, or the product as handed over until they came. */
    fun getProductDetail(): Value = productDetail ?: product

    fun setSelectedProductSource(source: String) {
        selectedProductSource = source
    }

    /** Whether the product is sold as an in-app purchase on this platform (custom field `_ams_iap_android`). */
    fun isInAppProduct(): Boolean =
        isProductInitialized() && product.ams_acf.orEmpty().any {
            // The label is matched ignoring case, and a field with a null value does not count.
            // With no product set, this returns false instead of throwing.
            it.label.equals("_ams_iap_android", ignoreCase = true) && it.value != null
        }

    /** The options chosen, in the order they were chosen, for the cart line's text. */
    fun getSelectedAttributeValues(): List<String> =
        (selectedAttributes + selectedVariations.filter { it !in selectedAttributes }).map { it.second }

    fun isDataUpdated(updated: Boolean) {
        dataUpdated.value = updated
    }

    /** The product's variations as loaded last. */
    fun variations(): List<Value> = variationData.orEmpty()

    /**
     * Whether every attribute of the product that makes variations has an option chosen; the
     * message is the name of the first one missing, which the caller puts after its prefix.
     */
    fun validate(context: Context): Validation {
        // Only attributes with more than one option need a choice. For example, with Color [red,
        // blue] and Material [cotton], only Color must be chosen.
        val attributes = getProductDetail().attributes.orEmpty().filter { it.options.size > 1 }
        // Both lists count, so a choice made on either kind of row satisfies the attribute. Names
        // are compared exactly here, unlike in matches.
        val chosen = (selectedAttributes + selectedVariations).map { it.first }.toSet()
        // Only the first missing attribute, in the product's order, is reported.
        val missing = attributes.firstOrNull { it.name !in chosen }
        return if (missing == null) Validation(true)
        else Validation(false, missing.name)
    }

    /**
     * Checks the chosen options against the product: (all chosen and a variation matches, the
     * matching variation or null, the chosen (attribute, option) pairs).
     */
    fun checkVariation(context: Context): Triple<Boolean, Any?, Any?> {
        // A pair already in selectedAttributes is not added twice. Pairs compare by both name and
        // option, so the same attribute with a different option on the compose rows stays as a
        // second pair.
        val chosen = ArrayList(selectedAttributes + selectedVariations.filter { it !in selectedAttributes })
        val complete = validate(context).isValid
        // No variation is searched until every choice is made; after that, the first match in load
        // order wins.
        val match = if (complete) variations().firstOrNull { variation -> matches(variation, chosen) } else null
        // For example, if nothing needs choosing, complete is true; but with no variations loaded,
        // match is null, so the first element is false.
        return Triple(complete && match != null, match, chosen)
    }

    /**
     * Names and options compare ignoring case. A variation attribute with a null or empty option
     * matches any choice. A chosen pair whose attribute the variation lacks fails it, and an empty
     * choice list matches every variation.
     */
    private fun matches(variation: Value, chosen: List<Pair<String, String>>): Boolean =
        chosen.all { (name, option) ->
            variation.attributes.orEmpty().any { attribute ->
                attribute.name.equals(name, ignoreCase = true) &&
                    (attribute.option.isNullOrEmpty() || attribute.option.equals(option, ignoreCase = true))
            }
        }

    // ---- loads ----------------------------------------------------------------------------

    /** Loads the product's details at [url] (`get_product_details/<id>?timestamp=…`). */
    fun getProductDetails(url: String) {
        viewModelScope.launch {
            val result = repository.getProductDetails(url)
            // Only a success replaces productDetail; after a failure, the earlier details, or the
            // handed-over product, stay in use.
            if (result is Resource.Success) productDetail = result.value
            // setValue dispatches at once, so message observers hear about a failure before result
            // observers do.
            report(result)
            productDetailsResult.value = result
        }
    }

    /** Loads the products at [url] (`get_products?include=…`, the related products). */
    fun getProducts(url: String) {
        viewModelScope.launch {
            val result = repository.getProducts(url)
            report(result)
            relatedResult.value = result
        }
    }

    /** Loads a page of the product's reviews at [url] with [query] (`per_page`, `product_id`). */
    fun getProductReviews(url: String, query: HashMap<String, Any>) {
        viewModelScope.launch {
            val result = repository.getProductReviews(url, query)
            report(result)
            reviewsResult.value = result
        }
    }

    /** Loads the points-and-rewards settings at [url] (`get_pr_settings`). */
    fun getPrSettings(url: String) {
        viewModelScope.launch {
            val result = repository.getPrSettings(url)
            report(result)
            ratingResult.value = result
        }
    }

    /**
     * Loads the product's variations that have [option] for the attribute [attrName]
     * (`get_variations/<product id>`), then tells whether the chosen options match one.
     */
    fun getAllVariations(attrName: String, option: String) {
        // With no product or no variations address, nothing is loaded and buttonStateResult keeps
        // its last value.
        if (!isProductInitialized()) return
        val data = defaultData ?: ThemeColors.defaultData
        val base = data?.api_version_info?.api_ams_wc_get_variations?.apiUrl ?: return
        // A parent_id of 0 or null counts as no parent, so the product's own id is used.
        val parent = product.parent_id?.takeIf { it != 0L } ?: product.id
        viewModelScope.launch {
            // The server filters by the attribute just picked; the other choices are checked here
            // by matches.
            val result = repository.getVariations("$base/$parent", mapOf("attribute" to attrName, "option" to option))
            when (result) {
                is Resource.Success -> {
                    // This replaces variationData with the filtered list that checkVariation
                    // searches.
                    variationData = result.value
                    // Only selectedVariations and the just-picked pair count here, not
                    // selectedAttributes. If the pair is already in the list, the duplicate does
                    // not change the outcome.
                    buttonStateResult.value = variations().any { matches(it, selectedVariations + (attrName to option)) }
                }
                is Resource.Failure -> {
                    report(result)
                    // A failure turns the cart buttons off instead of leaving their last state.
                    buttonStateResult.value = false
                }
            }
        }
    }

    /**
     * This is built on first read and cached for the model's life, so a new searchQuery needs a
     * refresh. defaultData!! throws if defaultData is still null when the first page is requested.
     */
    private val relatedPages: Flow<PagingData<AMSPostListValue>> by lazy {
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                // The same source as androidx.room.j_2 case 16 builds from these fields.
                LiveDataObserver2(repository, productId, params, defaultData!!, listener, isLoading, isRefreshing)
                    .also { currentQueryValue = it }
            }
        ).flow.cachedIn(viewModelScope)
    }

    /** The related products' pages (needs [searchQuery] and [defaultData] first). */
    fun getRelatedProducts(): Flow<PagingData<AMSPostListValue>> = relatedPages

    /** Adds [wishList] to the wishlist at [apiUrl] for the user whose authorization is [token]; [callback] hears whether it worked. */
    fun addWishlist(apiUrl: String, wishList: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = repository.addWishList(apiUrl, token, wishList)
            report(result)
            wishlistResult.value = result
            // The callback runs on the main thread, after wishlistResult was set.
            callback(result is Resource.Success)
        }
    }

    /** Removes [wishList] from the wishlist at [apiUrl]; [callback] hears whether it worked. */
    fun removeWishlist(apiUrl: String, wishList: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = repository.removeFromWishList(apiUrl, token, wishList)
            report(result)
            wishlistResult.value = result
            callback(result is Resource.Success)
        }
    }

    /** Creates the order of an in-app purchase at [url] (`post_create_iap_order`) with [body]. */
    fun createIapOrder(url: String, body: HashMap<String, Any?>, token: String) {
        viewModelScope.launch {
            val result = repository.createOrder(url, token, body)
            report(result)
            orderResult.value = result
        }
    }

    /** Has the store at [url] check the in-app purchase [model]; the answer goes to [resultData]. */
    fun callVerifyPurchaseApi(url: String, model: IAPModel) {
        viewModelScope.launch {
            val result = repository.verifyPurchase(url, model)
            report(result)
            // The answer is wrapped in Event so it is acted on once, even when a new observer gets
            // the last value again.
            resultData.value = Event(result)
        }
    }

    /** The product was put in the cart. */
    fun notifyCartChanged() {
        // This is only ever set to true. setValue dispatches even an equal value, so observers
        // hear every call.
        addToCartResult.value = true
    }

    private fun report(result: Resource<*>) {
        if (result is Resource.Failure) {
            // A failure with no error body still sends a message.
            messageResult.value = result.errorBody?.message ?: "Something went wrong"
        }
    }

    // ---- the variation rows (product details screen) ----------------------------------------

    /** All variations of the product ([loadAllVariations]), whatever options are chosen. */
    var allVariationData: VariationsData? = null

    /** Set each time [allVariationData] was loaded. */
    val variationsLoaded = MutableLiveData<Boolean>()

    /** Set when the screen asks its observers to react to a change of the product shown. */
    val flagState = MutableLiveData<Boolean>()

    /** The attributes of the product (its loaded details when they came). */
    fun getAttributes(): List<Attribute> = getProductDetail().attributes.orEmpty()

    /** Each variation as attribute name → option, for the option rows to tell what is offered. */
    val allVariations: List<HashMap<String, String>>
        get() = allVariationData.orEmpty().map { variation ->
            HashMap(variation.attributes.orEmpty().associate { it.name.toString() to it.option.orEmpty() })
        }

    /** Loads every variation of the product (`get_variations/<product id>`). */
    fun loadAllVariations() {
        if (!isProductInitialized()) return
        val data = defaultData ?: ThemeColors.defaultData
        val base = data?.api_version_info?.api_ams_wc_get_variations?.apiUrl ?: return
        val parent = product.parent_id?.takeIf { it != 0L } ?: product.id
        viewModelScope.launch {
            // With no attribute filter, this loads every variation.
            val result = repository.getVariations("$base/$parent")
            if (result is Resource.Success) {
                allVariationData = result.value
                // This fills variationData only when nothing is there, so it never replaces a
                // filtered list that already arrived.
                if (variationData == null) variationData = result.value
            }
            report(result)
            // Observers get false on failure, so they hear that the load ended either way.
            variationsLoaded.value = result is Resource.Success
        }
    }
}
