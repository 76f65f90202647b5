/*
 * Handles a dashboard item click by using the integer action fixed at construction to pick a
 * screen to open or one of the item's values to select. Each screen-opening branch builds a new
 * fragment and fills a Bundle with the item's label as plain text. Product and category branches
 * also add endpoint URLs read from the host's default data, and every branch hands its fragment to
 * the host's openFragment. The value branches call HomeFragment.selectValue with one entry of the
 * item's value list. Because the class implements (View) -> Unit, an instance can be passed
 * directly as a click callback.
 */
package home

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem
import app.fenteto.android.network.models.asyncDashboard.Value
import theme.NetworkUtils

/**
 * Actions 0 to 10 each have their own branch, and any other value falls through to a sticky
 * article detail screen.
 */
class DashboardItemClickListener(
    private val host: HomeFragment,
    private val item: DashboardDataItem,
    private val action: Int,
) : Function1<View, Unit> {
    /**
     * The clicked view is never read, so the result depends only on item, action and the host's
     * data at the moment of the click.
     */
    override fun invoke(v: View) {
        when (action) {
            0 -> {
                val articleDetailFragment: Fragment = ArticleDetailFragment()
                val bundle = Bundle()
                bundle.putBoolean("is_sticky", true)
                // fromHtml renders the label's markup and toString drops the styling, so "Tom
                // &amp; Jerry" becomes "Tom & Jerry", and a null label becomes an empty title.
                bundle.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                articleDetailFragment.arguments = bundle
                host.openFragment(articleDetailFragment)
            }
            // Selects the third entry of item.value, so the list must hold at least three entries
            // or get throws IndexOutOfBoundsException.
            1 -> HomeFragment.selectValue(host, item.value.get(2))
            2 -> {
                val productListComposeFragment: Fragment = ProductListComposeFragment()
                val bundle2 = Bundle()
                bundle2.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                // When any link of the safe-call chain is null, string concatenation writes the
                // text "null", giving "null?" as the URL.
                bundle2.putString("product_url", host.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?")
                bundle2.putString("order", "desc")
                bundle2.putString("order_by", "date")
                // Unlike the product URL, the filter URL gets no suffix, so it is stored as null
                // when the chain is null.
                bundle2.putString("filter_url", host.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                bundle2.putString("productListTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                bundle2.putBoolean("is_sticky", true)
                productListComposeFragment.arguments = bundle2
                host.openFragment(productListComposeFragment)
            }
            // Selects the first entry of item.value, which must be non-empty.
            3 -> HomeFragment.selectValue(host, item.value.get(0))
            // Selects the second entry, so item.value needs at least two entries.
            4 -> HomeFragment.selectValue(host, item.value.get(1))
            5 -> {
                val productListComposeFragment2: Fragment = ProductListComposeFragment()
                // requireContext throws if the host is not attached, and the code reads the pair's
                // first value as order_by and its second as order.
                val parseSortSettings = NetworkUtils.parseSortSettings(ApiData.getInstance().getSettingsData(host.requireContext()))
                val orderBy = parseSortSettings.first
                val order = parseSortSettings.second
                val bundle3 = Bundle()
                bundle3.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                // The product and filter URLs both carry the same featured=1 query.
                bundle3.putString("product_url", host.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?featured=1")
                bundle3.putString("filter_url", host.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?featured=1")
                bundle3.putString("order", order)
                bundle3.putString("order_by", orderBy)
                bundle3.putString("productListTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                bundle3.putBoolean("is_sticky", true)
                productListComposeFragment2.arguments = bundle3
                host.openFragment(productListComposeFragment2)
            }
            // Same as action 0, except the bundle carries no is_sticky flag.
            6 -> {
                val articleDetailFragment2: Fragment = ArticleDetailFragment()
                val bundle4 = Bundle()
                bundle4.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                articleDetailFragment2.arguments = bundle4
                host.openFragment(articleDetailFragment2)
            }
            7 -> {
                val categoryFragment: Fragment = CategoryFragment()
                val bundle5 = Bundle()
                bundle5.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                categoryFragment.arguments = bundle5
                host.openFragment(categoryFragment)
            }
            8 -> {
                val productCategoryFragment: Fragment = ProductCategoryFragment()
                val bundle6 = Bundle()
                // The URL ends with "?category=" and no category id is appended here.
                bundle6.putString("category_url", host.defaultData.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
                bundle6.putString("category_title", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                productCategoryFragment.arguments = bundle6
                host.openFragment(productCategoryFragment)
            }
            9 -> {
                val productListComposeFragment3: Fragment = ProductListComposeFragment()
                val parseSortSettings2 = NetworkUtils.parseSortSettings(ApiData.getInstance().getSettingsData(host.requireContext()))
                val orderBy2 = parseSortSettings2.first
                val order2 = parseSortSettings2.second
                val bundle7 = Bundle()
                bundle7.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                // on_sale=1 is appended to both the product and filter URLs.
                bundle7.putString("product_url", host.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?on_sale=1")
                bundle7.putString("order", order2)
                bundle7.putString("order_by", orderBy2)
                bundle7.putString("filter_url", host.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1")
                // Unlike the other list branches, this title is a fixed string rather than the
                // item label.
                bundle7.putString("productListTitle", "Sale Products")
                bundle7.putBoolean("is_sticky", true)
                productListComposeFragment3.arguments = bundle7
                host.openFragment(productListComposeFragment3)
            }
            10 -> {
                // The value list is stored through ApiData before the page list opens, and the
                // cast throws ClassCastException if the runtime list is not an ArrayList.
                ApiData.getInstance().storeMorePagesData(host.requireContext(), item.value as ArrayList<Value>)
                val pageListFragment: Fragment = PageListFragment()
                val bundle8 = Bundle()
                bundle8.putBoolean("open_more_pages", true)
                // The title comes from the txt_more string resource instead of the item label.
                bundle8.putString("postTitle", host.getString(R.string.txt_more))
                pageListFragment.arguments = bundle8
                host.openFragment(pageListFragment)
            }
            else -> {
                // Fallback for any action outside 0 to 10, matching action 0's sticky article
                // screen.
                val articleDetailFragment3: Fragment = ArticleDetailFragment()
                val bundle9 = Bundle()
                bundle9.putString("postTitle", Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                bundle9.putBoolean("is_sticky", true)
                articleDetailFragment3.arguments = bundle9
                host.openFragment(articleDetailFragment3)
            }
        }
    }
}
