/*
 * Shows a themed login screen and carries the user through email, password, OTP, registration or
 * Google sign-in. onViewCreated reads the cached DefaultData, turns its theme and settings into an
 * AMSLoginValue for the login view, and registers this fragment as that view's listener. Each
 * listener callback hides the keyboard, shows the progress bar and starts a request on the
 * ItemsViewModel. handleMediaCallback takes responses carrying login data, stores them and
 * requests the user profile. handleAlertCallback stores that profile, runs any bookmark handler
 * and then leaves the screen. defaultData and loginData are lateinit, so onViewCreated must run
 * before any callback, and a login must be parsed before the profile is fetched.
 */
package home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import repository.BaseRepository as ViewModelFactory
import app.loader.AlertViewModel
import app.loader.CartViewModel2
import app.loader.ItemsViewModel
import app.fenteto.android.network.Resource
import app.network.requests.AuthRepository2
import app.network.responses.AlertCallback2
import app.network.responses.ItemsCallback2
import app.network.responses.UserProfileCallback
import app.network.responses.VideoPlansCallback2
import app.support.BackPressHandler
import app.support.BaseFragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentLoginBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.login.LoginData
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.login.AMSLoginListener
import com.obvomex.baselibrary.login.AMSLoginValue
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import theme.NetworkUtils
import theme.ThemeColors

/**
 * Hosts the login view and answers its AMSLoginListener callbacks. The ItemsViewModel exposed as
 * viewModel sends every request. The two models declared with the viewModels delegate are created
 * lazily and scoped to this fragment.
 */
