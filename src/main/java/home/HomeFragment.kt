/*
 * Builds the home tab from the store's dashboard. onViewCreated reads the stored default and
 * settings data, wires the title bar, swipe refresh and retry, starts observing the dashboard,
 * profile, cart count and login state, and then loads the dashboard and the profile. Given a
 * dashboard, renderSections rebuilds llContainer from nothing: one view block per enabled section
 * in position order, each with its own adapter and click handlers. The recently viewed and cart
 * blocks, and their adapters, are kept in fields so that refreshChangedBlocks can update them on
 * resume or page return, but only after the first render has set hasLoaded. Wishlist changes and
 * product lookups run in the view lifecycle's coroutine scope and check isAdded before reporting.
 */
package home

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.fenteto.android.R
import app.fenteto.android.dao.DispatchLambda
import app.fenteto.android.databinding.FragmentHomeBinding
import app.fenteto.android.databinding.LayoutBlogBannerBinding
import app.fenteto.android.databinding.LayoutBlogCategoriesBinding
import app.fenteto.android.databinding.LayoutHomeCommonHeaderBinding
import app.fenteto.android.databinding.LayoutItemBlogBannerBinding
import app.fenteto.android.databinding.LayoutItemBlogCategoriesBinding
import app.fenteto.android.databinding.LayoutItemFeaturedProductBinding
import app.fenteto.android.databinding.LayoutItemPageBinding
import app.fenteto.android.databinding.LayoutItemProductCategoriesBinding
import app.fenteto.android.databinding.LayoutItemProductDetailPhotoBinding
import app.fenteto.android.databinding.LayoutItemRecentBlogsBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.AlertViewModel
import app.loader.CartViewModel2
import app.loader.HomeViewModel
import app.network.requests.AccountRepository
import app.support.BaseFragment
import coil.load
import com.android.billingclient.api.ProductDetails
import com.google.android.material.tabs.TabLayoutMediator
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import theme.NetworkUtils
import theme.ProductUtils
import theme.ThemeColors
import theme.setStrikeThrough
import theme.toRating
import u.BlogBannerViewHolder
import u.BlogCategoriesViewHolder
import u.PageViewHolder
import u.PopularBlogsAdapter
import u.ProductCategoriesViewHolder
import u.ProductDetailPhotoViewHolder
import u.RecentBlogsViewHolder
import kotlinx.coroutines.launch

