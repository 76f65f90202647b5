/*
 * Keeps a compose view and a page value, and invoking it calls onItemClick with that value.
 */
package com.obvomex.baselibrary.tagsCat

import com.obvomex.baselibrary.custompages.AMSPageListValue

internal class CreateCategoryUIOneClickG(
    private val composeView: AMSCategoryComposeView,
    private val data: AMSPageListValue
) : Function0<Unit> {
    override fun invoke() {
        composeView.onItemClick(data)
    }
}
