/*
 * Fills a LazyListScope with one item per entry of amsPageListValue, passing each item's scope and
 * index to one shared row built from the list, background flag, compose view and inversion flag.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.obvomex.baselibrary.custompages.AMSPageListValue

internal class CreateCategoryUIOneLazyList(
    private val amsPageListValue: List<AMSPageListValue>,
    private val hasBackground: Boolean,
    private val composeView: AMSCategoryComposeView,
    private val isInverted: Boolean
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // One row per page value, rendered by a tracked composable lambda
        val row = CreateCategoryUIOneContent(amsPageListValue, hasBackground, composeView, isInverted)
        // An empty list adds no items, and indices run from 0 to size minus 1.
        lazyColumn.items(count = amsPageListValue.size) { row(this, it) }
    }
}