/**
 * The home tab: the store's dashboard, one block per section in the order of their positions
 * (product categories, product lists, the recently viewed products and the cart, a blog banner,
 * blog lists and categories, pages, image banners). The dashboard comes from the store (cached
 * for offline use); pull to refresh reloads it. Results and taps go through [HomeFragmentCallback],
 * [DashboardItemClickListener] ("view all"), [ItemClickListener] (a product) and
 * [WishlistClickListener] (a product's heart).
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, AccountRepository>(),
    AMSTitleBarListener {

    /**
     * Set in onViewCreated before any loading. Every method that builds addresses, prices or card
     * content must run after that.
     */
    lateinit var defaultData: DefaultData
    /**
     * May be null. It is passed on as is to the price formatter.
     */
    var settingsData: SettingsData? = null

    /** The activity's cart model (read from Java, hence a field holding the lazy). */
    @JvmField
    val cartViewModel: Lazy<CartViewModel2> = activityViewModels()

    /**
     * Private. Other code reaches it through getAlertViewModel.
     */
    private val alertModel: AlertViewModel by activityViewModels()

    /** The activity's login-state model (the wishlist resets it before sending a guest to login). */
    fun getAlertViewModel(): AlertViewModel = alertModel

    /** The in-app product of a purchase started from the home screen, and its attempt id. */
    var billingClient: ProductDetails? = null
    var currentProductId: String = ""
    /**
     * Reads the activity on each access, so it is only valid while the fragment is attached.
     */
    val baseApplication: Application
        get() = requireActivity().application

    /**
     * Set again on every render. Null before the first render, and null when the dashboard has no
     * such section.
     */
    var cartProductsAdapter: HomeSectionAdapter<CartProductItem, *>? = null
    var recentProductsAdapter: HomeSectionAdapter<Value, *>? = null
    /**
     * Holds whichever blog list was drawn last: popular or recent.
     */
    var blogAdapter: RecyclerView.Adapter<*>? = null
    var categoryAdapter: RecyclerView.Adapter<*>? = null

    /** The blocks of the recently viewed products and of the cart, hidden while empty. */
    var mRecentlyAddedProductLayoutParent: View? = null
    /**
     * Cleared at the start of each render and set only when the section is present.
     */
    var mCartLayoutParent: View? = null

    /** The title of the section being drawn, and whether the dashboard has been drawn once. */
    var currentTitle: String? = null
    /**
     * Guards refreshChangedBlocks and the shimmer. It is set at the start of the first
     * renderSections and never cleared.
     */
    var hasLoaded = false

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The repository gets the remote API plus the database and network manager from the base
     * fragment.
     */
    override fun createUiState(): AccountRepository =
        AccountRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding =
        FragmentHomeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first because loadDashboard, syncProfile, the wishlist calls and price formatting
        // all depend on it.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        // A MENU button is shown only when the host is a HomeActivity that reports a side menu.
        // Any other host gets no left button.
        val hasMenu = (activity as? HomeActivity)?.hasSideMenu() == true
        binding.amsTitleBar.setLeftButton(if (hasMenu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE)
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.CART)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.app_name))
        binding.amsTitleBar.setTitleBarListener(this)

        // Pull to refresh goes through loadDashboard. Once hasLoaded is set, that keeps the drawn
        // dashboard instead of showing the shimmer.
        binding.swipeRefresh.setOnRefreshListener { loadDashboard() }
        // The retry callback is built once and invoked with null when the timeout image is tapped.
        val retry = HomeFragmentCallback(this, 10)
        binding.ivTimeout.setOnClickListener { retry(null) }

        // Each emission builds a fresh HomeFragmentCallback. Kinds 7, 3 and 21 serve the
        // dashboard, profile and cart-count streams respectively.
        viewModel.dashboardLiveData.observe(viewLifecycleOwner) { HomeFragmentCallback(this, 7)(it) }
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) { HomeFragmentCallback(this, 3)(it) }
        cartViewModel.value.cartCountLiveData.observe(viewLifecycleOwner) { HomeFragmentCallback(this, 21)(it) }
        // Only a true login state re-fetches the profile. False or null is ignored.
        alertModel.loginState.observe(viewLifecycleOwner) { if (it == true) syncProfile() }

        // The dashboard is requested first, then the profile. For a guest, syncProfile returns at
        // once.
        loadDashboard()
        syncProfile()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume. At that point hasLoaded is still false, so nothing
        // happens.
        refreshChangedBlocks()
    }

    /** Back from a screen opened over the dashboard (it was hidden, not paused). */
    override fun onPageShown() = refreshChangedBlocks()

    /**
     * Does nothing before the first render, because the blocks and adapters it updates do not
     * exist yet.
     */
    private fun refreshChangedBlocks() {
        if (!hasLoaded) return
        // The recently viewed products and the cart change on other screens.
        HomeNavigationListener(HomeFragmentCallback(this, 15), this, 0).invoke(true)
        HomeNavigationListener(HomeFragmentCallback(this, 16), this, 1).invoke(true)
        // After the two block refreshes, callback kind 8 runs with a null first value and true.
        HomeFragmentCallback(this, 8)(Pair(null, true))
        // The new count arrives through cartCountLiveData, and from there reaches the kind 21
        // observer.
        cartViewModel.value.loadCartCount(requireContext())
    }

    /** Loads the dashboard, showing the shimmer until it comes. */
    fun loadDashboard() {
        val url = defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl
        // With no dashboard address configured, a failure is pushed down the same kind 7 path a
        // failed request takes, and no call is made.
        if (url.isNullOrEmpty()) {
            HomeFragmentCallback(this, 7)(Resource.Failure(false, null, null))
            return
        }
        // The timeout image is hidden before every new attempt.
        binding.ivTimeout.visibility = View.GONE
        // The shimmer appears only until the dashboard has been drawn once. A refresh leaves the
        // current blocks visible.
        if (!hasLoaded) showShimmer()
        viewModel.loadDashboard(url)
    }

    /** Refreshes the signed-in user's profile (and with it the stored wishlist). */
    private fun syncProfile() {
        if (!ProductUtils.isLoggedIn(requireContext())) return
        // Without a profile address, nothing is requested.
        val url = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: return
        viewModel.loadUserProfile(url, authToken())
    }

    private fun authToken(): String {
        val login = ApiData.getInstance().getLoginData(requireContext())
        // Gives "<token_type> <access_token>", for example "Bearer abc" for type Bearer and token
        // abc.
        return "${login?.token_type} ${login?.access_token}"
    }

    fun showShimmer() {
        binding.shimmerView.visibility = View.VISIBLE
        // The placeholder content is set again each time the shimmer is shown.
        binding.shimmerView.setContent { setShimmerView() }
    }

    fun hideShimmer() {
        binding.shimmerView.visibility = View.GONE
    }

    /** Placeholder blocks shown while the dashboard loads. */
    @Composable
    fun setShimmerView() {
        val color = AMSThemeColorUtils.getDefaultSepColor().value.toLong()
        Column(Modifier.fillMaxWidth()) {
            // Three rows of two equal-width placeholders, six cells in all.
            repeat(3) {
                Row(Modifier.fillMaxWidth()) {
                    Box(Modifier.weight(1f)) { LazyGridItemContent(color) }
                    Box(Modifier.weight(1f)) { LazyGridItemContent(color) }
                }
            }
        }
    }

    // ---- sections -------------------------------------------------------------------------

    /** Draws the dashboard's shown sections in the order of their positions. */
    fun renderSections(dashboard: DashboardData) {
        // hasLoaded is set before anything is drawn, so refreshes are enabled even when no section
        // produces a block.
        hasLoaded = true
        val container = binding.llContainer
        // Each render starts from an empty container. The block references are reset, so a
        // dashboard without those sections leaves them null.
        container.removeAllViews()
        mRecentlyAddedProductLayoutParent = null
        mCartLayoutParent = null
        // Sections with enable 0 are dropped, and a position that is not a number sorts as 0. For
        // example, positions "2", "x", "1" order as "x", "1", "2". sortedBy is stable, so ties
        // keep the dashboard's order.
        for (section in dashboard.filter { it.enable != 0 }.sortedBy { it.position.toIntOrNull() ?: 0 }) {
            currentTitle = section.label
            val type = section.item_type
            // Branch order matters. The exact product types are tested before the
            // endsWith("_products") catch-all, so cart_products goes to addCartProducts.
            // sticky_blogs and new_blogs come before endsWith("_blogs"). Types that match no
            // branch draw nothing.
            when {
                type == "product_categories" -> addCategories(section)
                type == "recently_viewed_products" -> addRecentlyViewed(section)
                type == "cart_products" -> addCartProducts(section)
                type.endsWith("_products") -> addProducts(section)
                type == "sticky_blogs" -> addBlogBanner(section)
                type == "new_blogs" -> addPopularBlogs(section)
                type == "blog_categories" -> addBlogCategories(section)
                type.endsWith("_blogs") -> addRecentBlogs(section)
                type == "pages" -> addPages(section)
                // Any type containing "banner" is checked last, after every product and blog
                // match.
                type.contains("banner") -> addBanner(section)
            }
        }
        // Cleared once drawing ends, so nothing reads a section title outside a render.
        currentTitle = null
    }

    /** A section's block: a header (title and, for [viewAll], a "view all" link) over its content. */
    private fun addBlock(section: DashboardDataItem, viewAll: Int?): LinearLayout {
        val block = LinearLayout(requireContext())
        block.orientation = LinearLayout.VERTICAL
        // The header is inflated attached to the block, which makes it child 0. addBanner depends
        // on that position.
        val header = LayoutHomeCommonHeaderBinding.inflate(layoutInflater, block, true)
        bindHeader(header, section, viewAll)
        // The block is added to the page at once. Content the caller adds afterwards appears
        // inside it.
        binding.llContainer.addView(block)
        return block
    }

    private fun bindHeader(header: LayoutHomeCommonHeaderBinding, section: DashboardDataItem, viewAll: Int?) {
        val title = plain(section.label)
        header.tvHeaderTitle.text = title
        header.tvHeaderTitle.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        // The translated title replaces the original when it arrives. An empty title is never sent
        // for translation.
        if (title.isNotEmpty()) AMSLanguageUtils.downloadLanguageModel(title) { header.tvHeaderTitle.text = it }
        if (AMSFontUtils.hasDynamicFonts) header.tvHeaderTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        // A null action hides the "view all" link. Otherwise the link takes the section's colour
        // and opens DashboardItemClickListener with that action number.
        if (viewAll == null) {
            header.tvViewAll.visibility = View.GONE
        } else {
            header.tvViewAll.setTextColor(sectionColor(section))
            val open = DashboardItemClickListener(this, section, viewAll)
            header.tvViewAll.setOnClickListener { open(it) }
        }
    }

    /**
     * A null or unparsable section_button_color falls back to the theme's secondary colour.
     */
    private fun sectionColor(section: DashboardDataItem): Int =
        try {
            android.graphics.Color.parseColor(section.style.section_button_color ?: "")
        } catch (e: Exception) {
            AMSThemeColorUtils.getDefaultSecondaryColor().toArgb()
        }

    private fun grid(block: LinearLayout, columns: Int, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(requireContext())
        list.layoutManager = GridLayoutManager(requireContext(), columns)
        // With nested scrolling off and wrap_content height, the list grows to its full height
        // inside the page's own scroll.
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
        block.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return list
    }

    private fun addCategories(section: DashboardDataItem) {
        // An empty category section adds no block at all. The recently viewed and cart blocks are
        // always added and hidden instead.
        if (section.value.isEmpty()) return
        val block = addBlock(section, 8)
        val adapter = HomeSectionAdapter(
            section.value,
            { parent -> ProductCategoriesViewHolder(LayoutItemProductCategoriesBinding.inflate(layoutInflater, parent, false)) },
            { holder: ProductCategoriesViewHolder, value: Value, _ ->
                val name = plain(value.name ?: value.title.rendered)
                holder.binding.tvCategoryName.text = name
                holder.binding.tvCategoryName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
                // A translation that arrives once the row shows another item is dropped.
                AMSLanguageUtils.downloadLanguageModel(name) {
                    if (holder.binding.tvCategoryName.text.toString() == name) holder.binding.tvCategoryName.text = it
                }
                holder.binding.ivCategory.load(value.images?.firstOrNull()?.src) {
                    placeholder(AMSThemeColorUtils.getPlaceHolderImage())
                    error(AMSThemeColorUtils.getPlaceHolderImage())
                }
                // The category's products open in a product list (SearchAndOrderCallback kind 0).
                val open = DispatchLambda(9, SearchAndOrderCallback(this, 0), value)
                holder.binding.root.setOnClickListener { open(it) }
            }
        )
        categoryAdapter = adapter
        // Categories are drawn three per row.
        grid(block, 3, adapter)
    }

    /**
     * The kind is passed on to WishlistClickListener and ItemClickListener. Product lists pass 0
     * and the recently viewed block passes 1.
     */
    private fun productAdapter(items: List<Value>, kind: Int) = HomeSectionAdapter(
        items,
        { parent -> HomeSectionAdapter.BindingHolder(LayoutItemFeaturedProductBinding.inflate(layoutInflater, parent, false)) },
        { holder: HomeSectionAdapter.BindingHolder<LayoutItemFeaturedProductBinding>, value: Value, _ -> bindProduct(holder.binding, value, kind) }
    )

    /** Fills a product card: name, image, prices, rating, sale badge and wishlist heart. */
    fun bindProduct(card: LayoutItemFeaturedProductBinding, value: Value, kind: Int) {
        val name = plain(value.name ?: value.title.rendered)
        card.tvProductTitle.text = name
        card.tvProductTitle.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        // A translation that arrives once the row shows another item is dropped.
        AMSLanguageUtils.downloadLanguageModel(name) {
            if (card.tvProductTitle.text.toString() == name) card.tvProductTitle.text = it
        }
        if (AMSFontUtils.hasDynamicFonts) card.tvProductTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        // Loads the first image's medium size, or its src when medium is null.
        card.ivProduct.load(value.images?.firstOrNull()?.let { it.medium ?: it.src }) {
            placeholder(AMSThemeColorUtils.getPlaceHolderImage())
            error(AMSThemeColorUtils.getPlaceHolderImage())
        }
        // getPrices yields the regular price first and the current price second.
        val (regular, current) = ProductUtils.getPrices(value, defaultData)
        card.tvNewPrice.text = price(current)
        card.tvNewPrice.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        // The struck-through old price shows only when a regular price exists and differs from the
        // current one. Regular 20 with current 15 shows both prices; equal prices hide the old
        // one.
        if (regular.isNotEmpty() && regular != current) {
            card.tvOldPrice.visibility = View.VISIBLE
            card.tvOldPrice.text = price(regular)
            setStrikeThrough(card.tvOldPrice)
        } else {
            card.tvOldPrice.visibility = View.GONE
        }
        card.rbProduct.rating = toRating(value.average_rating)
        card.tvReviewCount.text = "(${value.rating_count})"
        // Dashboard product cards hide the quantity. Only the cart block shows it.
        card.tvQuantity.visibility = View.GONE
        bindDiscountBadge(value, card.cvProductPercentage, card.tvDiscountPercent, card.ivDiscountPercentage)
        bindHeart(card.ivHeart, value.id.toString())
        val wish = WishlistClickListener(this, value, card.ivHeart, kind)
        card.ivHeart.setOnClickListener { wish(it) }
        val open = ItemClickListener(this, value, kind)
        AMSViewUtils.setDebouncedClickListener(card.rlProduct) { open(card.rlProduct) }
    }

    private fun bindHeart(heart: ImageView, id: String) {
        // The heart is hidden when the wishlist feature is off. The filled icon appears only for a
        // signed-in user whose stored wishlist contains this id, so guests always see the empty
        // heart.
        heart.visibility = if (ProductUtils.wishlistEnabled) View.VISIBLE else View.GONE
        val inList = ProductUtils.isLoggedIn(requireContext()) &&
            ApiData.getInstance().getWishListData(requireContext()).contains(id)
        heart.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), if (inList) R.drawable.ic_favcircle else R.drawable.ic_product_fav_heart)
        )
    }

    private fun addProducts(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        // The "view all" action depends on the list: featured products use 5, sale products 9, and
        // every other product list 2.
        val viewAll = when (section.item_type) {
            "featured_products" -> 5
            "sale_products" -> 9
            else -> 2
        }
        // Product lists are drawn two per row, with kind 0 for their taps.
        grid(addBlock(section, viewAll), 2, productAdapter(section.value, 0))
    }

    private fun addRecentlyViewed(section: DashboardDataItem) {
        // The stored list wins. The section's own values are used only when nothing is stored.
        val stored = ApiData.getInstance().getRecentlyViewedProducts(requireContext())
        val block = addBlock(section, null)
        val adapter = productAdapter(stored.ifEmpty { section.value }, 1)
        recentProductsAdapter = adapter
        grid(block, 2, adapter)
        mRecentlyAddedProductLayoutParent = block
        // The block is always added, then hidden while empty, so a later refresh can reveal it
        // without a new render.
        block.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun addCartProducts(section: DashboardDataItem) {
        val block = addBlock(section, null)
        // Items come from the stored cart, not from the section's values. The section supplies
        // only the header.
        val adapter = HomeSectionAdapter(
            ApiData.getInstance().getCartProducts(requireContext()),
            { parent -> HomeSectionAdapter.BindingHolder(LayoutItemFeaturedProductBinding.inflate(layoutInflater, parent, false)) },
            { holder: HomeSectionAdapter.BindingHolder<LayoutItemFeaturedProductBinding>, item: CartProductItem, _ ->
                val card = holder.binding
                card.tvProductTitle.text = plain(item.name)
                // An empty image URL becomes null, so no load is attempted for an empty address.
                card.ivProduct.load(item.imageUrl.ifEmpty { null }) { placeholder(AMSThemeColorUtils.getPlaceHolderImage()) }
                card.tvNewPrice.text = price(item.price)
                card.tvOldPrice.visibility = View.GONE
                card.rbProduct.rating = toRating(item.averageRating)
                card.tvReviewCount.text = "(${item.ratingCount})"
                card.tvQuantity.visibility = View.VISIBLE
                card.tvQuantity.text = item.quantity
                card.cvProductPercentage.visibility = View.GONE
                card.ivHeart.visibility = View.GONE
                val open = DispatchLambda(17, item, this)
                // The click handler is debounced, and the dispatcher built for this item is
                // invoked with null.
                AMSViewUtils.setDebouncedClickListener(card.rlProduct) { open(null) }
            }
        )
        cartProductsAdapter = adapter
        grid(block, 2, adapter)
        mCartLayoutParent = block
        // Shown or hidden by the stored cart's size when drawn. The kept reference lets a refresh
        // change this later.
        block.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun addBlogBanner(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        // Inflated unattached, and added to the page only after its header, adapter and dots are
        // set.
        val banner = LayoutBlogBannerBinding.inflate(layoutInflater, binding.llContainer, false)
        // The banner's header opens "view all" with action 0.
        bindHeader(banner.header, section, 0)
        banner.viewPager.adapter = HomeSectionAdapter(
            section.value,
            { parent -> BlogBannerViewHolder(LayoutItemBlogBannerBinding.inflate(layoutInflater, parent, false)) },
            { holder: BlogBannerViewHolder, value: Value, _ ->
                val title = plain(value.title.rendered)
                holder.binding.tvBlogTitle.text = title
                AMSLanguageUtils.downloadLanguageModel(title) {
                    if (holder.binding.tvBlogTitle.text.toString() == title) holder.binding.tvBlogTitle.text = it
                }
                holder.binding.tvBlogDate.text = postDate(value)
                holder.binding.ivBlog.load(value.featuredImageSource) { placeholder(AMSThemeColorUtils.getPlaceHolderImage()) }
                // Tapping a slide hands that post to callback kind 6.
                val open = HomeFragmentCallback(this, 6)
                holder.binding.llBlogBannerItem.setOnClickListener { open(value) }
            }
        )
        // Every slide is kept bound, so each post's title is on screen as soon as it is swiped to.
        banner.viewPager.offscreenPageLimit = section.value.size.coerceAtLeast(1)
        banner.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The dots are tab indicators with no text, one per slide, kept in step with the pager.
        TabLayoutMediator(banner.tabLayout, banner.viewPager) { _, _ -> }.attach()
        binding.llContainer.addView(banner.root)
    }

    private fun addPopularBlogs(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        val block = addBlock(section, 6)
        // new_blogs use PopularBlogsAdapter, which receives the same kind 6 callback the banner
        // uses to open a post.
        val adapter = PopularBlogsAdapter(section.value, HomeFragmentCallback(this, 6))
        blogAdapter = adapter
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
        block.addView(list)
    }

    private fun addRecentBlogs(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        val block = addBlock(section, 6)
        val adapter = HomeSectionAdapter(
            section.value,
            { parent -> RecentBlogsViewHolder(LayoutItemRecentBlogsBinding.inflate(layoutInflater, parent, false)) },
            { holder: RecentBlogsViewHolder, value: Value, _ ->
                val title = plain(value.title.rendered)
                holder.binding.tvRecentBlogTitle.text = title
                holder.binding.tvRecentBlogTitle.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
                AMSLanguageUtils.downloadLanguageModel(title) {
                    if (holder.binding.tvRecentBlogTitle.text.toString() == title) holder.binding.tvRecentBlogTitle.text = it
                }
                holder.binding.tvRecentBlogDate.text = postDate(value)
                holder.binding.ivRecentBlog.load(value.featuredImageSource) { placeholder(AMSThemeColorUtils.getPlaceHolderImage()) }
                // Recent blog rows open through kind 9, not the kind 6 used by the banner and
                // popular blogs.
                val open = HomeFragmentCallback(this, 9)
                holder.binding.root.setOnClickListener { open(value) }
            }
        )
        // Overwrites any popular-blogs adapter drawn earlier in the same render.
        blogAdapter = adapter
        grid(block, 1, adapter)
    }

    private fun addBlogCategories(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        val categories = LayoutBlogCategoriesBinding.inflate(layoutInflater, binding.llContainer, false)
        // The header's "view all" uses action 7, and the categories are laid out two per row.
        bindHeader(categories.header, section, 7)
        categories.rvBlogCategories.layoutManager = GridLayoutManager(requireContext(), 2)
        categories.rvBlogCategories.isNestedScrollingEnabled = false
        categories.rvBlogCategories.adapter = HomeSectionAdapter(
            section.value,
            { parent -> BlogCategoriesViewHolder(LayoutItemBlogCategoriesBinding.inflate(layoutInflater, parent, false)) },
            { holder: BlogCategoriesViewHolder, value: Value, _ ->
                val name = plain(value.name ?: value.title.rendered)
                holder.binding.tvCategory.text = name
                AMSLanguageUtils.downloadLanguageModel(name) {
                    if (holder.binding.tvCategory.text.toString() == name) holder.binding.tvCategory.text = it
                }
                val open = PairCallback(this, 1)
                // Passes the category id as a string and the untranslated name captured at bind
                // time, even if the label now shows a translation.
                holder.binding.clBlogCategory.setOnClickListener { open(value.id.toString(), name) }
            }
        )
        binding.llContainer.addView(categories.root)
    }

    private fun addPages(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        // The pages block's "view all" uses action 10.
        val block = addBlock(section, 10)
        grid(block, 1, HomeSectionAdapter(
            section.value,
            { parent -> PageViewHolder(LayoutItemPageBinding.inflate(layoutInflater, parent, false)) },
            { holder: PageViewHolder, value: Value, _ ->
                val title = plain(value.title.rendered ?: value.name)
                holder.binding.tvPageName.text = title
                holder.binding.tvPageName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
                AMSLanguageUtils.downloadLanguageModel(title) {
                    if (holder.binding.tvPageName.text.toString() == title) holder.binding.tvPageName.text = it
                }
                val open = HomeFragmentCallback(this, 12)
                holder.binding.root.setOnClickListener { open(value) }
            }
        ))
    }

    /** Image slides; the first three open through DashboardItemClickListener (actions 3, 4, 1). */
    private fun addBanner(section: DashboardDataItem) {
        if (section.value.isEmpty()) return
        val block = addBlock(section, null)
        // The header is child 0 of the block. It is hidden when the label is empty after stripping
        // HTML, leaving only the slides.
        if (plain(section.label).isEmpty()) block.getChildAt(0).visibility = View.GONE
        val pager = ViewPager2(requireContext())
        pager.adapter = HomeSectionAdapter(
            section.value,
            { parent -> ProductDetailPhotoViewHolder(LayoutItemProductDetailPhotoBinding.inflate(layoutInflater, parent, false)) },
            { holder: ProductDetailPhotoViewHolder, value: Value, position ->
                val image = value.featuredImageSource ?: value.images?.firstOrNull()?.src
                holder.binding.ivPhoto.load(image) { placeholder(AMSThemeColorUtils.getPlaceHolderImage()) }
                holder.binding.ivPhoto.setOnClickListener {
                    // From the fourth slide on, the tap opens that slide's own value by its type,
                    // through selectValue.
                    when (position) {
                        0 -> DashboardItemClickListener(this, section, 3)(it)
                        1 -> DashboardItemClickListener(this, section, 4)(it)
                        2 -> DashboardItemClickListener(this, section, 1)(it)
                        else -> selectValue(this, value)
                    }
                }
            }
        )
        // The slide height is 45% of the screen width, so a 1080 px wide screen gives 486 px.
        val height = (resources.displayMetrics.widthPixels * 0.45f).toInt()
        block.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
    }

    // ---- helpers used by the callbacks ----------------------------------------------------------

    /** Shows [percent] off on a product on sale; the badge hides otherwise. */
    fun bindDiscountBadge(product: Value, layout: RelativeLayout, text: TextView, icon: ImageView) {
        val regular = product.regular_price?.toDoubleOrNull()
        // An empty sale price falls back to price. For example, regular "100" with sale "" and
        // price "75" yields 75.
        val current = (product.sale_price?.takeIf { it.isNotEmpty() } ?: product.price)?.toDoubleOrNull()
        // The badge stays hidden unless the product is on sale, both prices parse, the regular
        // price is positive and the current one is lower. The positive check also keeps the
        // division below from being by zero.
        if (!product.on_sale || regular == null || current == null || regular <= 0.0 || current >= regular) {
            layout.visibility = View.GONE
            return
        }
        // Rounded to the nearest whole percent. Regular 30 and current 20 give 33.33, shown as
        // "-33%".
        val percent = Math.round((regular - current) * 100 / regular)
        layout.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE
        text.text = "-$percent%"
    }

    /** A product picked from the cart block: stored as the selected product, then opened. */
    fun onProductSelected(product: Value, attributes: String?) {
        // Null attributes are stored as an empty string.
        ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes ?: "")
        openProduct(product.id)
    }

    private fun openProduct(id: Long) {
        val fragment = ProductDetailsFragment()
        // The product id travels as a long argument, and the details screen is added as a child
        // over the dashboard.
        fragment.arguments = Bundle().apply { putLong("product_id", id) }
        addChildFragment(fragment)
    }

    /** Adds product [id] to the wishlist; [onDone] hears whether it worked. */
    fun addToWishlist(id: String, onDone: Function1<*, *>) = changeWishlist(id, true, onDone)

    /** Takes product [id] out of the wishlist; [onDone] hears whether it worked. */
    fun addToWishlist2(id: String, onDone: Function1<*, *>) = changeWishlist(id, false, onDone)

    /**
     * With no address configured for the chosen action, this returns before the progress bar is
     * shown, and onDone is never called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun changeWishlist(id: String, add: Boolean, onDone: Function1<*, *>) {
        val info = defaultData.api_version_info
        val url = (if (add) info?.api_ams_wc_post_wishlist_add else info?.api_ams_wc_post_wishlist_remove)?.apiUrl ?: return
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = if (add) viewModel.addWishList(url, authToken(), id) else viewModel.removeWishList(url, authToken(), id)
            // After the suspending call the fragment may be gone. In that case nothing is
            // reported, not even to onDone.
            if (!isAdded) return@launch
            // Kind 4 reports an add and kind 5 a removal. onDone receives true only for a
            // Resource.Success.
            HomeFragmentCallback(this@HomeFragment, if (add) 4 else 5)(result)
            (onDone as Function1<Any?, Any?>)(result is Resource.Success)
        }
    }

    /** Fetches product [id] and hands it (null on failure) to [callback]. */
    fun fetchById(id: String, callback: ValueImageCallback) {
        // With no product-details address configured, the callback is never invoked.
        val url = defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val result = viewModel.repository.let { repo ->
                try {
                    // The id is appended as a path segment, so address "u" and id "42" give
                    // "u/42". Any exception becomes a null result.
                    repo.apiInterface.getProductDetails("$url/$id", repo.buildHeaders())
                } catch (e: Exception) {
                    null
                }
            }
            // The result is delivered only while the fragment is still added.
            if (isAdded) callback(result)
        }
    }

    fun updateCartBadge(count: Int) {
        // A zero count still sets the text "0" but hides the badge.
        binding.amsTitleBar.setCartText(count.toString(), if (count > 0) View.VISIBLE else View.GONE)
    }

    /** Ends a purchase started on the home screen. */
    fun handleBillingUnlock(success: Boolean) = showPurchaseResult(success)

    fun showPurchaseResult(success: Boolean) {
        // The progress bar is hidden before the isAdded check, so it is cleared even if no toast
        // follows.
        binding.progressBar.visibility = View.GONE
        if (!isAdded) return
        val message = getString(if (success) R.string.home_purchase_done else R.string.home_purchase_failed)
        // The message is translated before display. The toast appears only if the fragment is
        // still added when the translation arrives.
        AMSLanguageUtils.downloadLanguageStaticModel(message) {
            if (isAdded) Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only the MENU button acts, and only when the host is a HomeActivity.
        if (leftButton == AMSTitleBar.LeftButtonType.MENU) (activity as? HomeActivity)?.openSideMenu()
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        // The cart button is handled by callback kind 14, with no argument.
        if (rightButton == AMSTitleBar.RightButtonType.CART) HomeFragmentCallback(this, 14)(null)
    }

    /** Back on the home tab asks whether to leave the app. */
    override fun openFromArguments() {
        // Opens the shared bottom sheet in its "exit" form.
        val sheet = BottomSheetCommonFragment2()
        sheet.arguments = Bundle().apply { putString("bottom_sheet_screen", "exit") }
        sheet.listener = object : app.fenteto.android.interfaces.BottomSheetDualButtonListener {
            override fun onPositiveButtonClick() {
                // Confirming finishes this activity and every activity below it in the task.
                // Declining does nothing.
                activity?.finishAffinity()
            }

            override fun onNegativeButtonClick() {}
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
    }

    private fun price(amount: String?): CharSequence {
        // A null or empty amount shows nothing.
        if (amount.isNullOrEmpty()) return ""
        val symbol = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        // The currency symbol is passed through the HTML helper, and the formatted price is parsed
        // as HTML, so markup in the result renders as styled text.
        return Html.fromHtml(NetworkUtils.formatPrice(amount, settingsData, symbol), Html.FROM_HTML_MODE_COMPACT)
    }

    private fun postDate(value: Value): String =
        NetworkUtils.formatDate(value.date, NetworkUtils.toDateFormat(ThemeColors.defaultData?.date_format ?: "F j, Y"))

    private fun plain(html: String?): String =
        Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim()

    companion object {
        /**
         * Opens a dashboard entry by its kind: a product category's products, a post, a page, or
         * else the product.
         */
        @JvmStatic
        fun selectValue(host: HomeFragment, value: Value) {
            // A product category opens with its id, name (or empty) and count as strings. Posts
            // and pages go to callback kinds 6 and 12. Every other type is treated as a product.
            when (value.type) {
                "product_cat" -> SearchAndOrderCallback(host, 0)(value.id.toString(), value.name ?: "", value.count.toString())
                "post" -> HomeFragmentCallback(host, 6)(value)
                "page" -> HomeFragmentCallback(host, 12)(value)
                else -> onValueClicked(host, value)
            }
        }

        /** A product card was tapped: the product is stored as the selected one and opened. */
        @JvmStatic
        fun onValueClicked(fragment: HomeFragment, value: Value) = fragment.onProductSelected(value, null)
    }
}
