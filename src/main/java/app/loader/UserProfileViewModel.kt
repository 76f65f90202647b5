package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.userProfile.UserProfileData

/**
 * The signed-in user's profile on the address screens: loading it and saving changed addresses.
 * The repository factory builds it as [BillingViewModel] (saving, from the billing screen's
 * repository) or [AddressViewModel] (loading).
 */
abstract class UserProfileViewModel : ViewModel() {

    /** The loaded profile (written by [ItemDetailsLoad], then cleared). */
    val profileLiveData = MutableLiveData<Resource<UserProfileData>?>()

    /** The store's answer to [updateUserProfile]: the saved profile, or why it failed. */
    val updateProfileResponse = MutableLiveData<Resource<UserProfileData>>()

    /** Saves the changed profile [fields] (`billing`, `shipping`, names) at [url] for the user whose authorization is [token]. */
    abstract fun updateUserProfile(url: String, token: String, fields: HashMap<String, Any?>)
}
