package app.loader

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.AuthRepository2
import app.network.requests.LoginRequest
import app.util.ViewModelFactory
import kotlinx.coroutines.launch

class ItemsViewModel(val repository: AuthRepository2, application: Application) : ViewModel() {
    val itemsLiveData: MutableLiveData<ApiState<PaginatedResponse<Any?>>> = MutableLiveData()

    val detailLiveData = MutableLiveData<ApiState<PaginatedResponse<Any?>>>()

    val categoryLiveData = MutableLiveData<ApiState<PaginatedResponse<Any?>>>()

    val sortLiveData = MutableLiveData<ApiState<Any>>()

/**
 * Launches in viewModelScope, so the request is cancelled when the ViewModel is cleared. A later
 * call can overwrite an earlier result on detailLiveData.
 */
fun loadItems(path: String, params: HashMap<String, Any?>) {
        viewModelScope.launch {
            detailLiveData.value =
                ViewModelFactory.execute(LoginRequest(repository, path, params))
        }
    }
    /**
     * Nullable, so null can mean that no error is currently set.
     */
    val errorLiveData = MutableLiveData<String?>()

}
