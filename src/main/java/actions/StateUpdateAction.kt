package actions

import androidx.compose.runtime.MutableState
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.util.PrefsUtils
import home.ProfileFragmentCompose
import theme.NetworkUtils

/**
 * Runs when the profile screen's confirmation sheet is accepted; [kind] 11 is the logout: the
 * stored login, profile and bookmarks are dropped and the profile screen shows the signed-out
 * state ([loggedIn] false, [userProfile] null).
 */
class StateUpdateAction(
    private val fragment: ProfileFragmentCompose,
    private val loggedIn: MutableState<Boolean>,
    private val kind: Int,
    private val userProfile: MutableState<UserProfileData?>
) : () -> Unit {
    override fun invoke() {
        // Any other kind does nothing. A detached fragment has no context, so requireContext below
        // would throw.
        if (kind != 11 || !fragment.isAdded) return
        val context = fragment.requireContext()
        PrefsUtils.putBoolean(context, "isLoggedIn", false)
        PrefsUtils.remove(context, "login_data")
        PrefsUtils.remove(context, "user_profile_data")
        PrefsUtils.remove(context, "bookmark")
        PrefsUtils.remove(context, "id_list")
        // Both the stored flag and the in-memory flag are cleared, so code reading either one sees
        // the signed-out state.
        NetworkUtils.isLoggedIn = false
        loggedIn.value = false
        userProfile.value = null
        fragment.getProfileViewModel().loginState.value = false
    }
}
