/*
 * Collects an email address, checks it locally and asks the store's forgot-password endpoint to
 * mail a reset link. onCreate registers the back handler. onViewCreated themes and fills the form,
 * prefilled from the "email" argument, wires Continue to sendResetMail and the close button to the
 * same back handler, and hands forgotPasswordResponse to StateCallback. sendResetMail validates
 * the address, hides the keyboard, shows the progress bar and calls viewModel.forgotPassword; the
 * answer then reaches StateCallback.
 */
package home

import android.app.Application
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Observer
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentForgotPasswordComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.loader.ForgotPasswordViewModel
import app.network.requests.AuthRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The forgot-password screen opened from the login screen ("email" argument: the address typed
 * there). It asks the store to mail a password reset; the answer is shown by [StateCallback],
 * which also closes the screen once the mail is on its way.
 */
class PlayerFragment : BaseFragment<ForgotPasswordViewModel, FragmentForgotPasswordComposeBinding, AuthRepository>() {

    override fun getViewModelClass(): Class<ForgotPasswordViewModel> = ForgotPasswordViewModel::class.java

    /**
     * remoteDataSource comes from BaseFragment and is shared with the repository the view model
     * uses.
     */
    override fun createUiState(): AuthRepository =
        AuthRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentForgotPasswordComposeBinding =
        FragmentForgotPasswordComposeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the handler is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 6))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = binding.forgotPasswordView
        form.rootMain.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        // The decorative background image is not used on this screen.
        form.ivBackground.visibility = View.GONE
        form.tvForgotLabel.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        form.tvForgotMessage.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.forgot_password_text)) {
            form.tvForgotLabel.text = it
        }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.forgot_password_message)) {
            form.tvForgotMessage.text = it
        }
        form.tilEmail.hint = getString(R.string.email_hint)
        // With no argument the field starts empty.
        form.etEmail.setText(arguments?.getString("email") ?: "")
        form.btnContinue.setButtonText(getString(R.string.continue_))
        form.btnContinue.setOnClickListener { sendResetMail() }
        // The close button leaves the screen the same way back does.
        form.cvCancel.setOnClickListener { BackPressHandler(this, 6).handleOnBackPressed() }
        // Observing with viewLifecycleOwner stops answers from reaching a form whose view is gone.
        viewModel.forgotPasswordResponse.observe(viewLifecycleOwner, Observer(StateCallback(this, 0)))
    }

    private fun sendResetMail() {
        val form = binding.forgotPasswordView
        val email = form.etEmail.text?.toString()?.trim() ?: ""
        form.tilEmail.error = when {
            email.isEmpty() -> getString(R.string.empty_email_error_string)
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> getString(R.string.invalid_email_error_string)
            else -> null
        }
        // The field's error doubles as the result of the check; a valid address has just cleared
        // any older message.
        if (form.tilEmail.error != null) return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(form.etEmail.windowToken, 0)
        // Without a configured endpoint the method returns silently after the keyboard is hidden
        // and before the progress bar appears.
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_forgot_password?.apiUrl ?: return
        // The progress bar is shown only once a request is really sent.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.forgotPassword(url, email)
    }
}
