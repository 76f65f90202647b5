package com.obvomex.baselibrary.custompost

/**
 * Receives the user actions of a post list (AMSPostListComposeView).
 */
interface AMSPostListListener {
    fun onItemClickedPageDetail(itemId: AMSPostListValue)

    /**
     * The bookmark icon of post [id] was tapped; [bookmarked] is the new state. isSuccess reports
     * whether the change was saved.
     */
    fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit)
    /**
     * Asked when the list is created; the host answers by submitting posts.
     */
    fun getPostResponse()

    /** The list switched between grid (true) and list (false). */
    fun getAdapterType(isPaging: Boolean)
    fun onSortingClicked()
    fun onFilterClicked()
    fun onLoginClicked()
    /**
     * Fired by pull-to-refresh and by the timeout message's retry.
     */
    fun onRefreshButtonClick()
}
