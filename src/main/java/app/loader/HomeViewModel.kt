package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.network.models.wishlist.AddWishList
import app.network.requests.AccountRepository
import kotlinx.coroutines.launch

/** The home screen's model; the home screen reaches the store through [repository]. */
class HomeViewModel(val repository: AccountRepository) : ViewModel() {

    /** The home dashboard ([loadDashboard]); offline, the cached copy (null when there is none). */
    val dashboardLiveData = MutableLiveData<Resource<DashboardData?>>()

    /** The signed-in user's profile ([loadUserProfile]). */
    val userProfileLiveData = MutableLiveData<Resource<UserProfileData>>()

    /** The wishlist's product ids after the last add ([addWishList]). */
    val wishlistAddLiveData = MutableLiveData<Resource<ArrayList<String>>>()

    /** The wishlist's product ids after the last removal ([removeWishList]). */
    val wishlistRemoveLiveData = MutableLiveData<Resource<ArrayList<String>>>()

    /** Loads the dashboard at [url] (`get_async_dashboard`). */
    fun loadDashboard(url: String) {
        // Each call starts its own load. When two overlap, observers are left with whichever
        // answered last, not whichever started last.
        viewModelScope.launch { dashboardLiveData.value = repository.fetchDashboard(url) }
    }

    /** Loads the profile at [url] (`get_user_profile`) of the user whose authorization is [token]. */
    fun loadUserProfile(url: String, token: String) {
        // These loads run in the model's scope. The wishlist calls below are suspend functions
        // that run in the caller's coroutine, and because they set their LiveData with value they
        // must be called on the main thread.
        viewModelScope.launch { userProfileLiveData.value = repository.getUserProfile(url, token) }
    }

    /** Adds product [id] to the wishlist at [url]; the answer also goes to [wishlistAddLiveData]. */
    suspend fun addWishList(url: String, token: String, id: String): Resource<ArrayList<String>> =
        repository.addWishList(url, token, AddWishList(id)).also { wishlistAddLiveData.value = it }

    /** Removes product [id] from the wishlist at [url]; the answer also goes to [wishlistRemoveLiveData]. */
    suspend fun removeWishList(url: String, token: String, id: String): Resource<ArrayList<String>> =
        repository.removeFromWishList(url, token, AddWishList(id)).also { wishlistRemoveLiveData.value = it }
}
