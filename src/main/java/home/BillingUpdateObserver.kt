package home

import android.view.View
import android.widget.Toast
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson

/**
 * The store's answer to a billing address saved to the profile from [fragment] (kind 0): the saved
 * profile is kept and the form closes; a refusal shows the store's message.
 */
class BillingUpdateObserver(
    private val fragment: BillingDetailsFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A null result does nothing, and nothing is touched once the fragment is detached.
        if (result == null || !fragment.isAdded) return
        fragment.binding.progressBar.visibility = View.GONE
        val context = fragment.requireContext()
        when (result) {
            is Resource.Success<*> -> {
                // A success without a UserProfileData value still closes the form, with nothing
                // stored.
                val profile = result.value as? UserProfileData
                if (profile != null) {
                    ApiData.getInstance().setUserProfileData(context, Gson().toJson(profile))
                    // The billing address is also stored locally, so the next billing form starts
                    // from it.
                    profile.billing?.let { ApiData.getInstance().storeLocalBillingData(context, it) }
                }
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            is Resource.Failure -> Toast.makeText(
                context,
                result.errorBody?.message ?: context.getString(R.string.n_address_not_saved),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
