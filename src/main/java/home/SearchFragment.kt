/*
 * Shows a search screen whose mode (post, page, product or custom) comes from the fragment
 * arguments. onViewCreated must set the mode flags before setupSearchList loads the matching
 * stored history into a RecyclerView. Title bar callbacks drive the flow. Finishing a search trims
 * the term, moves it to the front of that mode's history, hands the list to ApiData and adds a
 * child result fragment with the term in its arguments. Clicking or clearing the search bar
 * rebuilds the history list from storage, and the history lists, adapter and mode flags are state
 * shared by these callbacks.
 */
package home

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.network.requests.PostRepository
import app.loader.BookMarkListData
import app.support.BaseFragment as BaseBindingFragment
import app.fenteto.android.databinding.FragmentSearchBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.ThemeColors
import u.SearchAdapter
import java.net.URLEncoder
import home.CustomPostComposeFragment as CustomPostListFragment
import home.PageListFragment as MorePagesFragment

class SearchFragment : BaseBindingFragment<BookMarkListData, FragmentSearchBinding, PostRepository>(),
    AMSTitleBarListener {

    /**
     * Set from the "fromSearch" argument; when true the title bar shows a search field and no
     * right button.
     */
    var fromSearch: Boolean = false
    /**
     * Set from the "fromBottom" argument; when true the left button becomes MENU and a BACK click
     * goes to the activity's back dispatcher.
     */
    var fromBottom: Boolean = false
    /**
     * Mode flags read from arguments. performSearch and setupSearchList test them in the order
     * post, page, product, so if several are true the first wins, and custom applies when none is.
     */
    var searchPost = false
    var searchPage = false
    var searchProduct = false
    /**
     * Only passed on to the custom result fragment as "rest_base"; empty when the argument is
     * absent.
     */
    var restBase: String = ""
    /**
     * Passed with rest_base to the custom result fragment as "url"; empty when absent.
     */
    var url: String = ""
    /**
     * Replaced by every setupSearchList call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SearchAdapter

    /**
     * One history per mode, newest term first; each stays null until setupSearchList or
     * performSearch fills it.
     */
    var postSearchHistory: ArrayList<String>? = null
    var pageSearchHistory: ArrayList<String>? = null
    var customSearchHistory: ArrayList<String>? = null
     var productSearchHistory: ArrayList<String>? = null


    /**
     * Last submitted term, already trimmed; performSearch reads it from here rather than taking a
     * parameter.
     */
    var searchValue: String = ""
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchBinding =
        FragmentSearchBinding.inflate(inflater, container, false)

    /**
     * The repository gets an API built by remoteDataSource for ApiInterface; its other two
     * arguments are null.
     */
    override fun createUiState() = PostRepository(remoteDataSource.buildApi(ApiInterface::class.java),null, null)
    override fun getViewModelClass() = BookMarkListData::class.java
    /**
     * Only a BACK click in a fragment opened from the bottom goes to the activity's back
     * dispatcher; every other case goes to setTitleBarLeftButton with this fragment.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        if (fromBottom && leftButton == AMSTitleBar.LeftButtonType.BACK) {
            activity?.run {
                onBackPressedDispatcher.onBackPressed()
            }
        } else {
            setTitleBarLeftButton(leftButton, this)
        }
    }



    override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(type)
    }

    /**
     * Reloading from storage shows the current mode's history each time the search bar is clicked.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
        setupSearchList()

    }

    /**
     * Clearing the field makes the stored history list visible again.
     */
    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
        setupSearchList()
    }

    override fun onSearchFinished(textValue: String) {
        super.onSearchFinished(textValue)
        // Empty text is ignored, but text of only spaces passes this check and becomes an empty
        // term after trimming.
        if (textValue.isNotEmpty()) {
            searchValue = textValue.trim()
            performSearch()
        }

    }

    /**
     * Each branch updates its own history list, then builds the arguments for that mode's result
     * fragment and adds it as a child.
     */
    fun performSearch() {
        val searchHistory: ArrayList<String>
        if (searchPost) {
            if (postSearchHistory!=null) {
                // Removing an existing copy before inserting at index 0 moves a repeated term to
                // the front instead of listing it twice: ["shoes", "hats"] plus "hats" becomes
                // ["hats", "shoes"].
                if (postSearchHistory?.contains(searchValue)==true) {
                    postSearchHistory?.remove(searchValue)

                }
                postSearchHistory?.add(0, searchValue)
                // The whole updated list, not just the new term, is handed to ApiData after each
                // search.
                ApiData.getInstance().storePostSearchData(requireContext(), postSearchHistory!!)
            } else {
                // Reached only if no list was loaded yet; the term starts a new one-element
                // history.
                postSearchHistory = ArrayList()
                postSearchHistory?.add(searchValue)
                ApiData.getInstance().storePostSearchData(requireContext(), postSearchHistory!!)

            }
            // Kept for the delayed notify below, which sizes its range from this list.
            searchHistory = postSearchHistory!!
            if (searchValue != null) {
              // Post results open in ArticleDetailFragment with the term both as the search value
              // and as the title.
              val fragment = ArticleDetailFragment()
                val bundle = Bundle()
                bundle.putString("searchValue", searchValue)
                bundle.putBoolean("fromSearch", true)
                bundle.putString("postTitle", searchValue)
                bundle.putBoolean("fromSearch", true)
                fragment.arguments = bundle
                addChildFragment(fragment)

            }
        } else if (searchPage) {
            if (pageSearchHistory!=null) {
                if (pageSearchHistory?.contains(searchValue)==true) {
                    pageSearchHistory?.remove(searchValue)

                }
                pageSearchHistory?.add(0, searchValue)
                ApiData.getInstance().storePageSearchData(requireContext(), pageSearchHistory!!)
            } else {
                pageSearchHistory = ArrayList()
                pageSearchHistory?.add(searchValue)
                ApiData.getInstance().storePageSearchData(requireContext(), pageSearchHistory!!)

            }
            searchHistory = pageSearchHistory!!
            if (searchValue != null) {
                // Page results use the same argument keys as posts but open in PageListFragment.
                val fragment = MorePagesFragment()
                val bundle = Bundle()
                bundle.putString("searchValue", searchValue)
                bundle.putBoolean("fromSearch", true)
                bundle.putString("postTitle", searchValue)
                fragment.arguments = bundle
                addChildFragment(fragment)

            }
        } else if (searchProduct) {
            if (productSearchHistory!=null) {
                if (productSearchHistory?.contains(searchValue)==true) {
                    productSearchHistory?.remove(searchValue)

                }
                productSearchHistory?.add(0, searchValue)
                ApiData.getInstance().storeProductSearchData(requireContext(), productSearchHistory!!)
            } else {
                productSearchHistory = ArrayList()
                productSearchHistory?.add(searchValue)
                ApiData.getInstance().storeProductSearchData(requireContext(), productSearchHistory!!)

            }
            searchHistory = productSearchHistory!!
            if (searchValue != null) {
                // The filter URL comes from ApiData's default data, while the product URL below
                // comes from ThemeColors.defaultData.
                val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                // First is the field to order by and second the direction, e.g. ("price", "desc")
                // for a "price-desc" store setting.
                val defaultSortOrderBy = getDefaultSortOrder().first
                val defaultSortOrder = getDefaultSortOrder().second
                val fragment = ProductListComposeFragment()
                val bundle = Bundle()
                bundle.putString("postTitle", searchValue)
                // The term is URL-encoded as UTF-8 and appended as a search query, so "red shoes"
                // becomes "?search=red+shoes".
                bundle.putString("product_url", ThemeColors.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl + "?search=" + URLEncoder.encode(searchValue, "UTF-8"))
                bundle.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                bundle.putString("order", defaultSortOrder)
                bundle.putString("order_by", defaultSortOrderBy)
                bundle.putString("productListTitle",searchValue)
                bundle.putBoolean("is_sticky",true)

                fragment.arguments = bundle
                addChildFragment(fragment)

            }


        } else {
            if (customSearchHistory!=null) {
                if (customSearchHistory?.contains(searchValue)==true) {
                    customSearchHistory?.remove(searchValue)

                }
                customSearchHistory?.add(0, searchValue)
                ApiData.getInstance().storeCustomSearchData(requireContext(), customSearchHistory!!)
            } else {
                customSearchHistory = ArrayList()
                customSearchHistory?.add(searchValue)
                ApiData.getInstance().storeCustomSearchData(requireContext(), customSearchHistory!!)

            }
            searchHistory = customSearchHistory!!
            if (searchValue != null) {
                // Custom results also need the rest_base and url taken from this fragment's own
                // arguments.
                val fragment = CustomPostListFragment()
                val bundle = Bundle()
                bundle.putString("searchValue", searchValue)
                bundle.putBoolean("fromSearch", true)
                bundle.putString("postTitle", searchValue)
                bundle.putString("rest_base", restBase)
                bundle.putString("url", url)
                fragment.arguments = bundle
                addChildFragment(fragment)

            }
        }
        // Needs a looper on the calling thread or the !! throws. After two seconds it refreshes
        // positions 0 to size-1 of the chosen history, e.g. 0 to 2 for three terms.
        Handler(Looper.myLooper()!!).postDelayed({
                // Redraw the stored history list
                binding.rvSearch.adapter?.notifyItemRangeChanged(0, searchHistory.size)

        }, 2000)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // fromSearch is read only when the key exists, so a missing key leaves it false;
            // exceptions here are printed and ignored.
            if (arguments != null && arguments?.containsKey("fromSearch")==true) {
                fromSearch = arguments?.getBoolean("fromSearch") ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButtonType.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }
        fromBottom = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottom) {
            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
        }
        binding.titleBarPosts.setTitleBarListener(this)
        // The mode flags must be set before setupSearchList below, which picks the history and
        // adapter from them.
        searchPost = arguments?.getBoolean("search_post", false) ?: false
        searchPage = arguments?.getBoolean("search_page", false) ?: false
        // Custom search is the fallback when no other search type is set
        arguments?.getBoolean("search_custom", false)
        searchProduct = arguments?.getBoolean("search_product", false) ?: false
        restBase = arguments?.getString("rest_base", "") ?: ""
        url = arguments?.getString("url", "") ?: ""

        // The theme's default search color is converted from a Compose Color to an ARGB int for
        // the view.
        binding.searchRoot.setBackgroundColor(AMSThemeColorUtils.getSearchDefaultBackColor().toArgb())
        setupSearchList()
    }

    /**
     * Returns (orderBy, order) for product searches; with no settings data both parts are empty
     * strings.
     */
    fun getDefaultSortOrder(): Pair<String, String> {
        // Maps the store's default catalog ordering to (orderBy, order)
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        if (settingsData != null) {
            // Only the first entry with this id counts; a missing entry or an unlisted value falls
            // through to ("popularity", "desc").
            val filteredValues = settingsData.filter { it.id == "woocommerce_default_catalog_orderby" }
            val value = filteredValues.firstOrNull()?.value

            return when (value) {
                "price" -> Pair("price", "asc")
                "date" -> Pair("date", "desc")
                "rating" -> Pair("rating", "desc")
                "popularity" -> Pair("popularity", "desc")
                "menu_order" -> Pair("menu_order", "asc")
                "price-desc" -> Pair("price", "desc")
                else -> Pair("popularity", "desc")
            }
        } else {
            return Pair("", "")
        }
    }
    /**
     * Each call loads the stored history for the current mode, wraps it in a new SearchAdapter
     * with a vertical LinearLayoutManager and makes the list visible.
     */
    fun setupSearchList() {
        binding.rvSearch.visibility = View.VISIBLE
        // This string tells the adapter which mode the list belongs to and follows the same flag
        // order as the branches below.
        var fromPostsPage = ""
        if (searchPost) {
            fromPostsPage = "post"
        } else if (searchPage) {
            fromPostsPage = "page"
        } else if (searchProduct) {
            fromPostsPage = "product"
        } else {
            fromPostsPage = "custom"
        }
        if (searchPost) {
            // Post and page histories fall back to a new list only when storage returns null.
            postSearchHistory = ApiData.getInstance().getPostSearchData(requireContext()) ?: ArrayList()
            // The click listener index follows the mode: 0 post, 1 page, 2 product, 3 custom.
            adapter = SearchAdapter(postSearchHistory!!,requireContext(),fromPostsPage,
                SearchClickListener(this, 0)
            )
            binding.rvSearch.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else if (searchPage) {
            pageSearchHistory = ApiData.getInstance().getPageSearchData(requireContext()) ?: ArrayList()
            adapter = SearchAdapter(pageSearchHistory!!,requireContext(),fromPostsPage,
                SearchClickListener(this, 1)
            )
            binding.rvSearch.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter


        } else if (searchProduct) {
            productSearchHistory = ApiData.getInstance().getProductSearchData(requireContext())
            // For product and custom searches an empty stored list is also replaced by a new
            // ArrayList.
            if (productSearchHistory == null || productSearchHistory!!.isEmpty()) {
                productSearchHistory = ArrayList()
            }
            adapter = SearchAdapter(productSearchHistory!!,requireContext(),fromPostsPage,
                SearchClickListener(this, 2)
            )
            binding.rvSearch.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter

        } else {

            customSearchHistory = ApiData.getInstance().getCustomSearchData(requireContext())
            if (customSearchHistory == null || customSearchHistory!!.isEmpty()) {
                customSearchHistory = ArrayList()
            }
            adapter = SearchAdapter(customSearchHistory!!,requireContext(),fromPostsPage,
                SearchClickListener(this, 3)
            )
            binding.rvSearch.layoutManager =  LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvSearch.adapter = adapter


        }


    }


}
