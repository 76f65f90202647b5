package home

import android.os.Bundle
import app.fenteto.android.network.ApiData
import app.support.BaseFragment
import theme.NetworkUtils

/**
 * A category picked by id and name. Kind 0: a product category, whose products open in a product
 * list sorted as the store's settings say; any other kind: a blog category, whose posts open in
 * the post list.
 */
class PairCallback(
    val host: BaseFragment<*, *, *>,
    val kind: Int,
) : (String, String) -> Unit {
    override fun invoke(id: String, name: String) {
        // A pick that arrives after the screen has left is dropped, because requireContext would
        // throw.
        if (!host.isAdded) return
        val context = host.requireContext()
        val defaultData = ApiData.getInstance().getDefaultData(context)
        when (kind) {
            0 -> {
                // The list opens in the store's sort order, destructured as (orderBy, order).
                val (orderBy, order) = NetworkUtils.getSortSettings(ApiData.getInstance().getSettingsData(context))
                val fragment = ProductListComposeFragment()
                fragment.arguments = Bundle().apply {
                    putString("productListTitle", name)
                    // The name goes under both title keys, so either key the list reads finds it.
                    putString("postTitle", name)
                    putString(
                        "product_url",
                        defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + id + "&category_title=" + name
                    )
                    putString(
                        "filter_url",
                        defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + id
                    )
                    putString("order", order)
                    putString("order_by", orderBy)
                    putBoolean("is_sticky", true)
                }
                host.addChildFragment(fragment)
            }
            else -> {
                // Any kind other than 0, not only 1, opens a blog category.
                val fragment = ArticleDetailFragment()
                fragment.arguments = Bundle().apply {
                    putString("categories", id)
                    putString("category_title", name)
                }
                host.addChildFragment(fragment)
            }
        }
    }
}
