package app.loader

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.AuthRepository2
import app.network.requests.LoginRequest
import app.network.requests.GetUserProfileWithTokenRequest
import app.network.responses.AlertCallback2
import app.network.responses.ItemsCallback2
import app.network.responses.VideoPlansCallback2
import repository.BaseRepository as ViewModelFactory
import kotlinx.coroutines.launch

class ItemsViewModel(val repository: AuthRepository2, application: Application) : ViewModel() {
    val itemsLiveData: MutableLiveData<ApiState<ItemsCallback2>?> = MutableLiveData()

    val detailLiveData = MutableLiveData<ApiState<ItemsCallback2>>()

    val categoryLiveData = MutableLiveData<ApiState<VideoPlansCallback2>>()

    val sortLiveData = MutableLiveData<ApiState<AlertCallback2>>()

/**
 * Launches in viewModelScope, so the request is cancelled when the ViewModel is cleared. A later
 * call can overwrite an earlier result on detailLiveData.
 */
fun loadLogin(path: String, params: HashMap<String, Any?>) {
        viewModelScope.launch {
            detailLiveData.value =
                ViewModelFactory.execute(LoginRequest(repository, path, params))
        }
    }
    /**
     * Nullable, so null can mean that no error is currently set.
     */
    val errorLiveData = MutableLiveData<String?>()

    /** Checks at [url] whether [email] has an account (the one-time-code login's first step); see [ClearableLoad]. */
    fun loadVerifyUser(url: String, email: String) {
        viewModelScope.launch { ClearableLoad(this@ItemsViewModel, url, email)() }
    }

    /** Registers [email] with [password] at [url]; the answer goes to categoryLiveData. */
    fun loadRegister(url: String, email: String, password: String) {
        viewModelScope.launch { ProductLoad(this@ItemsViewModel, url, email, password)() }
    }

    /** The profile at [url] of the user whose authorization is [token]; the answer goes to sortLiveData. */
    fun loadUserProfile(url: String, token: String) {
        viewModelScope.launch {
            sortLiveData.value = ViewModelFactory.execute(GetUserProfileWithTokenRequest(repository, url, token))
        }
    }
}
