/*
 * Shows a store's product list with a title bar for search, cart and wishlist, plus sort and
 * filter sheets. onViewCreated reads stored settings and arguments into queryData, gives that map
 * to the view model as its query, and registers the observers. SetData builds the list view, and
 * loadProducts feeds the view model's state flow into either the grid or the list. Sort choices
 * pass through the shared view model's sortData, whose observer writes "order" and "orderby" into
 * queryData before refreshList reloads. Pages that arrive through onProductsLoaded are appended to
 * products, which tap handlers search by id; in-app purchases pass from isIAP to buyInApp to
 * onPurchase, with iapId linking them.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.support.BaseFragment as BaseBindingFragment
import app.fenteto.android.BaseApplication
import app.fenteto.android.databinding.FragmentProductListComposeBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.filterSort.FilterResponse
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.settings.getOptionsMap
import app.fenteto.android.network.models.wishlist.AddWishList
import app.network.requests.ProductRepository
import app.fenteto.android.ui.activities.HomeActivity
import theme.CartNavigator
import theme.NetworkUtils
import theme.ProductUtils
import theme.ThemeColors
import app.loader.CartViewModel2
import app.loader.ProductListViewModel
import app.fenteto.android.viewmodels.SharedViewModel
import app.loader.AlertViewModel as WishlistActionViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.posts.AMSSortingComposeView
import com.obvomex.baselibrary.posts.AMSSortingListener
import com.obvomex.baselibrary.posts.AMSSortingValue
import com.obvomex.baselibrary.posts.AMSValueList
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch

/**
 * Implements the paging, sorting, title bar, product, purchase and scroll callbacks, so the list
 * view, the sort sheet, the title bar and the billing handler all report back to this one
 * fragment.
 */
