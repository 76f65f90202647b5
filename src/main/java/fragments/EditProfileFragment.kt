/*
 * Shows a profile form prefilled from the fragment's arguments, checks the email locally and
 * passes the trimmed names and email to saveProfileFields together with the view model.
 * onViewCreated sets up the title bar, hints, prefilled text and the save listener, then observes
 * editProfileResponse and feeds each value to e(this, 26). The progress bar is made visible just
 * before a save is sent, and the title bar's back button goes to closeScreen.
 */
package fragments

import android.app.Application
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.room.e
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentEditProfileBinding
import app.fenteto.android.network.ApiInterface
import app.loader.AlertViewModel
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import home.closeScreen
import home.saveProfileFields

/**
 * The plain edit-profile form (names and email in text fields, a save button), prefilled from the
 * arguments "first_name", "last_name" and "email". The store's answer is handled by
 * androidx.room.e kind 26: a toast, the new profile stored, and the screen removed.
 */
class EditProfileFragment : BaseFragment<ProfileViewModel, FragmentEditProfileBinding, ProfileRepository>(),
    AMSTitleBarListener {

    /** The login and profile events shared with the profile screen. */
    val alertViewModelLazy: Lazy<AlertViewModel> = activityViewModels()

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    /**
     * The repository is built on the API client that remoteDataSource builds for ApiInterface.
     */
    override fun createUiState(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditProfileBinding =
        FragmentEditProfileBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.edit_profile))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.etFirstName.hint = getString(R.string.first_name)
        binding.etLastName.hint = getString(R.string.last_name)
        binding.etEmail.hint = getString(R.string.email_hint)
        binding.btnSave.text = getString(R.string.save)
        // A missing key or a missing arguments bundle leaves the field empty rather than showing
        // the text null.
        binding.etFirstName.setText(arguments?.getString("first_name") ?: "")
        binding.etLastName.setText(arguments?.getString("last_name") ?: "")
        binding.etEmail.setText(arguments?.getString("email") ?: "")
        binding.btnSave.setOnClickListener { saveProfile() }
        // Observed with the view's lifecycle, so the observer goes away with the view and is added
        // again on the next onViewCreated; each response value is handed to e(this, 26).
        viewModel.editProfileResponse.observe(viewLifecycleOwner) { e(this, 26)(it) }
    }

    private fun saveProfile() {
        val email = binding.etEmail.text?.toString()?.trim() ?: ""
        binding.etEmail.error = when {
            email.isEmpty() -> getString(R.string.empty_email_error_string)
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> getString(R.string.invalid_email_error_string)
            else -> null
        }
        // The error just set doubles as the check's result: null means the email passed, so any
        // error stops the save before the spinner shows.
        if (binding.etEmail.error != null) return
        binding.progressBar.visibility = View.VISIBLE
        saveProfileFields(
            this, viewModel,
            binding.etFirstName.text?.toString()?.trim() ?: "",
            binding.etLastName.text?.toString()?.trim() ?: "",
            email
        )
    }

    /**
     * Every left-button type closes the screen, since the type is not checked.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        closeScreen(this)
    }
}
