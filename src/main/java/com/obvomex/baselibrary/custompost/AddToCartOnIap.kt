/*
 * Passes an item's add-to-cart tap to the adapter's isIAP, with the item id and an
 * AddToCartOnToggle callback that shares this view, counter and item.
 */
package com.obvomex.baselibrary.custompost

import android.view.View
import androidx.compose.runtime.MutableState
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter as AMSRelatedProductAdapter

internal class AddToCartOnIap(
    private val adapter: AMSRelatedProductAdapter,
    private val data: AMSPostListValue,
    private val androidView: View,
    private val tempCartQuantity: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Throws when itemId is null, before isIAP runs.
        adapter.isIAP(
            data.itemId!!, AddToCartOnToggle(androidView, tempCartQuantity, data, adapter)
        )
    }
}