class LoginFragment : BaseFragment<ItemsViewModel, FragmentLoginBinding, AuthRepository2>(),
    AMSLoginListener {
    
    /**
     * Its alertEvent stream goes to handleAlertCallback, the same handler that receives
     * viewModel.sortLiveData.
     */
    val authViewModel by viewModels<AlertViewModel>()
    /**
     * Filled from ApiData in onViewCreated. Every listener callback reads request URLs from it, so
     * none of them may run before the view is created.
     */
    lateinit var defaultData: DefaultData
    /**
     * Assigned only when a login response carries profile data. fetchUserProfile reads its token
     * fields, so it must be set before that call.
     */
    lateinit var loginData: LoginData
    /**
     * Chooses what closeLoginScreen does: true starts HomeActivity in a fresh task, false removes
     * this fragment from a HomeActivity host.
     */
    var openHomeOnClose = true
    
    // Bookmark intent data
    var bookmarkItemId: String? = null
    /**
     * Set in onCreate from the arguments. With no arguments both stay null; with arguments but no
     * "bookmark_action" key the action is false.
     */
    var bookmarkAction: Boolean? = null
    
    val profileViewModel by viewModels<CartViewModel2>()
    /**
     * When set, it runs in place of closeLoginScreen after a successful profile load. It receives
     * an empty string and the server's response message.
     */
    var resultCallback: ((String, String) -> Unit)? = null

    /** Set by a screen that opened login for a bookmark; runs once the login's profile is stored. */
    var bookmarkCompletionHandler: (() -> Unit)? = null
    /**
     * Reads the bookmark arguments, logs whether this is a bookmark or a regular login, and
     * registers the back-press handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            bookmarkItemId = bundle.getString("bookmark_item_id")
            // getBoolean with a default of false turns a missing key into false, never null.
            bookmarkAction = bundle.getBoolean("bookmark_action", false)
            
            // Log to Sentry
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - extracted bookmark intent - itemId: $bookmarkItemId, action: $bookmarkAction")
        }
        
        // Only the item id decides the log branch, so a bundle with an action but no id is logged
        // as a regular login.
        if (bookmarkItemId != null) {
            // Log to Sentry
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - BOOKMARK intent found for item: $bookmarkItemId")
        } else {
            // Log to Sentry
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - NO bookmark intent found (regular login)")
        }
        
        // Passing this fragment as the lifecycle owner ties the callback to it, so the callback
        // stops taking back presses once the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            BackPressHandler(this, 8)
        )
    }

    /**
     * Names the concrete class for the ItemsViewModel type parameter. The LiveData streams of that
     * model are observed at the end of onViewCreated.
     */
    override fun getViewModelClass(): Class<ItemsViewModel> {
        return ItemsViewModel::class.java
    }

    /**
     * Builds the whole login-screen configuration from DefaultData and wires the response
     * observers. defaultData is assigned here, before any listener callback can use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // A MainActivity host hides its player here. A HomeActivity host hides its bars in onStart
        // and onResume instead.
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).hidePlayerScreen()
        }
        authViewModel.alertData.observe(viewLifecycleOwner, {

        })


        // Read at once from the ApiData singleton. Most fields below are nullable, and each one is
        // checked or given a default before use.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Stays an empty string unless the theme names a logo image.
        var logoUrl = ""
        if (defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image != null) {
            // Joins the base URL, user id and app id with slashes, then appends the directory and
            // the file name with no separator. For example, "A", 5, 9, "logos/" and "l.png" give
            // "A/5/9/logos/l.png". A null directory part is written as the text null.
            logoUrl = StringBuilder()
                .append(defaultData.aws_url)
                .append("/")
                .append(defaultData.user_id)
                .append("/")
                .append(defaultData.app_id)
                .append("/")
                .append(defaultData.aws_directory?.loginRegister?.loginLogo?.logo)
                .append(defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image)
                .toString()
        }

        // The background can come from another account's folder. A theme user_id that is non-null
        // and non-zero wins: a default of 5 with a theme value of 0 keeps 5, and a theme value of
        // 7 uses 7.
        var user_id = defaultData.user_id
        if (defaultData.theme?.loginSignupScreen?.user_id != null && defaultData.theme?.loginSignupScreen?.user_id != 0) {
            user_id = defaultData.theme?.loginSignupScreen?.user_id!!
        }

        // Unlike the logo, this URL is always built, using the same pattern but the user id chosen
        // above. A missing background image still yields a URL string.
        var bgUrl = StringBuilder()
            .append(defaultData.aws_url)
            .append("/")
            .append(user_id)
            .append("/")
            .append(defaultData.app_id)
            .append("/")
            .append(defaultData.aws_directory?.loginRegister?.loginBackground?.background)
            .append(defaultData.theme?.loginSignupScreen?.login_screen_bg_image)
            .toString()

        // A missing or empty layout and any unknown value such as "middle" all map to CENTER. Both
        // "down" and "bottom" give BOTTOM.
        var position = AMSViewUtils.LoginLayoutPosition.CENTER
        if (defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
            position = AMSViewUtils.LoginLayoutPosition.CENTER
        } else {
            when (defaultData.theme?.loginSignupScreen?.login_screen_layout) {
                "up" -> position = AMSViewUtils.LoginLayoutPosition.TOP
                "center" -> position = AMSViewUtils.LoginLayoutPosition.CENTER
                "down", "bottom" -> position = AMSViewUtils.LoginLayoutPosition.BOTTOM
                else -> position = AMSViewUtils.LoginLayoutPosition.CENTER
            }
        }

        // An empty shape gives CIRCLE. An unknown non-empty shape matches no branch, so it keeps
        // the CIRCLE default.
        var socialIconType = AMSViewUtils.SocialLoginIconType.CIRCLE
        if (!defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape.isNullOrEmpty()) {
            when (defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape) {
                "rectangle" -> socialIconType = AMSViewUtils.SocialLoginIconType.RECTANGLE
                "square" -> socialIconType = AMSViewUtils.SocialLoginIconType.SQUARE
                "circle" -> socialIconType = AMSViewUtils.SocialLoginIconType.CIRCLE
                "oval" -> socialIconType = AMSViewUtils.SocialLoginIconType.OVAL
            }
        } else {
            socialIconType = AMSViewUtils.SocialLoginIconType.CIRCLE
        }

        // True only when the stack status is exactly 1. Null or any other number leaves the icons
        // unstacked.
        var stackStatus = false
        if (defaultData.theme?.loginSignupScreen?.login_screen_social_icons_stack_status != null) {
            stackStatus = defaultData.theme?.loginSignupScreen?.login_screen_social_icons_stack_status == 1
        }

        // These defaults hold whenever general_settings is null: no social providers, the email
        // group shown and no "or" divider.
        var googleLoginEnable = false
        var facebookLoginEnable = false
        var showEmailGroup = true
        var showOrGroup = false
        var showSocialLoginIcon = false
        if (defaultData.theme?.app_settings?.general_settings != null) {
            if (defaultData.theme?.app_settings?.general_settings?.social_login_google_allowed_bool == 1) {
                googleLoginEnable = true
            }
            if (defaultData.theme?.app_settings?.general_settings?.social_login_fb_allowed_bool == 1) {
                facebookLoginEnable = true
            }
            // The email flag applies only to the themed layout. With an empty layout, the email
            // group stays visible whatever enable_login_with_email says.
            if (!defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
                if (defaultData.theme?.app_settings?.general_settings?.enable_login_with_email == 1) {
                    showEmailGroup = true
                } else {
                    showEmailGroup = false
                }
            }
            // Social icons are hidden only when both providers are explicitly disabled
            if (defaultData.theme?.app_settings?.general_settings?.social_login_fb_allowed_bool == 0
                && defaultData.theme?.app_settings?.general_settings?.social_login_google_allowed_bool == 0) {
                showSocialLoginIcon = false
            } else {
                // A null flag counts as not disabled. So fb set to 0 with google null still shows
                // the icon row, although neither provider was enabled above.
                showSocialLoginIcon = true
            }

            // The "or" divider appears only when both the email group and the social icons are
            // shown.
            showOrGroup = showEmailGroup && showSocialLoginIcon
        }


        // Routes the view's login, register, OTP, Google and close actions to the overrides below.
        binding.amsLoginView.setListener(this)
        // Each setter copies one theme or settings value into AMSLoginValue. Strings come from
        // resources, and colors are taken from the theme only when present.
        binding.amsLoginView.openLoginScreen(
            AMSLoginValue().apply {
                setBackgroundBitmap(NetworkUtils.backgroundBitmap)
                setBackgroundImage(bgUrl)
                setAndText(getString(R.string.and))
                setAppLogoImage(logoUrl)
                if (defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data != null) {
                    // The button color alone is passed as the whole color model rather than as a
                    // single entry of its list.
                    setButtonColorObject(
                        ThemeColors.createColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data!!
                        )
                    )
                }
                // Button text takes the first color of the list, or null when the model has no
                // list.
                if (defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data != null) {
                    setButtonTextColorObject(
                        ThemeColors.createColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data!!
                        ).colorList?.get(0)
                    )
                }
                setContinueButtonText(getString(R.string.continue_))
                setEmailHint(getString(R.string.email_hint))
                setOTPEnabled(defaultData.service == 6)
                setForgotPasswordString(getString(R.string.forgot_password_text))
                setFacebookLoginEnabled(facebookLoginEnable)
                setGoogleLoginEnabled(googleLoginEnable)
                setShowEmailGroup(showEmailGroup)
                setShowOrGroup(showOrGroup)
                setShowSocialIcon(showSocialLoginIcon)
                // An empty layout string selects the old theme, matching the layout and email
                // rules above.
                setOldTheme(defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty())
                
                // The terms link is enabled only when the URL is non-empty, and openTnc later
                // reads that URL with a non-null assertion.
                if (defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()) {
                    setTncEnabled(false)
                } else {
                    setTncEnabled(true)
                }
                setLayoutPosition(position)
                setNewPasswordHint(getString(R.string.password_hint))
                // The color model is built twice: once to check that its list is non-empty, and
                // once to read its first entry.
                if (defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data != null
                    && !ThemeColors.createColorModel(
                        defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setOpacityColorObject(
                            ThemeColors.createColorModel(
                                defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data!!
                            ).colorList!!.get(0)
                        )
                }
                setPasswordHint(getString(R.string.password_hint))
                if (defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data != null
                    && !ThemeColors.createColorModel(
                        defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setPrimaryColorObject(
                        ThemeColors.createColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data!!
                        ).colorList!!.get(0))
                }
                // The text colors use createHeaderColorModel, while the fill colors use
                // createColorModel.
                if (defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data != null
                    && !ThemeColors.createHeaderColorModel(
                        defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setPrimaryTextColorObject(
                        ThemeColors.createHeaderColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data!!
                        ).colorList!!.get(0))
                }
                setPrivacyPolicyText(getString(R.string.privacy_policy_text))
                if (defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data != null
                    && !ThemeColors.createColorModel(
                        defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setSecondaryColorObject(
                        ThemeColors.createColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data!!
                        ).colorList!!.get(0))
                }
                if (defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data != null
                    && !ThemeColors.createHeaderColorModel(
                        defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setSecondaryTextColorObject(
                        ThemeColors.createHeaderColorModel(
                            defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data!!
                        ).colorList!!.get(0))
                }
                // Cancel is shown when guest browsing is allowed (1) or unset. Only other values,
                // such as 0, hide it.
                setShowCancelButton(defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == null
                    || defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 1)
                setSocialIconShape(socialIconType)
                setStackStatus(stackStatus)
                setTermsAndConditionsText(getString(R.string.terms_and_condition))

                if (defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data != null
                    && !ThemeColors.createColorModel(
                        defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data!!
                    ).colorList.isNullOrEmpty()) {
                    setTextColorObject(
                        ThemeColors.createColorModel(
                            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data!!
                        ).colorList!!.get(0))
                }
                // A missing font size and a missing welcome text both fall back to empty strings.
                setTextFontSize(defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_size ?: "")
                setTncFullText(getString(R.string.terms_and_conditions_full_text))
                setWelcomeText(defaultData.theme?.loginSignupScreen?.login_signup_screen_text ?: "")
                setEmptyEmailErrorString(getString(R.string.empty_email_error_string))
                setInvalidEmailErrorString(getString(R.string.invalid_email_error_string))
                setEmptyPasswordErrorString(getString(R.string.empty_password_error_string))
                setNewPasswordHint(getString(R.string.new_password_hint))
                setPasswordHint(getString(R.string.password_hint))
                if (isOldTheme) {
                    setTextFontStyle(defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family ?: "")
                }
            })

        // The items and detail streams share handleMediaCallback. Observing with
        // viewLifecycleOwner drops every observer when the view is destroyed, though the fragment
        // itself lives on.
        viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer { handleMediaCallback(it) })
        // Plan results lead to the subscription popup in HomeActivity.
        viewModel.categoryLiveData.observe(
            viewLifecycleOwner,
            Observer { handleViewPlanCallback(it) })
        viewModel.errorLiveData.observe(viewLifecycleOwner, {})
        viewModel.detailLiveData.observe(viewLifecycleOwner, Observer { handleMediaCallback(it) })

        // sortLiveData and authViewModel.alertEvent both feed handleAlertCallback, so a profile
        // result from either source is handled the same way.
        viewModel.sortLiveData.observe(viewLifecycleOwner, Observer { handleAlertCallback(it) })
        authViewModel.alertEvent.observe(viewLifecycleOwner, {
            handleAlertCallback(it)
        })

    }

    /**
     * On success, hides the progress bar. When plans exist, it passes them with the first error
     * message, or an empty string, to HomeActivity.subscriptionPopup. The cast requires a
     * HomeActivity host.
     */
    private fun handleViewPlanCallback(it: Resource<VideoPlansCallback2>?) {
        when (it) {
            is Resource.Success -> {
                binding.apply {
                    progressBar.visibility = View.GONE
                    if (it.value.data != null) {
                        val list = it.value.data
                        (requireActivity() as HomeActivity).subscriptionPopup(
                            list,
                            if (!it.value.errors.isNullOrEmpty()) it.value.errors!![0].message.toString() else ""
                        )
                    }
                }
            }

            is Resource.Failure -> {
                binding.apply {
                    progressBar.visibility = View.VISIBLE
                }
            }

            else -> return
        }
    }

    /**
     * Called by the login view and after a delayed profile success. The else branch casts the
     * host, so with openHomeOnClose false the host must be a HomeActivity.
     */
    override fun closeLoginScreen() {
        if (openHomeOnClose) {
            val context = requireActivity()
            val intent = Intent(context, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK replaces the whole back stack with HomeActivity,
            // so back cannot return to the login screen.
            intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            context.startActivity(intent)
        } else {
            (requireActivity() as HomeActivity).removeFragment(this@LoginFragment)
        }
    }

    /**
     * Hides the HomeActivity bars while login is visible. onStop shows them again, and onResume
     * repeats the hide.
     */
    override fun onStart() {
        super.onStart()
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            (activity as HomeActivity).hideTopBar()
        }
    }

    /**
     * Hides the keyboard, shows progress and asks the server to verify the email. resendOTP reuses
     * this method. The verify URL is asserted non-null, so a missing entry throws.
     */
    override fun onEmailEntered(email: String) {
        val view = view
        if (view != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        
        binding.progressBar.visibility = View.VISIBLE
        
        // The progress bar is hidden again by whichever handler receives the response.
        viewModel.loadVerifyUser(
            defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!,
            email
        )
    }

    /**
     * Opens PlayerFragment with the email in its arguments. HomeActivity hosts and unknown hosts
     * get it as a child fragment; a MainActivity host gets it through a transaction of its own.
     */
    override fun openForgotPasswordScreen(email: String) {
        val view = view
        if (view != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        
        val fragment = PlayerFragment().apply {
            arguments = Bundle().apply {
                putString("email", email)
            }
        }
        if (requireActivity() is HomeActivity) {
            addChildFragment(fragment)
        } else if (requireActivity() is MainActivity) {
            // The fragment is added rather than replaced and is put on the back stack, so back
            // pops it and shows the login screen again.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            // Were anim ids 0x7f01001d/1f/1f/20; aapt gives type 0x01 to attr, so they go by name.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_out_left, R.anim.slide_out_right)
            transaction.add(2131362075, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            addChildFragment(fragment)
        }
    }

    /**
     * A password login sends login_type "0" with empty social fields. The Google path sends "2"
     * with a token and an id to the same URL.
     */
    override fun loginExistingUser(email: String, password: String) {
        val view = view
        if (view != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        
        binding.progressBar.visibility = View.VISIBLE
        
        viewModel.loadLogin(
            defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
            hashMapOf(
                "username" to email,
                "password" to password,
                "login_type" to "0",
                "social_access_token" to "",
                "social_id" to ""
            )
        )
    }

    /**
     * The OTP check uses the verify-otp URL but goes through loadLogin with only the email and the
     * code.
     */
    override fun verifyOTP(email: String, otp: String) {
        val view = view
        if (view != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        
        binding.progressBar.visibility = View.VISIBLE
        
        viewModel.loadLogin(
            defaultData.api_version_info?.api_ams_verify_otp?.apiUrl!!,
            hashMapOf(
                "email" to email,
                "otp" to otp
            )
        )
    }

    /**
     * Sends the same verify-user request as entering the email.
     */
    override fun resendOTP(email: String) {
        onEmailEntered(email)
    }

    /**
     * The URL is read with a non-null assertion, so this throws when it is missing. The link is
     * enabled only for a non-empty URL.
     */
    override fun openTnc() {
        addChildFragment(TermsConditionsFragment().apply {
            arguments = Bundle().apply {
                putString("url", defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!)
            }
        })
    }

    /**
     * A password made only of spaces, such as "   ", trims to empty. Then no request is sent and a
     * localized message is shown in a popup.
     */
    override fun registerNewUser(email: String, password: String) {
        val view = view
        if (view != null) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        
        if (password.trim().isNotEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            
            viewModel.loadRegister(
                defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!,
                email,
                password
            )
        } else {
            // The popup shows from the callback once the translated text is available.
            AMSLanguageUtils.downloadLanguageStaticModel(
                resources.getString(R.string.please_enter_password)
            ) {
                showCustomPopup("", it)
            }
        }
    }

    /**
     * Asks for the account email in the sign-in options, so the login request below can send it as
     * the username.
     */
    override fun performGoogleLogin() {
        // The answer comes back to onActivityResult with request code 102.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        startActivityForResult(GoogleSignIn.getClient(requireActivity(), options).signInIntent, 102)
    }

    /**
     * Status "1" with profile data parses it into loginData and goes on to save it and fetch the
     * profile. Status "1" without data, or any other status, shows the response message. The
     * fallback is a resource string in the first case and fixed text in the second.
     */
    private fun handleMediaCallback(it: Resource<ItemsCallback2>?) {
        when (it) {
            is Resource.Success -> {
                binding.apply {
                    progressBar.visibility = View.GONE
                    if (it.value.status == "1") {
                        if (it.value.data?.result?.userProfile?.data != null) {
                            loginData = Gson().fromJson(
                                it.value.data?.result?.userProfile?.data,
                                LoginData::class.java
                            )

                            // The stored login's token authorizes the profile request that
                            // follows.
                            saveLoginAndFetchProfile(loginData)
                        } else {
                            showCustomPopup(
                                message = if (it.value.data?.result?.responseMessage != null)
                                    it.value.data?.result?.responseMessage.toString() else
                                    getString(R.string.something_went_wrong)
                            )
                        }
                    }else {
                        showCustomPopup(
                            message = if (it.value.data?.result?.responseMessage != null)
                                it.value.data?.result?.responseMessage.toString() else
                                "Oops! something went wrong"
                        )
                    }
                }
            }

            is Resource.Failure -> {
                // A failure only hides the progress bar; no message is shown.
                binding.progressBar.visibility = View.GONE
            }

            else -> return
        }
    }

    /**
     * Marks the user as logged in, stores the data as JSON through ApiData, then fetches the
     * profile. fetchUserProfile reads the loginData field, not this argument, so callers must
     * assign that field first, as handleMediaCallback does.
     */
    fun saveLoginAndFetchProfile(data: LoginData) {
        // The core-ktx edit block applies the change without committing at once, because commit
        // defaults to false.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
            putBoolean("isLoggedIn", true)
        }

        ApiData.getInstance().setLoginData(requireContext(), Gson().toJson(data))

        fetchUserProfile()
    }

    /**
     * The authorization value is the token type and the access token joined by a space, for
     * example "Bearer abc".
     */
    fun fetchUserProfile() {
        viewModel.loadUserProfile(
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}"
        )
    }

    /**
     * Gives the base class the Application of the host activity.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onResume() {
        super.onResume()
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            (activity as HomeActivity).hideTopBar()
        }
    }

    override fun onStop() {
        super.onStop()
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).showBottomBar()
            (activity as HomeActivity).showTopBar()
        }
    }

    /**
     * On status "1", stores the profile, runs the bookmark handler and leaves the screen. Any
     * other status shows the server message, and a failure only hides the progress bar.
     */
    private fun handleAlertCallback(it: Resource<AlertCallback2>?) {
        when (it) {
            is Resource.Success -> {
                binding.apply {
                    progressBar.visibility = View.GONE
                    if (it.value.status == "1") {
                        // Parses the profile JSON string into UserProfileCallback, and setProfile
                        // stores it serialized again.
                        val json = Gson().fromJson(
                            it.value.data?.result?.userProfile?.data,
                            UserProfileCallback::class.java
                        )
                        ApiData.getInstance().setProfile(
                            requireContext(),
                            Gson().toJson(json)
                        )
                        // Runs after the profile is stored and before the screen closes, so the
                        // bookmark work can rely on a saved profile.
                        bookmarkCompletionHandler?.invoke()
                        // When account creation is disabled (0), HomeActivity is started at once
                        // with NEW_TASK and CLEAR_TOP. Any other value, null included, takes the
                        // delayed path.
                        if (defaultData.theme?.app_settings?.auth_settings?.registration_or_account_creation_allowed_bool == 0) {
                            val context = requireActivity()
                            val intent = Intent(context, HomeActivity::class.java)
                            intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                            context.startActivity(intent)
                        } else {
                            // Waits 2000 ms before leaving. isAdded skips the work once the
                            // fragment is detached. The elvis runs closeLoginScreen only when
                            // resultCallback is null, because invoking the callback yields Unit,
                            // which is not null.
                            Handler(Looper.getMainLooper()).postDelayed({
                                if (isAdded) resultCallback?.invoke("", it.value.data?.result?.responseMessage ?: "") ?: closeLoginScreen()
                            }, 2000)
                        }
                    } else {
                        // Shows the server message, or fixed fallback text when there is none.
                        showCustomPopup(
                            message = if (it.value.data?.result?.responseMessage != null)
                                it.value.data?.result?.responseMessage.toString() else
                                "Oops! something went wrong")
                    }
                }
            }

            is Resource.Failure -> {
                // A failure only hides the progress bar.
                binding.progressBar.visibility = View.GONE
            }

            else -> return
        }
    }

    /**
     * Builds the repository from the API interface made by remoteDataSource and the application.
     */
    override fun createUiState(): AuthRepository2 {
        return AuthRepository2(
            remoteDataSource.buildApi(ApiInterface::class.java),
            requireActivity().application
        )
    }

    /**
     * Inflates without attaching to the parent; the parent is used only for layout parameters.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, parent, false)
    }

    /**
     * Shows a bottom sheet with a title, a description and a close cross. Any button click
     * dismisses it, and cancel or submit do nothing.
     */
    fun showCustomPopup(title: String? = "",
                        message: String? = "") {
        try {
            val bottomSheetFragment: BottomSheetCommonFragment = BottomSheetCommonFragment().apply {
                arguments = Bundle().apply {
                    putString("bottom_sheet", "custom_popup")
                }
            }
            val config = BottomSheetModel()
            config.setDialogTitle(title)
            config.setDialogDescription(message)
            config.setShowCrossButton(true)

            bottomSheetFragment.setConfig(config)
            bottomSheetFragment.show(requireActivity().supportFragmentManager, bottomSheetFragment.tag)
            // The listener is attached after show, and it only dismisses the sheet on a button
            // click.
            bottomSheetFragment.setListener(
                object : BottomSheetCommonFragment.ShowBottomSheetCallback {
                    override fun onBottomSheetCancelled() {

                    }

                    override fun onBottomSheetSubmitted(
                        rating: String,
                        feedback: String,
                        feedbackType: String,
                        userExperience: String
                    ) {

                    }

                    override fun onBottomSheetBtnClick(buttonName: String) {
                        bottomSheetFragment.dismiss()
                    }
                }
            )
        } catch (e: Exception) {
            // Any failure while building or showing the sheet falls back to a short toast with the
            // message alone.
            e.printStackTrace()
            Toast.makeText(requireContext(), message ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles only request code 102, the Google sign-in started in performGoogleLogin. A
     * successful account is turned into a social login request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, so no request
                // is sent in that case.
                val account = task.getResult(ApiException::class.java)

                binding.progressBar.visibility = View.VISIBLE

                // A missing email, id token or account id is sent as an empty string.
                viewModel.loadLogin(
                    defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                    hashMapOf(
                        "username" to (account.email ?: ""),
                        "password" to "",
                        "login_type" to "2",
                        "social_access_token" to (account.idToken ?: ""),
                        "social_id" to (account.id ?: "")
                    )
                )
            } catch (e: ApiException) {
                e.printStackTrace()
                // The status code is logged and shown in the error popup, the only feedback for a
                // failed Google sign-in.
                SentryLogcatAdapter.e(LoginFragment::class.java.name, "signInResult:failed code=" + e.statusCode)
                showCustomPopup("Error Contacting Google",
                    "signInResult:failed code=" + e.statusCode)
            }
        }
    }

}
