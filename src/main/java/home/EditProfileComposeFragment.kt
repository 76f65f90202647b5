/*
 * Lets the signed-in user change first name, last name and email in a Compose form hosted by a
 * view-based fragment. onViewCreated fills the three fragment-held states from the arguments, sets
 * up the title bar, installs the Compose content and starts observing the view model's edit
 * answer. Typing writes straight into those states, and CreateUi recomposes from them. Save runs
 * saveProfile, which checks the email and the network before saveProfileFields posts the trimmed
 * values. The answer reaches the observer registered in onViewCreated.
 */
package home

import android.app.Application
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.room.e
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentEditProfileComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.loader.AlertViewModel
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.NetworkUtils

/**
 * Edit profile (profile screen, signed in): first name, last name and email, prefilled from the
 * arguments of the same names, saved at the store's profile address. The answer is handled by
 * androidx.room.e kind 27, which stores the new profile and tells the profile screen.
 */
class EditProfileComposeFragment :
    BaseFragment<ProfileViewModel, FragmentEditProfileComposeBinding, ProfileRepository>(),
    AMSTitleBarListener {

    /** The login and profile events shared with the profile screen. */
    val alertViewModelLazy: Lazy<AlertViewModel> = activityViewModels()

    /** The field labels' colour, as the ARGB long the Java label content passes on. */
    @JvmField
    var textColor: Long = Color.Unspecified.value.toLong()

    /**
     * These states live on the fragment rather than being remembered in composition, so typed
     * values survive recompositions of CreateUi. onViewCreated overwrites them from the arguments
     * each time the view is created.
     */
    private val firstName = mutableStateOf("")
    private val lastName = mutableStateOf("")
    private val email = mutableStateOf("")
    /**
     * Null means no error line is drawn. saveProfile sets this to the empty-email or invalid-email
     * message, and clears it for a valid address.
     */
    private val emailError = mutableStateOf<String?>(null)

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun createUiState(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditProfileComposeBinding =
        FragmentEditProfileComposeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty field, never null.
        firstName.value = arguments?.getString("first_name") ?: ""
        lastName.value = arguments?.getString("last_name") ?: ""
        email.value = arguments?.getString("email") ?: ""
        // This replaces the Unspecified start value with the theme's secondary colour. It is set
        // before setContent, so the first composition already reads it.
        textColor = AMSThemeColorUtils.getDefaultSecondaryColor().value.toLong()
        // Starts hidden. saveProfile shows it only once a request actually goes out.
        binding.progressBar.visibility = View.GONE
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.edit_profile))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        // The fragment itself receives the back tap, in onLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)
        // The content lambda is wrapped and cast to a composable function type so that setContent
        // accepts it.
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(
            composableLambdaInstance(1114618394, true, EditProfileComposeContent(this, 1)) as @Composable () -> Unit
        )
        // The observer is bound to viewLifecycleOwner, so no answer is delivered after the view is
        // destroyed.
        viewModel.editProfileResponse.observe(viewLifecycleOwner) { e(this, 27)(it) }
    }

    /** The screen's content, as the recompose dispatcher re-enters it. */
    @Composable
    fun renderContent() {
        CreateUi()
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun CreateUi() {
        // Label strings are looked up once per composition entry and held in remembered states.
        // Each state is handed to its own label lambda.
        val firstNameLabel = remember { mutableStateOf(getString(R.string.first_name)) }
        val lastNameLabel = remember { mutableStateOf(getString(R.string.last_name)) }
        val emailLabel = remember { mutableStateOf(getString(R.string.email_hint)) }
        // The primary colour serves as both the fields' text colour and the Save button's
        // background. The button's text takes the background colour.
        val textFieldColor = AMSThemeColorUtils.getDefaultPrimaryColor()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // First and last name share one label composable type. The email, further down, uses a
            // different one.
            ProfileField(firstName, textFieldColor,
                composableLambdaInstance(1643754137, true, EditProfileTextComposable(this@EditProfileComposeFragment, firstNameLabel)) as @Composable () -> Unit)
            ProfileField(lastName, textFieldColor,
                composableLambdaInstance(1643754137, true, EditProfileTextComposable(this@EditProfileComposeFragment, lastNameLabel)) as @Composable () -> Unit)
            ProfileField(email, textFieldColor,
                composableLambdaInstance(969687352, true, EditProfileTextContent(this@EditProfileComposeFragment, emailLabel)) as @Composable () -> Unit)
            // Drawn under the email field only while saveProfile has set an error.
            emailError.value?.let { Text(it, color = Color(0xFFD32F2F)) }
            Button(
                onClick = { saveProfile() },
                colors = ButtonDefaults.buttonColors(backgroundColor = textFieldColor),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
            ) {
                Text(getString(R.string.save), color = AMSThemeColorUtils.getDefaultBackgroundColor())
            }
        }
    }

    @Composable
    private fun ProfileField(state: MutableState<String>, color: Color, label: @Composable () -> Unit) {
        // A single-line field whose edits go straight into the passed state, so the fragment's
        // fields always hold what is on screen.
        OutlinedTextField(
            value = state.value,
            onValueChange = { state.value = it },
            label = label,
            singleLine = true,
            textStyle = androidx.compose.ui.text.TextStyle(color = color),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        )
    }

    private fun saveProfile() {
        val mail = email.value.trim()
        emailError.value = when {
            // The empty check comes before the pattern check, so a blank field gets the
            // empty-email message rather than the invalid one.
            mail.isEmpty() -> getString(R.string.empty_email_error_string)
            !Patterns.EMAIL_ADDRESS.matcher(mail).matches() -> getString(R.string.invalid_email_error_string)
            else -> null
        }
        // With an error set, the message is shown under the field and no request is sent.
        if (emailError.value != null) return
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            // When offline, the sheet is shown with success false, so closing it leaves the screen
            // open.
            showStatusDialog(null, getString(R.string.no_internet_connection), null, false)
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        // The names are trimmed but never checked, so empty names are sent as they are.
        saveProfileFields(this, viewModel, firstName.value.trim(), lastName.value.trim(), mail)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        closeScreen(this)
    }

    /** Shows the store's answer; after a saved profile the screen closes with the sheet. */
    fun showStatusDialog(title: String?, message: String, buttonText: String?, success: Boolean) {
        // On success, the sheet's close callback also closes this screen. Otherwise only the sheet
        // is dismissed.
        showStatusSheet(this, title, message, buttonText) {
            if (success) closeScreen(this)
        }
    }
}

/** Sends the names and email of the signed-in user; the answer goes to the view model. */
internal fun saveProfileFields(
    fragment: androidx.fragment.app.Fragment,
    viewModel: ProfileViewModel,
    firstName: String,
    lastName: String,
    email: String
) {
    val context = fragment.requireContext()
    // The authorization value is the stored token type and access token, joined by a space.
    val login = ApiData.getInstance().getLoginData(context)
    // The user-profile address also serves for the edit. It falls back to an empty string when the
    // default data has none.
    val url = ApiData.getInstance().getDefaultData(context).api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: ""
    // The body keys match the argument names read in onViewCreated.
    viewModel.editUserProfile(
        url,
        "${login?.token_type} ${login?.access_token}",
        hashMapOf("first_name" to firstName, "last_name" to lastName, "email" to email)
    )
}
