/*
 * Runs GetReviewRatingRequest with id and the token map, taken from getReviewRating's url and
 * query, and publishes the answer on owner.searchLiveData.
 */
package app.loader

import app.network.requests.GetReviewRatingRequest
import repository.BaseRepository as ViewModelFactory

class SearchResultsLoad(private val owner: PagedItemsViewModel, private val id: String, private val token: HashMap<String, Any?>) {
    suspend operator fun invoke() {
        owner.searchLiveData.value = ViewModelFactory.execute(GetReviewRatingRequest(owner.repository, id, token))
    }
}