class ProductListComposeFragment : BaseBindingFragment<ProductListViewModel,
        FragmentProductListComposeBinding, ProductRepository>() , ProductPagingInterface, AMSSortingListener, AMSTitleBarListener, AMSProductListener , PurchaseCallback,Scrollable {

    /**
     * Passed to the sort sheet; onSortingClicked gives it a new option list each time the sheet
     * opens.
     */
    private val sortingValue = AMSSortingValue()
    /**
     * Collects every page posted to productList. Only applyFilters clears it, so after other
     * refreshes it still holds the earlier pages, and a lookup by id takes the first match.
     */
    private var products: ArrayList<Value> = ArrayList()
    /**
     * The map assigned to viewModel.queryMap in onViewCreated. Later writes from the sortData
     * observer and applyFilters change that map directly, without assigning it again. Keys used
     * here are "stock_status", "order", "orderby", "limit" and "pa_" attribute filters.
     */
    private val queryData = HashMap<String, Any>()
    /**
     * Set to true by onRefreshButtonClick and passed to updateData in loadProducts. This class
     * never sets it back to false.
     */
    private var isRefreshing: Boolean = false
    /**
     * When true, SetData hides both the sort and the filter controls.
     */
    private var fromSearch: Boolean = false
    private var showSearchButton: Boolean = false
    /**
     * Chooses the grid or the list layout, both when the list is created and for each state the
     * flow emits. It starts from the theme's view style and changes through toggleProductsUi.
     */
    private var gridView: Boolean = true
    private var orderValue: String = ""
    /**
     * isIAP ignores any call that comes within this many milliseconds of the last call it
     * accepted.
     */
    private val debounceMillis = 1000L
    private var lastClickTime: Long = 0
    /**
     * Empty until isIAP finds an Android entry for the item. onPurchase sends verification only
     * when this is set.
     */
    var iapId: String = ""
    private var productCount: String = ""

    private var billingClient: BillingClient? = null

    private val sharedViewModel: SharedViewModel by activityViewModels()

    val wishlistViewModel: WishlistActionViewModel by activityViewModels()

    private val cartViewModel: CartViewModel2 by activityViewModels()

    /**
     * Maps each sort option's label to its internal name, for example the label of "price-desc" to
     * "priceDesc". onSortingClicked rebuilds it and onItemClick reads it.
     */
    private var sortingMap: HashMap<String, String> = HashMap()
    private val backColor = AMSThemeColorUtils.getProductDetailBackColor()

    /**
     * Builds the repository on the retrofit-style API interface from remoteDataSource.
     */
    override fun createUiState() = ProductRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ProductListViewModel::class.java

    override fun onCloseClick() {

    }

    /**
     * Reads the product search setting again on every click. The search screen then gets
     * "search_product" when product search is on, and "search_post" otherwise.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(rightButton)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        showSearchButton = defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1

        when(rightButton){
            AMSTitleBar.RightButtonType.SEARCH -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (showSearchButton){
                    bundle.putBoolean("search_product", true)
                }else{
                    bundle.putBoolean("search_post", true)
                }
                fragment.arguments = bundle
                addChildFragment(fragment)
            }
            AMSTitleBar.RightButtonType.CART -> {
                CartNavigator.openCart(this, defaultData, ApiData.getInstance().getSettingsData(requireContext()))
            }
            AMSTitleBar.RightButtonType.WISH -> {
                // Login state comes from a boolean in private shared preferences. A user who is
                // not logged in gets a reset wishlist view model and the login screen instead of
                // the wishlist.
                val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isLoggedIn = prefs.getBoolean("isLoggedIn", false)
                if (!isLoggedIn) {
                    wishlistViewModel.reset()
                    addChildFragment(LoginFragment())
                }else{
                    addChildFragment(WishListFragment())
                }
            }
            else -> { }
        }
    }

    override fun onFilterClicked() {
        addChildFragment(ProductFilterFragment())
    }

    /**
     * Builds the sort options from the settings entry whose id is
     * "woocommerce_default_catalog_orderby", marks the option that matches the current sortData,
     * and opens the sort sheet.
     */
    override fun onSortingClicked() {
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())

        val sortData = sharedViewModel.sortData.value
        // With no sortData yet, the defaults are "desc" and "popularity", so the "popularity"
        // option is shown as selected.
        val currentOrder = sortData?.first ?: "desc"
        val currentOrderBy = sortData?.second ?: "popularity"

        Log.d("SortDebug", "Current sort from sharedViewModel - orderby: $currentOrderBy, order: $currentOrder")
        Log.d("SortDebug", "sharedViewModel.sortData.value: $sortData")
        Log.d("SortDebug", "queryData contents: ${queryData}")

        // A new map each time, so labels from an earlier opening cannot carry over.
        sortingMap = HashMap()

        // Create the list fresh each time
        val sortingList = ArrayList<AMSValueList>()
        var i = 0
        // Looks at the settings in order and stops at the first entry with the wanted id, through
        // the break below.
        while (settingsData!!.size > i) {
            if (settingsData[i].id == "woocommerce_default_catalog_orderby") {

                // Get the actual default selection from WooCommerce settings
                val defaultOptionValue = settingsData[i].value

                for ((index, entry) in settingsData[i].getOptionsMap().entries.withIndex()) {
                    val key = entry.key
                    val value = entry.value

                    // Check whether this option matches the current orderby and order
                    val dataValue = when {
                        // Both price options share orderby "price", so order decides between them.
                        // The other keys match on orderby alone. Example: sortData ("asc",
                        // "price", true) selects "price" and not "price-desc".
                        key == "price" && currentOrderBy == "price" && currentOrder == "asc" -> true
                        key == "price-desc" && currentOrderBy == "price" && currentOrder == "desc" -> true
                        key == "date" && currentOrderBy == "date" -> true
                        key == "rating" && currentOrderBy == "rating" -> true
                        key == "popularity" && currentOrderBy == "popularity" -> true
                        key == "menu_order" && currentOrderBy == "menu_order" -> true
                        else -> false
                    }

                    Log.d("SortDebug", "Comparing: key='$key', currentOrderBy='$currentOrderBy', currentOrder='$currentOrder' -> check1=$dataValue")

                    // If no sort is applied, use WooCommerce default
                    val finalCheck: Boolean = if (currentOrderBy.isEmpty()) {
                        // Check if this option matches the WooCommerce default
                        val matchesDefault = key == defaultOptionValue
                        if (matchesDefault) {
                            Log.d("SortDebug", "Using default WooCommerce setting for key='$key'")
                        }
                        matchesDefault
                    } else {
                        dataValue
                    }

                    // The two price keys are renamed to "priceAsc" and "priceDesc" so that
                    // onItemClick can recover the order from the name alone. Every other key keeps
                    // its own text.
                    val dataName = when (key) {
                        "menu_order" -> "menu_order"
                        "date" -> "date"
                        "rating" -> "rating"
                        "price" -> "priceAsc"
                        "price-desc" -> "priceDesc"
                        "popularity" -> "popularity"
                        else -> key
                    }

                    Log.d("SortDebug", "Option: $value (key: $key) - selected: $finalCheck")

                    // index is the option's position in the options map, not its place after the
                    // sorting below.
                    sortingList.add(
                        AMSValueList(
                            index,
                            value,
                            finalCheck
                        )
                    )

                    // Keyed by the shown label, so if two options had the same label, the later
                    // one's name would be kept.
                    sortingMap[value] = dataName
                }
                break  // Found what we needed, can exit
            }
            i++
        }

        // Remove any duplicates
        val deduplicatedList = sortingList.distinct()

        // Sort the list
        val sortedList = deduplicatedList.sortedWith(compareBy<AMSValueList> { it.sortName })
        // The options are ordered by each entry's sortName rather than by their order in the
        // settings map.
        sortingValue.setSortingList(sortedList)

        // Log final sort options
        Log.d("SortDebug", "Final sort options: ${sortedList.map { "${it.sortName} (selected: ${it.sortCheck})" }}")

        // Shown on the activity's fragment manager. A choice made in the sheet comes back to
        // onItemClick through setListener(this).
        val sort = AMSSortingComposeView()
        sort.setSortingList(sortingValue)
        sort.setListener(this)
        sort.show(requireActivity().supportFragmentManager, sort.tag)
    }

    /**
     * Returns early only when ensureLoggedIn is false and offline mode is off. Otherwise it shows
     * the activity's loader and reloads as a refresh.
     */
    override fun onRefreshButtonClick() {
        if (!ensureLoggedIn(requireContext(),this) && !AMSColorUtils.isOfflineModeEnabled()) {
            return
        }
        (requireActivity() as HomeActivity).showLoading()
        isRefreshing = true
        loadProducts()
    }

    /**
     * Always hides the progress bar. When value is true and no products have been collected, it
     * replaces the compose content with the timeout view.
     */
    private fun updateEmptyState(value: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (value){
            if (products.isEmpty()){
                binding.cvProductList.setContent {
                    binding.amsProductListComposeView.SetTimeOut()
                }
            }
        }
    }

    override fun toggleProductsUi(value: Boolean) {
        gridView = value
    }

    /**
     * A count of 0 hides the badge. Any other count shows the number and plays the activity's cart
     * animation, so every non-zero update animates.
     */
    private fun updateCartBadge(value: Int) {
        if (value == 0){
            binding.titleBarPosts.setCartText("0", View.GONE)
        }else{
            binding.titleBarPosts.setCartText(value.toString(), View.VISIBLE)
            (activity as HomeActivity).runCartEnlargeAnim()
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    /**
     * When the fragment is shown again, the shared ProductUtils.refreshFlag causes one reload. The
     * flag is then cleared so later shows do not reload again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            if (ProductUtils.refreshFlag){
                refreshList()
                ProductUtils.refreshFlag = false
            }
        }
    }

    /**
     * Turns a chosen label back into order and orderby. Example: "priceDesc" gives orderby "price"
     * with "desc", "menu_order" gives "asc", and any other name gives "desc". A label missing from
     * the map gives the text "null" as orderby.
     */
    override fun onItemClick(item: Int, name: String, decSorting: Boolean) {
        val order: String
        val orderBy = sortingMap[name].toString()
        var name1 = orderBy

        // Set the correct order based on the mapped sort value
        order = when(orderBy){
            "priceAsc" -> {
                name1 = "price"
                "asc"
            }
            "priceDesc" -> {
                name1 = "price"
                "desc"
            }
            "menu_order" -> "asc"
            else -> "desc"
        }

        Log.d("SortDebug", "onItemClick - name: $name, sortingMap value: ${sortingMap[name]}, final name1: $name1, order1: $order")

        // Setting sortData on the main thread runs the observer registered in onViewCreated right
        // away, so queryData already has the new order and orderby when refreshList runs.
        sharedViewModel.sortData.value =
            Triple(
                order,
                name1,
                true
            )

        refreshList()
    }

    /**
     * Cart changes are applied only with a connection (guests too). A count of 0 removes the item, an
     * existing entry gets its quantity updated by id, and otherwise a new cart item is built.
     */
    override fun addToCart(mProduct: AMSPostListValue, count: Int) {

        // Products are matched by comparing each stored Value id, as text, with the list item's
        // itemId.
        val product = products.filter { it.id.toString() == mProduct.itemId }

        // With no connection the cart is left unchanged and the cart view model is not refreshed.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {

            val item = product[0]

            val cartList = ApiData.getInstance().getCartProducts(requireContext())

            var index = -1

            // Finds the stored cart entry whose product value has the same id, and keeps its
            // position for removal.
            for (i in 0 until cartList.size) {
                val productData = cartList[i].value
                if (productData != null) {
                    if (productData.id == item.id) {
                        index = i
                        break
                    }
                }
            }

            when {
                count == 0 -> {
                    ApiData.getInstance().removeCartProduct(requireContext(), index)
                }
                index >= 0 -> {
                    ApiData.getInstance().setCartQuantityWithId(requireContext(), item.id, count.toString())
                }
                else -> {
                    val data = CartProductItem()
                    val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                    val settingsData = ApiData.getInstance().getSettingsData(requireContext())
                    // The price pair's first element is stored as oldPrice and its second as
                    // price, both formatted with the store settings and the currency symbol.
                    val productDetails = ProductUtils.getProductPrices(item, defaultData)

                    data.name = item.name.toString()

                    data.oldPrice = ProductUtils.formatPrice(productDetails.first, settingsData!!,
                        AMSViewUtils.asHtmlString2(defaultData.currency_symbol))

                    data.price = ProductUtils.formatPrice(productDetails.second, settingsData,
                        AMSViewUtils.asHtmlString2(defaultData.currency_symbol))

                    data.quantity = count.toString()
                    // Uses the medium size of the first image, or an empty string when the image
                    // list is null or empty.
                    data.imageUrl = item.images?.let {
                        if (it.isNotEmpty()){
                            it[0]?.medium ?: ""
                        }else{
                            ""
                        }
                    } ?: ""
                    data.id = item.id
                    // Products added from the list have no variation and earn 0 points.
                    data.variationId = ""
                    data.points = 0.0
                    data.stockStatus = item.stock_status
                    data.value = item
                    data.onSale = item.on_sale
                    data.originalProduct = item

                    ApiData.getInstance().addCartProduct(requireContext(), data)
                }
            }

            // The cart is refreshed before the count is updated. The count's LiveData drives the
            // badge through the cartCount observer in onViewCreated.
            cartViewModel.refreshCart(requireContext())
            cartViewModel.updateCartCount()
        }

    }

    /**
     * Opens either the native details screen or, when the theme turns on the web view and the
     * product has a permalink, a web view of that permalink.
     */
    override fun openProductDetails(item: AMSPostListValue) {

        val matchedProducts = products.filter { it.id.toString() == item.itemId }
        val matchedItem = matchedProducts[0]

        val id = item.itemId?.toLong()!!

        // A missing web view setting always means native details. Inside the let below, only a
        // value of 1 together with a non-empty permalink chooses the web view.
        if (ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null){

            // The matched product is stored as the selected product, and its id is also passed as
            // the "product_id" argument.
            ApiData.getInstance().setSelectedProduct(requireContext(), matchedItem)
            val destination = ProductDetailsFragment()

            val bundle = Bundle()
            bundle.putLong("product_id", id)
            destination.arguments = bundle
            addChildFragment(destination)

        }else{

            ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { webViewEnabled ->

                if (webViewEnabled == 1 && !matchedItem.permalink.isNullOrEmpty()){

                    val destination = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", matchedItem.permalink)
                    destination.arguments = bundle
                    addChildFragment(destination)
                    // let is inline, so this return leaves openProductDetails itself, which skips
                    // the native details path below.
                    return

                }

                ApiData.getInstance().setSelectedProduct(requireContext(), matchedItem)
                val destination = ProductDetailsFragment()

                val bundle = Bundle()
                bundle.putLong("product_id", id)
                destination.arguments = bundle
                addChildFragment(destination)

            }

        }

    }

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentProductListComposeBinding {
        return FragmentProductListComposeBinding.inflate(inflater, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the stored default data and this fragment as its paging callback,
        // which routes loaded pages to onProductsLoaded.
        viewModel.defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.pagingInterface = this

        // Records this screen in the shared ProductUtils state.
        ProductUtils.currentScreen = "ProductListFragment"

        binding.titleBarPosts.setTitleBarListener(this)

        binding.root.setBackgroundColor(backColor.toArgb())

        // Grid is used only when the theme's style is exactly "grid". A missing setting means
        // list.
        gridView = ThemeColors.defaultData?.theme?.app_settings?.product_settings?.product_view_style == "grid"

        val arg = arguments

        // Errors while reading the arguments are only printed, and setup continues.
        try {
            if (arg != null) {
                if (arg.containsKey("fromSearch")) { // results from search screen
                    fromSearch = arg.getBoolean("fromSearch")
                }
            }

            if (arg != null && arg.containsKey("fromBottom")) {
                val isFromBottom = arg.getBoolean("fromBottom")
                if (isFromBottom) {
                    // When opened from the bottom bar, the left button shows the menu only if the
                    // activity reports its menu as visible.
                    if ((requireActivity() as HomeActivity).isMenuVisible()) {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            }
        }
        catch(ex : Exception){
            ex.printStackTrace()
        }
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // search is handled independently for posts and products
        val buttons = arrayListOf<AMSTitleBar.RightButtonType?>()

        // If the theme or its product settings are missing, setRightButton is never called, and
        // the title bar keeps whatever buttons it had.
        if (defaultData.theme != null) {

            if (defaultData.theme?.app_settings?.product_settings != null) {

                if (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1) {
                    showSearchButton = true
                    buttons.add(AMSTitleBar.RightButtonType.SEARCH)
                }

                val isLoginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1
                // Service values 4 and 2 count as guest modes here. Guests, like apps with login
                // turned off, get no cart button.
                val isGuest = defaultData.service == 4 || defaultData.service == 2
                if (!isLoginDisabled && !isGuest){
                    buttons.add(AMSTitleBar.RightButtonType.CART)
                }
                // The wishlist button needs both the global wishlist flag and the listing page
                // setting equal to 1.
                if (ProductUtils.isWishlistEnabled) {
                    if (defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1) {
                        buttons.add(AMSTitleBar.RightButtonType.WISH)
                    }
                }

                binding.titleBarPosts.setRightButton(buttons)
            }
        }

        try{

            // Reads three store settings. Hiding out-of-stock items adds stock_status=instock to
            // the query, and the two review settings turn on the model's rating and review flags.
            val settings = ApiData.getInstance().getSettingsData(requireContext())
            if (settings != null) {
                val findStockItem = settings.filter {
                    it.id == "woocommerce_hide_out_of_stock_items"
                }
                if (findStockItem.isNotEmpty() && findStockItem[0].value == "yes") {
                    queryData["stock_status"] = "instock"
                }
                val findProductReview = settings.filter {
                    it.id == "woocommerce_enable_review_rating"
                }

                if (findProductReview.isNotEmpty() && findProductReview[0].value == "yes") {
                    viewModel.ratingEnabled = true
                }

                val findReview = settings.filter {
                    it.id == "woocommerce_enable_reviews"
                }
                if (findReview.isNotEmpty() && findReview[0].value == "yes") {
                    viewModel.reviewsEnabled = true
                }
            }

            binding.titleBarPosts.setTitleBarListener(this)

            // A missing "product_url" argument becomes the text "null", because toString is called
            // on a null String?.
            viewModel.productUrl = arguments?.getString("product_url").toString()
            viewModel.currentProductUrl = arguments?.getString("product_url").toString()

            productCount = arguments?.getString("count") ?: ""

            // Passes the product count argument, or an empty string, to the list view.
            binding.amsProductListComposeView.count(productCount)

            binding.titleBarPosts.setTitleBarHeading(arguments?.getString("productListTitle").toString())

            viewModel.getFilters(
                arguments?.getString("filter_url").toString()
            )


            // default sorting option from settings
            val pair = ApiData.getInstance().getSettingsData(requireContext()).let {
                ProductUtils.getDefaultSorting(it)
            }
            var defaultOrderBy = pair.first
            val defaultOrder = pair.second

            val defaultOrderValue = arguments?.getString("order") ?: defaultOrder
            queryData["order"] = defaultOrderValue

            // An "order_by" argument replaces the settings' orderby in both queryData and
            // sortData. Without it, sortData gets the settings' defaults.
            if (arg?.containsKey("order_by")!!){
                val defaultOrderBy2 = defaultOrderBy
                defaultOrderBy = arguments?.getString("order_by") ?: defaultOrderBy2
                queryData["orderby"] = defaultOrderBy

                sharedViewModel.sortData.value =
                    Triple(
                        defaultOrder,
                        defaultOrderBy,
                        true
                    )
            }else {

                sharedViewModel.sortData.value =
                    Triple(
                        defaultOrder,
                        defaultOrderBy,
                        true
                    )
            }

        }
        catch (e: Exception){
            e.printStackTrace()
        }

        // The badge shows the total quantity, not the number of lines. Example: quantities "2" and
        // "3" give 5.
        val cartItemCount = ApiData.getInstance().getCartProducts(requireContext()).sumOf {
            it.quantity.toInt()
        }

        updateCartBadge(cartItemCount)

        // Each page asks for 20 products.
        queryData["limit"] = 20

        viewModel.queryMap = queryData

        // Each page posted by onProductsLoaded is appended to products for later lookups by id.
        viewModel.productList.observe(viewLifecycleOwner) { addProducts(it) }
        sharedViewModel.emptyListState.observe(viewLifecycleOwner) { updateEmptyState(it) }
        // Keeps queryData in step with sortData. onViewCreated and onItemClick set sortData; this
        // observer copies it into the query.
        sharedViewModel.sortData.observe(viewLifecycleOwner) {
            queryData["order"] = it.first
            queryData["orderby"] = it.second
        }
        // Filters chosen on the filter screen replace the list's earlier attribute filters.
        sharedViewModel.appliedFilters.observe(viewLifecycleOwner) { applyFilters(it) }

        binding.amsProductListComposeView.setListener(this)

        binding.amsProductListComposeView.setImageShape(defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())

        binding.amsProductListComposeView.setImageRatio(defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())

        // The list is built only when ensureLoggedIn returns true. Otherwise the no-internet image
        // is shown and no content is set.
        if (ensureLoggedIn(requireContext(),this)) {
            binding.ivNoInternet.visibility = View.GONE

            binding.cvProductList.setContent {
                SetData()
            }

        } else {
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }

        // Losing the connection hides the list and shows the no-internet image.
        viewModel.noInternet.observe(viewLifecycleOwner) { if (it) onInternetLost() }
        viewModel.loadingComplete.observe(viewLifecycleOwner) { hideProgress() }
        // Filter definitions from the model are converted and published on the shared view model
        // for the filter screen.
        viewModel.filterData.observe(viewLifecycleOwner) { sharedViewModel.filterList.value = convertFilterList(it) }

        cartViewModel.cartCount.observe(viewLifecycleOwner) { updateCartBadge(it) }
        // Purchase success and failure from the cart view model both open the order result screen
        // with the matching flag.
        cartViewModel.purchaseSuccess.observe(viewLifecycleOwner) { openOrderResult(true) }
        cartViewModel.purchaseFailed.observe(viewLifecycleOwner) { openOrderResult(false) }
        viewModel.purchaseCancelled.observe(viewLifecycleOwner) { onPurchaseCancelled() }

    }

    /**
     * Changing the wishlist needs a stored access token, sent as a Bearer header. isFav chooses
     * between the add and the remove endpoints.
     */
    override fun wishlistClicked(itemId: String, isFav: Boolean, value: (Boolean) -> Unit) {

        val data = ApiData.getInstance().getLoginData(requireContext())
        val bearerToken = data?.access_token ?: ""

        if (bearerToken.isNotEmpty()) {
            if (isFav) {
                val authToken = "Bearer $bearerToken"
                val addWishList = AddWishList(itemId)
                viewModel.addWishlist(ThemeColors.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!, addWishList, authToken) { onWishlistResult(it, value) }
            } else {
                val authToken = "Bearer $bearerToken"
                val addWishList = AddWishList(itemId)
                viewModel.removeWishlist(ThemeColors.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!, addWishList, authToken) { onWishlistResult(it, value) }
            }
        } else {
            // With no token, the view is told the change failed before the login screen opens.
            value(false)
            wishlistViewModel.reset()
            addChildFragment(LoginFragment())
        }
    }

    /** The wishlist changed at the store: keeps the stored wishlist in step, as the details screen does. */
    private fun onWishlistResult(result: Resource<ArrayList<String>>, value: (Boolean) -> Unit) {
        if (result is Resource.Success) ApiData.getInstance().setWishListData(requireContext(), result.value)
        // The view's callback receives true only for a Success result.
        value(result is Resource.Success)
    }

    /**
     * The application keeps a weak reference to the fragment attached most recently. onDetach
     * clears it, even when a newer instance has replaced it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).weakApplicationRef =
            WeakReference(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).weakApplicationRef =
            null
    }

    private fun addProducts(p: List<Value>) {
        // Appends without removing duplicates, so a page loaded twice appears twice.
        products.addAll(p)
    }

    // Maps filter responses and their values to AMSFilterModel items
    fun convertFilterList(filters: List<FilterResponse>): ArrayList<AMSFilterModel> {
        val filterModels = ArrayList<AMSFilterModel>()
        try {
            for (response in filters) {
                val model = AMSFilterModel()
                model.itemId = response.id
                model.itemName = response.label
                val valueModels = ArrayList<AMSFilterModel>()
                for (values in response.values) {
                    val valueModel = AMSFilterModel()
                    valueModel.itemName = values.label
                    valueModel.itemId = values.term_id.toString()
                    valueModels.add(valueModel)
                }
                model.itemList = valueModels
                filterModels.add(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return filterModels
    }

    /**
     * Pairs an empty string with the current context.
     */
    fun getContextPair() = Pair("", requireContext())

    fun showProductList() {
        binding.cvProductList.setContent {
            SetData()
        }
    }

    /**
     * Runs the reload through onRefreshButtonClick, which checks login and offline mode again
     * before loading.
     */
    override fun refreshList() {
        if (ensureLoggedIn(requireContext(),this)) {
            binding.ivNoInternet.visibility = View.GONE
            onRefreshButtonClick()
        } else {
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }
    }



    override fun onInternetLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        binding.amsProductListComposeView.visibility = View.GONE
    }

    /**
     * Shows the list again and reloads it through refreshList.
     */
    override fun onInternetAvailable() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsProductListComposeView.visibility = View.VISIBLE
        refreshList()
    }

    override fun onPurchaseCancelled() {
        // A cancelled purchase is shown as a failed order.
        openOrderResult(false)
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onPurchaseStarted() {}

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * A failure result also sets "show_order" to false. A success result leaves it out.
     */
    private fun openOrderResult(isSuccess: Boolean) {
        val orderResultFragment = OrderResultFragment()

        val bundle = Bundle().apply {
            if (!isSuccess) putBoolean("show_order", false)
            putBoolean("is_success", isSuccess)
        }
        orderResultFragment.arguments = bundle

        addChildFragment(orderResultFragment)
    }

    /**
     * Only purchases in the PURCHASED state are handled. Pending and other states are ignored.
     */
    override fun onPurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val iapModel = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                iapId
            )
            // Verification is sent only if isIAP has already recorded an item id; without one the
            // purchase did not go through, as on the details screen. The result observer is
            // registered on every purchase callback.
            if (iapId.isNotEmpty()) {
                viewModel.verifyPurchase(ThemeColors.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!, iapModel)
            } else return openOrderResult(false)
            viewModel.verifyPurchaseResult.observe(viewLifecycleOwner) { openOrderResult(it) }
        }
    }

    /**
     * The second coroutine collects the state flow only if the network is up when it starts. Each
     * value goes to the grid or the list according to gridView at that moment.
     */
    private fun loadProducts() {
        lifecycleScope.launch {

        }
        lifecycleScope.launch {

            if(NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.getCurrentStateFlow().collectIndexed { index, value ->
                    if (gridView) binding.amsProductListComposeView.updateGridView(value)
                    else binding.amsProductListComposeView.updateListView(value)

                }
            }

        }

        // Runs right away, before the coroutines above produce anything, and passes whether this
        // load is a refresh.
        binding.amsProductListComposeView.updateData(isRefreshing)
    }

    /**
     * Used as the compose content for cvProductList. It creates the list view and starts
     * loadProducts, or shows the timeout view when offline.
     */
    @Composable
    fun SetData() {

        var showFilter = false
        var showSort = false

        // sort and filter are hidden when opened from search
        if (!fromSearch) {
            // Each control appears only when its theme setting equals exactly 1.
            showFilter = ThemeColors.defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page == 1
            showSort = ThemeColors.defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page == 1
        }

        // Products load only with a connection (guests browse too); otherwise the timeout view is shown.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.ivNoInternet.visibility = View.GONE
            binding.amsProductListComposeView.createProductList(
                gridView,
                showFilter,
                showSort
            )
            loadProducts()
        } else {
            binding.progressBar.visibility = View.GONE
            binding.amsProductListComposeView.SetTimeOut()
        }
    }

    /**
     * Example: a call at 5000 ms is accepted, one at 5600 ms is ignored because 600 is less than
     * 1000, and one at 6100 ms is accepted.
     */
    override fun isIAP(itemId: String, isIAP: (Boolean) -> Unit) {

        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime < debounceMillis) return
        lastClickTime = currentTimeMillis

        val iapStatus = ThemeColors.defaultData?.theme?.subscription_add_ons?.iap?.data?.android?.status
        // In-app purchase is offered only when the Android IAP status in the theme equals 1.
        // Otherwise the caller is told the item is not an IAP.
        if (iapStatus == 1) {
            // The status check runs on the IO dispatcher. The lambda below runs in whatever
            // context checkIAPStatus calls it from.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.checkIAPStatus(itemId, isIAP) { productDetail ->
                    val iap = productDetail.firstOrNull { it.service == "Android" }

                    // A product is created only when an entry with service "Android" exists. iapId
                    // is stored so that onPurchase can verify against this item; Play is asked to sell it.
                    if (iap != null) {
                        cartViewModel.createProduct(productDetail)
                        iapId = itemId
                        buyInApp(iap.product_id)

                    } else {
                        isIAP(false)
                    }
                }

            }
        } else {
            isIAP(false)
        }

    }


    /**
     * Puts the chosen [filters] (attribute id → comma-separated term ids, e.g. "pa_color" →
     * "21,22") in the list's query and loads the list again.
     */
    private fun applyFilters(filters: Map<String, String>) {
        // Example: a query holding pa_color=21, given {"pa_size": "5"}, loses pa_color and gains
        // pa_size. When there are no old "pa_" keys and no new filters, nothing changes and the
        // list does not reload.
        val previous = queryData.keys.filter { it.startsWith("pa_") }
        if (previous.isEmpty() && filters.isEmpty()) return
        previous.forEach { queryData.remove(it) }
        queryData.putAll(filters)
        // Old pages are dropped so that tap lookups match only the filtered results.
        products.clear()
        refreshList()
    }

    /**
     * Asks Play (the application's billing client) for the in-app product [playId] and starts
     * buying it; when Play does not offer it (or is not connected) the purchase did not go through.
     */
    private fun buyInApp(playId: String) {
        // Asks for a single product of type "inapp" with the given id.
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(playId).setProductType("inapp").build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        (requireActivity().application as BaseApplication).billingClient.queryProductDetailsAsync(params) { _, list ->
            val details = list.firstOrNull { it.productId == playId }
            // The handler receives whether Play returned a product with that exact id, plus its
            // details, and gets a fallback that reports failure through
            // handleBillingUnlock(false).
            BillingResultHandler(true, this, iapId, { handleBillingUnlock(false) }, 2).invoke(Pair(details != null, details))
        }
    }

    /** Play answered the purchase request: [started] false means it could not be shown. */
    fun handleBillingUnlock(started: Boolean) {
        // Always hides the progress bar. Only a false value also opens a failed order result.
        binding.progressBar.visibility = View.GONE
        if (!started) openOrderResult(false)
    }

    /** A page of products came (paging source): kept for matching taps, via the model's list. */
    override fun onProductsLoaded(products: List<Value>) {
        // postValue lets the paging source call this off the main thread. The productList observer
        // then appends the page to products.
        viewModel.productList.postValue(products)
    }

    /**
     * The stored wishlist ids, read fresh from ApiData on each call.
     */
    override fun wishList(): Collection<String> = ApiData.getInstance().getWishListData(requireContext())

    /**
     * The stored cart items, read fresh from ApiData on each call.
     */
    override fun cartProducts(): List<CartProductItem> = ApiData.getInstance().getCartProducts(requireContext())

    /** The list's content (the name the recompose lambdas call). */
    @Composable
    fun renderContent() = SetData()
}
