/*
 * Shows the signed-in user's wishlist in a product list view and routes the list's actions:
 * opening details, adding to cart, adding or removing wishlist entries, and in-app purchases.
 * onViewCreated must run first. It fills the view model with the default data, auth header,
 * wishlist URL and review flags, then builds the list through createView, which calls
 * loadWishlist. loadWishlist starts two coroutines on lifecycleScope, and their results come back
 * through LiveData observers registered in onViewCreated. Cart changes go straight into ApiData's
 * local cart store, while wishlist and purchase changes go through the view model's scope.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.dao.CartUpdateCallback
import app.fenteto.android.databinding.FragmentWishListBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.wishlist.AddWishList
import app.fenteto.android.ui.activities.HomeActivity
import com.android.billingclient.api.Purchase
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import app.support.BaseFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.network.requests.ProductRepository
import app.loader.AddWishListCoroutine
import app.loader.AlertViewModel
import app.loader.CartCountViewModel
import app.loader.CartViewModel
import app.loader.ProductViewModel
import app.loader.VerifyPurchaseCoroutine
import app.loader.WishListViewModel
import app.loader.WishlistAddCoroutine
import theme.ThemeColors as AppCache
import theme.CartNavigator
import theme.NetworkUtils
import theme.ProductUtils

class WishListFragment :
    BaseFragment<WishListViewModel, FragmentWishListBinding, ProductRepository>(),
    ProductPagingInterface, AMSTitleBarListener, AMSProductListener, PurchaseCallback {

    /**
     * Starts true, is replaced in onViewCreated from product_view_style and later by
     * toggleProductsUi, and is read only when createView builds the list.
     */
    var isGridView: Boolean = true
    /**
     * When true, every hidden-state change calls showOnHome, whether the fragment is being shown
     * or hidden, and the pending-refresh check is skipped.
     */
    var needsRefresh = false
    var billingClient: com.android.billingclient.api.ProductDetails? = null
    /**
     * Product id sent in the purchase verification request; while it stays empty,
     * onPurchaseUpdated launches no verification.
     */
    var iapProductId = ""
    var lastToken = ""
    /**
     * Throttle for isIAP. For example, a check at t=5000 stores 5000; a call at 5600 is dropped
     * because 600 < 1000, and a call at 6000 passes.
     */
    var lastIapCheckTime = 0L
    val iapCheckIntervalMs = 1000L
    /**
     * Lookup source for openProductDetails and addToCart, which match entries by comparing "${id}"
     * with the list item's itemId; setWishlistItems appends to it.
     */
    val wishListItems: ArrayList<Value> = arrayListOf()

    /**
     * Passed to the list's updateData in loadWishlist; onRefreshButtonClick sets it to true before
     * reloading.
     */
    var isLoading = false

    private val cartViewModel: CartViewModel by activityViewModels()
    private val productViewModel: ProductViewModel by activityViewModels()
    private val cartCountViewModel: CartCountViewModel by activityViewModels()
    /**
     * Activity-scoped like the view models above, but kept as the Lazy delegate itself, so callers
     * must read .value to create or get the model.
     */
    @JvmField
    val wishlistActionViewModel: Lazy<AlertViewModel> = activityViewModels()

    override fun provideApplication(): Application =
        requireActivity().application

    /**
     * Pairs an empty string with the context; requireContext throws if the fragment is not
     * attached.
     */
    fun createPriceHelper(): Pair<String, Context> =
        Pair("", requireContext())

    /**
     * Both coroutines are cancelled with the fragment's lifecycle. updateData runs straight away
     * with the current isLoading, not after the coroutines finish.
     */
    fun loadWishlist() {
        lifecycleScope.launch(block = WishlistLoadCoroutine(this))
        lifecycleScope.launch(block = WishlistCountCoroutine(this))
        binding.amsProductListComposeView.updateData(isLoading)
    }

    /**
     * The progress bar is always hidden, but the list content is rebuilt only when state is true
     * and no wishlist items are held.
     */
    fun showContent(state: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (state && (wishListItems.isNullOrEmpty())) {
            binding.cvProductList.setContent {
                createView()
            }
        }
    }

    /**
     * The count comes from the wishlist cached in ApiData, not from wishListItems; when offline,
     * the shown count is left unchanged.
     */
    fun updateWishlistCount() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val count = ApiData.getInstance().getWishListData(requireContext()).size
            binding.amsProductListComposeView.count(count.toString())
        }
    }

    /**
     * On success the result screen gets only is_success=true; on failure it gets show_order=false
     * and is_success=false.
     */
    fun showPurchaseResult(success: Boolean) {
        addChildFragment(OrderResultFragment().apply {
            arguments = Bundle().apply {
                if (!success) putBoolean("show_order", false)
                putBoolean("is_success", success)
            }
        })
    }

    fun reloadContent() {
        binding.cvProductList.setContent {
            createView()
        }
    }

    /**
     * attachToParent is false because the fragment manager attaches the returned root view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentWishListBinding = FragmentWishListBinding.inflate(inflater, parent, false)

    /**
     * The repository wraps the ApiInterface implementation built by the base class's
     * remoteDataSource.
     */
    override fun createUiState(): ProductRepository =
        ProductRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass(): Class<WishListViewModel> = WishListViewModel::class.java

    /**
     * Although marked composable, this drives the view-based list. Online, it builds the list in
     * the current grid or list style and starts loading; offline, it shows the timeout state
     * instead.
     */
    @Composable
    fun createView() {
        // Each flag is true only when the setting equals exactly 1; any null link in the chain
        // yields false.
        val isGridFilterShow =
            AppCache.defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page == 1

        val isGridSortShow =
            AppCache.defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page == 1

        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.ivNoInternet.visibility = View.GONE
            binding.amsProductListComposeView.createProductList(isGridView, false, false)
            loadWishlist()
        } else {
            binding.progressBar.visibility = View.GONE
            binding.amsProductListComposeView.SetTimeOut(false)
            binding.amsProductListComposeView.showTimeOut(true)
        }
    }

    /**
     * The left button is handled by the base class's setTitleBarLeftButton with this fragment as
     * the listener.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = setTitleBarLeftButton(leftButton, this)
    /**
     * Filter and sort taps are accepted but do nothing on this screen.
     */
    override fun onFilterClicked() {}
    override fun onSortingClicked() {}

    /**
     * Does nothing when offline. The cast to HomeActivity throws if the fragment is hosted
     * elsewhere.
     */
    override fun onRefreshButtonClick() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.ivNoInternet.visibility = View.GONE
            (requireActivity() as HomeActivity).reloadData()
            // Set before loadWishlist so that its updateData call receives true.
            isLoading = true
            loadWishlist()
        }
    }

    /**
     * Runs on both hide and show. The shared NetworkUtils.refreshPending flag is consulted only
     * when the fragment becomes visible and needsRefresh is false.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (needsRefresh) {
            showOnHome()
        } else if (!hidden) {
            if (NetworkUtils.refreshPending) {
                refreshList()
                NetworkUtils.refreshPending = true
            }
        }
    }

    /**
     * The view model fields are filled before the list content is set up at the end of this
     * method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.defaultData = defaultData
        viewModel.productPagingInterface = this
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // With no stored login data, string templating produces the header "Bearer null".
        viewModel.authToken = "Bearer ${loginData?.access_token}"
        // The !! throws a NullPointerException here if the default data has no wishlist endpoint
        // configured.
        viewModel.wishlistUrl = defaultData.api_version_info?.api_ams_wc_get_wishlist?.apiUrl!!
        val list = ApiData.getInstance().getSettingsData(requireContext())
        if (list != null) {
            // Only the first entry with the matching id counts, and only the exact value "yes"
            // turns a flag on; nothing here sets either flag back to false.
            val setting = list.filter { it.id == "woocommerce_enable_review_rating" }
            if (setting.isNotEmpty() && setting[0].value == "yes") {
                viewModel.isReviewRatingEnabled = true
            }
            val setting1 = list.filter { it.id == "woocommerce_enable_reviews" }
            if (setting1.isNotEmpty() && setting1[0].value == "yes") {
                viewModel.isReviewsEnabled = true
            }
        }
        updateWishlistCount()
        binding.cvProductList.setContent { createView() }
        binding.titleBarPosts.setTitleBarListener(this)
        NetworkUtils.currentScreen = "WishListFragment"
        binding.amsProductListComposeView.setListener(this)
        binding.amsProductListComposeView.setImageShape("${defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page}")
        binding.amsProductListComposeView.setImageRatio("${defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page}")
        // Any style other than "grid", or a missing setting, selects list mode.
        isGridView = defaultData.theme?.app_settings?.product_settings?.product_view_style == "grid"
        (arguments)?.let {
            try {
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).hasSideMenu()) {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.titleBarPosts.setTitleBarStaticHeading(resources.getString(R.string.wishlist))
        binding.titleBarPosts.setRightButton(AMSTitleBar.RightButtonType.CART)
        binding.amsProductListComposeView.isWishlist(true)
        // Each observer gets its own integer as WishlistObserver's second argument. Because they
        // are tied to viewLifecycleOwner, they are removed when the view is destroyed.
        viewModel.wishlistLoadData.observe(
            viewLifecycleOwner, LiveDataObserver(
                WishlistObserver(this@WishListFragment, 1),
                26
            )
        )
        viewModel.wishlistCountData.observe(
            viewLifecycleOwner, LiveDataObserver(
                WishlistObserver(this@WishListFragment, 2),
                26
            )
        )
        viewModel.wishlistAddData.observe(
            viewLifecycleOwner, LiveDataObserver(
                WishlistObserver(this@WishListFragment, 3),
                26
            )
        )
        productViewModel.paymentResult.observe(
            viewLifecycleOwner, LiveDataObserver(
                WishlistObserver(this@WishListFragment, 4),
                26
            )
        )
        cartCountViewModel.cartCount.observe(
            viewLifecycleOwner, LiveDataObserver(
                WishlistObserver(this@WishListFragment, 5),
                26
            )
        )

        viewModel.wishlistStatusData.observe(
            viewLifecycleOwner,
            LiveDataObserver(WishlistObserver(this, 6), 26)
        )
    }

    /**
     * Shows the list again and calls refreshList, which checks the network once more before
     * reloading.
     */
    override fun onInternetConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsProductListComposeView.visibility = View.VISIBLE
        refreshList()
    }

    /**
     * Swaps the list for the themed no-internet image.
     */
    override fun onInternetDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        binding.amsProductListComposeView.visibility = View.GONE
    }

    /**
     * The clicked item must be in wishListItems, otherwise [0] throws. A null itemId gives product
     * id 0, and a non-numeric one makes toLong throw.
     */
    override fun openProductDetails(item: AMSPostListValue) {
        val filterWishList = wishListItems.filter {
            "${it.id}" == item.itemId
        }
        val productDetails = filterWishList[0]
        val productId = item.itemId?.toLong() ?: 0L
        // With no web-view setting, the native details screen opens after the product is stored as
        // the selected one.
        if (ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(), productDetails)
            addChildFragment(ProductDetailsFragment().apply {
                arguments = Bundle().apply { putLong("product_id", productId) }
            })
        } else {
            val webViewFlag =
                ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            if (webViewFlag != null) {
                // The web page opens only when the flag is 1 and a permalink exists. For example,
                // flag 1 with an empty permalink, or flag 0, falls through to the native details
                // screen.
                if (webViewFlag == 1 && !productDetails.permalink.isNullOrEmpty()) {
                    addChildFragment(WebViewFragment().apply {
                        arguments = Bundle().apply { putString("url", productDetails.permalink) }
                    })
                    return
                }
                ApiData.getInstance().setSelectedProduct(requireContext(), productDetails)
                addChildFragment(ProductDetailsFragment().apply {
                    arguments = Bundle().apply { putLong("product_id", productId) }
                })
            }
        }
    }

    /**
     * Only stores the mode; the list picks it up the next time createView builds it.
     */
    override fun toggleProductsUi(selectedIndex: Boolean) {
        isGridView = selectedIndex
    }


    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(rightButton)
        when (rightButton) {

            // CART opens the cart through CartNavigator, using the current default data and
            // settings.
            AMSTitleBar.RightButtonType.CART -> {
                CartNavigator.openCart(
                    this,
                    ApiData.getInstance().getDefaultData(requireContext()),
                    ApiData.getInstance().getSettingsData(requireContext())
                )
            }

            AMSTitleBar.RightButtonType.WISH -> {
                // Mode 0 is Context.MODE_PRIVATE. A missing isLoggedIn key counts as logged out,
                // which routes WISH to the login screen.
                val preferences =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                val isLoggedIn = preferences.getBoolean("isLoggedIn", false)
                if (!isLoggedIn) {
                    addChildFragment(LoginFragment())
                } else {
                    addChildFragment(WishListFragment())
                }
            }

            else -> {}
        }
    }


    /**
     * The item must exist in wishListItems, otherwise [0] throws. The cart is searched by product
     * id and one of three paths runs: quantity 0 removes the found entry, an existing entry gets
     * the new quantity, and otherwise a new cart item is built.
     */
    override fun addToCart(item: AMSPostListValue, quantity: Int) {
        val value = wishListItems.filter {
            "${it.id}" == item.itemId
        }[0]
        val cartListItems = ApiData.getInstance().getCartProducts(requireContext())
        var cacheProductIndex = -1
        for ((index, v) in cartListItems.withIndex()) {
            val cartValue = v.value
            if (cartValue != null && cartValue.id == value.id) {
                cacheProductIndex = index
                break
            }
        }
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), cacheProductIndex)
        } else if (cacheProductIndex >= 0) {
            ApiData.getInstance().setCartQuantityWithId(requireContext(), value.id, "$quantity")
        } else {
            val cartProductItem = CartProductItem()
            val dataPreference = ApiData.getInstance().getDefaultData(requireContext())
            val data = ApiData.getInstance().getSettingsData(requireContext())
            // getProductPrices returns a pair whose first value is stored as oldPrice and whose
            // second as price, both formatted with the currency symbol.
            val dprice = NetworkUtils.getProductPrices(value, dataPreference)
            cartProductItem.name = value.name.toString()

            // The !! throws if no settings data is cached.
            cartProductItem.oldPrice = NetworkUtils.formatPrice(
                dprice.first,
                data!!,
                AMSViewUtils.asHtmlString2(dataPreference.currency_symbol)
            )
            cartProductItem.price = NetworkUtils.formatPrice(
                dprice.second,
                data,
                AMSViewUtils.asHtmlString2(dataPreference.currency_symbol)
            )
            cartProductItem.quantity = "$quantity"
            // Uses the first image's medium URL, or an empty string when there are no images or
            // that URL is null.
            if (value.images.isNullOrEmpty()) cartProductItem.imageUrl = ""
            else cartProductItem.imageUrl = value.images?.get(0)?.medium ?: ""
            cartProductItem.id = value.id
            cartProductItem.variationId = ""
            cartProductItem.points = 0.0
            cartProductItem.stockStatus = value.stock_status
            cartProductItem.value = value
            cartProductItem.onSale = value.on_sale
            cartProductItem.originalProduct = value
            ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
        }
        // Shared flag raised after every cart change made here.
        ProductUtils.refreshFlag = true
        // This replaces the cart-result observer on every add-to-cart call, and it holds the
        // cart list read before this change.
        cartViewModel.cartResult.removeObservers(viewLifecycleOwner)
        cartViewModel.cartResult.observe(
            viewLifecycleOwner, LiveDataObserver(
                CartUpdateCallback(25, cartListItems, this@WishListFragment),
                26
            )
        )
        // Sums the quantities, so entries with quantities 2 and 3 show "5". Visibility 8 is
        // View.GONE and 0 is View.VISIBLE. toInt throws on a non-numeric quantity.
        cartCountViewModel.refreshCartCount()
        val updatedCartData = ApiData.getInstance().getCartProducts(requireContext())
        var cartCount = 0
        updatedCartData.map { cartCount += it.quantity.toInt() }
        if (cartCount == 0)
            binding.titleBarPosts.setCartText("0", 8)
        else {
            binding.titleBarPosts.setCartText("$cartCount", 0)
            val activity = activity as HomeActivity
            activity.updateCartBadge()
        }
        // The cart text is set again, this time to the number of cart entries, so the example
        // above ends showing "2".
        val data = ApiData.getInstance().getCartProducts(requireContext()).size
        if (data == 0)
            binding.titleBarPosts.setCartText("0", 8)
        else {
            binding.titleBarPosts.setCartText("$data", 0)
            val activity = activity as HomeActivity
            activity.updateCartBadge()
        }
    }

    /**
     * Reads the cart from ApiData on every call, so callers always see the stored state.
     */
    override fun cartProducts(): List<CartProductItem> = ApiData.getInstance().getCartProducts(requireContext())

    /**
     * Items are appended to what is already held. The empty-wishlist image is only ever hidden
     * here; when the combined list is empty, the cached wishlist in ApiData is cleared instead.
     */
    fun setWishlistItems(list: List<Value>) {
        wishListItems.addAll(list)
        updateWishlistCount()
        if (wishListItems.isNotEmpty())
            binding.ivEmptyWishlist.visibility = View.GONE
        else {
            ApiData.getInstance().setWishListData(requireContext(), arrayListOf())
        }
    }

    /**
     * IAP counts as enabled only when the Android status equals 1. Within the throttle interval
     * the call returns without invoking the callback at all. An enabled check runs
     * IapCheckCoroutine on the IO dispatcher, while a disabled one answers false straight away.
     */
    override fun isIAP(id: String, isIAP: (Boolean) -> Unit) {
        val isIAPEnabled =
            AppCache.defaultData?.theme?.subscription_add_ons?.iap?.data?.android?.status == 1

        // Ignore repeated checks within the interval
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastIapCheckTime < iapCheckIntervalMs) {
            return
        }
        lastIapCheckTime = currentTime

        if (isIAPEnabled) {
            lifecycleScope.launch(
                kotlinx.coroutines.Dispatchers.IO,
                block = IapCheckCoroutine(this, id, isIAP)
            )
        } else {
            isIAP(false)
        }
    }

    /**
     * Publishes this fragment to the application through a WeakReference, so the application does
     * not keep it alive; onDetach clears the reference.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).weakApplicationRef =
            WeakReference(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).weakApplicationRef = null
    }

    /**
     * A failed purchase shows the result screen with is_success false.
     */
    override fun onPurchaseFailed() {
        showPurchaseResult(false)
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onPurchaseUpdated(purchase: Purchase) {
        // State 1 is Purchase.PurchaseState.PURCHASED in Play Billing; pending or unspecified
        // purchases are ignored.
        if (purchase.purchaseState == 1) {
            val requestData = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                iapProductId
            )

            if (iapProductId.isNotEmpty()) {
                val wishListViewModel = viewModel
                val apiEndPoint =
                    AppCache.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl
                wishListViewModel.viewModelScope.launch {
                    VerifyPurchaseCoroutine(
                        wishListViewModel,
                        apiEndPoint!!,
                        requestData
                    )
                }
            }
            // The verification result is observed on the view lifecycle through WishlistObserver
            // with 0 as its second argument.
            viewModel.verifyPurchaseData.observe(
                viewLifecycleOwner,
                LiveDataObserver(WishlistObserver(this, 0), 26)
            )
        }
    }

    /**
     * Needs a non-empty access token. Adding and removing send the same AddWishList body to
     * different endpoints, and each throws through !! if its endpoint is not configured. Without a
     * token, the callback gets false, the product view model is reset and the login screen opens.
     */
    override fun wishlistClicked(id: String, isAdd: Boolean, isSuccess: (Boolean) -> Unit) {

        val loginDetails = ApiData.getInstance().getLoginData(requireContext())

        val token = loginDetails?.access_token ?: ""
        if (token.isNotEmpty()) {
            if (isAdd) {
                val onSuccess: (Boolean) -> Unit = { isSuccess(it) }
                val bearerToken = "Bearer $token"
                val requestData = AddWishList(id)
                val wishListViewModel = viewModel
                val apiEndPoint =
                    AppCache.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl

                wishListViewModel.viewModelScope.launch(
                    block = WishlistAddCoroutine(
                        wishListViewModel,
                        apiEndPoint!!,
                        requestData,
                        bearerToken,
                        { onSuccess(it) }
                    )
                )
            } else {
                val onSuccess: (Boolean) -> Unit = { isSuccess(it) }
                val bearerToken = "Bearer $token"
                val requestData = AddWishList(id)
                val wishListViewModel = viewModel
                val apiEndPoint =
                    AppCache.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl

                wishListViewModel.viewModelScope.launch {
                    AddWishListCoroutine(
                        wishListViewModel,
                        apiEndPoint!!,
                        requestData,
                        bearerToken,
                        ResultObserver(onSuccess, 5)
                    )
                }
            }
        } else {
            isSuccess(false)
            productViewModel.reset()
            addChildFragment(LoginFragment())
        }
    }

    /**
     * Clears the no-internet image and then goes through onRefreshButtonClick, which checks the
     * network again and reloads the activity data and the wishlist.
     */
    override fun refreshList() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.ivNoInternet.visibility = View.GONE
            onRefreshButtonClick()
        }

    }

    /** Play answered the purchase request: [started] false means it could not be shown. */
    fun handleBillingUnlock(started: Boolean) {
        // The spinner is hidden either way; a failed start is shown through the same result screen
        // as a failed purchase.
        binding.progressBar.visibility = View.GONE
        if (!started) showPurchaseResult(false)
    }
}
