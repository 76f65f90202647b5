/*
 * Receives the admin's email and password from the library login view, sends them through the view
 * model, and handles the login result the view model posts back. The progress bar shows from the
 * sign-in request until any result arrives. On success the token is kept in three places
 * (encrypted preferences, the shared API object and the hosting activity when it is a
 * BaseActivity) before the next screen is added as a child fragment. Callbacks for options this
 * form turns off are left empty.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.edit
import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.base.BaseActivity
import app.fenteto.android.databinding.FragmentLoginBinding
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.Resource
import app.loader.MyAppsViewModel
import app.network.requests.AdminRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.login.AMSLoginListener
import com.obvomex.baselibrary.login.AMSLoginValue

/**
 * The demo build's admin login (shown by the splash when no admin session is stored). It reuses
 * the library login view in its email-and-password form; a successful login stores the admin
 * token (encrypted, "admin_token") and opens the admin's "my apps" list. Admin accounts are made
 * on the maker's dashboard, so registering, one-time codes, password reset and Google sign-in are
 * not offered here.
 */
class UserLoginFragment : BaseFragment<MyAppsViewModel, FragmentLoginBinding, AdminRepository>(),
    AMSLoginListener {

    override fun getViewModelClass(): Class<MyAppsViewModel> = MyAppsViewModel::class.java

    override fun createUiState(): AdminRepository =
        AdminRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val value = AMSLoginValue()
        value.setWelcomeText(getString(R.string.admin_login_title))
        value.setEmailHint(getString(R.string.email_hint))
        value.setPasswordHint(getString(R.string.password_hint))
        // The new-password field, if the view shows it, reuses the plain password hint.
        value.setNewPasswordHint(getString(R.string.password_hint))
        value.setContinueButtonText(getString(R.string.continue_))
        value.setEmptyEmailErrorString(getString(R.string.empty_email_error_string))
        value.setInvalidEmailErrorString(getString(R.string.invalid_email_error_string))
        value.setEmptyPasswordErrorString(getString(R.string.empty_password_error_string))
        // These switches hide one-time codes, Google sign-in, social icons, the "or" divider,
        // terms and the cancel button, so their callbacks below are never needed.
        value.setOTPEnabled(false)
        value.setGoogleLoginEnabled(false)
        value.setShowSocialIcon(false)
        value.setShowOrGroup(false)
        value.setTncEnabled(false)
        value.setShowCancelButton(false)
        binding.amsLoginView.setListener(this)
        binding.amsLoginView.openLoginScreen(value)
        // The observer is tied to the view's lifecycle, and LiveData hands a new observer its
        // latest value, so a recreated view runs onLoginResult again with the last result.
        viewModel.loginResponse.observe(viewLifecycleOwner) { onLoginResult(it) }
    }

    private fun onLoginResult(result: Resource<com.google.gson.JsonElement>?) {
        // Hidden first, so it is hidden on every outcome, including a null result.
        binding.progressBar.visibility = View.GONE
        when (result) {
            is Resource.Success -> {
                val json = result.value
                // The token is null when the body is not a JSON object or has no "access_token"
                // key; an empty string is refused the same way.
                val token = if (json.isJsonObject) json.asJsonObject.get("access_token")?.asString else null
                if (token.isNullOrEmpty()) {
                    showMessage(getString(R.string.something_went_wrong))
                    return
                }
                (requireActivity().application as BaseApplication).encryptedSharedPrefs.edit {
                    putString("admin_token", token)
                }
                API.AMSAdminToken = token
                (activity as? BaseActivity)?.adminToken = token
                // Added as a child fragment, so the login view stays beneath it.
                addChildFragment(ReviewListFragment())
            }
            is Resource.Failure -> showMessage(
                result.errorBody?.message ?: getString(R.string.something_went_wrong)
            )
            // A null value changes nothing beyond hiding the progress bar.
            null -> {}
        }
    }

    private fun showMessage(message: String) {
        // requireContext throws once the fragment is detached, so the toast is dropped then.
        if (isAdded) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun loginExistingUser(email: String, password: String) {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.login(email, password)
    }

    /** There is no way past the admin login but to sign in, so closing it closes the app. */
    override fun closeLoginScreen() {
        // finishAffinity ends this activity and every activity below it in the task that shares
        // its affinity.
        requireActivity().finishAffinity()
    }

    override fun registerNewUser(email: String, password: String) {
        // No request is sent; the user only sees a message.
        showMessage(getString(R.string.admin_register_unavailable))
    }

    override fun onEmailEntered(email: String) {
    }

    override fun openForgotPasswordScreen(email: String) {
    }

    /**
     * Empty because setOTPEnabled(false) keeps one-time codes off.
     */
    override fun verifyOTP(email: String, otp: String) {
    }

    override fun resendOTP(email: String) {
    }

    /**
     * Empty because setTncEnabled(false) hides the terms link.
     */
    override fun openTnc() {
    }

    /**
     * Empty because setGoogleLoginEnabled(false) hides Google sign-in.
     */
    override fun performGoogleLogin() {
    }
}
