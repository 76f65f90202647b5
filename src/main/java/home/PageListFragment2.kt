/*
 * Shows a themed list of pages or taxonomy terms and opens the next screen when an entry is
 * tapped. onViewCreated reads the fragment arguments, copies theme colours and layout into the
 * shared pageUiValue, fills the top and bottom ad slots, and then starts one of two loads. With
 * custom_api set, loadCustomPosts builds a custom-posts URL from rest_base and id and starts paged
 * loading through the view model; otherwise loadBlogCategories adds the post type to the
 * blog-categories URL. onItemClick matches the tapped id against items and pages and fills a
 * Bundle for the next fragment, chosen by itemType, restBase and slug.
 */
package home

import androidx.compose.runtime.currentComposer
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.network.requests.PageListViewModelFactory
import app.loader.CustomPageViewModel
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentCustomPageListBinding
import app.fenteto.android.interfaces.PagePagingListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.pagesData.PagesDataItem
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompages.AMSPageUIValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import composables.MainFragmentContent
import ads.NativeAdLoader
import theme.AdLoader
import theme.NetworkUtils
import theme.ThemeColors
import kotlinx.coroutines.launch
import java.util.HashMap
import home.CustomPostComposeFragment as CustomPostListFragment

/**
 * Acts as listener both for the page-list view and for paging callbacks from the view model; the
 * view model class and its factory are supplied to BaseFragment through the overrides below.
 */
