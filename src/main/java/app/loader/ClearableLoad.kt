/*
 * Sends one VerifyUserRequest through ViewModelFactory.execute and publishes the answer on
 * owner.itemsLiveData, then resets it to null, so only observers active at that moment see the
 * answer.
 */
package app.loader

import app.network.requests.VerifyUserRequest
import repository.BaseRepository as ViewModelFactory

class ClearableLoad(private val owner: ItemsViewModel, private val state: String, private val page: String) {
    suspend operator fun invoke() {
        owner.itemsLiveData.value = ViewModelFactory.execute(VerifyUserRequest(owner.repository, state, page))
        // Clear the value again after publishing the result
        owner.itemsLiveData.value = null
    }
}
