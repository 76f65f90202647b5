package app.fenteto.android.interfaces

/**
 * Hooks of the post paging loader into its screen.
 */
interface PostPagingListener {
    /** The request timed out: the screen shows its time-out view. */
    fun showTimeout()

    /** The list was refreshed from its first page. */
    fun onPagingRefresh() {}
}
