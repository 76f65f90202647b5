package app.fenteto.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way a user does, for README's start command (not part of the test suite:
 * surefire only runs it when named with -Dtest=StartRunner): the store server on a free local
 * port, the app's base URL pointed at it, the launcher activity under Robolectric through the
 * splash to the screen the routing picks; prints what that screen shows. (No screenshot: the
 * native graphics mode of Robolectric 4.18.1 fails to load its system fonts here.)
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {

    @Test
    fun start() {
        println("[start] store server at ${AppHarness.server.baseUrl()}")
        val home = AppHarness.startHome()
        val activity = home.get()
        // Waits at most the 10_000 given to pump for the home screen to show more than ten texts,
        // so the printout is the loaded screen and not the splash; if that never happens, whatever
        // shows then is printed.
        AppHarness.pump(10_000) { AppHarness.texts(AppHarness.homeFragment(activity)).size > 10 }
        println("[start] ${activity.javaClass.simpleName} shows:")
        AppHarness.texts(activity.window.decorView).forEach { println("  $it") }
        home.close()
    }
}
