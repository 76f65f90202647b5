package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.requests.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CheckoutViewModel2 : ViewModel() {
    /**
     * Must be assigned before postBody or any coroutine uses it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: UserRepository
    lateinit var detailsLiveData: MutableLiveData<Any?>
    lateinit var loginLiveData: MutableLiveData<Any?>
    lateinit var cartLiveData: MutableLiveData<Any?>
    lateinit var statusLiveData: MutableLiveData<Any?>

    fun postBody(
        endpoint: String?,
        token: String,
        body: HashMap<String, Any?>
    ): Job {
        // The returned Job lets the caller cancel or await this request.
        return viewModelScope.launch {
            loginLiveData.value = repository.postBody(endpoint, token, body)
        }
    }
}
