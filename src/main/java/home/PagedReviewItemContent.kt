package home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.fenteto.android.network.models.reviews.ReviewDataItem

/**
 * One review card of the reviews screen's paged list: the review at the row's index of
 * [reviews], drawn by [ReviewItemContent2] in [host]'s style.
 */
class PagedReviewItemContent(
    val host: BillingFragmentHost,
    val reviews: LazyPagingItems<*>
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Unchecked cast: a list holding rows other than ReviewDataItem fails only when such a row is
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    private val content = ReviewItemContent2(host, reviews as LazyPagingItems<ReviewDataItem>)

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        content(scope, index)
    }
}
