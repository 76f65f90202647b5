/*
 * Robolectric tests that drive the app's account screens through their views, then check the
 * results both on screen and against the test store server over HTTP. Each test starts a
 * HomeActivity through AppHarness, opens the login or account screen, fills inputs or clicks
 * labelled views, then pumps the looper until dialogs, sheets or toasts, gathered by messages,
 * show the expected text. A successful login starts a new HomeActivity. followLogin closes the old
 * controller and builds the next one from the started intent, so later steps must use the returned
 * controller. Set-up accounts are created by direct store requests, and each email gets a
 * time-and-counter suffix so accounts never collide.
 */
package app.fenteto.android

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.openAccount
import app.fenteto.android.AppHarness.openLogin
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.AppHarness.typeInto
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.login.AMSLoginView
import home.ChangePasswordComposeFragment
import home.EditProfileComposeFragment
import home.LoginFragment
import home.PlayerFragment
import home.ProfileFragmentCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/**
 * The account jobs: login, register, one-time-code login and forgot password on the login screen
 * (job 20), and the profile with edit profile, change password, logout and delete account (job
 * 22), against the store server, with the store's refusals the jobs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Runs what a test leaves queued on the main looper before Robolectric drops the queue: Compose's
     * UI dispatcher (one per JVM) would otherwise keep a callback that never runs, and no screen of
     * a later test would recompose.
     */
    @After
    fun runWhatIsQueued() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registerThenLogInShowsTheAccountOnTheProfileTab() {
        // A fresh address, so registering cannot collide with an account left over from an earlier
        // run.
        val email = newEmail("reg")
        val home = AppHarness.startHome()
        val login = openLogin(home.get())
        register(login, email, "secret-1")
        val told = waitForMessage(home.get()) { it.contains("created") }
        assertTrue("after sign-up: $told", told.any { it.contains("created") })

        // logIn closes home internally and returns the new controller, so only next is closed at
        // the end.
        val next = logIn(home, login, email, "secret-1")
        val profile = openAccount(next.get())
        // pump reports whether its condition came true before it stopped, so the assert fails if
        // the email never appears.
        assertTrue(pump { texts(profile).contains(email) })
        assertTrue(texts(profile).contains("Logout"))
        next.close()
    }

    @Test
    fun wrongPasswordIsRefusedWithTheStoresMessage() {
        val home = AppHarness.startHome()
        val login = openLogin(home.get())
        submit(login, "demo@example.com", "not-the-password")
        val told = waitForMessage(home.get()) { it.contains("not correct") }
        assertTrue("after a wrong password: $told", told.any { it.contains("The email or password is not correct.") })
        // A default of false means a missing flag also counts as not logged in.
        assertEquals(false, prefs(home.get()).getBoolean("isLoggedIn", false))
        home.close()
    }

    /** The login form masks the password (single line, set after the password type, showed it). */
    @Test
    fun theLoginFormMasksThePassword() {
        val home = AppHarness.startHome()
        val form = loginView(openLogin(home.get()))
        form.passwordInput.setText("secret-1")
        // Masking is checked through the transformation method, which the password input type
        // installs on the field.
        assertTrue(form.passwordInput.transformationMethod is PasswordTransformationMethod)
        home.close()
    }

    @Test
    fun signUpWithATakenEmailShowsWhyItWasRefused() {
        val home = AppHarness.startHome()
        val login = openLogin(home.get())
        register(login, "demo@example.com", "whatever-1")
        val told = waitForMessage(home.get()) { it.contains("already") }
        assertTrue("after signing up a taken email: $told", told.any { it.contains("already") })
        home.close()
    }

    @Test
    fun forgotPasswordSendsTheResetAndRefusesAnUnknownEmail() {
        val home = AppHarness.startHome()
        val login = openLogin(home.get())
        val view = loginView(login)
        // The counter makes the address one the store has never seen.
        view.emailInput.setText("nobody-${counter.incrementAndGet()}@example.com")
        assertTrue(click(view, "Forgot password?"))
        // The forgot-password screen is a PlayerFragment here. It is taken from the top once pump
        // sees it there.
        pump { top(home.get()) is PlayerFragment }
        val forgot = top(home.get()) as PlayerFragment
        // The first press is expected to be refused: the assert below checks only that a toast
        // appeared and the screen stayed on top.
        forgot.binding.forgotPasswordView.btnContinue.performClick()
        pump { ShadowToast.getTextOfLatestToast() != null }
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", top(home.get()) === forgot)

        forgot.binding.forgotPasswordView.etEmail.setText("demo@example.com")
        forgot.binding.forgotPasswordView.btnContinue.performClick()
        // A known address leaves the forgot screen, shows a toast naming the address, and returns
        // to the login fragment.
        pump { top(home.get()) !== forgot }
        pump { ShadowToast.getTextOfLatestToast()?.contains("reset") == true }
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", ShadowToast.getTextOfLatestToast().contains("demo@example.com"))
        assertTrue(top(home.get()) is LoginFragment)
        home.close()
    }

    @Test
    fun oneTimeCodeLoginWithTheMailedCodeAndAWrongCodeIsRefused() {
        val email = newEmail("otp")
        storeRegister(email, "otp-pass-1")
        val home = AppHarness.startHome()
        // The default data is changed before openLogin, so the login screen is built in the code
        // step.
        useOneTimeCodeLogin(home.get())
        val login = openLogin(home.get())
        val view = loginView(login)
        // In OTP_EMAIL only the email is asked for.
        assertEquals(View.GONE, view.passwordInput.visibility)
        view.emailInput.setText(email)
        view.continueButton.performClick()
        var told = waitForMessage(home.get()) { it.contains("one-time code") }
        assertTrue("after the email: $told", told.any { it.contains("We have sent a one-time code to $email") })
        // The code is read from the test server, standing in for the mail the user would receive.
        val code = AppHarness.server.lastOneTimeCode(email)
        assertNotNull(code)

        // The wrong code is chosen to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        view.otpInput.setText(if (code == "000000") "111111" else "000000")
        view.continueButton.performClick()
        told = waitForMessage(home.get()) { it.contains("not correct") }
        assertTrue("after a wrong code: $told", told.any { it.contains("The code is not correct or has expired.") })

        view.otpInput.setText(code)
        // followLogin presses continue and follows the started HomeActivity. The stored profile
        // email confirms which account signed in.
        val next = followLogin(home) { view.continueButton.performClick() }
        assertEquals(email, ApiData.getInstance().getUserProfileData(next.get())?.email)
        next.close()
    }

    @Test
    fun googleSignInStartsTheSignInAndAFailedAnswerIsShown() {
        val home = AppHarness.startHome()
        // Turns on the Google allowed flag inside the nested theme settings, so the login screen
        // shows the Google button.
        changeDefaultData(home.get()) {
            it.getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("general_settings")
                .addProperty("social_login_google_allowed_bool", 1)
        }
        val login = openLogin(home.get())
        loginView(login).googleButton.performClick()
        // Takes the sign-in intent from Robolectric's record of activities started for a result.
        val request = shadowOf(home.get()).nextStartedActivityForResult
        assertNotNull("Google sign-in started nothing", request)
        // No Google account can answer here: the sign-in comes back without an account.
        shadowOf(home.get()).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null)
        val told = waitForMessage(home.get()) { it.contains("signInResult:failed") }
        assertTrue("after a failed Google sign-in: $told", told.any { it.contains("signInResult:failed") })
        // After the cancelled answer, the app stays logged out.
        assertEquals(false, prefs(home.get()).getBoolean("isLoggedIn", false))
        home.close()
    }

    @Test
    fun profileEditsTheNameChangesThePasswordAndLogsOut() {
        val email = newEmail("prof")
        storeRegister(email, "old-pass-1")
        val home = logInFromTheAccountTab(email, "old-pass-1")
        var profile = openAccount(home.get())
        assertTrue(pump { texts(profile).contains(email) })

        // Edit profile: the header opens the form; the store gets the new names.
        assertTrue(click(profile.view, email))
        // Waits until the edit form is on top and composed with its Save label.
        pump { (top(home.get()) as? EditProfileComposeFragment)?.let { texts(it).contains("Save") } == true }
        val edit = top(home.get()) as EditProfileComposeFragment
        // typeInto picks fields by index: 0 for the first name and 1 for the last name, as the
        // assertions after the save bear out.
        typeInto(edit.view, 0, "Ada")
        typeInto(edit.view, 1, "Lovelace")
        assertTrue(click(edit.view, "Save"))
        var told = waitForMessage(home.get()) { it.contains("successfully updated") }
        assertTrue("after saving the profile: $told", told.any { it.contains("successfully updated") })
        assertTrue(clickInDialogs(home.get(), "Okay"))
        pump { top(home.get()) is ProfileFragmentCompose && texts(top(home.get())).contains("Ada Lovelace") }
        assertTrue("profile: ${texts(top(home.get()))}", texts(top(home.get())).contains("Ada Lovelace"))
        // Checks on the store side, using the token the app stored, that the first name reached
        // the store.
        assertEquals("Ada", storeProfile(home.get())?.get("first_name")?.asString)

        // Change password: a wrong current password is refused, the right one changes it.
        profile = top(home.get()) as ProfileFragmentCompose
        assertTrue(click(profile.view, "Change password"))
        pump { (top(home.get()) as? ChangePasswordComposeFragment)?.view != null }
        val change = top(home.get()) as ChangePasswordComposeFragment
        val form = change.binding.changePasswordView
        // The new-password field is masked in the same way as the login form's field.
        assertTrue(form.newPasswordInput.transformationMethod is PasswordTransformationMethod)
        form.oldPasswordInput.setText("not-my-password")
        form.newPasswordInput.setText("new-pass-2")
        form.confirmPasswordInput.setText("new-pass-2")
        form.saveButton.performClick()
        told = waitForMessage(home.get()) { it.contains("current password is not correct") }
        assertTrue("after a wrong current password: $told", told.any { it.contains("The current password is not correct.") })
        // The result is not asserted; clicking either label closes the refusal.
        clickInDialogs(home.get(), "Okay") || clickInDialogs(home.get(), "OK")
        form.oldPasswordInput.setText("old-pass-1")
        form.newPasswordInput.setText("new-pass-2")
        form.confirmPasswordInput.setText("new-pass-2")
        form.saveButton.performClick()
        told = waitForMessage(home.get()) { it.contains("changed successfully") }
        assertTrue("after changing the password: $told", told.any { it.contains("changed successfully") })
        assertTrue(clickInDialogs(home.get(), "Okay"))
        pump { top(home.get()) is ProfileFragmentCompose }
        // The store login answers "1" for the new password and "0" for the old one, so the change
        // reached the store.
        assertEquals("1", storeLogin(email, "new-pass-2"))
        assertEquals("0", storeLogin(email, "old-pass-1"))

        // Logout: confirmed in the sheet, the header offers the login again.
        profile = top(home.get()) as ProfileFragmentCompose
        assertTrue(click(profile.view, "Logout"))
        // The confirmation sheet is recognised by its Cancel label. clickInDialogs searches only
        // dialogs, so it clicks the sheet's Logout and not the profile's own Logout row.
        pump { messages(home.get()).contains("Cancel") }
        assertTrue(clickInDialogs(home.get(), "Logout"))
        pump { texts(profile).contains("Login / Sign up") }
        assertTrue("profile after logout: ${texts(profile)}", texts(profile).contains("Login / Sign up"))
        assertEquals(false, prefs(home.get()).getBoolean("isLoggedIn", true))
        // Logging out also removes the stored login data.
        assertEquals(null, ApiData.getInstance().getLoginData(home.get()))
        home.close()
    }

    @Test
    fun deleteAccountRemovesItFromTheStoreAndSignsOut() {
        val email = newEmail("del")
        storeRegister(email, "delete-me-1")
        val home = logInFromTheAccountTab(email, "delete-me-1")
        val profile = openAccount(home.get())
        assertTrue(pump { texts(profile).contains("Delete account") })
        assertTrue(click(profile.view, "Delete account"))
        pump { messages(home.get()).contains("Delete") }
        // Clicks Delete inside the confirmation, not the profile row with the same word.
        assertTrue(clickInDialogs(home.get(), "Delete"))
        pump { texts(profile).contains("Login / Sign up") }
        assertTrue("profile after delete: ${texts(profile)}", texts(profile).contains("Login / Sign up"))
        // "0" means the deleted account can no longer log in at the store.
        assertEquals("0", storeLogin(email, "delete-me-1"))
        home.close()
    }

    // ---- helpers ------------------------------------------------------------------------------

    private val counter = AtomicInteger()

    /**
     * nanoTime together with the counter keeps addresses unique within one run and across runs
     * against the same server.
     */
    private fun newEmail(tag: String) = "$tag-${System.nanoTime()}-${counter.incrementAndGet()}@example.com"

    /**
     * The shared preferences file the app keeps its login flag and default data in.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    private fun loginView(login: LoginFragment): AMSLoginView = login.binding.amsLoginView

    /**
     * Does not switch modes, so the form's current step decides whether this logs in or registers.
     */
    private fun submit(login: LoginFragment, email: String, password: String) {
        val view = loginView(login)
        view.emailInput.setText(email)
        view.passwordInput.setText(password)
        view.continueButton.performClick()
    }

    private fun register(login: LoginFragment, email: String, password: String) {
        // The switch text turns the form to REGISTER before the same submit runs.
        assertTrue(click(loginView(login), "Don't have an account? Sign up"))
        submit(login, email, password)
    }

    /** Logs in on [login] and follows the app to the HomeActivity it starts. */
    private fun logIn(home: ActivityController<HomeActivity>, login: LoginFragment, email: String, password: String): ActivityController<HomeActivity> {
        // If the form was left in register mode, as its switch label shows, the form is switched
        // back to login first.
        if (texts(loginView(login)).contains("Already have an account? Log in")) click(loginView(login), "Already have an account? Log in")
        return followLogin(home) { submit(login, email, password) }
    }

    /** Runs [action] on the login screen of [home] and follows the app to the HomeActivity it starts. */
    private fun followLogin(home: ActivityController<HomeActivity>, action: () -> Unit): ActivityController<HomeActivity> {
        action()
        var started: Intent? = null
        // nextStartedActivity consumes the recorded intent, so the captured intent is kept in
        // started for the asserts and the rebuild.
        pump { started = shadowOf(home.get()).nextStartedActivity; started != null }
        assertNotNull("login started nothing; shown: ${messages(home.get())}", started)
        // The login must restart HomeActivity and nothing else.
        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        assertTrue(prefs(home.get()).getBoolean("isLoggedIn", false))
        home.close()
        // setup takes the new activity through create, start and resume and makes it visible.
        val next = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
        // Waits until the new home fragment shows text, so callers find the screen built.
        pump { texts(AppHarness.homeFragment(next.get())).isNotEmpty() }
        return next
    }

    /** Makes an account at the store directly (set-up, not the job under test). */
    private fun storeRegister(email: String, password: String) {
        val answer = post("/api/wc/register", JsonObject().apply {
            addProperty("email", email); addProperty("password", password)
        })
        // 201 is the store's answer for a created account.
        assertEquals(201, answer.first)
    }

    /** The status ("1"/"0") the store's login answers for [email] and [password]. */
    private fun storeLogin(email: String, password: String): String =
        JsonParser.parseString(post("/api/wc/login", JsonObject().apply {
            // The store login takes the email as username.
            addProperty("username", email); addProperty("password", password); addProperty("login_type", "0")
        }).second).asJsonObject.get("status").asString

    /** The store's profile of the signed-in user (by the app's stored login). */
    private fun storeProfile(context: Context): JsonObject? {
        // Returns null when the app holds no login.
        val login = ApiData.getInstance().getLoginData(context) ?: return null
        val c = URL(AppHarness.server.baseUrl() + "/api/wc/profile").openConnection() as HttpURLConnection
        // The header is built from the stored token type and access token.
        c.setRequestProperty("Authorization", "${login.token_type} ${login.access_token}")
        // Read only on success, since HttpURLConnection's inputStream throws for error statuses.
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    private fun post(path: String, body: JsonObject): Pair<Int, String> {
        val c = URL(AppHarness.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection throws from inputStream for statuses of 400 and above, so those bodies
        // are read from errorStream. A refusal therefore still returns its body.
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to stream.bufferedReader().readText()
    }

    /** A store set up for one-time-code login (service 6), as its default data says. */
    private fun useOneTimeCodeLogin(context: Context) = changeDefaultData(context) { it.addProperty("service", 6) }

    /** Changes the store's default data as the app keeps it (a store configured otherwise). */
    private fun changeDefaultData(context: Context, change: (JsonObject) -> Unit) {
        // Reads the stored default_data, or an empty object when it is absent, lets change edit
        // the parsed tree, and writes it back through ApiData.
        val data = JsonParser.parseString(prefs(context).getString("default_data", "{}")).asJsonObject
        change(data)
        ApiData.getInstance().setDefaultData(context, data.toString())
    }

    /** Opens the login screen from the Account tab and logs in; the HomeActivity it starts. */
    private fun logInFromTheAccountTab(email: String, password: String): ActivityController<HomeActivity> {
        val home = AppHarness.startHome()
        // Opens the login screen on a freshly started HomeActivity and returns the controller that
        // logIn follows to.
        return logIn(home, openLogin(home.get()), email, password)
    }

    /** Clicks [text] in a shown dialog or sheet. */
    private fun clickInDialogs(activity: HomeActivity, text: String): Boolean {
        // Dialog fragments are tried first, through their window's decor view or, without a
        // dialog, their own view. The first one holding the text gets the click.
        for (d in activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()) {
            val root = d.dialog?.window?.decorView ?: d.view
            if (click(root, text)) {
                // The condition { false } is never met, so pump runs for its whole given limit and
                // lets the click's effects play out.
                pump(1_000) { false }
                return true
            }
        }
        // Falls back to the latest plain dialog Robolectric recorded, but only while it is still
        // showing.
        val alert = ShadowDialog.getLatestDialog()
        if (alert != null && alert.isShowing && click(alert.window?.decorView, text)) return true
        return false
    }

    /** What dialogs, sheets and toasts tell the user right now. */
    private fun messages(activity: HomeActivity): List<String> {
        val out = ArrayList<String>()
        fun dialogTexts(fm: androidx.fragment.app.FragmentManager) {
            fm.fragments.filterIsInstance<DialogFragment>().forEach { d ->
                d.dialog?.window?.decorView?.let { texts(it, out) } ?: texts(d.view, out)
            }
        }
        dialogTexts(activity.supportFragmentManager)
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it, out) }
        // The latest toast's text is included whether or not the toast is still on screen.
        ShadowToast.getTextOfLatestToast()?.let { out.add(it) }
        return out
    }

    private fun waitForMessage(activity: HomeActivity, match: (String) -> Boolean): List<String> {
        var seen: List<String> = emptyList()
        // seen keeps the last collected list even when pump gives up, so the caller's assert
        // message shows what was on screen.
        pump { seen = messages(activity); seen.any(match) }
        return seen
    }
}
