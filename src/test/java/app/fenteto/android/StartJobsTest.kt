/*
 * Robolectric tests for the launcher's optional start paths and for the settings screens, each run
 * against the shared test store with the needed default-data switches turned on by withSwitches
 * and off again afterwards. launch resets the harness and builds MainActivity, optionally from a
 * restart intent; assertStarts reads the next activity an activity started, and that intent is fed
 * to Robolectric.buildActivity to follow the app from screen to screen. Helpers wait for fragments
 * that have a view, for bottom sheets by their text, and for the Compose notification switch
 * through its semantics tree. Static state that outlives a test, such as API client fields, the
 * locale, the language flags and the colour mode, is restored in finally blocks.
 */
package app.fenteto.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.AnimationActivity
import app.fenteto.android.ui.activities.AuthActivity
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.appearance.AMSAppearanceView
import com.obvomex.baselibrary.login.AMSLoginView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import home.AppearanceFragment
import home.BottomSheetCommonFragment2
import home.ConsentFragment
import home.LanguageFragment
import home.PostFragment
import home.ReviewListFragment
import home.StartFragment
import home.UserLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import theme.NetworkUtils
import theme.ThemeColors
import java.util.Locale

/**
 * The start's side paths and the settings screens (jobs 3, 4, 5, 25, 26, 27): the consent form,
 * the multisite store choice and the demo admin's login with its "my apps" list, each switched on
 * in the store's default data; the settings screen (from the Account tab) with the notification
 * opt-in, the language choice and the appearance; the exit prompt.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file the app writes; tests preset it and read back the values the app
     * stored.
     */
    private val prefs get() = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Starts the launcher (with [intent], as a restart sends it). */
    private fun launch(intent: Intent? = null): MainActivity {
        // The harness is reset first, so each launch begins from fresh state.
        AppHarness.freshTest()
        // Read for its side effect, as in the product-list test: the shared store server exists
        // and the base URLs point at it before the launcher's first request.
        AppHarness.server
        // A null intent gives a plain launcher start; a restart passes the intent the app itself
        // sent.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Inline and reified so filterIsInstance can test the fragment class.
     */
    private inline fun <reified F : Fragment> shown(activity: FragmentActivity): F? {
        var found: F? = null
        pump {
            // Only a fragment whose view exists counts; the first such fragment is returned, or
            // null if the pump gives up.
            found = activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null }
            found != null
        }
        return found
    }

    private inline fun <reified V : View> find(view: View?): V? = find(view, V::class.java)

    /**
     * Depth-first, root included; a null view matches nothing and gives null.
     */
    private fun <V : View> find(view: View?, type: Class<V>): V? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The shared bottom sheet once it shows [text]. */
    private fun sheet(activity: FragmentActivity, text: String): BottomSheetCommonFragment2? {
        var found: BottomSheetCommonFragment2? = null
        pump {
            // The first shared sheet whose texts include the given one, so several sheets can
            // exist and still be told apart.
            found = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetCommonFragment2>()
                .firstOrNull { texts(it.view).contains(text) }
            found != null
        }
        return found
    }

    /** Home, then the Account tab's Settings row: the settings screen. */
    private fun openSettings(home: HomeActivity): PostFragment {
        val root = home.window.decorView
        // The tab is clicked on the decor view because the tab bar belongs to the activity's
        // layout, not to a fragment.
        assertTrue(click(root, context.getString(R.string.k_tab_account)))
        val settings = context.getString(R.string.ams_wc_menu_settings)
        // The click is retried inside the pump until it succeeds, since the Account screen may not
        // yet show the Settings row.
        pump { click(AppHarness.top(home)?.view, settings) }
        val screen = shown<PostFragment>(home)
        assertNotNull("the Settings row opened no settings screen", screen)
        // The notifications label is awaited so callers find the settings rows in place.
        pump { texts(screen).contains(context.getString(R.string.settings_notifications)) }
        return screen!!
    }

    /**
     * Back from [old], then a tap on [label] in the screen below: the new [F] screen, built anew
     * from what is stored.
     */
    private inline fun <reified F : Fragment> reopen(home: HomeActivity, old: F, label: String): F {
        // Back from the old screen, then its view is awaited to be gone, so the tap below lands on
        // the screen underneath.
        home.onBackPressedDispatcher.onBackPressed()
        pump { old.view == null }
        assertTrue(click(AppHarness.top(home)?.view, label))
        var found: F? = null
        pump {
            // lastOrNull takes the newest fragment of the type with a view, and the identity check
            // excludes the old one.
            found = home.supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull { it.view != null && it !== old }
            found != null
        }
        assertNotNull("$label opened nothing", found)
        return found!!
    }

    /** The next activity [activity] starts, asserted to be [expected]. */
    private fun assertStarts(expected: Class<*>, activity: Activity): Intent? {
        var started: Intent? = null
        // Each read consumes the next started intent; the intent is returned so it can start the
        // next activity.
        pump { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(expected.name, started?.component?.className)
        return started
    }

    /** Runs [block] with the store's default-data [switches] on; off again afterwards. */
    private fun withSwitches(vararg switches: String, block: () -> Unit) {
        // Switches are set on the shared server before block runs and cleared in finally, even
        // when the block fails.
        switches.forEach { AppHarness.server.setSwitch(it, true) }
        try {
            block()
        } finally {
            switches.forEach { AppHarness.server.setSwitch(it, false) }
        }
    }

    /** The demo start (no admin token) to the admin login, the form sent with [password]. */
    private fun adminLogin(password: String): AuthActivity {
        // With IS_DEMO set by the caller and no admin token, the launcher must start AuthActivity;
        // that intent builds it.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, assertStarts(AuthActivity::class.java, launch())).setup().get()
        val form = find<AMSLoginView>(shown<UserLoginFragment>(auth)?.view)
        assertNotNull("no admin login form", form)
        // The login view's own fields are filled and its button is clicked directly, as a user
        // would.
        form!!.emailInput.setText("admin@example.com")
        form.passwordInput.setText(password)
        form.continueButton.performClick()
        return auth
    }

    /** Settings, Language, a tap on Bengali: the confirmation sheet once it shows [button]. */
    private fun pickBengali(home: HomeActivity, button: String): BottomSheetCommonFragment2 {
        assertTrue(click(openSettings(home).view, context.getString(R.string.settings_language)))
        val languages = shown<LanguageFragment>(home)
        // The Bengali label comes from the store's language list, so it is awaited before the tap.
        pump { texts(languages).contains("বাংলা") }
        assertTrue(texts(languages).toString(), click(languages?.view, "বাংলা"))
        // The sheet is found by the button text the caller expects, so the same helper serves
        // confirm and cancel.
        val confirm = sheet(home, button)
        assertNotNull("no confirmation sheet for the language change", confirm)
        return confirm!!
    }

    /** The Compose switch under [view] (the notification opt-in). */
    private fun switchNode(view: View?): SemanticsNode? {
        if (view == null) return null
        // Compose hosts implement RootForTest; their unmerged semantics tree is searched
        // depth-first for the first node with a toggle state.
        if (view is RootForTest) {
            fun visit(n: SemanticsNode): SemanticsNode? {
                if (n.config.getOrNull(SemanticsProperties.ToggleableState) != null) return n
                return n.children.firstNotNullOfOrNull { visit(it) }
            }
            visit(view.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
        }
        // Other views are searched child by child, so a Compose host nested anywhere under the
        // view is found.
        if (view is ViewGroup) for (i in 0 until view.childCount) switchNode(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Null when no switch is found, otherwise its On or Off state.
     */
    private fun switchState(view: View?) = switchNode(view)?.config?.getOrNull(SemanticsProperties.ToggleableState)

    /** A tap on the Compose [node]. */
    private fun tap(node: SemanticsNode?) {
        // Invokes the node's click action directly, without a touch; a missing node or click
        // action throws and fails the test.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    // ---- job 3: consent form ----

    @Test
    fun consentFormAtStartAcceptedOpensHome() = withSwitches("consent_form_feature") {
        val main = launch()
        val consent = shown<ConsentFragment>(main)
        assertNotNull("no consent form with the store's consent add-on on", consent)
        // texts(consent).toString() is the failure message, so a missing title shows what the form
        // did show.
        assertTrue(texts(consent).toString(), texts(consent).contains(context.getString(R.string.consent_title)))

        assertTrue(click(consent!!.view, context.getString(R.string.consent_accept)))
        assertStarts(HomeActivity::class.java, main)
        // Accepting stores consentData as true, which the next test relies on to skip the form.
        assertTrue(prefs.getBoolean("consentData", false))
    }

    @Test
    fun consentGivenOnceIsNotAskedAgain() = withSwitches("consent_form_feature") {
        // commit writes the flag at once, so the launcher below reads it.
        prefs.edit().putBoolean("consentData", true).commit()
        val main = launch()
        assertStarts(HomeActivity::class.java, main)
        assertTrue(main.supportFragmentManager.fragments.none { it is ConsentFragment })
    }

    @Test
    fun decliningConsentClosesTheAppWithoutStoringIt() = withSwitches("consent_form_feature") {
        val main = launch()
        assertTrue(click(shown<ConsentFragment>(main)?.view, context.getString(R.string.consent_decline)))
        // Declining finishes the launcher and must start nothing and store nothing.
        assertTrue(main.isFinishing)
        assertFalse(prefs.getBoolean("consentData", false))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // ---- job 4: multisite store choice ----

    @Test
    fun multisiteStoreChoiceRestartsTheAppWithTheChosenStore() = withSwitches("multisite_support_feature") {
        try {
            val main = launch()
            val choice = shown<StartFragment>(main)
            assertNotNull("no store choice with the multisite add-on on", choice)
            pump { texts(choice).contains("Fenteto Demo Store Europe") }
            assertTrue(texts(choice).toString(), texts(choice).contains("Fenteto Demo Store"))

            assertTrue(click(choice!!.view, "Fenteto Demo Store Europe"))
            // The condition never holds; the wait lets the choice of store take effect before
            // Continue is tapped.
            pump(2_000) { false }
            assertTrue(click(choice.view, context.getString(R.string.continue_)))
            val restart = assertStarts(MainActivity::class.java, main)
            // The chosen store's client id is stored, and the restart reads it.
            assertEquals("demo-client-eu", prefs.getString("client_id", ""))

            // The start again, now as the chosen store: straight home, every request naming it.
            assertStarts(HomeActivity::class.java, launch(restart))
            assertEquals("demo-client-eu", AppHarness.server.lastClientId())
        } finally {
            // These statics keep the chosen store's client, so they are cleared for later tests.
            NetworkUtils.isInitialized = false
            API.AMS_CLIENT_ID = ""
            API.AMS_CLIENT_SECRET = ""
        }
    }

    @Test
    fun storeChosenOnceIsKeptAtALaterStart() = withSwitches("multisite_support_feature") {
        try {
            // Presets what an earlier store choice stores, so this launch is a later start.
            prefs.edit().putBoolean("multiSite", true).putBoolean("multisite_selected", true)
                .putString("client_id", "demo-client-eu").putString("client_secret", "demo-secret-eu").commit()
            val main = launch()
            assertStarts(HomeActivity::class.java, main)
            assertTrue(main.supportFragmentManager.fragments.none { it is StartFragment })
            // Requests still name the stored store, although no choice screen was shown.
            assertEquals("demo-client-eu", AppHarness.server.lastClientId())
        } finally {
            NetworkUtils.isInitialized = false
            API.AMS_CLIENT_ID = ""
            API.AMS_CLIENT_SECRET = ""
        }
    }

    // ---- job 5: demo admin login and "my apps" ----

    @Test
    fun demoAdminLoginListsTheAdminsAppsAndOpensTheChosenOne() {
        // A static flag that starts the demo path; the finally block clears it and the fields the
        // login fills.
        API.IS_DEMO = true
        try {
            val auth = adminLogin("admin1234")
            val apps = shown<ReviewListFragment>(auth)
            assertNotNull("the admin login opened no app list", apps)
            pump { texts(apps).contains("Fenteto Demo Store") }
            assertTrue(click(apps!!.view, "Fenteto Demo Store"))
            // Choosing an app restarts the launcher; that intent is followed below.
            val restart = assertStarts(MainActivity::class.java, auth)

            // The chosen app's store loads: home, with its client named in the requests.
            val homeIntent = assertStarts(HomeActivity::class.java, launch(restart))
            assertEquals("demo-client", AppHarness.server.lastClientId())

            // Its floating all-apps button leads back to the list, without a new login.
            val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
            val allApps = home.findViewById<View>(R.id.imgAllApps)
            assertEquals(View.VISIBLE, allApps.visibility)
            allApps.performClick()
            val back = Robolectric.buildActivity(AuthActivity::class.java, assertStarts(AuthActivity::class.java, home)).setup().get()
            assertNotNull("the all-apps button opened no app list", shown<ReviewListFragment>(back))
            // The list opens without the login form, so the admin token from the earlier login is
            // still in use.
            assertTrue(back.supportFragmentManager.fragments.none { it is UserLoginFragment })
        } finally {
            API.IS_DEMO = false
            API.AMSAdminToken = ""
            API.AMS_CLIENT_ID = ""
            API.AMS_CLIENT_SECRET = ""
        }
    }

    @Test
    fun wrongAdminPasswordShowsTheStoresAnswerAndStaysOnLogin() {
        API.IS_DEMO = true
        try {
            val auth = adminLogin("wrong-password")
            pump { ShadowToast.getTextOfLatestToast() != null }
            // The toast text is the store server's answer to the wrong password.
            assertEquals("The email or password is not correct.", ShadowToast.getTextOfLatestToast())
            // No app list may open after a failed login.
            assertTrue(auth.supportFragmentManager.fragments.none { it is ReviewListFragment })
        } finally {
            API.IS_DEMO = false
            API.AMSAdminToken = ""
        }
    }

    // ---- job 25: language ----

    @Test
    fun languageChoiceIsConfirmedStoredAndAppliedAtTheNextStart() =
        withSwitches("language_support_feature", "enable_language_selection") {
            try {
                val home = AppHarness.startHome().get()
                val confirm = pickBengali(home, context.getString(R.string.change))
                assertTrue(click(confirm.view, context.getString(R.string.change)))
                // Confirming starts AnimationActivity, which downloads the language before the
                // restart.
                val download = assertStarts(AnimationActivity::class.java, home)

                val animation = Robolectric.buildActivity(AnimationActivity::class.java, download).setup().get()
                // Continue is retried until the download screen shows it.
                pump { click(animation.window.decorView, context.getString(R.string.k_continue)) }
                // The choice is stored under selected_language_code and selected_language_name
                // before the restart.
                assertEquals("bn", prefs.getString("selected_language_code", ""))
                assertEquals("Bengali", prefs.getString("selected_language_name", ""))
                val restart = assertStarts(MainActivity::class.java, animation)

                assertStarts(HomeActivity::class.java, launch(restart))
                // The next start writes the applied language under local and language.
                assertEquals("bn", prefs.getString("local", ""))
                assertEquals("Bengali", prefs.getString("language", ""))
                // The start changes the JVM's default locale, so the finally block sets it back to
                // US.
                assertEquals("bn", Locale.getDefault().language)
            } finally {
                Locale.setDefault(Locale.US)
                AMSLanguageUtils.setDownloadedLanguage("en")
                AMSLanguageUtils.setLanguageEnabled(false)
                ApiData.instance.isLanguageEnabled = null
            }
        }

    /** A stored language that the language list no longer has starts the app in English. */
    @Test
    fun aStoredLanguageNoLongerListedStartsInEnglish() =
        withSwitches("language_support_feature", "enable_language_selection") {
            try {
                // A full start first; only then is an unlisted language stored, so the launch
                // below is a later start with that choice.
                AppHarness.startHome()
                prefs.edit().putString("selected_language_name", "Klingon").putString("selected_language_code", "tlh").commit()
                assertStarts(HomeActivity::class.java, launch())
                // With no match in the language list, the start stores English.
                assertEquals("en", prefs.getString("local", ""))
            } finally {
                Locale.setDefault(Locale.US)
                AMSLanguageUtils.setDownloadedLanguage("en")
                AMSLanguageUtils.setLanguageEnabled(false)
                ApiData.instance.isLanguageEnabled = null
            }
        }

    @Test
    fun cancellingTheLanguageSheetChangesNothing() =
        withSwitches("language_support_feature", "enable_language_selection") {
            try {
                val home = AppHarness.startHome().get()
                val confirm = pickBengali(home, context.getString(R.string.cancel))
                assertTrue(click(confirm.view, context.getString(R.string.cancel)))
                pump(2_000) { false }
                // Cancelling must start no download activity and leave the stored name empty.
                assertNull(shadowOf(home).nextStartedActivity)
                assertEquals("", prefs.getString("selected_language_name", ""))
            } finally {
                AMSLanguageUtils.setLanguageEnabled(false)
                ApiData.instance.isLanguageEnabled = null
            }
        }

    // ---- job 26: appearance ----

    @Test
    fun darkModeChosenInAppearanceIsStoredAndShown() {
        try {
            val home = AppHarness.startHome().get()
            val settings = openSettings(home)
            assertTrue(click(settings.view, context.getString(R.string.settings_appearance)))
            val appearance = shown<AppearanceFragment>(home)
            assertTrue(click(appearance?.view, context.getString(R.string.dark)))
            // Choosing dark stores the mode's status string under api_theme at once.
            assertEquals(AMSColorUtils.ColorMode.DARK.statusString, prefs.getString("api_theme", ""))
            assertTrue(ThemeColors.isDarkMode())

            // Opened again, the screen shows the dark choice, in dark colours.
            val view = find<AMSAppearanceView>(reopen(home, appearance!!, context.getString(R.string.settings_appearance)).view)!!
            val group = view.modeGroup
            // Every child of the mode group is cast to RadioButton; the checked one's text must be
            // Dark.
            val checked = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.firstOrNull { it.isChecked }
            assertEquals(context.getString(R.string.dark), checked?.text?.toString())
            // The view's background must be a ColorDrawable, and its colour is compared with the
            // fixed dark value.
            assertEquals(0xFF121212.toInt(), (view.background as ColorDrawable).color)
        } finally {
            // The colour mode is kept outside the test, so it is set back to light.
            ThemeColors.setColorMode(AMSColorUtils.ColorMode.LIGHT, context)
        }
    }

    // ---- job 27: settings, notification opt-in, exit prompt ----

    @Test
    fun notificationOptInAsksInTheSheetThenStoresTheChoice() {
        val home = AppHarness.startHome().get()
        val settings = openSettings(home)
        // Notifications start off, so the tap below is a request to turn them on.
        assertEquals(ToggleableState.Off, switchState(settings.view))
        tap(switchNode(settings.view))

        val ask = sheet(home, "Enable")
        assertNotNull("turning notifications on asked nothing", ask)
        // Only the Enable button in the sheet stores the choice.
        assertTrue(click(ask!!.view, "Enable"))
        assertTrue(prefs.getBoolean("notifications_enabled", false))
        // Opened again, the settings screen shows them on.
        assertEquals(ToggleableState.On, switchState(reopen(home, settings, context.getString(R.string.ams_wc_menu_settings)).view))
    }

    @Test
    fun cancellingTheNotificationSheetLeavesNotificationsOff() {
        val home = AppHarness.startHome().get()
        val settings = openSettings(home)
        tap(switchNode(settings.view))
        // Cancel in the sheet must leave the switch off and nothing stored.
        assertTrue(click(sheet(home, context.getString(R.string.cancel))?.view, context.getString(R.string.cancel)))
        // The condition never holds; the wait lets a late change of the switch show before it is
        // checked.
        pump(2_000) { false }
        assertEquals(ToggleableState.Off, switchState(settings.view))
        assertFalse(prefs.getBoolean("notifications_enabled", false))
    }

    @Test
    fun backOnHomeAsksBeforeLeavingTheApp() {
        val home = AppHarness.startHome().get()
        val question = context.getString(R.string.are_you_sure_you_want_to_exit_app)
        // Back on home shows a question sheet instead of leaving.
        home.onBackPressedDispatcher.onBackPressed()
        assertNotNull("back on home asked nothing", sheet(home, question))
        // Cancel keeps the activity alive.
        assertTrue(click(sheet(home, question)?.view, context.getString(R.string.cancel)))
        pump(2_000) { false }
        assertFalse(home.isFinishing)

        // The second back must ask again, and Exit then finishes the activity.
        home.onBackPressedDispatcher.onBackPressed()
        val ask = sheet(home, question)
        assertNotNull("back on home asked nothing the second time", ask)
        assertTrue(click(ask!!.view, context.getString(R.string.exit)))
        pump { home.isFinishing }
        assertTrue(home.isFinishing)
    }
}
