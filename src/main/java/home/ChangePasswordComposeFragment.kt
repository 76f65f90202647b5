/*
 * Hosts a change-password form that sends the old and new password, with the stored login token,
 * to an address taken from the app's default data. It shows a spinner while the request runs. The
 * view model's change-password response is observed for as long as the view lives.
 * showStatusDialog uses the shared sheet helper: on success it clears the form and closes the
 * screen once the sheet is closed. The form reaches this class only through the listener set in
 * onViewCreated.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.room.e
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentChangePasswordComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.changePassword.AMSChangePasswordListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import theme.NetworkUtils

/**
 * Change password (profile "Change password"): the library form, sent to the store's
 * `change_password` address for the signed-in user. The answer is shown in a status sheet
 * (androidx.room.e kind 22); after a change the screen closes with the sheet.
 */
class ChangePasswordComposeFragment :
    BaseFragment<ProfileViewModel, FragmentChangePasswordComposeBinding, ProfileRepository>(),
    AMSChangePasswordListener {

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    /**
     * The repository is built on an API client from the base fragment's remoteDataSource.
     */
    override fun createUiState(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChangePasswordComposeBinding =
        FragmentChangePasswordComposeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner starts hidden and is shown only after onChangePassword sends a request.
        binding.progressBar.visibility = View.GONE
        // Connectivity is checked once, at view creation, so this icon is not refreshed later by
        // this class.
        binding.ivNoInternet.visibility =
            if (NetworkUtils.isNetworkAvailable(requireContext())) View.GONE else View.VISIBLE
        // Without this listener, onChangePassword and onLeftButtonClick would never be called from
        // the form.
        binding.changePasswordView.setListener(this)
        binding.changePasswordView.createChangePasswordView(
            getString(R.string.ams_wc_change_password),
            AMSTitleBar.LeftButtonType.BACK
        )
        // Tying the observer to viewLifecycleOwner stops deliveries once the view is destroyed, so
        // a late response cannot touch a dead binding.
        viewModel.changePasswordResponse.observe(viewLifecycleOwner) { e(this, 22)(it) }
    }

    override fun onChangePassword(oldPassword: String, newPassword: String) {
        // When offline, a toast is shown, nothing is sent and the spinner stays hidden.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            Toast.makeText(requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            return
        }
        sendPasswordChange(this, viewModel, oldPassword, newPassword)
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        closeScreen(this)
    }

    /**
     * Shows the store's answer; [success] closes this screen once the sheet's button is pressed.
     * Null [title] or [buttonText] leave the sheet's defaults.
     */
    fun showStatusDialog(title: String?, message: String, buttonText: String?, success: Boolean) {
        // The lambda runs whether the sheet is dismissed by its button or cancelled. A failed
        // result leaves the form filled and the screen open.
        showStatusSheet(this, title, message, buttonText) {
            if (success) {
                binding.changePasswordView.clearFields()
                closeScreen(this)
            }
        }
    }
}

/** Sends [oldPassword] and [newPassword] for the signed-in user; the answer goes to the view model. */
internal fun sendPasswordChange(fragment: Fragment, viewModel: ProfileViewModel, oldPassword: String, newPassword: String) {
    val context = fragment.requireContext()
    val login = ApiData.getInstance().getLoginData(context)
    // When the version info or its entry is missing, the address falls back to an empty string.
    val url = ApiData.getInstance().getDefaultData(context).api_version_info?.api_ams_wc_change_password?.apiUrl ?: ""
    viewModel.changePassword(
        url,
        "${login?.token_type} ${login?.access_token}",
        hashMapOf(
            "old_password" to oldPassword,
            "new_password" to newPassword,
            "confirm_password" to newPassword
        )
    )
}

/** Leaves an account screen: HomeActivity closes it, any other host pops its back stack. */
internal fun closeScreen(fragment: Fragment) {
    // Checking isAdded first keeps requireActivity from throwing after the fragment is detached.
    if (!fragment.isAdded) return
    val activity = fragment.requireActivity()
    if (activity is HomeActivity) activity.closeFragment(fragment)
    else activity.supportFragmentManager.popBackStack()
}

/** A one-button status sheet; [onClosed] runs when its button is pressed. */
internal fun showStatusSheet(
    fragment: Fragment,
    title: String?,
    message: String,
    buttonText: String?,
    onClosed: () -> Unit
) {
    // A detached fragment shows nothing and never runs onClosed.
    if (!fragment.isAdded) return
    val sheet = BottomSheetCommonFragment().apply {
        // This argument selects the sheet's custom popup layout.
        arguments = Bundle().apply { putString("bottom_sheet", "custom_popup") }
    }
    val config = BottomSheetModel()
    config.setDialogTitle(title ?: "")
    config.setDialogDescription(message)
    // A null buttonText keeps the sheet's own default label.
    if (buttonText != null) config.setPositiveButtonText(buttonText)
    config.setShowCrossButton(false)
    sheet.setConfig(config)
    sheet.setListener(object : BottomSheetCommonFragment.ShowBottomSheetCallback {
        // Cancelling also counts as closing, so a successful change still closes the screen.
        override fun onBottomSheetCancelled() {
            onClosed()
        }

        override fun onBottomSheetSubmitted(rating: String, feedback: String, feedbackType: String, userExperience: String) {
        }

        override fun onBottomSheetBtnClick(buttonName: String) {
            // The sheet is dismissed before onClosed runs, so it is gone before the screen is
            // closed.
            sheet.dismiss()
            onClosed()
        }
    })
    // The sheet is shown on the activity's fragment manager, not on this fragment's child manager.
    sheet.show(fragment.requireActivity().supportFragmentManager, sheet.tag)
}
