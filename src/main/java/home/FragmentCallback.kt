/*
 * Runs one callback whose branch is fixed by an integer kind, to refresh a profile screen's login
 * and profile state. Kinds 0, 1 and 3 reload the profile from ApiData storage before refreshing.
 * Kind 0 also marks the user logged in, and kind 3 rereads the login flag and login data and then
 * rebinds the views. Kind 2 takes a profile fetch result and saves a successful value as JSON,
 * while any other kind stores a successful country list.
 */
package home

import android.content.Context
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson

class FragmentCallback(
    private val fragment: BottomFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val it2 = it as Boolean
                val api = ApiData.getInstance()
                val context = fragment.requireContext()
                fragment.userProfileData = api.getUserProfileData(context)
                fragment.isLoggedIn = true
                fragment.updateLoginState()
                fragment.refreshProfile()
            }

            1 -> {
                val it2 = it as Boolean
                val api = ApiData.getInstance()
                val context = fragment.requireContext()
                fragment.userProfileData = api.getUserProfileData(context)
                fragment.refreshProfile()
            }

            2 -> {
                val resource = it as Resource<UserProfileData>?
                resource?.let {
                    when (it) {
                        is Resource.Success -> {
                            // The field is set even when the value is null, but only a non-null
                            // profile is serialized and stored. The screen is refreshed on every
                            // success.
                            fragment.userProfileData = it.value
                            it.value?.let { profile ->
                                val api = ApiData.getInstance()
                                val context = fragment.requireContext()
                                val json = Gson().toJson(fragment.userProfileData)
                                api.setUserProfileData(context, json)
                            }
                            fragment.refreshProfile()
                        }
                        is Resource.Failure -> {}
                    }
                }
            }

            3 -> {
                val success = it as Boolean
                val context = fragment.requireContext()
                // The flag defaults to false, so a missing key counts as logged out.
                fragment.isLoggedIn = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
                fragment.loginData = ApiData.getInstance().getLoginData(fragment.requireContext())
                fragment.userProfileData = ApiData.getInstance().getUserProfileData(fragment.requireContext())
                fragment.refreshProfile()
                fragment.updateLoginState()
                fragment.bindViews()
            }

            else -> {
                val result = it as Resource<List<com.google.gson.JsonObject>>?
                if (result is Resource.Success<List<com.google.gson.JsonObject>>) {
                    val api = ApiData.getInstance()
                    val context = fragment.requireContext()
                    val countries = (it as Resource.Success<List<com.google.gson.JsonObject>>).value
                    api.setCountries(context, countries)
                }
            }
        }
    }
}
