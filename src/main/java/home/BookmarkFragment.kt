/*
 * Shows the user's bookmarked posts as a paged list and keeps the stored bookmark IDs in step with
 * the server. onViewCreated reads the default app data, gives the view model its API URLs, bearer
 * token, flags and starting item IDs, sets up ads and the title bar, and then calls loadBookmarks,
 * which starts collecting the view model's paging flow into the post list. A bookmark tap goes
 * through onBookmarkClicked, which changes the stored ID list first and then calls the add or
 * remove endpoint. When there is no connection and offline mode is on, it records the change in a
 * stored pending map instead. onPageShown sends those pending changes once this fragment is on
 * top.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding

import app.fenteto.android.databinding.FragmentBookmarkBinding
import app.fenteto.android.interfaces.PostPagingListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils

import io.sentry.android.core.SentryLogcatAdapter

import app.support.BaseFragment
import app.loader.CinemaViewModel
import app.loader.AlertViewModel
import loader.BookmarkViewModel
import app.network.requests.BookmarkRepository
import repository.BaseRepository as ViewModelFactory
import theme.AdLoader
import theme.ThemeColors
import ads.NativeAdLoader
import app.utils.getString

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The base class supplies viewModel (a CinemaViewModel), binding and the remote data source,
 * database and network manager used by createUiState. This fragment registers itself in
 * onViewCreated as the title bar listener and the post view listener.
 */
