package app.fenteto.android.interfaces

/**
 * Load results of the pages list. The list view's own listener (AMSPageListComposeListener) has
 * the same two hooks with default bodies, which the implementers reach through super.
 */
interface PagePagingListener {
    /** Loading a page of the list failed. */
    fun onErrorReceived()

    /** A page of the list arrived. */
    fun onItemLoaded()
}
