package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.filterSort.FilterResponse
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.wishlist.AddWishList
import app.network.requests.ProductRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import source.ProductListDataSource

/**
 * The product list screen's model: the list's pages for its address, filters and sort, the
 * filters offered, wishlist changes and the in-app purchase of a listed product.
 */
class ProductListViewModel(val repository: ProductRepository) : ViewModel() {

    var defaultData: DefaultData? = null

    /** The list screen, told when a page fails for want of a connection and when it is back. */
    var pagingInterface: ProductPagingInterface? = null

    /** The list's address as the screen was opened with it, and as it is now. */
    var productUrl: String = ""
    /**
     * The factory uses currentProductUrl when it is not empty and productUrl otherwise; clear
     * currentProductUrl to go back to productUrl.
     */
    var currentProductUrl: String = ""

    /** The list's query: search, category, attributes, `order`/`orderby`, `limit`. */
    var queryMap: HashMap<String, Any> = HashMap()

    var ratingEnabled: Boolean = false
    var reviewsEnabled: Boolean = false

    /** True while a page loads. */
    val isLoading = MutableLiveData<Boolean>()

    /** True after a page failed for want of a connection, until one loads again. */
    val isPending = MutableLiveData<Boolean>()

    // The names the paging source factory reads.
    val query: String get() = currentProductUrl.ifEmpty { productUrl }
    val filters: HashMap<String, Any> get() = queryMap
    val listener: ProductPagingInterface? get() = pagingInterface

    /** Products a screen adds to the list by hand. */
    val productList = MutableLiveData<List<Value>>()

    /** The filters the list offers (`get_product_attributes_and_terms`). */
    val filterData = MutableLiveData<List<FilterResponse>>()

    /** True when the list could not load for want of a connection. */
    val noInternet: LiveData<Boolean> get() = isPending

    /** Emits true each time a page finished loading. */
    val loadingComplete: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Only a false on isLoading emits true; a true emits nothing, so observers hear only
        // completions.
        addSource(isLoading) { loading -> if (!loading) value = true }
    }

    /** Set when an in-app purchase was cancelled. */
    val purchaseCancelled = MutableLiveData<Boolean>()

    /** Whether the store confirmed an in-app purchase. */
    val verifyPurchaseResult = MutableLiveData<Boolean>()

    /**
     * This is lazy and cached for the model's life, and the factory reads query and filters each
     * time it builds a source, so a new address or filter needs a refresh. defaultData!! throws if
     * defaultData is still null when the first page is requested.
     */
    private val pages: Flow<PagingData<AMSPostListValue>> by lazy {
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                // The same source as androidx.room.j_2 case 17 builds from these fields.
                ProductListDataSource(repository, query, filters, defaultData!!, listener, isLoading, isPending)
            }
        ).flow.cachedIn(viewModelScope)
    }

    /** The list's pages (needs [defaultData] and the list's address first). */
    fun getCurrentStateFlow(): Flow<PagingData<AMSPostListValue>> = pages

    /** Loads the filters at [url] into filterData. */
    fun getFilters(url: String) {
        // A failure is dropped: filterData keeps its last list and no one is told.
        viewModelScope.launch {
            (repository.getFilters(url) as? Resource.Success)?.let { filterData.value = it.value }
        }
    }

    /** Adds [item] to the wishlist at [url] for the user whose authorization is [token]; [callback] hears the store's answer (the wishlist's product ids). */
    fun addWishlist(url: String, item: AddWishList, token: String, callback: (Resource<ArrayList<String>>) -> Unit) {
        // The callback runs on the main thread once the store answers, and not at all if the model
        // is cleared first.
        viewModelScope.launch { callback(repository.addWishList(url, token, item)) }
    }

    /** Removes [item] from the wishlist at [url]; [callback] hears the store's answer (the wishlist's product ids). */
    fun removeWishlist(url: String, item: AddWishList, token: String, callback: (Resource<ArrayList<String>>) -> Unit) {
        viewModelScope.launch { callback(repository.removeFromWishList(url, token, item)) }
    }

    /**
     * Looks up the in-app purchases offered for the product [itemId]: a product offers one per
     * platform as a hidden custom field `_ams_iap_<platform>` whose value is the product's id in
     * that platform's store. [callback] gets them; without any, [isIAP] hears false.
     */
    fun checkIAPStatus(itemId: String, isIAP: (Boolean) -> Unit, callback: (List<IapProduct>) -> Unit) {
        viewModelScope.launch {
            // The product is looked up at the list's current address with include set to the id,
            // then picked out by id, since the answer may hold other products.
            val url = query
            val product = (repository.getProductList(url, mapOf("include" to itemId)) as? Resource.Success)
                ?.value?.firstOrNull { it.id.toString() == itemId }
            // A failed lookup, or an answer without the product, gives no offers, so isIAP hears
            // false.
            val offers = product?.ams_acf.orEmpty()
                .filter { it.label.startsWith(IAP_FIELD) && it.value != null }
                .map { IapProduct(platformName(it.label.removePrefix(IAP_FIELD)), it.value.toString()) }
            // At most one of the two callbacks runs, on the main thread.
            if (offers.isEmpty()) isIAP(false) else callback(offers)
        }
    }

    /** Has the store at [url] check the purchase [model]; the answer goes to verifyPurchaseResult. */
    fun verifyPurchase(url: String, model: IAPModel) {
        viewModelScope.launch {
            // Any failure becomes false, and the reason is not kept.
            verifyPurchaseResult.value = repository.verifyPurchase(url, model) is Resource.Success
        }
    }

    /**
     * The suffix is matched ignoring case, but the name is kept as written when it is unknown.
     */
    private fun platformName(key: String): String = when (key.lowercase()) {
        "android" -> "Android"
        "ios" -> "iOS"
        else -> key
    }

    private companion object {
        const val IAP_FIELD = "_ams_iap_"
    }
}
