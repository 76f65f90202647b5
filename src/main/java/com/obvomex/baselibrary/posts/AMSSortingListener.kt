package com.obvomex.baselibrary.posts

/**
 * Receives the choice made in the sort sheet.
 */
interface AMSSortingListener {
    /**
     * Option [item] (its index) named [name] was chosen; [decSorting] is true for a descending
     * order (for example "price: high to low" or "latest").
     */
    fun onItemClick(item: Int, name: String, decSorting: Boolean)

    /** The sheet was closed without a choice. */
    fun onCloseClick()
}
