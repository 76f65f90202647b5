/*
 * Shows a list of pages in a custom list view and opens a tapped page either in a web view or in a
 * native details screen. onViewCreated reads the default settings, starts ads, styles the list
 * from the CMS colors and reads the arguments. It then takes one of two paths. The "more pages"
 * path fills both the list view and pagesData from data held locally. The other path needs a login
 * or offline mode, observes pageListData and runs loadPages. The refresh button repeats the same
 * choice of path, and onItemLoaded and onErrorReceived hide the progress bar.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.support.BaseFragment
import app.support.FunctionObserver
import app.loader.PageListViewModel
import app.network.requests.ContentRepository
import kotlinx.coroutines.launch
import theme.AdLoader
import theme.ThemeColors
import ads.NativeAdLoader
import app.fenteto.android.databinding.FragmentPageListComposeBinding
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.commonModel.Title
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.pagesData.PagesDataItem
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompages.AMSPageUIValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class PageListFragment :
    BaseFragment<PageListViewModel, FragmentPageListComposeBinding, ContentRepository>(),
    AMSPageListComposeListener, PagePagingListener {

    /**
     * Set in onViewCreated and read by onItemClick and loadPages, so both depend on the view
     * having been created first; reading it earlier throws.
     */
    lateinit var defaultData : DefaultData
    lateinit var topAdView :LinearLayout
    lateinit var bottomAdView :LinearLayout

    /**
     * Filled only on the "more pages" path, by onViewCreated and by each refresh, and never
     * cleared here. A refresh therefore appends the same pages again, and onItemClick takes the
     * first match.
     */
    val pagesData = ArrayList<PagesDataItem>()
    /**
     * Taken from the "open_more_pages" argument; it selects the data path in both onViewCreated
     * and onRefreshButtonClick.
     */
    var openMorePages = false

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPageListComposeBinding =
        FragmentPageListComposeBinding.inflate(inflater, container, false)

    /**
     * The repository is built from the base class's remote data source API, database and network
     * manager.
     */
    override fun createUiState(): ContentRepository {
        return ContentRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            ), database,
            networkManager
        )
    }

    override fun getViewModelClass(): Class<PageListViewModel> {
        return PageListViewModel::class.java
    }

    override fun onArrowClicked(positionItem: AMSPageListValue) {
        TODO("Not yet implemented")
    }

    /**
     * Runs after the base error handling so the spinner does not stay on screen when loading
     * fails.
     */
    override fun onErrorReceived() {
        super.onErrorReceived()
        binding.amsPageListView.hideProgressBar()
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        val id = positionItem.itemId

        // The row's own id and title open the page; pagesData (only the "More" path fills it) adds
        // the link for the web view (a non-numeric id makes toLong() throw).
        val filter = pagesData.filter {
            it.id == positionItem.itemId?.toLong()
        }

        // Without an id nothing opens, because the bundle needs "pageId".
        if (id != null) {

            val bundle = Bundle()

            // A value of 1 opens the page in a web view with its link; any other value, or a
            // missing setting, opens the native details screen.
            val fragment: Fragment = when (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()) {
                1 -> {
                    bundle.putString("url", filter.firstOrNull()?.link)
                    bundle.putString("pageId", id)
                    bundle.putString("pageTitle", positionItem.itemTitle)
                    WebViewFragment()
                }

                else -> {
                    bundle.putString("pageId", id)
                    bundle.putString("pageTitle", positionItem.itemTitle)
                    DetailsFragment()
                }
            }

            // Arguments must be attached before the fragment is handed to HomeActivity.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).addFragment(fragment, true)

        }

    }

    override fun onItemLoaded() {
        super.onItemLoaded()
        binding.amsPageListView.hideProgressBar()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (requireActivity() as HomeActivity).setTitleBarLeftButton(leftButton, this)
    }

    /**
     * Repeats the path chosen in onViewCreated. The loading path re-sets the Compose content and
     * loads again, but does not register a second observer. Without a login or offline mode, this
     * does nothing.
     */
    override fun onRefreshButtonClick() {
        if (openMorePages){
            ApiData.getInstance().getMorePagesData(requireContext())?.apply {
                // A null or empty list leaves the current list view unchanged.
                if (this.isNotEmpty()) {
                    val pageListValues = ArrayList<AMSPageListValue>()

                    this.forEach {
                        val pageListValue = AMSPageListValue()
                        pageListValue.itemTitle = it.title.rendered
                        // Ids become strings for the list view while pagesData keeps the numeric
                        // id. A page with id 42 shows as "42", and onItemClick converts it back
                        // with toLong() to find its link.
                        pageListValue.itemId = it.id.toString()
                        pageListValue.parentId = it.parent.toString()
                        pageListValues.add(pageListValue)

                        pagesData.add(
                            PagesDataItem(
                                title = Title(it.title.rendered), id = it.id, parent = it.parent, link = it.link
                            )
                        )
                    }

                    binding.amsPageListView.createPageList(pageListValues)
                }
            }
        }else {
            if (ensureLoggedIn(requireContext(), this) || ThemeColors.offlineModeEnabled){
                binding.custAllPageView.setContent {
                    RegisterCustom()
                }

                loadPages()
            }
        }
    }

    /**
     * Only SEARCH acts, opening search as a child fragment; every other right button is ignored.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        when(rightButton){
            AMSTitleBar.RightButtonType.SEARCH -> {
                addChildFragment(SearchFragment())
            }
            else -> {}
        }
    }

    override fun onTimeOutClicked() {
        super.onTimeOutClicked()
    }

    /**
     * Read from the "searchValue" argument; loadPages sends it as the "search" query parameter
     * only when it is not empty.
     */
    var searchValue = ""
    /**
     * Styled in onViewCreated and passed to showProgressBar in loadPages.
     */
    @JvmField
    val uiValue = AMSPageUIValue()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        topAdView = binding.amsPageListView.topAdView
        bottomAdView = binding.amsPageListView.bottomAdView
        requireActivity()

        // The new ad loader is used when implementation_version is set and differs from "1", for
        // example "2". A null, empty or "1" value falls back to the page_lists_toggle check.
        val newAdsAlgoEnabled = !defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() && defaultData.theme?.app_monetization?.implementation_version!! != "1"

        if (newAdsAlgoEnabled) {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData, "page_list",
                topAdView, bottomAdView
            )
        } else if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {

            // Only the first configured ad entry is used; a missing unit id or position is passed
            // on as an empty string.
            defaultData.theme?.app_monetization?.android?.page_lists_ads?.get(0)?.let {
                val topAdsView = binding.amsPageListView.topAdView
                val bottomAdsView = binding.amsPageListView.bottomAdView

                val nativeAdLoader = NativeAdLoader()
                nativeAdLoader.loadAd(
                    requireActivity(),
                    it.ad_unit_id ?: "", it.ad_position ?: "",
                    topAdsView, bottomAdsView, false
                ) { isSuccessful ->
                }

            }

        }

        val cmsSettings = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.cms_settings

        val tileBackColor: AMSColorModel = ThemeColors.createColorModel(cmsSettings?.tile_background_color_object_on_pages_listing_page?.app_data)
        uiValue.setTileBackColor(tileBackColor)

        val backColor: AMSColorModel = ThemeColors.createColorModel(cmsSettings?.background_color_object_on_pages_listing_page?.app_data)
        uiValue.setBackgroundColor(backColor)

        val textColor = ThemeColors.createGradientModel(cmsSettings?.text_color_object_on_pages_listing_page?.app_data)
        // Only the first color of the text gradient is applied, with a default AMSColorItem when
        // there is none.
        uiValue.setTextColor(textColor?.colorList?.get(0) ?: AMSColorItem())
        // "layout-1" maps to UI layout "2"; any other value, including null, maps to "1".
        uiValue.setUiLayout(if (cmsSettings?.pages_layout == "layout-1") "2" else "1")

        // searchValue ends up empty when there are no arguments or the key is missing.
        arguments?.apply {
            searchValue = this.getString("searchValue","")?:""
        }?: run {
            searchValue = ""
        }

        try {
            // The heading defaults to "Pages". If there are no arguments, arguments!! throws and
            // the outer catch keeps that default and leaves the left button unchanged.
            binding.amsPageListView.setTitleHeading("Pages")

            arguments!!.apply {
                // Opened from the bottom bar, the left button shows the menu only when
                // HomeActivity reports that its menu is visible; otherwise no left button appears.
                if (this.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuVisible())
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    else
                        binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)

                }

                try {
                    if (this.containsKey("postTitle")) {
                        this.getString("postTitle")?.apply {
                            binding.amsPageListView.setTitleHeading(this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener is registered before either path fills the list, so list callbacks reach
        // this fragment.
        binding.amsPageListView.setPageListener(this)

        openMorePages = arguments?.getBoolean("open_more_pages") ?: false

        // The "more pages" path needs no login and no network request; it only reads what ApiData
        // already holds.
        if (openMorePages){
            ApiData.getInstance().getMorePagesData(requireContext())?.apply {
                if (this.isNotEmpty()) {
                    val pageListValues = ArrayList<AMSPageListValue>()

                    this.forEach {
                        val pageListValue = AMSPageListValue()
                        pageListValue.itemTitle = it.title.rendered
                        pageListValue.itemId = it.id.toString()
                        pageListValue.parentId = it.parent.toString()
                        pageListValues.add(pageListValue)

                        pagesData.add(
                            PagesDataItem(
                                title = Title(it.title.rendered), id = it.id, parent = it.parent, link = it.link
                            )
                        )
                    }

                    binding.amsPageListView.createPageList(pageListValues)
                }
            }
        }else {
            // Without a login or offline mode, the timeout view is shown instead of loading.
            if (ensureLoggedIn(requireContext(), this) || ThemeColors.offlineModeEnabled){

                // The observer is registered once, before loadPages, so the first result is
                // caught; it is tied to the view's lifecycle.
                viewModel.pageListData.observe(viewLifecycleOwner, FunctionObserver(ResultObserver(this, 2), 13))

                binding.custAllPageView.setContent {
                    RegisterCustom()
                }

                loadPages()
            } else
                binding.amsPageListView.showTimeOut(true)
        }

    }

    /** Collects the pages page by page into the list view (see [PageListComposeLambda]). */
    @Composable
    fun RegisterCustom() {
        PageListComposeLambda(this, 1).invoke(currentComposer, 0)
    }

    /**
     * Refreshes the list view's data each time the page is shown again.
     */
    override fun onPageShown() {
        binding.amsPageListView.updateData()
    }

    /**
     * Checks the login again because it is also reached from the refresh path. When loading is not
     * allowed, it hides the spinner and shows the timeout view.
     */
    fun loadPages(){
        if (ensureLoggedIn(requireContext(), this) || ThemeColors.offlineModeEnabled){
            binding.amsPageListView.showProgressBar(uiValue)
            viewModel.listener = this
            // Throws if the default data carries no page-list API URL.
            viewModel.apiUrl = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!

            // The query map is rebuilt on every call, so a cleared search value sends no "search"
            // key.
            viewModel.queryParams = HashMap<String, String>().apply {
                if (searchValue.isNotEmpty())
                    this["search"] = searchValue
            }

            // The coroutine runs in the fragment's lifecycleScope and is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch(block = LoadPagesCoroutine(this@PageListFragment, null))
        }else {
            binding.amsPageListView.hideProgressBar()
            binding.amsPageListView.showTimeOut(true)
        }
    }

}
