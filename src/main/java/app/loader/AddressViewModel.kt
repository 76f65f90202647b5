package app.loader

import androidx.lifecycle.viewModelScope
import app.network.requests.UserProfileRepository
import kotlinx.coroutines.launch
import repository.BaseRepository

/** The address list's profile model: loads the signed-in user's profile and saves address changes. */
class AddressViewModel(val repository: UserProfileRepository) : UserProfileViewModel() {

    /** Loads the profile at [url] for the user whose authorization is [token] (see [ItemDetailsLoad]). */
    fun getUserProfile(url: String, token: String) {
        // The load is launched in viewModelScope, so it is cancelled when this model is cleared.
        viewModelScope.launch { ItemDetailsLoad(this@AddressViewModel, url, token)() }
    }

    override fun updateUserProfile(url: String, token: String, fields: HashMap<String, Any?>) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value here stays on the main
            // thread, as LiveData requires.
            updateProfileResponse.value = BaseRepository.execute {
                repository.apiInterface.editUserProfile(url, repository.buildHeaders(token), fields)
            }
        }
    }
}
