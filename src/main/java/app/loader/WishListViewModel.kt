package app.loader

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
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.network.requests.ProductRepository
import com.google.gson.JsonElement
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import source.WishListDataSource

/**
 * The wishlist screen's model: the signed-in user's wishlisted products page by page, adding
 * and removing products, and checking an in-app purchase made from the list.
 */
class WishListViewModel(val repository: ProductRepository) : ViewModel() {

    /** The user's authorization value (`"Bearer <token>"`). */
    var authToken: String = ""

    /** The wishlist address (`get_wishlist`). */
    var wishlistUrl: String = ""

    /**
     * Must be set before the list first loads: the paging source factory dereferences it with !!
     * and throws while it is null.
     */
    var defaultData: DefaultData? = null

    /** The list screen, told when a page fails for want of a connection. */
    var productPagingInterface: ProductPagingInterface? = null

    var isReviewsEnabled: Boolean = false
    var isReviewRatingEnabled: Boolean = false

    /** Extra query of the wishlist pages. */
    var params: HashMap<String, Any?> = HashMap()

    /** True while a page loads; [isRefreshing] while the first one loads. */
    val isLoading = MutableLiveData<Boolean>()
    /**
     * The same LiveData instances go to every source the factory builds, so observers keep working
     * across refreshes.
     */
    val isRefreshing = MutableLiveData<Boolean>()

    // The names the paging source factory reads.
    val token: String get() = authToken
    /**
     * These are getters, not copies: each new source reads the current authToken and wishlistUrl,
     * so a change takes effect on the next refresh.
     */
    val query: String get() = wishlistUrl
    val listener: ProductPagingInterface? get() = productPagingInterface

    /** The wishlist's pages (the list needs [defaultData], [authToken] and [wishlistUrl] first). */
    val flow: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            // The same source as androidx.room.j_2's default case builds from these fields.
            WishListDataSource(repository, token, params, defaultData!!, listener, isLoading, isRefreshing, query)
        }
    ).flow.cachedIn(viewModelScope)

    /** The wishlist's products as one load brought them (written by [FetchWithParamsCoroutine]). */
    val paramsLiveData = MutableLiveData<Resource<ArrayList<Value>>>()

    /** The store's answer to a removal (written by [AddWishListCoroutine]): the wishlisted ids. */
    val wishListLiveData = MutableLiveData<Resource<ArrayList<String>>>()

    /** The store's answer to an addition (written by [WishlistAddCoroutine]): the wishlisted ids. */
    val wishlistAddData = MutableLiveData<Resource<ArrayList<String>>>()

    /** The store's check of an in-app purchase (written by [VerifyPurchaseCoroutine]). */
    val purchaseLiveData = MutableLiveData<Resource<JsonElement>>()

    /** The number of wishlisted products, after each load. */
    val wishlistCountData = MutableLiveData<Int>()

    // The names the wishlist screen observes.
    val wishlistLoadData: LiveData<Resource<ArrayList<Value>>> get() = paramsLiveData
    val wishlistStatusData: LiveData<Resource<ArrayList<String>>> get() = wishListLiveData
    val verifyPurchaseData: LiveData<Resource<JsonElement>> get() = purchaseLiveData

    /** Loads the whole wishlist at [wishlistUrl] in one request (see [FetchWithParamsCoroutine]). */
    fun loadWishlist() {
        // The count is taken only when paramsLiveData holds a Success; a failure or an empty value
        // leaves wishlistCountData unchanged.
        viewModelScope.launch {
            FetchWithParamsCoroutine(this@WishListViewModel, wishlistUrl, params, authToken)
            (paramsLiveData.value as? Resource.Success)?.let { wishlistCountData.value = it.value.size }
        }
    }
}
