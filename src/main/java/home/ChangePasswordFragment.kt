/*
 * Collects the old, new and repeated password and checks them on the phone. Only when every check
 * passes does it show the progress bar and hand both passwords, with the view model, to
 * sendPasswordChange. The answer comes back through the view model's changePasswordResponse, which
 * onViewCreated watches. The title bar's back button closes the screen through
 * onTitleBarLeftButton.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.room.e
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentChangePasswordBinding
import app.fenteto.android.network.ApiInterface
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * The plain change-password form (three text fields and a save button); the store's answer is
 * handled by androidx.room.e kind 21 (toast, and back after a change).
 */
class ChangePasswordFragment :
    BaseFragment<ProfileViewModel, FragmentChangePasswordBinding, ProfileRepository>(),
    AMSTitleBarListener {

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun createUiState(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChangePasswordBinding =
        FragmentChangePasswordBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar stays hidden until savePassword sends a request.
        binding.progressBar.visibility = View.GONE
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.ams_wc_change_password))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.btnSave.setOnClickListener { savePassword() }
        // Bound to the view's lifecycle, so no answer reaches a destroyed view, and a re-created
        // view observes again.
        viewModel.changePasswordResponse.observe(viewLifecycleOwner) { e(this, 21)(it) }
    }

    private fun savePassword() {
        // A field with no text counts as an empty string, so the checks below never see null.
        val oldPassword = binding.etOldPassword.text?.toString() ?: ""
        val newPassword = binding.etNewPassword.text?.toString() ?: ""
        val confirmPassword = binding.etConfirmPassword.text?.toString() ?: ""
        // Errors from an earlier tap are cleared first, so only the current failure shows.
        binding.tilOldPassword.error = null
        binding.tilNewPassword.error = null
        binding.tilConfirmPassword.error = null
        // Only the first failing check marks its field: an empty old password with mismatched new
        // ones flags just the old field. Only length zero counts as empty, so a password of spaces
        // passes.
        when {
            oldPassword.isEmpty() -> binding.tilOldPassword.error = getString(R.string.empty_password_error_string)
            newPassword.isEmpty() -> binding.tilNewPassword.error = getString(R.string.empty_password_error_string)
            newPassword != confirmPassword -> binding.tilConfirmPassword.error = getString(R.string.passwords_do_not_match)
            else -> {
                binding.progressBar.visibility = View.VISIBLE
                sendPasswordChange(this, viewModel, oldPassword, newPassword)
            }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        onTitleBarLeftButton(leftButton, this)
    }

    /** The title bar's back button (and a saved change) leave the screen. */
    fun onTitleBarLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        // Any other button type is ignored.
        if (leftButton == AMSTitleBar.LeftButtonType.BACK) closeScreen(fragment)
    }
}
