/*
 * A composable lambda that renders one product through the adapter's IsProductComposeCreate,
 * wrapped in key(item.itemId) so Compose ties the emitted content's identity and state to that
 * item id.
 */
package com.obvomex.baselibrary.product

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import com.obvomex.baselibrary.custompost.AMSPostListValue

internal class ProductItemContent(
    private val item: AMSPostListValue,
    private val adapter: AMSProductListComposeAdapter
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        key(item.itemId) {
            adapter.IsProductComposeCreate(item)
        }
    }
}
