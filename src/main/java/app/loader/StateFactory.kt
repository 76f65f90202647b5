/*
 * Builds a fresh loader from the fields of a BookMarkListData on each invocation, choosing by
 * kind.
 */
package app.loader

import app.fenteto.android.interfaces.PostPagingListener
import loaders.PostListLoader
import loaders.PostPagingLoader

 class StateFactory(val kind: Int, val state: BookMarkListData) : () -> Any {
    /**
     * Only kind 0 gives PostListLoader. Any other value gives PostPagingLoader, whose cast throws
     * if state.listener is not a PostPagingListener.
     */
    override fun invoke(): Any =
        if (kind == 0) PostListLoader(state.repository, state.query, state.params, state.canLoadMore, state.loading, state.refreshing, state.items)
        else PostPagingLoader(
            state.repository, state.query, state.params,
            state.listener as PostPagingListener,
            state.canLoadMore, state.filters, state.loading, state.refreshing, state.items
        )
}
