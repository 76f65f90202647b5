/*
 * Shows a paged list of posts of one post type or taxonomy term under a title bar, configured from
 * the fragment arguments and the cached default data. onViewCreated reads the arguments and theme
 * settings into fields, then sets up the title bar, list style, image settings and ad views. It
 * then calls fetchPosts when a network is available, or shows the timeout view when it is not.
 * fetchPosts copies those fields into the view model and starts two collectors: one feeds paging
 * data to the list view, and one shows the timeout view on each error emission. Item taps and the
 * search button open child screens that carry this list's rest base or URL.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import app.fenteto.android.databinding.FragmentCustomPostComposeListBinding
import app.fenteto.android.interfaces.PostPagingListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.AdModel
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.HomeActivity

import app.support.BaseFragment
import app.network.requests.PostRepository
import app.loader.BookMarkListData as InterestLoader
import theme.AdLoader
import theme.NetworkUtils
import ads.NativeAdLoader
import app.utils.getString
import app.utils.putString

import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The base class supplies binding, viewModel, database, networkManager and remoteDataSource, and
 * its three type arguments match the classes returned by getViewModelClass, createBinding and
 * createUiState.
 */
class CustomPostComposeFragment :
    BaseFragment<InterestLoader, FragmentCustomPostComposeListBinding, PostRepository>(),
    AMSTitleBarListener,
    AMSPostListListener,
    PostPagingListener {

    /**
     * Because this is a constant empty string, fetchPosts never adds an "order" query parameter.
     */
    private val order = ""
    /**
     * Nothing ever clears this map, so keys put here (taxonomy_title, search, _embed) stay in
     * place for every later fetchPosts call.
     */
    private val queryParams: HashMap<String, String?> = HashMap()
    private lateinit var defaultData: DefaultData
    private var viewType: String = "list"
    private var searchQuery: String? = ""
    private var postTitle: String? = "Blogs"
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private var listUrl: String = ""
    private var slug: String = ""
    private var restBase: String = ""
    /**
     * The refresh button sets this flag and nothing in this class resets it, so every fetch after
     * the first refresh passes true to updateData.
     */
    private var refreshRequested = false
    /**
     * These jobs are kept so that fetchPosts can cancel the previous collectors before launching
     * new ones.
     */
    private var postListJob: Job? = null
    private var errorStateJob: Job? = null
    private var taxonomy: String = ""
    private var categoryId: String = ""
    private var postType: String = ""
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCustomPostComposeListBinding.inflate(inflater, container, false)


    /**
     * The repository wraps an ApiInterface built by remoteDataSource, together with the base
     * class's database and network manager.
     */
    override fun createUiState() =
        PostRepository(
            remoteDataSource.buildApi(ApiInterface::class.java),
            database, networkManager
            )

    override fun getViewModelClass() = InterestLoader::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // This is true only when the setting equals 1. A null anywhere in the chain gives false.
        viewModel.showAuthor = defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1
        binding.amsPostTitleBar.setTitleBarListener(this)
        // Both ad paths below write into these views, so they must be assigned first, or the
        // lateinit fields would throw.
        adTopView = binding.postView.getTopAdView()
        adBottomView = binding.postView.getBottomAdView()

        // For example, "2" enables AdLoader, while "1", an empty string or null skip it. The test
        // at 161 is the same and is negated, so at most one of the two ad paths runs.
        val listAdsEnabled =
            defaultData.theme?.app_monetization?.implementation_version?.isNotEmpty() == true &&
                defaultData.theme?.app_monetization?.implementation_version != "1"
        if (listAdsEnabled) {
            AdLoader(requireActivity()).loadAds(
                requireActivity(), defaultData, "post_list",
                adTopView, adBottomView
            )
        }
        val at: Bundle? = this.arguments
        // A missing bundle or missing key falls back to an empty string through the elvis
        // operator.
        val title: String = at?.getString("title", "") ?: ""
        slug = at?.getString("slug", "") ?: ""
        restBase = at?.getString("rest_base", "") ?: ""
        taxonomy = at?.getString("taxonomy", "") ?: ""
        categoryId = at?.getString("id", "") ?: ""
        postType = at?.getString("post_type", "") ?: ""
        // A title becomes the taxonomy_title query parameter only when it is non-empty.
        if (title.isNotEmpty()) {
            queryParams["taxonomy_title"] = title
        }
        listUrl = at?.getString("url") ?: ""
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        }
        binding.amsPostTitleBar.setTitleBarListener(this)
        try {
            // The left button changes only when fromBottom is true. The cast throws if the host is
            // not a HomeActivity; the catch prints the error and leaves the button unchanged.
            if (this.arguments?.containsKey("fromBottom") == true && this.arguments?.getBoolean("fromBottom") == true) {
                if ((requireActivity() as HomeActivity).isSideMenuEnabled()) {
                    binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                } else {
                    binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (this.arguments?.containsKey("fromSearch") == true && this.arguments?.getBoolean("fromSearch") == true) {

            }
            // A searchValue argument becomes searchQuery, which fetchPosts sends as "search" when
            // it is non-empty.
            if (this.arguments?.containsKey("searchValue") == true) {
                searchQuery = this.arguments?.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        }
        try {
            if (this.arguments?.containsKey("postTitle") == true) {
                postTitle = this.arguments?.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.amsPostTitleBar.setTitleBarHeading(postTitle!!)
        val viewTypeValue =
            requireContext().getString("CMS_SHARED_PREFERENCES", "blogViewType", "", 0)
        // Fall back to the theme's list style and remember it when nothing is stored yet
        viewType = viewTypeValue.ifEmpty {
            // When no style is stored yet, the !! throws if the theme lacks posts_view_style. Once
            // stored, the value is read from shared preferences on later openings instead.
            val value = defaultData.theme?.app_settings?.post_settings?.posts_view_style!!
            requireContext().putString("CMS_SHARED_PREFERENCES", "blogViewType", value)
            value
        }
        // Only "grid" gives a staggered layout; "list" or any other value does not.
        val isStaggered = viewType == "grid"
        // The listener is set before the list is created and before fetching, so the view's
        // callbacks reach this fragment from the start.
        binding.postView.setListener(this)
        ApiData.getInstance().getDefaultData(requireContext()).let { data ->
            data.theme?.app_settings?.post_settings?.let { postSettings ->
                binding.postView.setImageRatio(postSettings.imageRatioOnPostListingPage ?: "1:1")
                binding.postView.setImageShape(postSettings.imageShapeOnPostListingPage ?: "soft_corner")
            }
        }
        binding.postView.createPostList(isStaggered, false, false)

        // When offline, nothing is fetched; the refresh button later calls fetchPosts.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            fetchPosts()
        } else {
            binding.postView.showTimeOut(true)
        }
        val monetizationEnabled =
            defaultData.theme?.app_monetization?.implementation_version?.isNotEmpty() == true &&
                    defaultData.theme?.app_monetization?.implementation_version != "1"
        if (!monetizationEnabled) {
            try {
                // Native ads need a non-null, non-zero toggle, a non-empty ad list and a non-empty
                // ad unit id on the first entry. Only that first entry is loaded.
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.isNotEmpty() == true) {
                        if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id?.isNotEmpty() == true) {
                            val adModel: AdModel? =
                                defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)

                            NativeAdLoader().load(
                                requireActivity(),
                                adModel?.ad_unit_id ?: "",
                                adModel?.ad_position ?: "",
                                adTopView, adBottomView,
                                false, { }
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchPosts() {
        val custom_api: MutableMap<String?, String?> = HashMap()
        // An empty restBase falls back to postType. For example, restBase "" with postType "books"
        // gives "books", while restBase "events" gives "events".
        custom_api["rest_base"] = restBase.ifEmpty { null } ?: postType
        custom_api["item_type"] = "custom_post_type"
        // item_type becomes "posts" only when postType is exactly "posts"; any other value keeps
        // "custom_post_type".
        if (postType.isNotEmpty() && postType == "posts") {
            custom_api["item_type"] = "posts"
        }
        custom_api["post_type"] = postType
        custom_api["id"] = categoryId
        custom_api[taxonomy] = taxonomy
        viewModel.customApiParams = custom_api
        if (order.isNotEmpty()) {
            queryParams["order"] = order
        }
        // Once put into queryParams, the search value stays there for later fetches.
        if (!searchQuery.isNullOrEmpty()) {
            queryParams["search"] = searchQuery!!
        }

        var updatedUrl = listUrl
        // Product listings need embedded data
        val productUrl = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!.plus("/product")
        if (listUrl.contains(productUrl)) {
            queryParams["_embed"] = ""
        }
        // All view model inputs are assigned before the collectors start, so the first emission
        // uses these parameters.
        viewModel.queryParams = queryParams
        viewModel.url = updatedUrl
        viewModel.pagingListener = this
        defaultData.theme?.app_settings?.post_settings?.show_excerpt
        viewModel.showExcerpt = defaultData.theme?.app_settings?.post_settings?.show_excerpt == 1

        // Each fetchPosts call replaces these collectors in the fragment's lifecycleScope.
        // collectLatest drops work for a previous page emission when a newer one arrives.
        postListJob?.cancel()
        postListJob = lifecycleScope.launch {
            viewModel.postList.collectLatest { pagingData ->
                binding.postView.submitData(pagingData)
            }
        }
        errorStateJob?.cancel()
        errorStateJob = lifecycleScope.launch {
            viewModel.errorState.collectLatest {
                binding.postView.showTimeOut()
            }
        }
        // This runs after both collectors are launched, with true once a refresh has been
        // requested.
        binding.postView.updateData(refreshRequested)
    }

    /**
     * A paging refresh redraws the shown posts; the refresh button marks the request as a refresh
     * before fetching again.
     */
    override fun onPagingRefresh() {
        // The view redraws its items using the view model's current bookmark list.
        binding.postView.refreshAdapterData(viewModel.bookmarkList)
    }

    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        // The setting must convert to exactly 1. The "attachment" slug forces the web view even
        // when the setting is off.
        val webViewEnabled = defaultData.theme
            ?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1
        if (webViewEnabled || slug == "attachment") {
            addChildFragment(
                WebViewFragment().apply {
                arguments = Bundle().apply {
                    // The web view receives only the item's web link.
                    putString("url", itemId.webLink)
                }
            })
        } else {
           addChildFragment(
                DetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("post", itemId)
                    putString("postId", itemId.itemId.toString())
                    putString("postTitle", itemId.itemTitle)
                    putBoolean("custom_api", true)
                    putString("post_type", itemId.type)
                    putString("id", itemId.itemId)
                    putString("customTitle", itemId.itemTitle)
                    putString("rest_base", restBase)
                }
            })
         }
    }

    override fun getPostResponse() {
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Handling is delegated to the base class helper, with this fragment passed as the
        // listener.
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        // The base handler runs first, and only the SEARCH button then opens the search screen.
        super.onRightButtonClick(rightButton)
        if (rightButton == AMSTitleBar.RightButtonType.SEARCH) {
             addChildFragment(SearchFragment().apply {
                 arguments = Bundle().apply {
                     putBoolean("fromSearch", true)
                     putBoolean("search_custom", true)
                     putString("rest_base", restBase)
                     // The search screen receives the same rest_base and list URL that this list
                     // was built from.
                     putString("url", listUrl)
                 }
             })
        }
    }

    override fun getAdapterType(isItemClicked: Boolean) {
    }

    override fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit) {
    }

    override fun onSortingClicked() {
    }

    override fun onFilterClicked() {
    }

    override fun onLoginClicked() {
    }

    override fun onRefreshButtonClick() {
        // The flag is set before fetchPosts, so this fetch and all later ones pass true to
        // updateData.
        refreshRequested = true
        fetchPosts()
    }

    override fun showTimeout() {
        // Unlike the offline path in onViewCreated, this calls showTimeOut without the true
        // argument.
        binding.postView.showTimeOut()
    }

    override fun provideApplication(): Application {
        // requireActivity throws if the fragment is not attached to an activity.
        return requireActivity().application
    }
}
