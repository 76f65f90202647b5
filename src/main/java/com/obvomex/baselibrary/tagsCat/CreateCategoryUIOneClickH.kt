/*
 * Holds one page value and, when invoked, routes it to composeView.onClick instead of onItemClick.
 */
package com.obvomex.baselibrary.tagsCat

import com.obvomex.baselibrary.custompages.AMSPageListValue

internal class CreateCategoryUIOneClickH(
    private val composeView: AMSCategoryComposeView,
    private val data: AMSPageListValue
) : Function0<Unit> {
    override fun invoke() {
        composeView.onClick(data)
    }
}
