/*
 * Shows a list of blog categories or custom-post terms in a page-list view. The list comes from
 * the network, or on a subcategory screen from a list the parent screen left in ApiData.
 * onViewCreated reads the arguments, starts ads, sets the page listener and title, then starts a
 * load. The result arrives through one of two LiveData observers, which replace pageList and
 * rebuild the view. Tapping an item's arrow opens another instance of this fragment with that
 * item's children; tapping the item opens a custom-post or article-detail child screen, chosen by
 * customApi.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.loader.CategoryViewModel2
import app.network.requests.CategoryRepository
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentCategoryBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.blogCategories.BlogCategoriesItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompages.AMSPageListComposeListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import repository.BaseRepository as ViewModelFactory
import ads.NativeAdLoader
import theme.AdLoader
import ui.compose.createBundle

class CategoryFragment : BaseFragment<CategoryViewModel2, FragmentCategoryBinding, CategoryRepository>(),
    AMSPageListComposeListener {
    private lateinit var defaultData: DefaultData
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    /**
     * Filled from the arguments in onViewCreated. An empty string adds no segment to the load
     * URLs.
     */
    private var restBase : String = ""
    private var categoryId: String = ""
    private var postType : String = ""
    private var slug : String = ""
    private var categoryTitle : String = ""
    /**
     * Chooses both the endpoint that is loaded and the child screen that onItemClick opens.
     */
    private var customApi : Boolean = false

    /**
     * Items currently shown. Each load replaces this list rather than merging into it, and
     * onItemClick searches it.
     */
    private var pageList = ArrayList<AMSPageListValue>()

    override fun getViewModelClass() = CategoryViewModel2::class.java

    /**
     * A subcategory screen has no rest_base or custom_api arguments, so a refresh there calls
     * loadCategories(""), which fetches the base categories URL.
     */
    override fun onRefreshButtonClick() {
        if (isAccessGranted(requireContext(), this)) {
            binding.amsPageListView.clearUI()
            binding.amsPageListView.showProgressBar()

            if(customApi){
                loadCustomPosts(restBase, categoryId)
            }else{
                loadCategories(restBase)
            }

        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        args?.let {
            restBase = it.getString("rest_base") ?: ""
            categoryId = it.getString("id") ?: ""
            postType = it.getString("post_type") ?: ""
            slug = it.getString("slug") ?: ""
            categoryTitle = it.getString("title") ?: ""
            customApi = it.getBoolean("custom_api")
        }
        // Read outside the let, so a missing Bundle counts as not a subcategory.
        val isSubcategory = args?.getBoolean("is_subcategory") ?: false

        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        adTopView = binding.amsPageListView.topAdView
        adBottomView = binding.amsPageListView.bottomAdView
        // load ads
        // throws if the fragment is not attached to an activity
        requireActivity()
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // Any implementation_version other than null, empty or "1" uses AdLoader with placement
        // "post_cat". Otherwise native ads load only when page_lists_toggle is 1 and the first
        // page_lists_ads entry is non-null.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).load(
                requireActivity(),
                defaultData, "post_cat",
                adTopView,
                adBottomView
            )
        } else {
            val pageListToggle =
                defaultData.theme?.app_monetization?.android?.page_lists_toggle
            if (pageListToggle == 1) {
                val pageListAds =
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.get(
                        0
                    )
                if (pageListAds != null) {
                    val topAdView = binding.amsPageListView.topAdView
                    val bottomAdView = binding.amsPageListView.bottomAdView
                    NativeAdLoader().load(
                        requireActivity(),
                        pageListAds.ad_unit_id ?: "",
                        pageListAds.ad_position ?: "",
                        topAdView,
                        bottomAdView,
                        false
                    ){
                        // The native ad result is ignored.
                        _ ->
                    }
                }
            }
        }

        binding.amsPageListView.setPageListener(this)

        try {
            AMSLanguageUtils.downloadLanguageStaticModel("Pages") {
            }
            // A missing Bundle throws at args!!, and the HomeActivity cast throws under any other
            // host. The outer catch absorbs both, so setup continues. Without fromBottom, the left
            // button is left as it is.
            if (args!!.getBoolean("fromBottom")) {
                if((requireActivity() as HomeActivity).hasSideMenu())
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                else
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
            try {
                // The title is set asynchronously, so isAdded guards against the fragment being
                // detached by the time it arrives.
                if (args.containsKey("postTitle")) {
                    val title = args.getString("postTitle")
                    title?.let { AMSLanguageUtils.downloadLanguageModel(it) { text ->
                        // The (translated) title is the screen's heading.
                        if (isAdded) binding.amsPageListView.setTitleHeading(text)
                    } }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isAccessGranted(requireContext(), this)) {
            binding.amsPageListView.showProgressBar()
            // A subcategory screen skips the network. It shows the list that onArrowClicked stored
            // in ApiData, and the cast throws if that list is not an ArrayList.
            if(isSubcategory){
                val pageList = ApiData.getInstance().aMSSubCategoryList
                this.pageList.clear()
                this.pageList = pageList as ArrayList<AMSPageListValue>
                binding.amsPageListView.createPageList(this.pageList, true)
            }else{
                if(customApi){
                    loadCustomPosts(restBase, categoryId)
                }else{
                    loadCategories(restBase)
                }
            }
        }

        // The progress bar is hidden for either outcome. Success installs the converted category
        // tree, and failure shows the error screen.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            this.binding.amsPageListView.hideProgressBar()
            it.onSuccess { categories: ArrayList<BlogCategoriesItem> ->
                val pageList = toPageList(categories)
                this.pageList.clear()
                this.pageList = pageList
                binding.amsPageListView.createPageList(this.pageList, true)
            }

            if (it.isFailure) {
                binding.amsPageListView.errorScreen()
            }
        }

        viewModel.customPostsLiveData.observe(viewLifecycleOwner) {
            binding.amsPageListView.hideProgressBar()
            it.onSuccess { posts ->
                val pageList = posts.map { item ->
                    AMSPageListValue().apply {
                        itemTitle = item!!.name
                        itemId =  item!!.term_id
                        imageUrl = item!!.featured_image
                    }
                } as ArrayList<AMSPageListValue>
                this.pageList.clear()
                this.pageList = pageList
                binding.amsPageListView.createPageList(this.pageList, true)
            }

            if (it.isFailure) {
                binding.amsPageListView.errorScreen()
            }
        }

    }

    override fun onArrowClicked(positionItem: AMSPageListValue) {
        // Only items with children navigate. The children travel through ApiData rather than the
        // Bundle, and the new instance reads them because is_subcategory is true.
        if (!positionItem.pageSubList.isNullOrEmpty()){
            ApiData.getInstance().aMSSubCategoryList = positionItem.pageSubList!!
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_subcategory", true)
            fragment.arguments = bundle
            this@CategoryFragment.addChildFragment(fragment)
        }
    }

    override fun onItemClick(positionItem: AMSPageListValue) {
        val itemId = positionItem.itemId
        // The item opens only if pageList holds an item with the same numeric id, so "07" matches
        // "7". toInt throws on a non-numeric id.
        val filterPageList : List<AMSPageListValue> = pageList.filter {
            val id = it.itemId
            id != null && id.toInt() == positionItem.itemId!!.toInt()
        }

        if (filterPageList.isNotEmpty()){
            // With postType "book", slug "genre", itemId "12" and categoryTitle "Fiction", the URL
            // is the custom-posts apiUrl followed by "/book?genre=12&taxonomy_title=Fiction".
            // rest_base is set to postType.
            if (customApi){
                val fragment = CustomPostComposeFragment()
                val bundle = Bundle()
                bundle.putString("slug", slug)
                bundle.putString("id", itemId)
                bundle.putString("post_type",postType)
                bundle.putString("category_title", categoryTitle)
                bundle.putString("rest_base", postType)
                bundle.putString("url", "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/${postType}?${slug}=${itemId}&taxonomy_title=$categoryTitle")
                fragment.arguments = bundle
                this@CategoryFragment.addChildFragment(fragment)
            }else{
                val fragment = ArticleDetailFragment()
                // Passes the tag "categories" and itemId to createBundle, then adds the tapped
                // item's title.
                val bundle = createBundle("categories", itemId)
                bundle.putString("category_title", positionItem.itemTitle)
                fragment.arguments = bundle
                this@CategoryFragment.addChildFragment(fragment)
            }
        }
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {

    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCategoryBinding {
        return FragmentCategoryBinding.inflate(inflater, container, false)
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Builds the repository from an ApiInterface client plus the base class's database and
     * networkManager.
     */
    override fun createUiState(): CategoryRepository {
        val api = remoteDataSource.buildApi(
            ApiInterface::class.java
        )
        return CategoryRepository(api, database, networkManager)
    }

    override fun onTimeOutClicked() {
        onRefreshButtonClick()
    }

    private fun loadCategories(restBase: String = "") {
        // An empty restBase adds nothing, while "posts" appends "/posts". The !! throws if the
        // defaults lack the all-blog-categories endpoint.
        val rest = if (restBase.isNotEmpty()) "/$restBase" else restBase

        viewModel.fetchAllBlogCategories(url = "${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}$rest")
    }

    private fun loadCustomPosts(restBase: String = "", categoryId : String) {
        // For restBase "book" and categoryId "5" the URL ends in "/book/5". Each empty part is
        // left out, so with both empty the bare custom-posts apiUrl is fetched.
        val rest = if (restBase.isNotEmpty()) "/$restBase" else restBase
        var cId = ""
        if (categoryId.isNotEmpty())
            cId = "/$categoryId"

        viewModel.fetchCustomPosts(url = "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${rest}${cId}")
    }

    companion object{
        /**
         * Recurses into children, so the page items mirror the category tree at any depth. A leaf
         * gets an empty pageSubList, which onArrowClicked treats as nothing to open. term_id and
         * parent are stored as strings.
         */
        fun toPageList(list: List<BlogCategoriesItem>): ArrayList<AMSPageListValue>{
            val pageList = ArrayList<AMSPageListValue>()
            list.forEach {
                val amsPageListValue = AMSPageListValue()
                amsPageListValue.itemTitle = it.name
                amsPageListValue.itemId = it.term_id.toString()
                amsPageListValue.parentId = it.parent.toString()
                amsPageListValue.pageSubList = toPageList(it.children)
                pageList.add(amsPageListValue)
            }
            return pageList
        }
    }
}
