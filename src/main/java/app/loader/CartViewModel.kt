package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Image
import app.fenteto.android.network.models.cart.CartModel
import app.fenteto.android.network.models.cart.VerifyCartItems
import app.fenteto.android.network.models.productDetail.ProductDetailsImageModel
import app.fenteto.android.network.models.rewards.RewardsData
import app.network.requests.ApiRepository2
import com.google.gson.JsonElement
import home.LiveDataResult
import home.RemoteResult
import kotlinx.coroutines.launch

/**
 * State the product, category, gallery and post screens share (activity scope): the checked
 * cart, cart changes, the rewards settings and the image gallery to show. Built by the
 * repository factory with its [repository], or by the activity's default factory with its own.
 */
class CartViewModel(val repository: ApiRepository2) : ViewModel() {

    /**
     * Lets the default activity factory build the model with no arguments. It builds its own API
     * client and repository.
     */
    constructor() : this(ApiRepository2(RemoteDataSource().buildApi(ApiInterface::class.java)))

    /** The points-and-rewards settings (written by [LoadPageCoroutine]). */
    val pageLiveData = MutableLiveData<Resource<RewardsData>>()

    /** The store's check of the cart (written by [VerifyCartCoroutine]). */
    val cartLiveData = MutableLiveData<Resource<JsonElement>>()

    /** The cart as the category screen shows it. */
    val cartData = MutableLiveData<LiveDataResult<RemoteResult<CartModel>>>()

    /** The same cart under the name the wishlist screen reads. */
    val cartResult: LiveData<LiveDataResult<RemoteResult<CartModel>>> get() = cartData

    /**
     * Only true is ever set here, so observers must treat each change as an event. An observer
     * attached later receives the last true again.
     */
    private val updates = MutableLiveData<Boolean>()

    /** True after each cart change made on another screen. */
    fun updates(): LiveData<Boolean> = updates

    /** A product was added to or removed from the cart. */
    fun notifyCartChanged() {
        // setValue, so call it on the main thread.
        updates.value = true
    }

    /** Loads the points-and-rewards settings at [url] into pageLiveData. */
    fun getRewards(url: String) {
        // Runs in viewModelScope, so the load is cancelled when the model is cleared.
        viewModelScope.launch { LoadPageCoroutine(this@CartViewModel, url) }
    }

    /** Has the store at [url] check [cartItems] into cartLiveData. */
    fun verifyCart(url: String, cartItems: VerifyCartItems) {
        // Runs in viewModelScope, so the check is cancelled when the model is cleared.
        viewModelScope.launch { VerifyCartCoroutine(this@CartViewModel, cartItems, url) }
    }

    // ---- the image gallery ---------------------------------------------------------------

    /** The gallery to open: the tapped position and the images. */
    val productDetails = MutableLiveData<ProductDetailsImageModel>()

    /** The same gallery under the name the product screen writes. */
    val imageModel: MutableLiveData<ProductDetailsImageModel> get() = productDetails

    /** True while the gallery shows full screen. */
    val globalScreenMode = MutableLiveData<Boolean>()

    /** The gallery's images; image addresses become [Image]s. */
    val imageList: LiveData<ArrayList<Image>> = productDetails.map { model ->
        ArrayList(model.images.mapNotNull { item ->
            when (item) {
                is Image -> item
                is String -> Image(src = item)
                else -> null
            }
        })
    }

    /** The gallery's selected position. */
    val selectedPosition: LiveData<Int> = productDetails.map { it.position }

    /** The id of the cart line removed last (the cart screen's removal sheet sets it). */
    @JvmField
    val selectedId = MutableLiveData<Long>()
}
