/*
 * Shows a profile header above a column of TextView action rows, which bindViews builds again from
 * nothing for the current login state. The session fields isLoggedIn, loginData and
 * userProfileData are shared by loadProfile, refreshProfile and bindViews. The stored session
 * therefore has to be read before loadProfile runs, and onViewCreated keeps that order. Logging
 * out goes through a confirmation sheet whose handler clears the stored login, profile and
 * wishlist before the session is read again.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentBottomBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.login.LoginData
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.AlertViewModel
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import app.support.FunctionObserver
import app.util.PrefsUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.viewhelper.AMSViewHelper
import kotlinx.coroutines.launch

/**
 * The older profile tab: the signed-in user's name and email over one row per action (orders,
 * address, settings, log out), or a login row for a guest. Profile changes and logins made on
 * other screens reach it through [FragmentCallback].
 */
class BottomFragment : BaseFragment<ProfileViewModel, FragmentBottomBinding, ProfileRepository>(),
    AMSTitleBarListener {

    /**
     * These session values are read by loadProfile, refreshProfile and bindViews. isLoggedIn
     * decides which rows appear and whether loadProfile fetches anything.
     */
    var userProfileData: UserProfileData? = null
    var isLoggedIn = false
    var loginData: LoginData? = null

    private val alertViewModel: AlertViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun createUiState(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBottomBinding =
        FragmentBottomBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This tab has its own back rule (BackPressHandler kind 11) in place of the common one.
        backPressCallback?.remove()
        backPressCallback = BackPressHandler(this, 11)
        // The callback is registered with this fragment as lifecycle owner, so the dispatcher uses
        // it only while the fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument counts as false, which gives the back button.
        val fromBottom = arguments?.getBoolean("fromBottom") == true
        val hasMenu = fromBottom && (activity as? HomeActivity)?.hasSideMenu() == true
        // There are three cases: opened from the bottom bar in an activity with a side menu gives
        // MENU, from the bottom bar without one gives NONE, and any other opening gives BACK.
        binding.amsTitleBar.setLeftButton(
            if (hasMenu) AMSTitleBar.LeftButtonType.MENU
            else if (fromBottom) AMSTitleBar.LeftButtonType.NONE
            else AMSTitleBar.LeftButtonType.BACK
        )
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.NONE)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.profile_title))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.tvUserName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        binding.tvUserEmail.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())

        // These observers are bound to the view's lifecycle, so they stop with the view and are
        // attached again when the view is recreated.
        alertViewModel.loginState.observe(viewLifecycleOwner, FunctionObserver(EventCallback(this, 0), 16))
        alertViewModel.isProfileUpdated.observe(viewLifecycleOwner, FunctionObserver(EventCallback(this, 1), 16))
        viewModel.countriesResponse.observe(viewLifecycleOwner) { FragmentCallback(this, 4)(it) }

        // Reads the stored session, then refreshes the profile from the store.
        FragmentCallback(this, 3)(true)
        loadProfile()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    /** Fetches the signed-in user's profile and, when not stored yet, the countries list. */
    fun loadProfile() {
        // A guest gets no network call and no progress bar.
        if (!isLoggedIn) return
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Without a profile URL this returns before the progress bar is shown, so no spinner is
        // left visible.
        val profileUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: return
        val token = "${loginData?.token_type} ${loginData?.access_token}"
        binding.progressBar.visibility = View.VISIBLE
        // The launch runs in the view's lifecycle scope, so it is cancelled with the view. The
        // isAdded check below still guards binding use after the suspend call.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = viewModel.repository.getUserProfile(profileUrl, token)
            if (!isAdded) return@launch
            binding.progressBar.visibility = View.GONE
            FragmentCallback(this@BottomFragment, 2)(result)
        }
        // The countries request runs whether or not the profile request succeeds, and only when a
        // URL is configured.
        val countriesUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl
        if (!countriesUrl.isNullOrEmpty()) viewModel.getURLData(countriesUrl)
    }

    /** Shows the user's name and email, or the guest label. */
    fun refreshProfile() {
        if (!isAdded) return
        val profile = userProfileData
        if (isLoggedIn && profile != null) {
            // Missing name parts are dropped before joining. First name "Ana" with no last name
            // gives "Ana"; with both missing the result is empty, so name is used, and then an
            // empty string.
            val fullName = listOfNotNull(profile.first_name, profile.last_name).joinToString(" ").trim()
            binding.tvUserName.text = fullName.ifEmpty { profile.name ?: "" }
            binding.tvUserEmail.text = profile.email ?: ""
        } else {
            binding.tvUserName.text = getString(R.string.profile_guest)
            binding.tvUserEmail.text = ""
        }
    }

    /** Matches the rows to the login state (a login row for a guest, a logout row otherwise). */
    fun updateLoginState() {
        // On logout the cached profile is dropped, so a later refreshProfile cannot show the
        // previous user.
        if (!isLoggedIn) userProfileData = null
        bindViews()
    }

    /** Builds the action rows. */
    fun bindViews() {
        if (!isAdded) return
        val rows = binding.llProfileMenu
        // Clearing first lets bindViews run any number of times without duplicating rows.
        rows.removeAllViews()
        if (isLoggedIn) {
            // Signed in, the rows are orders, address, settings and logout in that order; a guest
            // sees settings and login.
            addRow(getString(R.string.profile_my_orders)) { addChildFragment(MyOrdersFragment()) }
            addRow(getString(R.string.profile_my_address)) { addChildFragment(AddressFragment()) }
        }
        addRow(getString(R.string.settings_title)) {
            addChildFragment(PostFragment().also {
                it.arguments = Bundle().apply { putString("postTitle", getString(R.string.settings_title)) }
            })
        }
        if (isLoggedIn) addRow(getString(R.string.profile_logout)) { confirmLogout() }
        else addRow(getString(R.string.profile_login)) {
            // reset is called before LoginFragment is added.
            alertViewModel.reset()
            addChildFragment(LoginFragment())
        }
    }

    private fun addRow(label: String, onClick: () -> Unit) {
        val context = requireContext()
        val row = TextView(context)
        val pad = AMSViewHelper.dp(context, 16)
        row.setPadding(pad, pad, pad, pad)
        row.textSize = 16f
        row.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        row.text = label
        row.setOnClickListener { onClick() }
        binding.llProfileMenu.addView(row)
        AMSViewHelper.setTranslatedText(row, label)
    }

    /** Asks in the "logout" sheet, then forgets the session and shows the guest rows. */
    private fun confirmLogout() {
        val sheet = BottomSheetCommonFragment2()
        sheet.arguments = Bundle().apply { putString("bottom_sheet_screen", "logout") }
        // The stored login flag, session and profile are removed before FragmentCallback kind 3
        // runs, so the session it reads has no login.
        sheet.onConfirmed = {
            val context = requireContext()
            PrefsUtils.putBoolean(context, "isLoggedIn", false)
            PrefsUtils.remove(context, "login_data")
            PrefsUtils.remove(context, "user_profile_data")
            ApiData.getInstance().setWishListData(context, ArrayList())
            FragmentCallback(this, 3)(true)
            (activity as? HomeActivity)?.refreshHomeScreen()
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
    }
}