class BookmarkFragment : BaseFragment<CinemaViewModel,FragmentBookmarkBinding,BookmarkRepository>(), AMSTitleBarListener,
    AMSPostListListener, PostPagingListener {
    /**
     * These filter values are fixed. loadBookmarks adds a query parameter only for a non-empty
     * value, so with these defaults it sends only "embed", plus "sticky" when that flag is set.
     */
    val order: String = ""
    /**
     * Every loadBookmarks call reuses this map, so entries from earlier calls stay in it.
     */
    val queryParams: HashMap<String, Any> = hashMapOf()
    val search: String? = ""
    val title: String = "Bookmarks"
    val categories = ""
    val categoryTitle: String = ""
    /**
     * Read from the "is_sticky" argument in onViewCreated; when true, loadBookmarks adds
     * sticky=true to the query.
     */
    var sticky = false

    /**
     * Either "list" or "grid". It comes from shared preferences, or from the theme on first run.
     * Grid makes createPostList build a grid and passes 0 to PagingDataCollector3; any other value
     * passes 1.
     */
    var viewStyle: String = "list"
    /**
     * Scoped to the activity, so the fragments of the same activity share it and bookmark changes
     * made elsewhere arrive through bookmarkEvents.
     */
    val bookmarkViewModel: BookmarkViewModel by activityViewModels()
    val loginViewModel: AlertViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated before either ad loader is given these views.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    /**
     * Passed to postView.updateData. The refresh paths set it to true, and it stays true for later
     * loads in this instance.
     */
    var forceRefresh=false
    /**
     * Set by the loginState observer after a login and checked in onHiddenChanged.
     */
    var reloadOnShow=false
    /**
     * Holds the paging collector so loadBookmarks can cancel the old one before it starts another;
     * otherwise each reload would add one more collector on the same flow.
     */
    private var bookmarksJob: Job? = null

    /**
     * Both URLs are filled from the default data in onViewCreated and stay empty when the data has
     * none.
     */
    var addBookmarkUrl = ""
    var removeBookmarkUrl = ""
    /**
     * Set in onViewCreated; onItemClickedPageDetail and loadBookmarks read it, so they need
     * onViewCreated to have run first.
     */
    lateinit var defaultData: DefaultData

    /**
     * Also used as the failure callback of the add and remove calls in onPageShown and
     * bookmarkServerCall.
     */
    override fun showTimeout() {
        binding.postView.showTimeOut()
    }

    override fun provideApplication(): Application {
        val application = requireActivity().application
        return application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBookmarkBinding {
       return FragmentBookmarkBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the repository from the base class's remote data source, database and network
     * manager, with the API interface as the service type.
     */
    override fun createUiState(): BookmarkRepository {
        return BookmarkRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)
    }

    override fun getViewModelClass(): Class<CinemaViewModel> {
        return CinemaViewModel::class.java
    }

    /**
     * Updates the stored bookmark ID list at once, then syncs one of three ways: online it calls
     * the add or remove endpoint; with no connection and offline mode on it queues the change in
     * the pending map; otherwise only the local changes are made. The caller's isSuccess gets true
     * after a successful add and false after a successful remove.
     */
    override fun onBookmarkClicked(
        id: String,
        isAdded: Boolean,
        isSuccess: (Boolean) -> Unit
    ) {
        SentryLogcatAdapter.e("BookMarkReSync", "BookmarkFragment: onBookmarkClicked called - id: $id, isAdded: $isAdded")
        // Copies the stored IDs so that edits reach storage only through setBookmarkData.
        // id.toLong() throws NumberFormatException for a non-numeric id.
        val currentBookmarks = ArrayList(ApiData.getInstance().getBookmarkData(requireContext()))

        if (isAdded) {
            // The contains check keeps IDs unique; for example, with [5, 9], adding "9" leaves [5,
            // 9].
            if (!currentBookmarks.contains(id.toLong())) {
                currentBookmarks.add(id.toLong())
            }
        } else {
            // Removes by value, the post ID, not by index.
            currentBookmarks.remove(id.toLong())
            // Both coroutines run in the fragment's lifecycle scope and are cancelled when that
            // scope ends.
            lifecycleScope.launch { bookmarkServerCall(id, currentBookmarks) }
            lifecycleScope.launch { BookmarkRemoveCoroutine(this@BookmarkFragment, id, currentBookmarks).run() }
        }
        // Saved before any network call, so the stored list reflects the tap even if the call
        // later fails.
        ApiData.getInstance().setBookmarkData(requireContext(), currentBookmarks)
        SentryLogcatAdapter.e("BookMarkReSync", "BookmarkFragment: Updated bookmark data immediately - size: ${currentBookmarks.size}")

        bookmarkViewModel.reset()
        bookmarkViewModel.refresh()
        bookmarkViewModel.updateBookmark(id, isAdded)

        // The online check comes first; the offline queue is used only when there is no connection
        // and offline mode is enabled.
        if (CommonUtils.checkForInternet(requireContext())) {
            if (isAdded) {
                val postIds = arrayListOf<Long>()
                postIds.add(id.toLong())
                val map = HashMap<String, Any>()
                map["post_ids"] = postIds
                // The body is {"post_ids": [id]}. If the call fails, the error callback marks the
                // post as not bookmarked again in the shared view model.
                viewModel.addBookmarks(addBookmarkUrl, viewModel.query, map, {
                    isSuccess(true)
                }, {
                    bookmarkViewModel.updateBookmark(id, false)
                })
            } else {
                val postIds = arrayListOf<Long>()
                postIds.add(id.toLong())
                val map = HashMap<String, Any>()
                map["post_ids"] = postIds
                // Mirrors the add branch; if the call fails, the post is marked as bookmarked
                // again.
                viewModel.removeBookmarks(removeBookmarkUrl, viewModel.query, map, {
                    isSuccess(false)
                }, {
                    bookmarkViewModel.updateBookmark(id, true)
                })
            }
        } else if (AMSColorUtils.isOfflineModeEnabled()) {
            // The pending map links a post ID to true (add) or false (remove), so the latest tap
            // on an ID replaces any earlier one; for example, {5: true} becomes {5: false} after
            // untapping 5.
            val bookmarkList =
                ApiData.getInstance().getBookmarkList(requireContext()).toMutableMap()
            bookmarkList[id.toLong()] = isAdded
            ApiData.getInstance().saveBookmarkList(HashMap(bookmarkList), requireContext())
            val addedBookmarks = arrayListOf<Long>()
            val removedBookmarks = arrayListOf<Long>()
            // Splits the whole pending map, not only this tap, so changes queued earlier are
            // applied again along with this one.
            bookmarkList.forEach { (postId, isSelected) ->
                if (isSelected) {
                    addedBookmarks.add(postId)
                } else {
                    removedBookmarks.add(postId)
                }
            }
            viewModel.viewModelScope.launch { viewModel.subscribe(addedBookmarks, removedBookmarks) }
            val currentBookmarks =
                ApiData.getInstance().getBookmarkData(requireContext())
            val offlineBookmarks =
                ApiData.getInstance().getBookmarkOfflineData(requireContext())
            // filterNot skips IDs already present, and removals run after additions. For example,
            // stored [1, 2] with pending {3: true, 2: false} becomes [1, 2, 3] and then [1, 3]. An
            // ID can't be in both lists because the map keys are unique.
            currentBookmarks.addAll(addedBookmarks.filterNot { currentBookmarks.contains(it) })
            offlineBookmarks.addAll(addedBookmarks.filterNot { offlineBookmarks.contains(it) })

           currentBookmarks.removeAll(removedBookmarks)
           offlineBookmarks.removeAll(removedBookmarks)
            ApiData.getInstance().setBookmarkData(requireContext(), currentBookmarks)
            ApiData.getInstance().setBookmarkOfflineData(requireContext(), offlineBookmarks)
        }
        bookmarkViewModel.updateBookmark(id, isAdded)
    }

    override fun onFilterClicked() {

    }

    override fun getAdapterType(boolean: Boolean) {

    }

    override fun getPostResponse() {
    }

    /**
     * Calls showOnHome only when a login has set reloadOnShow.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (this.reloadOnShow) {
          showOnHome()
        }
    }

    /**
     * Opens the post in WebViewFragment with its web link when enable_web_view_interface_bool
     * converts to 1. Otherwise, including when the setting is null, it opens DetailsFragment with
     * the item serialized under "post".
     */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        var positionToOpen = false
        val isInternalEnabled =
            defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
        if (isInternalEnabled != null) {
            if (isInternalEnabled.toInt() == 1) {
               positionToOpen = true
            }
        }

        if (positionToOpen) {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", itemId.webLink)
            fragment.arguments = args
            addChildFragment(fragment)
        } else {
            val postDetailFragment: DetailsFragment =
                DetailsFragment()
            val args = Bundle()
            args.putSerializable("post", itemId)
            args.putString("postId", itemId.itemId.toString())
            args.putString("postTitle", itemId.itemTitle)
            args.putBoolean("fromPost", true)
            postDetailFragment.setArguments(args)
            addChildFragment(postDetailFragment)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    /**
     * Clears the shared login state before opening LoginFragment; the loginState observer in
     * onViewCreated sets reloadOnShow when that state later becomes true.
     */
    override fun onLoginClicked() {
        loginViewModel.clearLoginState()
        addChildFragment(LoginFragment())
    }

    /**
     * Refreshes offline data through HomeActivity when offline mode is on, replaces
     * viewModel.items with the stored bookmark IDs, and reloads with forceRefresh set.
     */
    override fun onRefreshButtonClick() {

        if (AMSColorUtils.isOfflineModeEnabled()) {
            (requireActivity() as HomeActivity).refreshOfflineData()
        }
        viewModel.items = ApiData.getInstance().getBookmarkData(requireContext())
        forceRefresh=true
        loadBookmarks()
    }

    override fun onSortingClicked() {

    }

    /**
     * The order matters: the default data and view model fields are set first, then ads and the
     * title bar, then the list is created, and only then is loadBookmarks called, because it reads
     * defaultData and the view model's fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeds the view model's filters with the stored offline bookmark IDs.
        viewModel.filters = ApiData.getInstance().getBookmarkOfflineData(requireContext())

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        addBookmarkUrl =
            defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl
                ?: ""
        removeBookmarkUrl =
            defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl
                ?: ""
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // The bearer token is sent with every add and remove call in this class.
        viewModel.query = "Bearer " + loginData?.access_token
        // The view model's loading flag is true only when show_author_on_post_listing_page is 1.
        viewModel.loading =
            defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1

        adTopView = binding.postView.topAdView
        adBottomView = binding.postView.bottomAdView

        // Uses the newer ad path when implementation_version is set, non-empty and not "1". The
        // native ad block further down covers the null, empty and "1" cases, so exactly one of the
        // two runs.
        if (requireActivity() != null && defaultData.theme?.app_monetization?.implementation_version != null &&
            defaultData.theme?.app_monetization?.implementation_version?.isEmpty() == false &&
            defaultData.theme?.app_monetization?.implementation_version != "1") {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "post_list",
                adTopView,
                adBottomView
            )
        }
        // Defaults to 1 when post_settings exists but has no show_publish_date_for_listing value.
        if (defaultData.theme?.app_settings?.post_settings != null) {
            ApiData.getInstance().showPublishDateListing =
                defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing
                    ?: 1
        }


        binding.amsPostTitleBar.setTitleBarListener(this)

        binding.postView.isBookmarkFragment()

        // Builds the starting items: pending additions in reverse map order, then stored IDs minus
        // pending removals. For example, stored [4, 7] with pending {9: true, 10: true, 7: false}
        // appends 10, 9, 4 to the existing items.
        if (ThemeColors.offlineModeEnabled) {
            val bookmarkData = ApiData.getInstance().getBookmarkData(requireContext())
            val tempBookmarkList = ApiData.getInstance().getBookmarkList(requireContext())
            val addedBookmark = arrayListOf<Long>()
            val removedBookmark = arrayListOf<Long>()
            if (tempBookmarkList.isNotEmpty()) {
                tempBookmarkList.forEach { (postId, isSelected) ->
                    if (isSelected) {
                        addedBookmark.add(postId)
                    } else {
                        removedBookmark.add(postId)
                    }
                }
            }

            bookmarkData.removeAll(removedBookmark.toSet())
            addedBookmark.reverse()
            viewModel.items.addAll(addedBookmark)

            viewModel.items.addAll(bookmarkData)

        }
        // A "fromBottom" launch shows the menu button when HomeActivity has the menu enabled and
        // no left button otherwise. Any exception, such as a cast failure on another activity, is
        // printed and ignored.
        try {
            if (arguments != null && arguments!!.containsKey("fromBottom") && arguments!!.getBoolean(
                    "fromBottom"
                )
            ) {

                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                   binding.amsPostTitleBar
                        .setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                } else {
                   binding.amsPostTitleBar
                        .setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The view model's refreshing flag is set only when bookmarking is enabled and
        // login/signup is not disabled.
        if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
            val loginDisabled =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
            // An absent login setting counts as login not disabled.
            if (loginDisabled != true) {
                viewModel.refreshing =
                    defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1
            }
        }
        sticky = arguments?.getBoolean("is_sticky", false) ?: false
        binding.amsPostTitleBar.setTitleBarHeading(title)
        val viewType =
          requireContext().getString("CMS_SHARED_PREFERENCES", "blogViewType", "", 0)
        // On first run the theme's view style is saved under "blogViewType", so later opens keep
        // it. This requires posts_view_style to be present, or the !! throws.
        if (viewType.length == 0) {
            viewStyle = defaultData.theme?.app_settings?.post_settings?.posts_view_style!!
            val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            editor.putString("blogViewType", viewStyle)
            editor.apply()
        } else {
            viewStyle = viewType
        }
        val viewTypeBool = viewStyle == "grid"

        binding.postView.setListener(this)
        // Uses the 1:1 ratio and soft_corner shape when post settings have no values.
        val apiData = ApiData.getInstance().defaultData
        if (apiData != null) {
            if (apiData.theme?.app_settings?.post_settings != null) {
                val postSettings = apiData.theme?.app_settings?.post_settings
                binding.postView.setImageRatio(
                    postSettings?.imageRatioOnPostListingPage ?: "1:1"
                )
                binding.postView.setImageShape(
                    postSettings?.imageShapeOnPostListingPage ?: "soft_corner"
                )
            }
        }
        // The list must exist before loadBookmarks calls updateData on it.
        binding.postView.createPostList(viewTypeBool, false, false)
        // When the user is not logged in and offline mode is off, it shows the timeout view and
        // loads nothing.
        if (!ensureLoggedIn(requireContext(), this@BookmarkFragment) && !ThemeColors.offlineModeEnabled) {
            binding.postView.showTimeOut(true)
        } else {
            loadBookmarks()
        }

        // Loads a native ad only from the first entry of blog_lists_page_ads, and only when the
        // toggle is non-zero and that entry's ad unit ID is non-empty. Any exception here is
        // printed and ignored.
        if (requireActivity() != null && (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
            defaultData.theme?.app_monetization?.implementation_version == "1")
        ) {
            try {
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                        if (defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null) {
                            val adsList = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                            if (adsList?.size!! > 0) {
                                if (!defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()) {
                                    val ad = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                                    NativeAdLoader().loadAd(
                                        requireActivity(),
                                        ad.ad_unit_id ?: "",
                                        ad.ad_position ?: "",
                                        adTopView,
                                        adBottomView,
                                        false
                                    ) {
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        loginViewModel.loginState.observe(viewLifecycleOwner) { resultData ->
            // a completed login reloads the list the next time this page is shown
            if (resultData == true) {
                reloadOnShow = true
            }
        }

        // Each event pairs comma-separated post IDs with an added flag. When added, missing IDs
        // are appended; when removed, the list is rebuilt without each ID, so items [3, 5, 8] with
        // ("5,8", false) become [3]. Only the removal branch catches bad IDs.
        bookmarkViewModel.bookmarkEvents.observe(viewLifecycleOwner) { response ->
            if (response.second) {
                response.first.split(",").forEach {
                    if (!viewModel.items.contains(it.toLong())) {
                        viewModel.items.add(it.toLong())
                    }
                }
            } else {

                try {
                    if (!response.first.contains(",")) {

                        viewModel.items =
                            ArrayList(viewModel.items.minus(response.first.toLong()))
                    } else {
                        response.first.split(",").forEach {
                            viewModel.items =
                                ArrayList(viewModel.items.minus(it.toLong()))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


    }

    /**
     * Acts only when this fragment is the last one in the parent manager. Pending additions and
     * removals are sent in separate calls, and each success deletes the sent IDs from the same
     * pending map and saves it. With nothing pending, it does a forced refresh.
     */
    override fun onPageShown() {
        val fragments = parentFragmentManager.fragments

        val topFragment = fragments.last()
        if (topFragment == this) {
            val posts = arrayListOf<Long>()
            val removePost = arrayListOf<Long>()
            val tempBookmarkList = ApiData.getInstance().getBookmarkList(requireContext())
            if (tempBookmarkList.isNotEmpty()) {
                tempBookmarkList.forEach { (postId, isSelected) ->
                    if (isSelected) {
                        posts.add(postId)
                    } else {
                        removePost.add(postId)
                    }
                }
                if (posts.isNotEmpty()) {
                    val map = HashMap<String, Any>()
                    map["post_ids"] = posts
                    viewModel.addBookmarks(addBookmarkUrl, viewModel.query, map, {
                        posts.forEach { tempBookmarkList.remove(it) }
                        ApiData.getInstance().saveBookmarkList(tempBookmarkList, requireContext())
                    }, {
                        showTimeout()
                    })

                }
                if (removePost.isNotEmpty()) {
                    val map = HashMap<String, Any>()
                    map["post_ids"] = removePost
                    viewModel.removeBookmarks(removeBookmarkUrl, viewModel.query, map, {
                        removePost.forEach { tempBookmarkList.remove(it) }
                        ApiData.getInstance().saveBookmarkList(tempBookmarkList, requireContext())
                    }, {
                        showTimeout()
                    })

                }

            } else {
                forceRefresh=true
                onRefreshButtonClick()
            }

        }
    }

    /**
     * Builds the query parameters, points the view model at this fragment and the get-bookmarks
     * URL, starts a fresh paging collector, and asks the post view to update.
     */
    fun loadBookmarks() {
        if (order.isNotEmpty())
            queryParams["order"] = order
        if (!search.isNullOrEmpty())
            queryParams["search"] = search
        if (categories.isNotEmpty())
            queryParams["categories"] = categories
        if (categoryTitle.isNotEmpty())
            queryParams["category_title"] = categoryTitle
        if (sticky)
            queryParams["sticky"] = true
        queryParams["embed"] = "wp:term,author"


        viewModel.params = queryParams

        val localfilters = hashMapOf<String, Any>()
        if (categories.isNotEmpty())
            localfilters["id"] = categories
        viewModel.uiState = this
        // The !! throws if the default data has no get-bookmarks URL.
        viewModel.token = defaultData.api_version_info?.api_ams_wc_get_bookmarks?.apiUrl!!
        defaultData.theme?.app_settings?.post_settings?.show_excerpt
        // The view model's canLoadMore flag is true only when show_excerpt is 1.
        viewModel.canLoadMore =
            defaultData.theme?.app_settings?.post_settings?.show_excerpt == 1

        bookmarksJob?.cancel()
        // collectLatest drops work on an older page when newer paging data arrives. The job is
        // tied to the view lifecycle, so it stops when the view is destroyed.
        bookmarksJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dashboardFlow.collectLatest {
                PagingDataCollector3(this@BookmarkFragment, if (viewStyle == "grid") 0 else 1).emit(it)
            }
        }

        lifecycleScope.launch {
        }
        // With forceRefresh true, the update is forced.
        binding.postView.updateData(forceRefresh)
    }

    /**
     * Sends the whole given ID list to the add endpoint and, on success, stores that list as the
     * bookmark data. An empty list makes no call. It returns the copied list either way.
     */
    private suspend fun  bookmarkServerCall(post_ids: String, bookmarkList: List<Long>):List<Long> {

        val tempBookmarkItems = bookmarkList.toMutableList()
        if(tempBookmarkItems.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["post_ids"] = tempBookmarkItems
            viewModel.addBookmarks(addBookmarkUrl, viewModel.query, map, {
                ApiData.getInstance().setBookmarkData(requireContext(), ArrayList(tempBookmarkItems))
            }, {
                showTimeout()
            })
        }
        return tempBookmarkItems

    }
}
