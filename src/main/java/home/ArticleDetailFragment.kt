package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.fenteto.android.databinding.FragmentPostComposeListBinding
import app.fenteto.android.interfaces.PostPagingListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.BookMarkListData
import app.loader.MarkPostIdsCoroutine
import app.loader.SubmitPostIdsCoroutine
import app.network.requests.PostRepository
import app.support.BaseFragment
import app.utils.getString
import app.utils.putString
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.launch
import theme.NetworkUtils
import theme.ThemeColors

/**
 * The blog post list (dashboard blog blocks, a blog category or tag, post search). Arguments:
 * "postTitle" or "category_title" (title), "is_sticky" (sticky posts only), "categories" / "tags"
 * (term id), "searchValue", "fromBottom" (a tab of the home screen). Posts are bookmarked from the
 * list; bookmarks made offline are sent when the list is shown online again.
 */
class ArticleDetailFragment : BaseFragment<BookMarkListData, FragmentPostComposeListBinding, PostRepository>(),
    AMSTitleBarListener, AMSPostListListener, PostPagingListener {

    /**
     * Set in onViewCreated; the click and bookmark callbacks rely on it being set by then.
     */
    private lateinit var defaultData: DefaultData
    private var isGrid = false

    override fun getViewModelClass(): Class<BookMarkListData> = BookMarkListData::class.java

    override fun createUiState(): PostRepository =
        PostRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostComposeListBinding =
        FragmentPostComposeListBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val args = arguments
        val postSettings = defaultData.theme?.app_settings?.post_settings

        // Title order: "postTitle", then "category_title", then "Blogs".
        val title = args?.getString("postTitle") ?: args?.getString("category_title") ?: "Blogs"
        binding.amsPostTitleBar.setTitleBarHeading(title)
        binding.amsPostTitleBar.setTitleBarListener(this)
        // As a home tab it offers the side menu when that is enabled, else no left button.
        if (args?.getBoolean("fromBottom") == true) {
            val menu = (activity as? HomeActivity)?.isSideMenuEnabled() == true
            binding.amsPostTitleBar.setLeftButton(if (menu) AMSTitleBar.LeftButtonType.MENU else AMSTitleBar.LeftButtonType.NONE)
        } else {
            binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
        // A list opened with "fromSearch" gets no search button.
        if (postSettings?.enable_post_search == 1 && args?.getBoolean("fromSearch") != true) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButtonType.SEARCH)
        }

        // The stored view style, else the theme's, which is then remembered.
        val stored = requireContext().getString("CMS_SHARED_PREFERENCES", "blogViewType", "", 0)
        // An empty stored value counts as unset, so the theme's style is used and saved.
        val viewType = stored.ifEmpty {
            val value = postSettings?.posts_view_style ?: "list"
            requireContext().putString("CMS_SHARED_PREFERENCES", "blogViewType", value)
            value
        }
        // Any style other than "grid" gives the list layout.
        isGrid = viewType == "grid"
        binding.postView.setListener(this)
        binding.postView.setImageRatio(postSettings?.imageRatioOnPostListingPage ?: "1:1")
        binding.postView.setImageShape(postSettings?.imageShapeOnPostListingPage ?: "soft_corner")
        binding.postView.createPostList(isGrid, false, false)

        val params = HashMap<String, Any?>()
        // Only filters that are present and non-empty are sent; sticky is sent as "1".
        if (args?.getBoolean("is_sticky") == true) params["sticky"] = "1"
        args?.getString("categories")?.takeIf { it.isNotEmpty() }?.let { params["categories"] = it }
        args?.getString("tags")?.takeIf { it.isNotEmpty() }?.let { params["tags"] = it }
        args?.getString("searchValue")?.takeIf { it.isNotEmpty() }?.let { params["search"] = it }
        // Without a configured URL the query is empty.
        viewModel.query = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl ?: ""
        viewModel.params = params
        viewModel.showExcerpt = postSettings?.show_excerpt == 1
        viewModel.showAuthor = postSettings?.show_author_on_post_listing_page == 1
        // Bookmark toggles on the rows (a tap without a login opens the login screen).
        viewModel.refreshing = postSettings?.enable_bookmarking == 1
        viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
        viewModel.pagingListener = this
        // With offline mode on the list is cached, and read back offline by its category or tag.
        viewModel.filters = hashMapOf("id" to (args?.getString("categories") ?: args?.getString("tags") ?: ""))

        // Offline without offline mode, the timeout view shows and neither loading nor bookmark
        // syncing starts.
        if (!NetworkUtils.isNetworkAvailable(requireContext()) && !ThemeColors.offlineModeEnabled) {
            binding.postView.showTimeOut(true)
            return
        }
        syncBookmarks()
        viewLifecycleOwner.lifecycleScope.launch {
            // Offline mode pages the cached flow (0 for grid, 1 for list). Online, the grid and
            // the list each take their own loading path.
            if (ThemeColors.offlineModeEnabled) viewModel.flow.collect(PagingDataCollector(this@ArticleDetailFragment, if (isGrid) 0 else 1))
            else if (isGrid) BookMarkSyncCollector(this@ArticleDetailFragment)(this) else collectBookmarks()
        }
    }

    /** The post list of this screen. */
    fun postListView(): AMSPostListComposeView = binding.postView

    /** Shows [data] as the grid of posts. */
    suspend fun updateGridView(data: PagingData<AMSPostListValue>) {
        binding.postView.updateGridView(data)
    }

    private fun isLoggedIn(): Boolean =
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

    /**
     * The token type falls back to "Bearer", e.g. "Bearer abc".
     */
    private fun authToken(): String {
        val login = ApiData.getInstance().getLoginData(requireContext())
        return "${login?.token_type ?: "Bearer"} ${login?.access_token}"
    }

    /**
     * Sends the bookmark change of post [id]; [isSuccess] hears whether the store kept it. Without
     * a login the login screen opens and the change is made once signed in.
     */
    override fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit) {
        if (!isLoggedIn()) {
            // Signed out no post shows as bookmarked, so the tap adds it.
            val loginFragment = LoginFragment().also {
                it.arguments = Bundle().apply {
                    putString("bookmark_item_id", id)
                    putBoolean("bookmark_action", true)
                }
                // After a login, the same post is bookmarked with added = true.
                it.bookmarkCompletionHandler = { MultiActionLambda(this, 3)(id, true) }
                // Inside the home screen, closing the login returns to this list.
                it.openHomeOnClose = activity !is HomeActivity
            }
            addChildFragment(loginFragment)
            return
        }
        // An id that is not a number sends nothing, and isSuccess is not called.
        val postId = id.toLongOrNull() ?: return
        val body = hashMapOf<String, Any?>("post_ids" to arrayListOf<Number>(postId))
        val done = BooleanCallbackHandler(this, isSuccess, 0)
        val urls = defaultData.api_version_info
        viewLifecycleOwner.lifecycleScope.launch {
            // A true bookmarked value goes to the add endpoint; false goes to remove.
            if (bookmarked) {
                SubmitPostIdsCoroutine(body, { done(it) }, viewModel,
                    urls?.api_ams_wc_post_bookmarks_add?.apiUrl ?: "", authToken(), ::storeBookmarks)
            } else {
                MarkPostIdsCoroutine(body, { done(it) }, viewModel,
                    urls?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: "", authToken(), ::storeBookmarks)
            }
        }
    }

    /** The store answers with the user's bookmarked post ids: they replace the stored ones. */
    private fun storeBookmarks(ids: ArrayList<Number>) {
        // The answer can come after the fragment left; it is then neither stored nor applied.
        if (!isAdded) return
        // Ids may arrive as any Number type; toLong makes them Longs, e.g. 12.0 becomes 12.
        val list = ArrayList(ids.map { it.toLong() })
        ApiData.getInstance().setBookmarkData(requireContext(), list)
        viewModel.bookmarkList = list
    }

    /**
     * Sends the bookmarks changed offline (stored as post id to added); see [BookmarkUpdateCallback]
     * for what happens with each answer.
     */
    private fun syncBookmarks() {
        if (!isLoggedIn()) return
        val pending = ApiData.getInstance().getBookmarkList(requireContext())
        // Nothing pending means no request.
        if (pending.isEmpty()) return
        // Example: pending {5 = true, 7 = false} gives added [5] and removed [7].
        val added = ArrayList(pending.filterValues { it }.keys)
        val removed = ArrayList(pending.filterValues { !it }.keys)
        val urls = defaultData.api_version_info
        viewLifecycleOwner.lifecycleScope.launch {
            // The two lists go as separate requests, each only when non-empty. Both callbacks see
            // the same pending map.
            if (added.isNotEmpty()) {
                SubmitPostIdsCoroutine(hashMapOf("post_ids" to ArrayList<Number>(added)),
                    { BookmarkUpdateCallback(this@ArticleDetailFragment, added, pending, 1)(it) }, viewModel,
                    urls?.api_ams_wc_post_bookmarks_add?.apiUrl ?: "", authToken(), ::storeBookmarks)
            }
            if (removed.isNotEmpty()) {
                MarkPostIdsCoroutine(hashMapOf("post_ids" to ArrayList<Number>(removed)),
                    { BookmarkUpdateCallback(this@ArticleDetailFragment, removed, pending, 0)(it) }, viewModel,
                    urls?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: "", authToken(), ::storeBookmarks)
            }
        }
    }

    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        // With the web view setting on, the post's link opens instead of the native details.
        if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1) {
            addChildFragment(WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", itemId.webLink)
                    putString("postTitle", itemId.itemTitle)
                }
            })
        } else {
            addChildFragment(DetailsFragment().apply {
                arguments = Bundle().apply {
                    // The whole item goes along so the details can show before loading. The id is
                    // also passed as a string.
                    putSerializable("post", itemId)
                    putString("postId", itemId.itemId.toString())
                    putString("postTitle", itemId.itemTitle)
                    putBoolean("fromPost", true)
                }
            })
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        if (rightButton == AMSTitleBar.RightButtonType.SEARCH) {
            addChildFragment(SearchFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("fromSearch", true)
                    putBoolean("search_post", true)
                }
            })
        }
    }

    /** The list was read again (or a bookmark changed): its bookmark marks follow the stored ones. */
    override fun onPagingRefresh() {
        // Refreshes can arrive after removal; they are then ignored.
        if (isAdded) binding.postView.refreshAdapterData(viewModel.bookmarkList)
    }

    override fun showTimeout() {
        if (isAdded) binding.postView.showTimeOut(false)
    }

    override fun onRefreshButtonClick() {
        binding.postView.updateData(true)
    }

    override fun onLoginClicked() {
        addChildFragment(LoginFragment())
    }

    override fun getPostResponse() {
    }

    override fun getAdapterType(isPaging: Boolean) {
        // A true value is stored as "grid", so the next opening uses the layout chosen here.
        isGrid = isPaging
        requireContext().putString("CMS_SHARED_PREFERENCES", "blogViewType", if (isPaging) "grid" else "list")
    }

    override fun onSortingClicked() {
    }

    override fun onFilterClicked() {
    }
}

/** The post list keeps no selection of its own: after a bookmark sync it only recounts its rows. */
internal fun AMSPostListComposeView.clearSelection() = refreshCountFromAdapter()

/** Leaves the bookmark editing state: the rows are read again. */
internal fun AMSPostListComposeView.exitEditMode() = updateData(false)
