package com.obvomex.baselibrary.custompost

/**
 * Receives the user actions of a product list (AMSProductListComposeView,
 * AMSRelatedProductsPagingAdapter).
 */
interface AMSProductListener {
    /**
     * A tap on a product card; the related-products adapter gives haptic feedback before it calls
     * this.
     */
    fun openProductDetails(item: AMSPostListValue)

    /** The cart quantity of [item] changed to [quantity]; 0 removes it from the cart. */
    fun addToCart(item: AMSPostListValue, quantity: Int)

    /** The heart of product [id] was tapped; isSuccess(false) makes the list undo the change. */
    fun wishlistClicked(id: String, isAdd: Boolean, isSuccess: (Boolean) -> Unit)

    /**
     * Asks whether product [id] is sold as an in-app purchase; isIAP(false) lets the list put it
     * in the cart.
     */
    fun isIAP(id: String, isIAP: (Boolean) -> Unit)

    /** The list switched between grid (true) and list (false). */
    fun toggleProductsUi(show: Boolean)
    fun refreshList()
    fun onFilterClicked()
    fun onSortingClicked()
    fun onRefreshButtonClick()
}
