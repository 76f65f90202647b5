/*
 * Creates click handlers for the Compose profile screen. When loggedIn is true, the profile
 * handler opens EditProfileComposeFragment with the current names and email. Otherwise it resets
 * the profile view model and opens LoginFragment, but only if the store allows authorization. The
 * logout handler shows the confirmation bottom sheet and sets its confirm callback to
 * StateUpdateAction over the same loggedIn and userProfile holders.
 */
package home

import actions.StateUpdateAction
import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.ui.activities.HomeActivity
import home.BottomSheetCommonFragment2 as BottomSheetFragment

fun ProfileActionHandler(
    fragment: ProfileFragmentCompose,
    loggedIn: MutableState<Boolean>,
    userProfile: MutableState<UserProfileData?>
): () -> Unit = {
    if (loggedIn.value) {
        val editProfileData = Bundle()
        // Missing names become empty strings, but the email is stored as given and may be null.
        editProfileData.putString("first_name", userProfile.value?.first_name ?: "")
        editProfileData.putString("last_name", userProfile.value?.last_name ?: "")
        editProfileData.putString("email", userProfile.value?.email)
        (fragment.requireActivity() as HomeActivity).prepareForNavigation()
        val editProfileFragment = EditProfileComposeFragment()
        editProfileFragment.arguments = editProfileData
        fragment.addChildFragment(editProfileFragment)
    } else if (fragment.defaultData.store_authorization != 0) {
        fragment.getProfileViewModel().resetState()
        fragment.addChildFragment(LoginFragment())
    }
}

fun LogoutActionHandler(
    fragment: ProfileFragmentCompose,
    loggedIn: MutableState<Boolean>,
    userProfile: MutableState<UserProfileData?>
): () -> Unit = {
    val logoutSheet = BottomSheetFragment()
    val sheetArguments = Bundle()
    sheetArguments.putString("bottom_sheet_screen", "logout")
    logoutSheet.arguments = sheetArguments
    logoutSheet.show(fragment.requireActivity().supportFragmentManager, logoutSheet.tag)
    logoutSheet.onConfirmed = StateUpdateAction(fragment, loggedIn, 11, userProfile)
}
