/*
 * Handles the delete-account confirmation sheet. Confirming shows the profile's progress bar and
 * asks the view model to delete the stored user, while cancelling does nothing.
 */
package home

import android.view.View
import app.loader.ProfileViewModel
import app.fenteto.android.databinding.FragmentProfileComposeBinding
import app.fenteto.android.interfaces.BottomSheetDualButtonListener
import app.fenteto.android.network.ApiData

class DeleteAccountConfirmListener(
    val fragment: ProfileFragmentCompose,
) : BottomSheetDualButtonListener {
    override fun onPositiveButtonClick() {

            val mSaveTask = ApiData.getInstance()
            val loginData = mSaveTask.getLoginData(fragment.requireContext())
            fragment.binding
                .progressBar.visibility = View.VISIBLE
            // A null URL or user id reaches the call as the text "null" through toString, and the
            // auth header joins the token type and access token with a space.
            fragment.viewModel.deleteUser(
                fragment.defaultData.api_version_info?.api_ams_wc_delete_user?.apiUrl.toString(),
                ApiData.getInstance().getUserProfileData(fragment.requireContext())?.id.toString(),
                "${loginData?.token_type} ${loginData?.access_token}")

    }

    override fun onNegativeButtonClick() {

    }
}
