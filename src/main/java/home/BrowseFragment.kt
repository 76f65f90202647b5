/*
 * Groups the sections of the home dashboard into up to four kinds and shows one tab per kind that
 * has entries. kinds, selectedTab and shownItems are shared state: tab taps write selectedTab, an
 * observer on it reacts through SelectionCallback, and shownItems is Compose state that BrowseList
 * reads. A tap on a row passes the current tab's kind and the row's index to onItemSelected, which
 * finds the entry again in kinds and opens the matching screen. The dashboard comes from storage
 * when present, otherwise from one network request.
 */
package home

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentBrowseBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.loader.CartViewModel2
import app.loader.HomeViewModel
import app.network.requests.AccountRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import app.support.FunctionObserver
import com.google.android.material.tabs.TabLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.launch
import theme.CartNavigator

/**
 * Browses the store's home content by kind, one tab each: products, product categories, posts
 * and pages, as the home dashboard lists them (the stored copy, else a fresh one). Picking an
 * entry opens it.
 */
class BrowseFragment : BaseFragment<HomeViewModel, FragmentBrowseBinding, AccountRepository>(),
    AMSTitleBarListener {

    /** The kinds with entries, in tab order, and their entries. */
    val kinds = ArrayList<Pair<String, List<Value>>>()

    /** The chosen tab. */
    val selectedTab = MutableLiveData(0)

    /** The entries the list shows (those of the chosen tab). */
    val shownItems = mutableStateOf<List<Value>>(emptyList())

    /**
     * ViewModelLazy calls these producers only on first access to cartViewModel, which happens in
     * onViewCreated. The store, factory and extras come from ActivityStoreProvider kinds 0, 2 and
     * 1.
     */
    private val cartViewModel: CartViewModel2 by ViewModelLazy(
        CartViewModel2::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore },
        { ActivityStoreProvider(this, 2)() as ViewModelProvider.Factory },
        { ActivityStoreProvider(this, 1)() as CreationExtras }
    )

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun createUiState(): AccountRepository =
        AccountRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBrowseBinding =
        FragmentBrowseBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back closes this screen (BackPressHandler kind 2) in place of the common rule.
        backPressCallback?.remove()
        backPressCallback = BackPressHandler(this, 2)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.CART)
        // The "postTitle" argument wins over the default browse title.
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.browse_title))
        binding.amsTitleBar.setTitleBarListener(this)
        // The list is composed before any data arrives and shows nothing until shownItems is
        // filled.
        binding.cvBrowse.setContent { BrowseList() }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position doubles as an index into kinds, because only kinds with entries
                // get a tab.
                selectedTab.value = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        selectedTab.observe(viewLifecycleOwner, FunctionObserver(SelectionCallback(this, 0), 10))
        // The badge is hidden when the count is 0 and shows the number otherwise.
        cartViewModel.cartCountLiveData.observe(viewLifecycleOwner) { count ->
            binding.amsTitleBar.setCartText(count.toString(), if (count > 0) View.VISIBLE else View.GONE)
        }
        cartViewModel.loadCartCount(requireContext())

        val stored = ApiData.getInstance().getDashboardData(requireContext())
        // A stored copy means no request; a null or empty copy leads to a fetch.
        if (!stored.isNullOrEmpty()) {
            showDashboard(stored)
        } else {
            val url = ApiData.getInstance().getDefaultData(requireContext())
                .api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl ?: return
            viewLifecycleOwner.lifecycleScope.launch {
                val result = viewModel.repository.fetchDashboard(url)
                // Any result other than a success leaves the tabs empty.
                val dashboard = (result as? Resource.Success)?.value
                // isAdded guards against a view that closed while the request ran.
                if (isAdded && dashboard != null) showDashboard(dashboard)
            }
        }
    }

    /** Groups the dashboard's entries by kind and makes one tab per kind that has any. */
    fun showDashboard(dashboard: DashboardData) {
        // Clearing first lets a second dashboard replace the tabs instead of adding to them.
        kinds.clear()
        // Linked maps keep kinds in the order they are first met, and entries in their first
        // appearance. Keying entries by id means a value listed in two sections of the same kind
        // appears once.
        val byKind = LinkedHashMap<String, LinkedHashMap<Long, Value>>()
        // Positions are compared as numbers, and a non-numeric position counts as 0. Sections "2",
        // "abc" and "1" come out in the order "abc", "1", "2"; the sort is stable for ties.
        for (section in dashboard.sortedBy { it.position.toIntOrNull() ?: 0 }) {
            // "product_categories" is matched exactly and the others by suffix or exact name; any
            // other item_type is skipped by continue.
            val kind = when {
                section.item_type == "product_categories" -> TYPE_CATEGORIES
                section.item_type.endsWith("_products") -> TYPE_PRODUCTS
                section.item_type.endsWith("_blogs") -> TYPE_POSTS
                section.item_type == "pages" -> TYPE_PAGES
                else -> continue
            }
            val entries = byKind.getOrPut(kind) { LinkedHashMap() }
            // putIfAbsent keeps the entry from the earliest section when ids repeat.
            for (value in section.value) entries.putIfAbsent(value.id, value)
        }
        binding.tabLayout.removeAllTabs()
        for ((kind, entries) in byKind) {
            // Skipping empty kinds keeps tab index i matched to kinds[i], which showTab relies on.
            if (entries.isEmpty()) continue
            kinds.add(kind to entries.values.toList())
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabLabel(kind)))
        }
        // MutableLiveData notifies observers even when the value is already 0, so tab 0's entries
        // are shown again after a rebuild.
        selectedTab.value = 0
    }

    /** Shows the entries of tab [position]. */
    fun showTab(position: Int) {
        // An index outside kinds gives an empty list rather than an exception.
        shownItems.value = kinds.getOrNull(position)?.second ?: emptyList()
    }

    /** Opens entry [position] of the [type] tab. */
    fun onItemSelected(position: Int, type: String) {
        // The entry is found by kind, not by tab index, and a stale index or unknown kind does
        // nothing.
        val value = kinds.firstOrNull { it.first == type }?.second?.getOrNull(position) ?: return
        val title = titleOf(value)
        when (type) {
            TYPE_PRODUCTS -> addChildFragment(ProductDetailsFragment().also {
                it.arguments = Bundle().apply { putLong("product_id", value.id) }
            })
            // Categories are handed to PairCallback kind 0 with the id as a string and the decoded
            // title.
            TYPE_CATEGORIES -> PairCallback(this, 0)(value.id.toString(), title)
            TYPE_POSTS -> addChildFragment(DetailsFragment().also {
                it.arguments = Bundle().apply {
                    putString("postId", value.id.toString())
                    putString("postTitle", title)
                    putBoolean("fromPost", true)
                }
            })
            else -> addChildFragment(DetailsFragment().also {
                it.arguments = Bundle().apply {
                    putString("pageId", value.id.toString())
                    putString("pageTitle", title)
                }
            })
        }
    }

    @Composable
    fun BrowseList() {
        val style = TextStyle(
            color = AMSThemeColorUtils.getDefaultPrimaryColor(),
            fontSize = 16.sp,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
        )
        // This lambda is evaluated at tap time, so it reports the tab that is current when the row
        // is tapped. It falls back to products when kinds is still empty.
        val type = { kinds.getOrNull(selectedTab.value ?: 0)?.first ?: TYPE_PRODUCTS }
        val onSelect = MultiActionLambda(this, 0)
        LazyColumn(
            Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            // Reading shownItems.value here makes the list recompose when showTab replaces it.
            itemsIndexed(shownItems.value) { index, value ->
                Text(
                    titleOf(value),
                    Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(type(), index) }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    style = style
                )
                Divider(color = AMSThemeColorUtils.getDefaultSepColor())
            }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        // The cart is the only right button handled here.
        if (rightButton == AMSTitleBar.RightButtonType.CART) {
            CartNavigator.openCart(
                this,
                ApiData.getInstance().getDefaultData(requireContext()),
                ApiData.getInstance().getSettingsData(requireContext())
            )
        }
    }

    private fun tabLabel(kind: String): String = getString(
        when (kind) {
            TYPE_PRODUCTS -> R.string.browse_products
            TYPE_CATEGORIES -> R.string.browse_categories
            TYPE_POSTS -> R.string.browse_posts
            else -> R.string.browse_pages
        }
    )

    private fun titleOf(value: Value): String {
        // A non-empty name wins over the rendered title, and both missing give an empty string.
        // HTML is then decoded, so "Tea &amp; Coffee" becomes "Tea & Coffee".
        val raw = value.name?.takeIf { it.isNotEmpty() } ?: value.title.rendered ?: ""
        return Html.fromHtml(raw, Html.FROM_HTML_MODE_COMPACT).toString()
    }

    companion object {
        /**
         * These strings are the keys stored in kinds and the type that onItemSelected switches on.
         */
        const val TYPE_PRODUCTS = "products"
        const val TYPE_CATEGORIES = "categories"
        const val TYPE_POSTS = "posts"
        const val TYPE_PAGES = "pages"
    }
}
