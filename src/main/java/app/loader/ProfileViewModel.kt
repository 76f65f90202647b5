package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.network.requests.ProfileRepository
import com.google.gson.JsonElement
import kotlinx.coroutines.launch

/** The profile screen's model: the countries list and deleting the account. */
class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    /** The countries with their states ([getURLData]). */
    val countriesResponse = MutableLiveData<Resource<ArrayList<CountryDataItem>>>()

    /** The store's answer to [deleteUser]. */
    val cmsResponse = MutableLiveData<Resource<JsonElement>>()

    /** Loads the countries at [url] (`get_countries`). */
    fun getURLData(url: String) {
        // The value can be set directly because viewModelScope resumes on the main dispatcher.
        viewModelScope.launch { countriesResponse.value = repository.getAllCountries(url) }
    }

    /** Deletes the account [userId] at [url] (`delete_user`), authorized by [token]. */
    fun deleteUser(url: String, userId: String, token: String) {
        // If the model is cleared first, the launch is cancelled and cmsResponse never hears the
        // answer.
        viewModelScope.launch { cmsResponse.value = repository.deleteUser(url, userId, token) }
    }

    /** The store's answer to [changePassword]. */
    val changePasswordResponse = MutableLiveData<Resource<JsonElement>?>()

    /** Changes the password at [url] (`change_password`) with [fields], authorized by [token]. */
    fun changePassword(url: String, token: String, fields: HashMap<String, String>) {
        // The field accepts null, so a handled answer can be cleared and is not replayed to a new
        // observer.
        viewModelScope.launch { changePasswordResponse.value = repository.changePassword(url, token, fields) }
    }

    /** The store's answer to [editUserProfile]: the saved profile, or why it failed. */
    val editProfileResponse = MutableLiveData<Resource<UserProfileData>?>()

    /** Saves the changed names and email [fields] at [url] (`get_user_profile`), authorized by [token]. */
    fun editUserProfile(url: String, token: String, fields: HashMap<String, String>) {
        // Each call launches on its own; with two saves in flight, whichever answer arrives last
        // is left in editProfileResponse.
        viewModelScope.launch { editProfileResponse.value = repository.editUserProfile(url, token, fields) }
    }
}
