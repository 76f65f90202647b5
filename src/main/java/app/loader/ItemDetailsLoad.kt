/*
 * Runs UserProfileContinuation with id and state, publishes the answer on owner.profileLiveData,
 * then clears it, so an observer attaching afterwards gets null instead.
 */
package app.loader

import app.network.requests.UserProfileContinuation
import repository.BaseRepository as ViewModelFactory

class ItemDetailsLoad(private val owner: AddressViewModel, private val id: String, private val state: String) {
    suspend operator fun invoke() {
        owner.profileLiveData.value = ViewModelFactory.execute(UserProfileContinuation(owner.repository, id, state))
        // Clear the value again after publishing the result
        owner.profileLiveData.value = null
    }
}