class PageListFragment2 : BaseFragment<CustomPageViewModel, FragmentCustomPageListBinding, PageListViewModelFactory>(),
    AMSPageListComposeListener, PagePagingListener {


    lateinit var defaultData: DefaultData
    /**
     * items and pages are the lookup sets for onItemClick: a tap is ignored unless its id appears
     * in at least one of them.
     */
    var items = ArrayList<AMSPageListValue>()
    val pages = ArrayList<PagesDataItem>()
    /**
     * These routing fields come from the arguments and default to "" when missing, so later
     * isNotEmpty checks treat a missing argument as absent.
     */
    var restBase = ""
    var id = ""
    var postType = ""
    var slug = ""
    var itemType = ""
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    /**
     * Filled in onViewCreated before any load starts, because loadCustomPosts passes it to
     * showProgressBar.
     */
    val pageUiValue = AMSPageUIValue()
    /**
     * Chooses between loadCustomPosts and loadBlogCategories, both on the first load and in
     * onRefreshButtonClick.
     */
    var customApi=false


    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomPageListBinding {
        return FragmentCustomPageListBinding.inflate(inflater,container,false)
    }

    override fun createUiState(): PageListViewModelFactory {
        return PageListViewModelFactory(remoteDataSource.buildApi(ApiInterface::class.java),database,networkManager)
    }

    override fun getViewModelClass(): Class<CustomPageViewModel> {
        return CustomPageViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        restBase = bundle?.getString("rest_base") ?: ""
        id = bundle?.getString("id") ?: ""
        postType = bundle?.getString("post_type") ?: ""
        slug = bundle?.getString("slug") ?: ""
        itemType = bundle?.getString("item_type") ?: ""
        val customTitle = bundle?.getString("customTitle")
        customApi= bundle?.getBoolean("custom_api")?:false

        // defaultData is lateinit, so it must be set here before either loader or onItemClick
        // reads its API URLs; reading it earlier throws UninitializedPropertyAccessException.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // AdLoader to get ad units based on AppMonetization Implementation Version
        adTopView = binding.amsPageListView.getTopAdView()
        adBottomView = binding.amsPageListView.getBottomAdView()

        val theme = ApiData.getInstance().getDefaultData(requireContext()).theme
        val appSettings = theme?.app_settings
        val cmsSettings = appSettings?.cms_settings

        //group list
        val tileComposeColor =
            ThemeColors.createColorModel(cmsSettings?.tile_background_color_object_on_pages_listing_page?.app_data)
        pageUiValue.tileBackColor = tileComposeColor
        pageUiValue.backgroundColor = ThemeColors.createColorModel(cmsSettings?.background_color_object_on_pages_listing_page?.app_data)

        //text
        val colorModel = ThemeColors.createGradientModel(cmsSettings?.text_color_object_on_pages_listing_page?.app_data)
        // Text colour takes the first colour of the gradient model; a null model or null list
        // falls back to a default AMSColorItem.
        pageUiValue.textColor = colorModel?.colorList?.get(0)?: AMSColorItem()

        val pageLayout = cmsSettings?.pages_layout
        // Maps the CMS layout name to the view's code: "layout-1" gives "2", and any other value,
        // null included, gives "1".
        var pagerLayoutString ="1"
        if (pageLayout=="layout-1"){
            pagerLayoutString="2"
        }
        pageUiValue.uiLayout = pagerLayoutString



        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // A null or empty version, or "1", uses the legacy toggle path below; any other value, for
        // example "2", lets AdLoader fill both slots under the "page_list" key.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            val adLoader = AdLoader(requireActivity())
            adLoader.load(requireActivity(), defaultData, "page_list", adTopView, adBottomView)
        } else {
            val pageList = defaultData.theme?.app_monetization?.android?.page_lists_toggle
            // The toggle string is parsed with toInt, and only the value 1 turns ads on; a
            // non-numeric value would throw here. Only the first entry of page_lists_ads is used.
            if (pageList != null && pageList.toInt() == 1) {
                // Ads

                defaultData.theme?.app_monetization?.android?.page_lists_ads?.get(0)?.let {
                    val customAdsLoader = NativeAdLoader()
                    customAdsLoader.load(
                        requireActivity(),
                        it.ad_unit_id ?: "",
                        it.ad_position ?: "",
                        adTopView,
                        adBottomView,
                        false
                    ) {}

                }
            }
        }
        binding.amsPageListView.setPageListener(this)
        try {
            // The heading starts as "Pages" and is replaced below when a non-null postTitle
            // argument exists.
            binding.amsPageListView.setTitleHeading("Pages")
            // If arguments is null, bundle!! throws and the outer catch skips both the left-button
            // setup and the title override.
            if (bundle!!.getBoolean("fromBottom")) {
                // A menu button appears only when the screen was opened from the bottom bar and
                // HomeActivity reports a side menu; the cast requires the host to be HomeActivity.
                if ((requireActivity() as HomeActivity).hasSideMenu()) {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                } else
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
            try {
                if (bundle.containsKey("postTitle")) {
                    val title = bundle.getString("postTitle")
                    if (title != null)
                        binding.amsPageListView.setTitleHeading(title)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // check for Network connection
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if(customApi){
                loadCustomPosts(restBase,id)
            }else {
                loadBlogCategories(restBase)
            }
        } else binding.amsPageListView.showTimeOut(true)

        // Observe for changes to posts

        viewModel.categoryList.observe(viewLifecycleOwner) {
            binding.amsPageListView.hideProgressBar()
        }

    }


    fun loadBlogCategories(postType: String) {
        binding.amsPageListView.showProgressBar()
        // Example: a post type of "pages" adds "/pages" to the blog-categories URL; an empty one
        // leaves the base URL unchanged.
        var posts="";
        if (postType.isNotEmpty()){
            posts="/"+postType
        }
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val api =
                defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!+posts
            viewModel.loadBlogCategories(api)
        } else binding.amsPageListView.showTimeOut()
    }

    /**
     * Example: restBase "tags" and id "12" give apiUrl + "/tags/12". The parameter map always
     * holds item_type and holds rest_base only when it is non-empty.
     */
    fun loadCustomPosts(restBase: String, id: String) {

        binding.amsPageListView.showProgressBar(pageUiValue)
        val parameter = HashMap<String, String>()
        // This local shadows the postType field and holds the "/id" path segment, not a post type.
        var postType = ""
        var finalId=""
        if (restBase.isNotEmpty()) {
            finalId="/"+restBase
            parameter["rest_base"] = restBase
        }
        parameter["item_type"]=itemType
        // parameter, pagingListener and url must all be on the view model before loadCustomPosts
        // runs in the coroutine below.
        viewModel.parameter = parameter

        if (id.isNotEmpty()) {
            postType = "/$id"
        }
        val api =
            defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!+finalId+postType
        // check for Network connection
        if (NetworkUtils.isNetworkAvailable(requireContext())) {


            viewModel.customPostList.observe(viewLifecycleOwner) {
                binding.amsPageListView.hideProgressBar()
            }
            // set Compose
            binding.custAllPageView.setContent {
                MainFragmentContent(this, 2).invoke(currentComposer, 0)
            }


            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.pagingListener = this
                viewModel.url = api
                // load the pages from the url set above
                lifecycleScope.launch {
                    viewModel.loadCustomPosts()
                }
            } else {
                // This second network check handles a connection that drops after the outer check
                // passed.
                binding.progressBar.visibility = View.GONE
                binding.amsPageListView.showTimeOut(true)
            }
        } else {
            binding.amsPageListView.hideProgressBar()
            binding.amsPageListView.showTimeOut(true)
        }
    }


    override fun onItemClick(positionItem: AMSPageListValue) {
        val itemId = positionItem.itemId
        val list =
            items.filter { item1 -> item1.itemId != null && item1.itemId!!.toLong() == positionItem.itemId!!.toLong() }
        val list2 = pages.filter { page -> page.id == positionItem.itemId!!.toLong() }
        if (list.isNotEmpty() || list2.isNotEmpty()) {
            val bundle = Bundle()
            var fragment: Fragment
            // Taxonomy terms open a post list. Example: postType "product", restBase
            // "product_cat", itemId "5" and title "Shoes" give
            // apiUrl/product?product_cat=5&taxonomy_title=Shoes.
            if (itemType.isNotEmpty() && itemType == "taxonomy") {
                fragment = CustomPostListFragment()
                bundle.apply {

                    putString("slug", slug)
                    putString("postTitle", positionItem.itemTitle)
                    // The roles swap for the next screen: this screen's postType becomes its
                    // rest_base, and this restBase becomes its taxonomy.
                    putString("rest_base", postType)
                    putString("taxonomy", restBase)
                    putString("id", itemId)
                    putString(
                        "url",
                        "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}" + "/" + postType + "?" + restBase + "=" + itemId + "&taxonomy_title=" + positionItem.itemTitle
                    )
                }
            } else {
                fragment = DetailsFragment()
                when {
                    // Tags and menus open DetailsFragment in custom-API mode; the id and title
                    // come from the match in items when there is one, otherwise from the match in
                    // pages.
                    restBase == "tags" || restBase == "menus" -> {
                        bundle.apply {
                            putBoolean("custom_api", true)
                            putString("post_type", postType)
                            putString("rest_base", restBase)
                            putString(
                                "id",
                                if (list.isEmpty()) list2[0].id.toString() else list[0].itemId
                            )
                            putString(
                                "customTitle",
                                if (list.isEmpty()) list2[0].title.toString() else list[0].itemTitle
                            )

                            putBoolean("custom_api_page", true)


                        }
                    }
                    slug == "category" -> {
                        // The category slug replaces the DetailsFragment chosen above with a post
                        // list.
                        fragment = CustomPostListFragment()
                        bundle.apply {
                            putString("slug", slug)
                            putString("postTitle", positionItem.itemTitle)
                            putString("rest_base", postType)
                            putString("post_type", postType)
                            putString("taxonomy", restBase)
                            putString("id", itemId)
                            // A non-empty itemType other than "posts" queries the custom-posts
                            // endpoint under postType; otherwise the blog endpoint is used, for
                            // example blogsUrl?categories=5&category_title=News.
                            if (itemType.isNotEmpty() && itemType != "posts")
                                putString(
                                    "url",
                                    "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}" + "/" + postType + "?categories=" + itemId + "&category_title=" + positionItem.itemTitle
                                )
                            else
                                putString(
                                    "url",
                                    "${defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!}" + "?categories=" + itemId + "&category_title=" + positionItem.itemTitle
                                )
                        }
                    }
                    else -> {
                        // Any other entry opens a single post, keyed by postId, in
                        // DetailsFragment.
                        bundle.apply {
                            putBoolean("fromPost", true)
                            putString("postId", itemId)
                            putString("postTitle", (if (list.isEmpty()) list2[0].title else list[0].itemTitle).toString())

                        }
                    }
                }
            }
            // Every branch above has set fragment and filled bundle before this line attaches the
            // arguments and pushes the fragment onto HomeActivity.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).addFragment(fragment, true)
        }
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {

    }

    /**
     * HomeActivity handles menu and back actions and receives this fragment as context.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (requireActivity() as HomeActivity).handleLeftButton(leftButton, this)
    }

    override fun onTimeOutClicked() {
        super<AMSPageListComposeListener>.onTimeOutClicked()
    }

    /**
     * Repeats the same branch that onViewCreated chose, using the stored restBase and id.
     */
    override fun onRefreshButtonClick() {
       if(customApi){
           loadCustomPosts(restBase,id)
       }else{
           loadBlogCategories(restBase)
       }
    }

    override fun onArrowClicked(positionItem: AMSPageListValue) {


    }

    override fun onErrorReceived() {
        super<AMSPageListComposeListener>.onErrorReceived()
    }

    /**
     * Besides the default handling, this hides the fragment's own progressBar, which
     * loadCustomPosts also hides when offline.
     */
    override fun onItemLoaded() {
        super<AMSPageListComposeListener>.onItemLoaded()
        binding.progressBar.visibility = View.GONE
    }
}
