/*
 * Shows a product category list: on view creation it reads the launch arguments to pick the
 * title-bar left button, then either renders a child list already stored in ApiData or fetches
 * categories from the category URL through CategoryViewModel. A fetched category tree is converted
 * recursively into AMSPageListValue nodes with HTML-decoded titles and appended to categoryList,
 * which feeds the custom pages view. Tapping a row opens ProductListFragment for that category,
 * while tapping its arrow stores the subcategories in ApiData and opens another instance of this
 * fragment in child-list mode. Stored cart products and the activity-scoped cart LiveData keep the
 * cart badge current, and ads come from AdLoader or NativeAdLoader depending on the monetization
 * implementation version.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import ads.NativeAdLoader
import repository.BaseRepository as ViewModelFactory
import app.support.BaseFragment
import app.loader.CategoryViewModel
import app.loader.CartViewModel
import app.network.requests.CategoryRepository2
import app.fenteto.android.databinding.FragmentProductCategoryBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.productCategory.Children
import app.fenteto.android.network.models.productCategory.ProductCategoryModel
import app.fenteto.android.network.models.cart.CartModel
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompages.AMSCustomCategotyListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.tagsCat.AMSCategoryValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.AdLoader
import theme.CartNavigator
import theme.NetworkUtils
import theme.ThemeColors

class ProductCategoryFragment :
    BaseFragment<CategoryViewModel, FragmentProductCategoryBinding, CategoryRepository2>(),
    AMSCustomCategotyListener {
    /**
     * Kept so onRefreshButtonClick can reload the same URL; it stays empty in child-list mode
     * because that branch never assigns it.
     */
    var categoryUrl: String = ""
    /**
     * Copied from the arguments; when true, refresh does nothing because the rows came from
     * ApiData rather than the network.
     */
    var isCategoryChildList = false

    /**
     * True from the Loading emission until a Success, Failure or Error emission arrives in
     * handleCategoryData.
     */
    var isRequestPending = false

    /**
     * Scoped to the activity, so cart changes made by other fragments sharing that activity reach
     * the observer set up in onViewCreated.
     */
    val cartViewModel: CartViewModel by activityViewModels()
    val categoryViewModel: CategoryViewModel get() = viewModel

    /**
     * Grows with every populateCategories call; onRefreshButtonClick clears it before reloading so
     * rows are not listed twice.
     */
    val categoryList = ArrayList<AMSPageListValue>()

    /**
     * The spinner comes from the custom pages view, configured with showRefresh true, while the
     * layout's plain progress bar stays GONE.
     */
    fun showLoading() {
        binding.progressBar.visibility = View.GONE
        val categoryUiUtils = AMSCategoryValue().apply {
            uiType = 0
            uiLayout = 1
            hasBackground = false
            showImage = false
            showRefresh = true
        }
        binding.custAllPagesView.showProgressbar(categoryUiUtils)
    }

    fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.custAllPagesView.hideProgressBar()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.categoryRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        val data = ApiData.getInstance().getDefaultData(requireContext())
        // Picks the ad path: any non-empty value other than "1" (for example "2") uses AdLoader
        // here, while null, empty or "1" falls through to the NativeAdLoader block further down.
        val adsImplVersion = data.theme?.app_monetization?.implementation_version
        if (!adsImplVersion.isNullOrEmpty() && adsImplVersion != "1") {
            val admobLoader = AdLoader(requireActivity())
            admobLoader.load(
                requireActivity(),
                data,
                "product_cat",
                binding.custAllPagesView.topAdView,
                binding.custAllPagesView.bottomAdView
            )

        }
        val arguments = arguments
        try {
            // The left button is set only when "fromBottom" is present: true gives MENU or NONE
            // depending on HomeActivity.isMenuEnabled, and false gives BACK.
            if(arguments?.containsKey("fromBottom") == true){
                if (arguments?.getBoolean("fromBottom")!!){
                        if((requireActivity() as HomeActivity).isMenuEnabled()){
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        }else{
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                }else{
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The spinner is shown before the branch below; child-list mode hides it at once because
        // its data is already local.
        showLoading()
        binding.custAllPagesView.setPageListener(this)
        try {
            binding.custAllPagesView.setTitleHeading(arguments?.getString("category_title").toString())
            // Child-list mode needs the flag to be both present and true; otherwise categories are
            // fetched from category_url, and only when isAccessGranted approves.
            if (arguments?.containsKey("is_category_child_list")!! && arguments?.getBoolean("is_category_child_list")!!) {
                isCategoryChildList = arguments?.getBoolean("is_category_child_list")!!
                hideLoading()
                binding.custAllPagesView.hideSwipeRefresh()
                // This list was stored by the parent instance's onArrowClick before this fragment
                // was added.
                populateCategories(ApiData.getInstance().getCategoryChildListValue(requireContext()))
            } else {
                categoryUrl = arguments?.getString("category_url").toString()
                if (isAccessGranted(requireContext(), this)) {
                    categoryViewModel.loadCategories(categoryUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // WISH is placed before CART when wishlists are enabled, and CART is added in every case.
        val rightButtonList = mutableListOf<AMSTitleBar.RightButtonType>()
        if(NetworkUtils.WISH_ENABLED){
            rightButtonList.add(AMSTitleBar.RightButtonType.WISH)
        }
        rightButtonList.add(AMSTitleBar.RightButtonType.CART)
        binding.custAllPagesView.setRightButton(rightButtonList)
        binding.custAllPagesView.hideSwipeRefresh()
        // Registered after loadCategories is called; LiveData hands its latest value to a newly
        // active observer, so a result posted before this line is still delivered.
        categoryViewModel.categoryData.observe(viewLifecycleOwner) { handleCategoryData(it) }
        if (adsImplVersion.isNullOrEmpty() || adsImplVersion == "1") {
            try {
                // A native ad is loaded only when the toggle is non-null and nonzero, the ads list
                // has at least one entry, and that first entry has a non-empty ad_unit_id; only
                // that first entry is used.
                if (data.theme?.app_monetization?.android?.product_categories_page_toggle != null && data.theme?.app_monetization?.android?.product_categories_page_toggle != 0 && data.theme?.app_monetization?.android?.product_categories_page_ads != null && data.theme?.app_monetization?.android?.product_categories_page_ads?.size!! > 0) {
                    if (!data.theme?.app_monetization?.android?.product_categories_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                        val ads = data.theme?.app_monetization?.android?.product_categories_page_ads!![0]
                        val nativeLoader = NativeAdLoader()
                        nativeLoader.load(
                            requireActivity(),
                            ads.ad_unit_id ?: "",
                            ads.ad_position ?: "",
                            binding.custAllPagesView.topAdView,
                            binding.custAllPagesView.bottomAdView,
                            false,
                            {}
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Fills the badge from the stored cart before any cart LiveData emission arrives.
        onPageShown()
        cartViewModel.cartData.observe(viewLifecycleOwner) { handleCartData(it) }

        // Setting a listener makes the root clickable, so taps land on it instead of passing
        // through to views beneath this fragment.
        binding.rlRootView.setOnClickListener { }
    }

    /** Counts the stored cart lines on the title bar's badge; also when the screen is on show again. */
    override fun onPageShown() {
        // An empty cart sets "0" and hides the badge; three stored items set "3" and show it.
        // HomeActivity's own badge is refreshed in both cases.
        val cartItems = ApiData.getInstance().getCartProducts(requireContext())
        if (cartItems.size == 0) {
            binding.custAllPagesView.setCartText("0", View.GONE)
            (activity as HomeActivity).updateCartBadge()
        } else {
            binding.custAllPagesView.setCartText(cartItems.size.toString(), View.VISIBLE)
            (activity as HomeActivity).updateCartBadge()
        }
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductCategoryBinding {
        return FragmentProductCategoryBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = CategoryViewModel::class.java

    /**
     * Builds the repository from BaseFragment's remoteDataSource, database and networkManager,
     * with an ApiInterface service.
     */
    override fun createUiState(): CategoryRepository2 {
        val apiService = remoteDataSource.buildApi(ApiInterface::class.java)
        return CategoryRepository2(apiService, database, networkManager)
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
            // toSortOrder returns a pair whose first value is used as order_by and whose second as
            // order.
            val orderBySort = NetworkUtils.toSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
            val order_by = orderBySort.first
            val order = orderBySort.second
            val count = positionItem.count
            val bundle = Bundle().apply {
                putString("productListTitle", positionItem.itemTitle)
                // With search API URL U, itemId 15 and title Shoes, this yields
                // "U?category=15&category_title=Shoes"; the filter URL below carries only the
                // category id.
                putString(
                    "product_url",
                    ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +"?category=${positionItem.itemId}&category_title=${positionItem.itemTitle}"
                )
                putString(
                    "filter_url",
                    ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +"?category=${positionItem.itemId}"
                )
                putString("order", order)
                putString("order_by", order_by)
                putBoolean("is_sticky", true)
                putString("count", count)
            }
            // The product list opens as a child of this fragment, so this category list remains
            // underneath it.
            val fragment = ProductListFragment().apply { arguments = bundle }
            addChildFragment(fragment)

    }

    /**
     * These listener callbacks are part of AMSCustomCategotyListener and have no effect on this
     * screen.
     */
    override fun onLoginClicked() {
    }

    override fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit) {
    }

    override fun onGalleyItemClick(
        imageList: List<String>,
        position: Int,
        sharedImage: ImageView
    ) {
    }

    /**
     * Rows with a null or empty sublist do nothing on arrow tap. The list must be stored before
     * addChildFragment, because the child reads it back from ApiData in its onViewCreated and
     * never fetches category_url, since its child-list flag is true.
     */
    override fun onArrowClick(positionItem: AMSPageListValue) {
        if (positionItem.pageSubList != null) {
            if(positionItem.pageSubList!!.isNotEmpty()){
                ApiData.getInstance().setCategoryChildListValue(requireContext(),positionItem.pageSubList!!)
                val category = ProductCategoryFragment().apply { arguments = Bundle().apply {
                    putString("category_url",ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
                    putString("category_title",positionItem.itemTitle)
                    putBoolean("is_category_child_list",true)
                }
                }
                addChildFragment(category)
            }

        }

    }

    override fun onLoadAdsView(
        adWrapper: String?,
        type: String?,
        pageType: AMSCustomPagesValue.CustomPagesType?,
        adWrapperNew: LinearLayout?
    ) {
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Delegates the left-button action to BaseFragment's setTitleBarLeftButton.
        setTitleBarLeftButton(leftButton,this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        when (rightButton) {
            AMSTitleBar.RightButtonType.CART -> {
                CartNavigator.navigateToCart(
                    this,
                    ApiData.getInstance().getDefaultData(requireContext()),
                    ApiData.getInstance().getSettingsData(requireContext())
                )
            }
            AMSTitleBar.RightButtonType.WISH->{
                // Login state is read from the "isLoggedIn" preference, defaulting to false, so
                // users without a stored flag are sent to LoginFragment.
                val sp = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isLoggedIn = sp.getBoolean("isLoggedIn", false)
                if(!isLoggedIn){
                    addChildFragment(LoginFragment())
                }else{
                    addChildFragment(WishListFragment())
                }
            }

            else -> {}
        }
    }

    /**
     * Appends to categoryList rather than replacing it, rebuilding each node with HTML entities
     * decoded (for example "Shoes &amp; Bags" becomes "Shoes & Bags"). Every node at every depth
     * must carry a non-null pageSubList; leaves use an empty list, which ends the recursion in
     * sanitizePageList. showRefresh is false here, unlike in showLoading.
     */
    fun populateCategories(data: List<AMSPageListValue>) {
        categoryList.addAll(data.map { item ->
            AMSPageListValue().apply {
                itemTitle = Html.fromHtml(item.itemTitle ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                itemId = item.itemId.toString()
                parentId = item.parentId.toString()
                count = item.count
                pageSubList = sanitizePageList(item.pageSubList!!)
            }
        })
        val categoryUiUtils = AMSCategoryValue().apply {
            uiType = 0
            uiLayout = 1
            hasBackground = false
            showImage = false
            showRefresh = false
        }
        binding.custAllPagesView.createPageList(categoryList, categoryUiUtils)
    }

    /**
     * Applies the same copy and decoding to nested levels, recursing until it reaches an empty
     * sublist.
     */
    fun sanitizePageList(list: List<AMSPageListValue>): ArrayList<AMSPageListValue> {
        return list.map { item ->
            AMSPageListValue().apply {
                itemTitle = Html.fromHtml(item.itemTitle.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
                itemId = item.itemId.toString()
                parentId = item.parentId.toString()
                count = item.count
                pageSubList = sanitizePageList(item.pageSubList!!)
            }
        }.let { ArrayList(it) }
    }

    /**
     * Only the first entry of the response's data is read; its children become the top level of
     * the list. An empty data array shows an empty page.
     */
    private fun handleCategoryData(it: LiveDataResult<RemoteResult<ProductCategoryModel>>) {
        // On Success the rows are populated before the spinner is hidden; Failure and Error hide
        // the spinner and show a toast with the error message.
        when (it) {
            is LiveDataResult.Loading -> {
                isRequestPending = true
            }
            is LiveDataResult.Value -> {
                when (it.value) {
                    is RemoteResult.Success -> {
                        // For data [{children: [A, B]}] the page shows rows A and B, and A's own
                        // children become A's sublist.
                        val convertedCategory = toPageListValues(it.value.response.data.firstOrNull()?.children.orEmpty())
                        populateCategories(convertedCategory)
                        hideLoading()
                        isRequestPending = false
                    }
                    is RemoteResult.Failure -> {
                        isRequestPending = false
                        hideLoading()
                        createToastError(requireContext(), it.value.error.message)
                    }
                }
            }
            is LiveDataResult.Error -> {
                hideLoading()
                isRequestPending = false
                createToastError(
                    requireContext(), it.error.message
                )
            }
        }
    }

    /**
     * The badge count comes from the cart products stored in ApiData, not from the response; the
     * response's cart_models only decides between showing that count and hiding the badge.
     */
    private fun handleCartData(it: LiveDataResult<RemoteResult<CartModel>>) {
        when (it) {
            is LiveDataResult.Value -> {
                when (it.value) {
                    is RemoteResult.Success -> {
                        if (it.value.response.cart_models != null) {
                            val cartItems = ApiData.getInstance().getCartProducts(requireContext())
                            if (cartItems.size > 0) {
                                // Cart lines stored in ApiData are counted here just as in
                                // onPageShown.
                                binding.custAllPagesView.setCartText(
                                    cartItems.size.toString(), View.VISIBLE
                                )
                                (requireActivity() as HomeActivity).updateCartBadge()
                            } else {
                                binding.custAllPagesView.setCartText("0", View.GONE)
                                (requireActivity() as HomeActivity).updateCartBadge()
                            }
                        } else {
                            binding.custAllPagesView.setCartText("0", View.GONE)
                            (requireActivity() as HomeActivity).updateCartBadge()
                        }
                    }
                    is RemoteResult.Failure -> {
                        // Failure and Error both reset the badge to hidden before the toast is
                        // shown.
                        binding.custAllPagesView.setCartText("0", View.GONE)
                        (requireActivity() as HomeActivity).updateCartBadge()
                        createToastError(requireContext(), it.value.error.message)
                    }
                }
            }
            is LiveDataResult.Error -> {
                binding.custAllPagesView.setCartText("0", View.GONE)
                (requireActivity() as HomeActivity).updateCartBadge()
                createToastError(
                    requireContext(), it.error.message
                )
            }
            else -> {}
        }
    }

    /**
     * Refresh applies only to network-loaded lists; categoryList is cleared first because
     * populateCategories appends.
     */
    override fun onRefreshButtonClick() {
        if (isAccessGranted(requireContext(), this)) {
            if(!isCategoryChildList){
                categoryList.clear()
                showLoading()
                categoryViewModel.loadCategories(categoryUrl)
            }
        }
    }

    companion object {
        /**
         * Converts the API Children tree: term_id becomes a string, parent is copied directly, and
         * children must be non-null at every level, with an empty list ending the recursion.
         */
        fun toPageListValues(list: List<Children>): ArrayList<AMSPageListValue> {
            return list.map { item ->
                AMSPageListValue().apply {
                    itemTitle = Html.fromHtml(item.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                    itemId = item.term_id.toString()
                    parentId = item.parent
                    count = item.count
                    pageSubList = toPageListValues(item.children!!)
                }
            }.let { ArrayList(it) }
        }
    }
}
