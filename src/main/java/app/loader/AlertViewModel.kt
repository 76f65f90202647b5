package app.loader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fenteto.android.network.Resource
import app.network.responses.AlertCallback2

/**
 * Login and account events shared between screens (activity scope): a finished login, a request
 * to log in or to close a screen, a changed profile. Also the wishlist screens' action model
 * (`WishlistActionViewModel`), which clears the same state before opening the login screen.
 */
class AlertViewModel : ViewModel() {

    /** True once a login finished; the lists reload their per-user data when shown again. */
    val loginState = MutableLiveData<Boolean>()

    /** True when a screen asks for the login screen. */
    val loginRequested = MutableLiveData<Boolean>()

    /** Set when the login screen asks the screen below it to close. */
    val closeRequested = MutableLiveData<Boolean>()

    /** True after the profile was edited; the profile screen reloads it. */
    val isProfileUpdated = MutableLiveData<Boolean>()

    /** A message for the login screen to show. */
    val alertData = MutableLiveData<Any?>()

    /** A profile answer (`get_user_profile` as the login screen reads it) for the login screen. */
    val alertEvent = MutableLiveData<Resource<AlertCallback2>?>()

    /** The profile as the profile screen last loaded it, and as the last login brought it. */
    val profileResult = MutableLiveData<ProfileResult>()
    val loginResult = MutableLiveData<ProfileResult>()

    /**
     * The read-only views keep observers from posting into the model.
     */
    fun getProfileResponse(): LiveData<ProfileResult> = profileResult

    fun getLoginResponse(): LiveData<ProfileResult> = loginResult

    /** Forgets the last login events, so observers do not act on them again. */
    fun reset() {
        // Resetting sets false rather than null, so active observers are notified with false and
        // must ignore it. closeRequested and alertData are not reset.
        loginState.value = false
        loginRequested.value = false
    }

    /**
     * This and the four functions below are aliases of reset, with identical effect.
     */
    fun resetState() = reset()

    fun clearLoginState() = reset()

    fun clearState() = reset()

    fun clearItems() = reset()

    fun dismiss() = reset()
}
