/*
 * Shows the account screen: a view-based fragment holds a title bar, a version label, a progress
 * bar and a ComposeView that draws a scrolling column of profile rows. onViewCreated loads the
 * default configuration, requests translated labels through callbacks, sets the title bar from the
 * navigation arguments, mounts CreateProfileView, then requests countries and observes CMS
 * responses. CreateProfileView keeps the login flag and the user profile in remembered Compose
 * state. It shows or hides rows by flags in defaultData, and updates that state from login and
 * profile LiveData on the activity-scoped AlertViewModel. The CMS observer reaches that Compose
 * state only through the signOut callback, which the composable assigns, and defaultData is
 * assigned before setContent because the composable reads it.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.loader.AlertViewModel
import app.loader.CartViewModel
import app.loader.CartViewModel2
import app.loader.ProfileViewModel
import app.network.requests.ProfileRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProfileComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.Resource
import app.fenteto.android.ui.activities.HomeActivity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.NetworkUtils

/**
 * ProfileFragmentCompose - profile fragment whose content is drawn with Jetpack Compose
 */
class ProfileFragmentCompose : BaseFragment<ProfileViewModel, FragmentProfileComposeBinding, ProfileRepository>(),
    AMSTitleBarListener {

    // Data objects
    lateinit var defaultData: DefaultData
    
    // Translated settings title
    lateinit var titleText: String

    /** Signs out on this screen (the logout's action); set by the content, run after a deleted account. */
    private var signOut: (() -> Unit)? = null

    // View models
    // Its getter would have the JVM name of getProfileViewModel() below.
    @get:JvmName("profileViewModelValue")
    private val profileViewModel by activityViewModels<AlertViewModel>()
    /**
     * Obtained with activityViewModels, so these instances are scoped to the host activity and
     * shared with every fragment of it that asks for the same class.
     */
    private val settingsViewModel by activityViewModels<CartViewModel2>()
    private val cartViewModel by activityViewModels<CartViewModel>()

    // Theme colors
    val profileBackColor = AMSThemeColorUtils.getProfileBackColor()
    /**
     * Like every color field here, this is read once in a property initializer when the fragment
     * object is constructed; a theme change after that is not seen by this instance.
     */
    val profileBoxBackColor = AMSThemeColorUtils.getProfileBoxBackColor()
    val profileBorderColor = AMSThemeColorUtils.getProfileBorderColor()
    val profileTextColor = AMSThemeColorUtils.getProfileTextColor()
    val profileText2Color = AMSThemeColorUtils.getProfileText2Color()
    val profileArrowColor = AMSThemeColorUtils.getProfileArrowColor()
    val profileVersionColor = AMSThemeColorUtils.getProfileVersionColor()
    val profileImageColor = AMSThemeColorUtils.getProfileImageColor()
    /**
     * Drawable resource id for the header avatar; unlike the row icons it is drawn with no color
     * filter.
     */
    val profileImageRes = AMSThemeColorUtils.getProfileImage()


    // Helper function for tint color
    private fun tint(isBlack: Boolean, color: Color): ColorFilter? {
        // The icon's isBlack flag is passed as both arguments; when checkFlatTheme accepts it, the
        // row icon is tinted with the given theme color, otherwise null keeps the image's own
        // colors.
        return if (AMSThemeColorUtils.checkFlatTheme(isBlack, isBlack)) {
            ColorFilter.tint(color)
        } else {
            null
        }
    }

    /**
     * Get profile view model
     */
    fun getProfileViewModel(): AlertViewModel {
        // CreateProfileView observes both the profile and the login LiveData through this
        // instance; it is the activity-scoped AlertViewModel, not the ProfileViewModel that the
        // base class exposes as viewModel.
        return profileViewModel
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this is
     * only valid while the fragment has a host.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * attachToParent is false: the container only supplies layout parameters and the fragment
     * framework adds the returned root view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProfileComposeBinding {
        return FragmentProfileComposeBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the repository type that the base class is parameterized with, over an ApiInterface
     * client created by the inherited remoteDataSource.
     */
    override fun createUiState(): ProfileRepository {
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Tells the base class which view model to create as viewModel; the countries and CMS calls in
     * onViewCreated go through that instance.
     */
    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as the lifecycle owner removes the callback automatically
        // when the fragment is destroyed; if the fragment has no activity the call is skipped by
        // the safe calls.
        activity?.onBackPressedDispatcher?.addCallback(this, BackPressHandler(this, 12))
    }
    
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only MENU opens the side menu; the cast throws ClassCastException if the host is not a
        // HomeActivity. Every button type, MENU included, is then passed on to the inherited
        // setTitleBarLeftButton.
        if (leftButton == AMSTitleBar.LeftButtonType.MENU) {
            val ac = requireActivity() as HomeActivity
            ac.openSideMenu()
        }
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Steps run in order: configuration, translations, colors, title bar, arguments, Compose
        // content, then the network request and observers, which need the view lifecycle owner
        // that exists only from this point on.
        super.onViewCreated(view, savedInstanceState)
        
        // Get default data
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        
        // Initialize language support
        AMSLanguageUtils.downloadLanguageStaticModel("Version") { result ->
            binding.tvVersionName.text = result
        }
        
        // Assigned synchronously first so the lateinit field is set before the translation
        // callback, which may come later, replaces it.
        titleText = getString(R.string.ams_wc_menu_settings)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_wc_menu_settings)) { result ->
            titleText = result
        }
        
        // Set theme colors
        binding.profilePage.setBackgroundColor(profileBackColor.toArgb())
        // Only the color is set here; the version text itself is written by the "Version"
        // translation callback above.
        binding.tvVersionName.setTextColor(profileVersionColor.toArgb())
        
        // Setup title bar
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.ams_wc_my_account))
        // Without this listener, taps on the title bar's left button would never reach
        // onLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)
        
        // Handle navigation arguments
        try {
            val arguments = arguments
            if (arguments != null) {
                // Case trace: fromBottom present and true gives MENU when the activity has a side
                // menu, otherwise NONE; fromBottom present and false leaves the left button as it
                // is; no fromBottom key gives BACK. With no arguments at all, nothing is changed.
                if (arguments.containsKey("fromBottom")) {
                    if (arguments.getBoolean("fromBottom")) {
                        val ac = requireActivity() as HomeActivity
                        if (ac.hasSideMenu()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                }

                if (arguments.containsKey("postTitle")) {
                    // getString with a default returns "" when the key holds null, so an empty or
                    // null postTitle keeps the static My Account heading.
                    val postTitle = arguments.getString("postTitle", "")
                    if (postTitle.length > 0) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle)
                    }
                }
            }
        } catch (e: Exception) {
        }
        
        // Compose content
        binding.composeView.setContent {
            // Composition runs after this method returns, so defaultData, assigned above, is
            // already set when CreateProfileView reads it.
            CreateProfileView()
        }
        
        // Set up view model observers
        viewModel.countriesResponse.observe(viewLifecycleOwner, { newData ->
            // Handle country data update
        })
        
        // The countries request needs this URL: the non-null assertion throws if api_version_info,
        // the countries entry or its apiUrl is null.
        val apiURL = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        // Results of this request arrive in countriesResponse, whose observer is registered just
        // above.
        viewModel.getURLData(apiURL)
        
        // Set up CMS response observer
        viewModel.cmsResponse.observe(viewLifecycleOwner, { newData ->
            // Handle CMS response: the deleted account is signed out here as by a logout.
            binding.progressBar.visibility = View.GONE
            // The progress bar is hidden on every emission. On success the signOut callback runs,
            // which CreateProfileView assigns during composition; if it is still null, nothing
            // happens. Failure shows a toast, and any other Resource state only hides the bar.
            if (newData is Resource.Success) signOut?.invoke()
            else if (newData is Resource.Failure)
                // Uses the error body's message when there is one, otherwise the generic
                // something-went-wrong string.
                Toast.makeText(requireContext(), newData.errorBody?.message ?: getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Draws one bordered, rounded, clickable card row: icon, translated label and, when titleBar
     * is true, a trailing chevron. Every menu entry in CreateProfileView except the header and the
     * rewards row is built with it.
     */
    @Composable
    fun AddRow(
        imageDrawable: Int,
        iconModel: AMSIconModel,
        mainText: String,
        titleBar: Boolean = true,
        isStatictext: Boolean = true,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp, 9.dp, 16.dp, 0.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, profileBorderColor), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(profileBoxBackColor)
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty iconUrl draws the bundled drawable; otherwise the URL is loaded with Coil
            // and the same drawable serves as the error image, so a failed download still shows an
            // icon.
            if (iconModel.iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(id = imageDrawable),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(14.dp, 20.dp, 10.dp, 20.dp)
                        .size(20.dp),
                    colorFilter = tint(iconModel.isBlack, profileImageColor),
                )
            } else {
                val context = LocalContext.current
                // Rebuilt on each recomposition of the row; crossfade fades the loaded image in,
                // and error(imageDrawable) is what shows when the URL cannot be loaded.
                val rememberedImageRequest = ImageRequest.Builder(context)
                    .data(iconModel.iconUrl)
                    .crossfade(true)
                    .error(imageDrawable)
                    .build()
                
                AsyncImage(
                    model = rememberedImageRequest,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(14.dp, 20.dp, 10.dp, 20.dp)
                        .size(20.dp),
                    colorFilter = tint(iconModel.isBlack, profileImageColor)
                )
            }
            
            // State starts as the untranslated text, so the row has a label before any callback
            // arrives. remember has no key, so a later mainText for the same row does not reset
            // it; only a translation callback writes it.
            var mainTextState by remember { mutableStateOf(mainText) }
            // The download is started on every recomposition and each callback overwrites the
            // state. Static text goes through the static model; the chat row passes false for a
            // custom title, which is translated through downloadLanguageModel instead.
            if (isStatictext) {
                AMSLanguageUtils.downloadLanguageStaticModel(mainText) { result ->
                    mainTextState = result
                }
            } else {
                AMSLanguageUtils.downloadLanguageModel(mainText) { result ->
                    mainTextState = result
                }
            }
            
            // weight(1f) lets the label take all remaining width, which pushes the chevron to the
            // row's end.
            Text(
                text = mainTextState,
                modifier = Modifier.weight(1f),
                color = profileTextColor,
                fontSize = 14.sp,
                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                fontWeight = FontWeight.Medium
            )

            // The logout and delete-account rows pass false here, so they have no chevron.
            if (titleBar) {
                Image(
                    painter = painterResource(id = R.drawable.ams_chevron_right),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(14.dp, 0.dp)
                        .size(15.dp),
                    colorFilter = ColorFilter.tint(profileArrowColor)
                )
            }
        }
    }

    /**
     * Builds the whole profile list: the login header, rows for the logged-in user chosen by
     * service and feature flags, chat, settings, logout and delete account. It also registers the
     * LiveData observers that feed the login and profile state. The state objects are shared with
     * the action objects passed as click handlers.
     */
    @Composable
    fun CreateProfileView() {
        val context = requireContext()
        ApiData.getInstance().getLoginData(context)

        // Read once from the CMS_SHARED_PREFERENCES file (default false) when the composition
        // first runs; after that only the observers below and the actions holding this
        // MutableState change it.
        val isLoggedInState = remember {
            mutableStateOf(
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            )
        }
        // The delegate writes through to isLoggedInState, so the observers' assignments and
        // changes made by the actions given that state object all trigger recomposition.
        var isLoggedIn by isLoggedInState
        
        // Starts from the profile snapshot that ApiData holds; the profile and login observers
        // replace it later.
        val userProfileDataMutableState = remember { mutableStateOf(ApiData.getInstance().getUserProfileData(context)) }
        var userProfileDataState by userProfileDataMutableState
        // Reassigned on each recomposition to a new StateUpdateAction over the same state objects;
        // the CMS observer in onViewCreated invokes whichever instance was assigned last.
        signOut = actions.StateUpdateAction(this@ProfileFragmentCompose, isLoggedInState, 11, userProfileDataMutableState)

        // Computed once. Example: first_name "Ann" and last_name null gives "Ann " with a trailing
        // space; both empty with a null name gives "", which makes the header show only the email.
        val nameState = remember {
            mutableStateOf(
                if (isLoggedIn) {
                    // Falls back to the account's single name field only when both first and last
                    // name are empty; otherwise both parts are joined with a space, a null one as
                    // empty.
                    if (userProfileDataState?.first_name.isNullOrEmpty() && userProfileDataState?.last_name.isNullOrEmpty()) userProfileDataState?.name ?: ""
                    else "${userProfileDataState?.first_name.orEmpty()} ${userProfileDataState?.last_name.orEmpty()}"
                } else requireContext().getString(R.string.ams_wc_login_signup)
            )
        }
        var name by nameState
        
        // While logged out, the translation is requested on each recomposition and overwrites name
        // with the translated login/signup text.
        if (!isLoggedIn) {
            AMSLanguageUtils.downloadLanguageStaticModel(requireContext().getString(R.string.ams_wc_login_signup)) {
                name = it
            }
        }

        // The whole list scrolls as one column with the theme background; the rows supply their
        // own horizontal padding.
        Column(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .verticalScroll(rememberScrollState())
                .background(profileBackColor),
            verticalArrangement = Arrangement.Top
        ) {
            // An absent theme, settings or disable flag counts as not disabled; a value of 1 hides
            // the login header.
            val isLoginSignupDisabled =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1
            // The header is drawn only when login/signup is not disabled and store_authorization
            // is anything other than 0.
            if (!isLoginSignupDisabled) {
                if (defaultData.store_authorization != 0) {
                    // ProfileActionHandler gets the fragment and both state objects; a new handler
                    // is built on each recomposition.
                    Row(
                        modifier = Modifier
                            .padding(16.dp, 16.dp, 16.dp, 0.dp)
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, profileBorderColor), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .background(profileBoxBackColor)
                            .clickable(onClick = ProfileActionHandler(this@ProfileFragmentCompose, isLoggedInState, userProfileDataMutableState)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Avatar from the theme's profile image resource, drawn untinted at 40dp.
                        Image(
                            painter = painterResource(id = profileImageRes),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(14.dp, 33.3.dp)
                                .size(40.dp),
                            colorFilter = null
                        )
                        Column(
                            modifier = Modifier
                                .padding(0.dp, 29.dp)
                                .weight(1f)
                        ) {
                            // Logged in with an empty name, only the email is shown at 12sp.
                            // Otherwise the name is shown on a single line at 20sp, ellipsized,
                            // with the email under it; a null profile shows an empty email.
                            if (isLoggedIn) {
                                if (name.isEmpty()) {
                                    Text(
                                        text = userProfileDataState?.email ?: "",
                                        color = profileText2Color,
                                        fontSize = 12.sp,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                        fontWeight = FontWeight.Medium
                                    )
                                } else {
                                    Text(
                                        text = name,
                                        color = profileTextColor,
                                        fontSize = 20.sp,
                                        fontFamily = AMSFontUtils.getCurrentHeadingFont(),
                                        fontWeight = FontWeight.Bold,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    Text(
                                        text = userProfileDataState?.email ?: "",
                                        modifier = Modifier.padding(
                                            0.dp,
                                            4.dp,
                                            0.dp,
                                            0.dp
                                        ),
                                        color = profileText2Color,
                                        fontSize = 12.sp,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            } else {
                                // Logged out, name holds the login/signup text, shown as a
                                // tappable heading.
                                Text(
                                    text = name,
                                    modifier = Modifier.padding(0.dp, 10.dp),
                                    color = profileTextColor,
                                    fontSize = 20.sp,
                                    fontFamily = AMSFontUtils.getCurrentHeadingFont(),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // Header chevron; its larger vertical padding centers it against the 40dp
                        // avatar.
                        Image(
                            painter = painterResource(id = R.drawable.ams_chevron_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(14.dp, 47.3.dp)
                                .size(15.dp),
                            colorFilter = ColorFilter.tint(profileArrowColor)
                        )
                    }
                }
            }

            // Row trace for a logged-in user: a service other than 5 or 6 gives only bookmarks (if
            // enabled) and change password. Service 5 adds rewards, wishlist, orders and
            // addresses. Service 6 gives rewards, bookmarks, wishlist and orders, with no
            // addresses and no change password.
            if (isLoggedIn) {
                if (defaultData.service != 5 && defaultData.service != 6) {
                    if (isLoggedIn && defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
                        AddRow(
                            R.drawable.ams_bookmark,
                            AMSIconUtils.getProfileBookmarkIcon(),
                            getString(R.string.menu_saved),
                            onClick = NavigationAction(this@ProfileFragmentCompose, 4)
                        )
                    }
                } else {
                    // Matches the plugin entry by exact path string; an empty active_plugins list
                    // gives false and hides the rewards row.
                    val isWooCommerceRewardsActive = defaultData.active_plugins.any {
                        it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
                    }

                    if (isWooCommerceRewardsActive) {
                        Row(
                            modifier = Modifier
                                .padding(16.dp, 9.dp, 16.dp, 0.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, profileBorderColor), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .background(profileBoxBackColor),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This row is built inline rather than with AddRow: it always loads
                            // the reward icon by URL, falling back to the bundled ams_rewards
                            // drawable, and it has no click handler.
                            val context = LocalContext.current
                            val rememberedImageRequest = ImageRequest.Builder(context)
                                .data(AMSIconUtils.getProfileRewardIcon().iconUrl)
                                .crossfade(true)
                                .error(R.drawable.ams_rewards)
                                .build()
                            
                            AsyncImage(
                                model = rememberedImageRequest,
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(14.dp, 0.dp, 10.dp, 0.dp)
                                    .size(20.dp),
                                colorFilter = tint(AMSIconUtils.getProfileRewardIcon().isBlack, profileImageColor)
                            )
                            
                            // Starts empty, so the label is blank until the translation callback
                            // writes it; the download is requested again on each recomposition.
                            var rewardText by remember { mutableStateOf("") }
                            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.ams_wc_my_rewards)) { result ->
                                rewardText = result
                            }
                            
                            Text(
                                text = rewardText,
                                modifier = Modifier.weight(1f),
                                color = profileTextColor,
                                fontSize = 14.sp,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                fontWeight = FontWeight.Medium
                            )
                            
                            // Blank while no profile data is held; otherwise shows the points
                            // balance followed by the word points, at the arrow color.
                            Text(
                                text = if (userProfileDataState != null) {
                                    "${userProfileDataState?.ams_rewards_points_balance ?: "null"} points"
                                } else "",
                                modifier = Modifier.padding(14.dp, 22.3.dp),
                                color = profileArrowColor,
                                fontSize = 11.sp,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    // This bookmark row passes a different action code (0) to NavigationAction
                    // than the bookmark row in the other service branch (4).
                    if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
                        if (isLoggedIn) {
                            AddRow(
                                R.drawable.ams_bookmark,
                                AMSIconUtils.getProfileBookmarkIcon(),
                                getString(R.string.menu_saved),
                                onClick = NavigationAction(this@ProfileFragmentCompose, 0)
                            )
                        }
                    }
                    
                    // Global flag from NetworkUtils, read on each recomposition.
                    if (NetworkUtils.isWishlistEnabled) {
                        AddRow(
                            R.drawable.ams_wishlist,
                            AMSIconUtils.getProfileWishlistIcon(),
                            getString(R.string.wishlist),
                            onClick = NavigationAction(this@ProfileFragmentCompose, 1)
                        )
                    }
                    
                    // Orders is the one row that every logged-in user on service 5 or 6 gets
                    // unconditionally.
                    AddRow(
                        R.drawable.ams_myorders,
                        AMSIconUtils.getProfileOrderHistoryIcon(),
                        getString(R.string.ams_wc_myorders),
                        onClick = NavigationAction(this@ProfileFragmentCompose, 2)
                    )
                    
                    // Addresses is hidden for service 6 only.
                    if (defaultData.service != 6) {
                        AddRow(
                            R.drawable.ams_myaddresses,
                            AMSIconUtils.getProfileSavedAddressIcon(),
                            getString(R.string.ams_wc_myaddress),
                            onClick = NavigationAction(this@ProfileFragmentCompose, 3)
                        )
                    }
                }
                
                // Applies to every logged-in user except those on service 6, in both branches
                // above.
                if (defaultData.service != 6) {
                    AddRow(
                        R.drawable.ams_changepassword,
                        AMSIconUtils.getProfileChangePasswordIcon(),
                        getString(R.string.ams_wc_change_password),
                        onClick = NavigationAction(this@ProfileFragmentCompose, 5)
                    )
                }
            }

            // Chat with us
            var isShowChatLink = false
            // The chat row needs the support modules status 1, showChatLinkInProfile 1, a
            // non-empty module list and at least one module with module_status 1. A non-empty
            // chatLinkTextInProfile replaces this default title and switches the row to non-static
            // translation.
            var chatTitle = "Chat with us"
            // Without a custom chat title the default one is translated as a static text
            var isStaticChatTitle = true

            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            val isChatPluginActive = defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1
            if (isChatPluginActive &&
                defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1
            ) {
                val chatSettingsData = customerSupportModules?.data
                // A null module list compares as not true here, so it hides the chat link just
                // like an empty one.
                if (chatSettingsData?.isNotEmpty() == true) {
                    isShowChatLink = customerSupportModules?.data!!.any { it.module_status == 1 }
                    if (isShowChatLink) {
                        if (customerSupportModules?.chatSetting?.chatLinkTextInProfile?.isEmpty() == false) {
                            chatTitle = customerSupportModules?.chatSetting?.chatLinkTextInProfile ?: chatTitle
                        }
                        // Stays true exactly when no custom title was applied above, so the
                        // default title goes through the static translation model.
                        isStaticChatTitle = customerSupportModules?.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()
                        var awsURL = ""
                        var userId = ""
                        var appId = ""
                        var chatIconPath = ""
                        if (defaultData.aws_url != null) awsURL = defaultData.aws_url!!
                        if (defaultData.user_id != null) userId = defaultData.user_id!!.toString()
                        if (defaultData.app_id != null) appId = defaultData.app_id!!
                        if (defaultData.aws_directory?.icons?.flaticon != null) chatIconPath =
                            defaultData.aws_directory!!.icons!!.flaticon!!
                        if (customerSupportModules?.chatSetting?.chatLinkIconNameInProfile != null && customerSupportModules?.chatSetting?.chatLinkIconNameInProfile?.isNotEmpty() == true) {
                            chatIconPath =
                                "$awsURL$userId/$appId/$chatIconPath${customerSupportModules?.chatSetting?.chatLinkIconNameInProfile}"
                        }
                    }
                }
            }
            // isStatictext carries the choice made above; the settings row that follows is shown
            // for every user, logged in or not.
            if (isShowChatLink) {
                AddRow(
                    R.drawable.ams_chat,
                    AMSIconUtils.getProfileChatIcon(),
                    chatTitle,
                    isStatictext = isStaticChatTitle,
                    onClick = NavigationAction(this@ProfileFragmentCompose, 6)
                )
            }
            // Chat with us

            AddRow(
                R.drawable.ams_settings,
                AMSIconUtils.getProfileSettingsIcon(),
                getString(R.string.ams_wc_menu_settings),
                onClick = NavigationAction(this@ProfileFragmentCompose, 7)
            )
            
            // titleBar is false, so the row has no chevron; LogoutActionHandler gets the same
            // state objects as the header and signOut actions.
            if (isLoggedIn) {
                AddRow(
                    R.drawable.ams_logout,
                    AMSIconUtils.getProfileLogoutIcon(),
                    getString(R.string.ams_wc_logout), false,
                    onClick = LogoutActionHandler(this@ProfileFragmentCompose, isLoggedInState, userProfileDataMutableState)
                )
            }

            // On a successful CMS response, the observer in onViewCreated signs the user out
            // through the signOut callback assigned above.
            if (isLoggedIn) {
                AddRow(
                    R.drawable.ams_delete_account,
                    AMSIconUtils.getProfileDeleteAccountIcon(),
                    getString(R.string.ams_wc_delete_account),
                    false,
                    onClick = NavigationAction(this@ProfileFragmentCompose, 8)
                )
            }
        }
        
        // Set up observers
        getProfileViewModel().getProfileResponse().observe(viewLifecycleOwner, remember {
            // observe is called again on every recomposition, but remember keeps one Observer
            // instance, and LiveData ignores a repeated observe with the same observer and owner,
            // so only one registration is active.
            Observer { newData ->
                when (newData.status) {
                    // On success the held profile is replaced and name is rebuilt by the same rule
                    // as the initial value; null data leaves name unchanged. Other statuses are
                    // ignored.
                    RequestStatus.SUCCESS -> {
                        userProfileDataState = newData.data
                        if (userProfileDataState != null) {
                            name = if (userProfileDataState?.first_name.isNullOrEmpty() && userProfileDataState?.last_name.isNullOrEmpty()) {
                                userProfileDataState?.name ?: ""
                            } else {
                                userProfileDataState?.first_name.orEmpty() + " " + userProfileDataState?.last_name.orEmpty()
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
        
        getProfileViewModel().getLoginResponse().observe(viewLifecycleOwner, remember {
            // Same remember pattern as above, so repeated recompositions do not stack observers on
            // the login response.
            Observer { response ->
                when (response.status) {
                    RequestStatus.SUCCESS -> {
                        userProfileDataState = response.data
                        isLoggedIn = true
                        // A login uses a different fallback than the profile observer: when both
                        // names are empty, name becomes the generic user string, not the name
                        // field. Example: first_name "" and last_name "Lee" gives " Lee".
                        if (!userProfileDataState?.first_name.isNullOrEmpty() || !userProfileDataState?.last_name.isNullOrEmpty()) {
                            name = "${userProfileDataState?.first_name.orEmpty()} ${userProfileDataState?.last_name.orEmpty()}"
                        } else {
                            name = requireContext().getString(R.string.ams_wc_user)
                        }
                    }
                    // An ERROR response leaves the user logged out; the row state takes whatever
                    // data came back, which may be null.
                    RequestStatus.ERROR -> {
                        userProfileDataState = response.data
                        isLoggedIn = false
                        // Same name rule as success; since isLoggedIn is false, the header shows
                        // name in its logged-out form.
                        if (!userProfileDataState?.first_name.isNullOrEmpty() || !userProfileDataState?.last_name.isNullOrEmpty()) {
                            name = "${userProfileDataState?.first_name.orEmpty()} ${userProfileDataState?.last_name.orEmpty()}"
                        } else {
                            name = requireContext().getString(R.string.ams_wc_user)
                        }
                    }
                    RequestStatus.DEACTIVATED_USER_ACCOUNT -> {
                        // name is not cleared here; on the next recomposition the logged-out
                        // branch requests the login/signup translation, whose callback overwrites
                        // it.
                        isLoggedIn = false
                        userProfileDataState = null
                    }
                    else -> {}
                }
            }
        })
    }
}
