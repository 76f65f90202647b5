/*
 * Draws the settings list with Compose inside a view-based fragment and keeps one piece of state,
 * notificationsOn, which the switch reads and which only setNotificationEnabled changes.
 * onViewCreated loads the stored default data, seeds that state from preferences, sets up the
 * title bar and asks the model for fresh store settings. A tap on the switch goes through
 * onNotificationSwitch, so the preference, the topic subscription and the switch always change
 * together. The companion holds the preference file and key that both the reader and the writer
 * use.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fenteto.android.R
import app.fenteto.android.interfaces.BottomSheetDualButtonListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.databinding.FragmentSettingsBinding
import app.loader.SettingsViewModel
import app.network.requests.GenericApiRepository
import app.support.BaseFragment
import app.support.FunctionObserver
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.NetworkUtils

/**
 * The settings screen: push notifications on or off (turning them on asks first, in the shared
 * bottom sheet), and, as the store allows, the language and appearance screens. It also refreshes
 * the stored store settings.
 */
class PostFragment : BaseFragment<SettingsViewModel, FragmentSettingsBinding, GenericApiRepository>(),
    AMSTitleBarListener {

    /**
     * Set in onViewCreated before the compose content is created, because SettingsRows reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    /** Whether the app listens to the store's notification topic. */
    val notificationsOn = mutableStateOf(false)

    override fun getViewModelClass(): Class<SettingsViewModel> = SettingsViewModel::class.java

    override fun createUiState(): GenericApiRepository =
        GenericApiRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding =
        FragmentSettingsBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // The switch is seeded from the stored choice each time the view is created, so a value
        // changed elsewhere is picked up when the screen comes back.
        notificationsOn.value = isNotificationEnabled(requireContext())

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.NONE)
        binding.amsTitleBar.setTitleBarListener(this)
        // A missing or empty "postTitle" argument falls back to the settings title string.
        val title = arguments?.getString("postTitle").takeUnless { it.isNullOrEmpty() }
            ?: getString(R.string.settings_title)
        binding.amsTitleBar.setTitleBarHeading(title)
        // The heading first shows the untranslated title; any text the language utility passes to
        // the callback then replaces it.
        AMSLanguageUtils.downloadLanguageModel(title) { binding.amsTitleBar.setTitleBarHeading(it) }

        // The rows read notificationsOn, so any change to that state redraws the switch.
        binding.cvSettings.setContent { SettingsRows() }

        // The observer is bound to the view's lifecycle and stops receiving once the view is
        // destroyed.
        viewModel.liveData.observe(viewLifecycleOwner, FunctionObserver(DataCallback(this, 0), 14))
        // The refresh runs only when the settings URL is non-empty and a network is available;
        // otherwise no request is made and the stored data stays as it is.
        val settingsUrl = defaultData.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
        if (!settingsUrl.isNullOrEmpty() && NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.loadSettings(settingsUrl)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    @Composable
    fun SettingsRows() {
        val textStyle = TextStyle(
            color = AMSThemeColorUtils.getDefaultPrimaryColor(),
            fontSize = 16.sp,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
        )
        Column(
            Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(getString(R.string.settings_notifications), Modifier.weight(1f), style = textStyle)
                // The switch is controlled: it shows notificationsOn and does not flip by itself,
                // so turning it on leaves it off until the sheet's positive button calls
                // setNotificationEnabled(true).
                Switch(checked = notificationsOn.value, onCheckedChange = { onNotificationSwitch(it) })
            }
            Divider(color = AMSThemeColorUtils.getDefaultSepColor())
            // The language row needs enable_language_selection to be exactly 1, and a null
            // anywhere in the chain hides it; the appearance row below always shows.
            if (defaultData.theme?.app_settings?.general_settings?.enable_language_selection == 1) {
                SettingsRow(getString(R.string.settings_language), textStyle) { addChildFragment(LanguageFragment()) }
            }
            SettingsRow(getString(R.string.settings_appearance), textStyle) { addChildFragment(AppearanceFragment()) }
        }
    }

    /**
     * The padding sits inside the clickable area, so taps anywhere on the full-width row count.
     */
    @Composable
    private fun SettingsRow(label: String, style: TextStyle, onClick: () -> Unit) {
        Text(
            label,
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 18.dp),
            style = style
        )
        Divider(color = AMSThemeColorUtils.getDefaultSepColor())
    }

    /** Turning on asks in the "settings" sheet first; turning off takes effect at once. */
    fun onNotificationSwitch(on: Boolean) {
        // Turning off needs no confirmation and takes effect immediately.
        if (!on) {
            setNotificationEnabled(false)
            return
        }
        val sheet = BottomSheetCommonFragment2()
        sheet.arguments = Bundle().apply { putString("bottom_sheet_screen", "settings") }
        // Only the positive button changes anything; neither the negative button nor closing the
        // sheet changes the stored choice, and the switch stays off.
        sheet.listener = object : BottomSheetDualButtonListener {
            override fun onPositiveButtonClick() = setNotificationEnabled(true)
            override fun onNegativeButtonClick() {}
        }
        sheet.show(requireActivity().supportFragmentManager, sheet.tag)
    }

    /** Stores the choice and (un)subscribes from the store's topic, "<package>-android". */
    fun setNotificationEnabled(on: Boolean) {
        // The state is set first, so the switch redraws even when the messaging call below throws.
        notificationsOn.value = on
        val context = requireContext()
        // apply() writes the preference in the background; isNotificationEnabled reads the same
        // file and key.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTIFICATIONS, on).apply()
        // For example, a package named a.b gives the topic a.b-android.
        val topic = "${context.applicationContext.packageName}-android"
        try {
            if (on) Firebase.messaging.subscribeToTopic(topic) else Firebase.messaging.unsubscribeFromTopic(topic)
        } catch (e: Exception) {
            // Without a Firebase app (tests, no services) only the stored choice changes.
            e.printStackTrace()
        }
    }

    /**
     * Both the reader and the writer use PREFS and KEY_NOTIFICATIONS; renaming either makes
     * isNotificationEnabled fall back to the store's default.
     */
    companion object {
        private const val PREFS = "CMS_SHARED_PREFERENCES"
        private const val KEY_NOTIFICATIONS = "notifications_enabled"

        /** The stored choice; before any, whether the store sends push notifications. */
        fun isNotificationEnabled(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_NOTIFICATIONS, app.fenteto.android.network.API.isPushNotificationEnable == 1)
    }
}
