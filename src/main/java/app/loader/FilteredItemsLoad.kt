/*
 * Sends SubmitReviewRequest with id and the store map through ViewModelFactory.execute and
 * publishes the result on owner.filterLiveData.
 */
package app.loader

import app.network.requests.SubmitReviewRequest
import repository.BaseRepository as ViewModelFactory

class FilteredItemsLoad(private val owner: PagedItemsViewModel, private val id: String, private val store: HashMap<String, Any?>) {
    suspend operator fun invoke() {
        owner.filterLiveData.value = ViewModelFactory.execute(SubmitReviewRequest(owner.repository, id, store))
    }
}
