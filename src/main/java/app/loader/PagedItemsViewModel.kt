/*
 * Holds review state for one screen: a paged flow of ReviewDataItem built from the current query
 * and filters, plus LiveData fed by one-off loaders. postReview and getReviewRating each launch a
 * coroutine in viewModelScope that runs FilteredItemsLoad or SearchResultsLoad, which write into
 * filterLiveData or searchLiveData.
 */
package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.requests.ReviewRepository
import app.fenteto.android.network.models.reviewRating.ReviewRatingData
import app.fenteto.android.network.models.reviews.ReviewDataItem
import app.fenteto.android.network.models.submitReview.SubmitReviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import source.PagedItemsDataSource

class PagedItemsViewModel(val repository: ReviewRepository) : ViewModel() {

    /**
     * Read only when the Pager builds a new PagedItemsDataSource, so changing query or filters
     * reaches pagingFlow only after the current source is invalidated.
     */
    var query: String = ""
    var filters: HashMap<String, Any?> = hashMapOf()

    val pagingFlow: Flow<PagingData<ReviewDataItem>> = Pager(
        config        = PagingConfig(pageSize = 20),
        pagingSourceFactory = { PagedItemsDataSource(repository, query, filters) }
    ).flow.cachedIn(viewModelScope)

    val searchLiveData   = MutableLiveData<ApiState<ReviewRatingData>>()
    val filterLiveData   = MutableLiveData<ApiState<SubmitReviewData>>()
    val pendingLiveData  = MutableLiveData<Any?>()

    /** Posts a review (`{review, product_id, reviewer_email, rating, reviewer}`) at [url]; the answer goes to filterLiveData. */
    fun postReview(url: String, review: HashMap<String, Any>) {
        // Copies review into a new HashMap<String, Any?>, the map type FilteredItemsLoad takes.
        viewModelScope.launch { FilteredItemsLoad(this@PagedItemsViewModel, url, HashMap<String, Any?>(review))() }
    }

    /** Loads the rating summary of the product in [query] at [url]; the answer goes to searchLiveData. */
    fun getReviewRating(url: String, query: HashMap<String, Any?>) {
        viewModelScope.launch { SearchResultsLoad(this@PagedItemsViewModel, url, query)() }
    }
}
