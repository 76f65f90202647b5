package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.forgotPassword.ForgotPasswordData
import app.network.requests.AuthRepository
import kotlinx.coroutines.launch

/** The forgot-password screen's model; the screen reaches the store through [repository]. */
class ForgotPasswordViewModel(val repository: AuthRepository) : ViewModel() {

    /** The store's answer to [forgotPassword]. */
    val forgotPasswordResponse = MutableLiveData<Resource<ForgotPasswordData>?>()

    /** Asks the store at [url] to mail a password reset to [email]. */
    fun forgotPassword(url: String, email: String) {
        // The answer is set on the main thread when the call returns. Because the launch belongs
        // to the model, no answer is set once the model is cleared.
        viewModelScope.launch { forgotPasswordResponse.value = repository.forgotPassword(url, email) }
    }
}
