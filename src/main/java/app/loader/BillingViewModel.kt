package app.loader

import androidx.lifecycle.viewModelScope
import app.network.requests.ApiRepository
import kotlinx.coroutines.launch
import repository.BaseRepository

/** The billing address screen's profile model: saves the billing (and shipping) address. */
class BillingViewModel(val repository: ApiRepository) : UserProfileViewModel() {

    override fun updateUserProfile(url: String, token: String, fields: HashMap<String, Any?>) {
        viewModelScope.launch {
            // Whatever execute returns, success or failure, replaces the last response. The
            // coroutine resumes on the main thread, so the value is set there.
            updateProfileResponse.value = BaseRepository.execute {
                repository.api.editUserProfile(url, repository.buildHeaders(token), fields)
            }
        }
    }
}
