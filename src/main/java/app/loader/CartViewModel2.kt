package app.loader

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.shipping.Coupons
import com.google.gson.Gson
import kotlinx.coroutines.launch
import theme.NetworkUtils

/**
 * The local cart as every screen shares it (activity scope): the stored cart products, their
 * count for the badges, the coupons and totals of the checkout, and the in-app purchase in
 * progress. The cart itself lives in [ApiData]'s stored cart products; this model publishes it.
 */
class CartViewModel2(application: Application) : AndroidViewModel(application) {

    /** The total quantity in the cart (written by [CartCountCoroutine]). */
    val cartCountLiveData = MutableLiveData<Int>()

    /** The cart badge's count: the same LiveData as [cartCountLiveData]. */
    val cartCount: MutableLiveData<Int> get() = cartCountLiveData

    /** The stored cart products, as [loadCartProducts] last read them. */
    val products = MutableLiveData<List<CartProductItem>>()

    /** The cart products of the checkout in progress. */
    val cartItems: MutableList<CartProductItem> = ArrayList()

    /** True while the cart or an order is being loaded. */
    val isLoading = MutableLiveData<Boolean>()

    /** The same flag under the name the product screen uses. */
    val loading: MutableLiveData<Boolean> get() = isLoading

    /** Coupons applied in the cart. */
    val appliedCoupons = MutableLiveData<List<Coupons>>()

    /** The store's answer for the applied coupon codes. */
    val couponElements = MutableLiveData<ArrayList<CouponModelElement>>()

    /** The cart's grand total, as the cart computed it. */
    val cartTotal = MutableLiveData<String>()

    /** The discount that redeemed reward points give. */
    val discountAmount = MutableLiveData<String>()

    /** Set when an in-app purchase went through, and when it failed. */
    val purchaseSuccess = MutableLiveData<Boolean>()
    val purchaseFailed = MutableLiveData<Boolean>()

    /** The in-app products of the product being bought; the host activity starts the purchase. */
    val iapProducts = MutableLiveData<List<IapProduct>>()

    /** The product whose new review the store approved; its details screen reloads its reviews. */
    val reviewProductId = MutableLiveData<Long>()

    /** The screen now on top, as the cart badge logic reads it. */
    val screenName = MutableLiveData<String>()

    /**
     * These are written only inside this class and exposed read-only through the functions below.
     */
    private val cartChanged = MutableLiveData<Boolean>()
    private val cartUpdated = MutableLiveData<Boolean>()
    private val cartEntities = MutableLiveData<String>()
    private val cartVersions = MutableLiveData<Int>()
    private val cartAddResult = MutableLiveData<Boolean>()

    fun cartChanged(): LiveData<Boolean> = cartChanged
    fun cartUpdated(): LiveData<Boolean> = cartUpdated

    /** The stored cart products as JSON, after each change. */
    fun cartEntities(): LiveData<String> = cartEntities

    /** A counter that goes up with each cart change. */
    fun cartVersions(): LiveData<Int> = cartVersions

    /** True after a product was added to the cart. */
    fun cartAddResult(): LiveData<Boolean> = cartAddResult

    /** Recounts the cart's quantity in the background (see [CartCountCoroutine]). */
    fun loadCartCount(context: Context) {
        // Passing CartCountCoroutine as launch's block requires it to be a suspending lambda on
        // CoroutineScope. The count then runs in viewModelScope.
        viewModelScope.launch(block = CartCountCoroutine(context, this))
    }

    /** Re-reads the stored cart products. */
    fun loadCartProducts(context: Context) {
        // Reads on the calling thread and does not touch the badge. Call refreshCartCount
        // afterwards to recount.
        products.value = ApiData.getInstance().getCartProducts(context)
    }

    /** The cart badge's count from the products read last. */
    fun refreshCartCount() {
        // Counts only the products loadCartProducts or refreshCart last read. Null products give
        // 0, and an unparsable quantity counts as 0. For example, "2", "x" and "3" give 5.
        cartCountLiveData.value = products.value.orEmpty().sumOf { it.quantity.toIntOrNull() ?: 0 }
    }

    /** The cart was changed: publishes the stored cart to every observer. */
    fun refreshCart(context: Context = getApplication()) {
        // Reads the stored cart once and publishes that same list, so products, cartEntities and
        // the signals below agree.
        val stored = ApiData.getInstance().getCartProducts(context)
        products.value = stored
        cartEntities.value = Gson().toJson(stored)
        // An unset counter counts as 0, so the first change publishes 1.
        cartVersions.value = (cartVersions.value ?: 0) + 1
        // Both flags are only ever set true. An observer attached later gets the last true again.
        cartChanged.value = true
        cartUpdated.value = true
    }

    /** Recounts the badge from the stored cart. */
    fun updateCartCount() {
        // Uses the application context, so this works without an activity.
        loadCartCount(getApplication())
    }

    /** Starts the in-app purchase of the product whose in-app products are [productDetail]. */
    fun createProduct(productDetail: List<IapProduct>) {
        // postValue may be called from any thread. Two quick calls can deliver only the last list.
        iapProducts.postValue(productDetail)
    }

    fun setScreenName(name: String) {
        screenName.value = name
        // Keeps NetworkUtils.currentScreen in step with screenName. screenName uses setValue, so
        // call this on the main thread.
        NetworkUtils.currentScreen = name
    }
}
