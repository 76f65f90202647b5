/*
 * Drives the app's start under Robolectric against the store server from AppHarness. The first
 * test checks that the launcher hosts the splash, then uses startHome to follow the routing into
 * HomeActivity and waits for catalogue texts on the dashboard. The second test points the V2 base
 * URL and the base URL property at a port nothing listens on. It expects the error fragment and no
 * started activity, then brings a server up on that same port and expects retry to start
 * HomeActivity. freshTest must run before any activity is built, and the shared base URLs are
 * restored afterwards.
 */
package app.fenteto.android

import android.content.Intent
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import home.DefaultDataFragment
import home.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer
import java.net.ServerSocket

/**
 * The start (jobs 1 and 2): the launcher shows the splash, which loads the store's init and
 * default data, theme and settings and routes a normal start to the home dashboard; with the
 * store unreachable it shows the offline/error screen, whose retry goes on once the store is up.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startGoesFromSplashToTheHomeDashboardWithTheCatalogue() {
        // Resets the Compose frame dispatch, the tap guard and the network's internet capability
        // for this test's application.
        AppHarness.freshTest()
        // Reading the lazy server starts it once and points the base URLs at it.
        AppHarness.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(main.get().supportFragmentManager.findFragmentById(R.id.fl_container) is SplashFragment)
        // Closes this launcher: startHome builds and routes its own.
        main.close()

        val home = AppHarness.startHome()
        var dashboard: List<String> = emptyList()
        // Reassigning dashboard on each pass lets the assertion messages show the last texts seen.
        pump {
            dashboard = texts(AppHarness.homeFragment(home.get()))
            dashboard.contains("Classic T-shirt") && dashboard.contains("Clothing")
        }
        // Section titles, a category and a featured product from the store's catalogue.
        assertTrue("home dashboard texts: $dashboard", dashboard.contains("Featured"))
        assertTrue("home dashboard texts: $dashboard", dashboard.contains("Clothing"))
        assertTrue("home dashboard texts: $dashboard", dashboard.contains("Classic T-shirt"))
        home.close()
    }

    @Test
    fun storeDownShowsTheErrorScreenAndRetryGoesOnOnceItIsUp() {
        AppHarness.freshTest()
        AppHarness.server
        // Binding port 0 and closing the socket gives a port with no listener until late starts on
        // it.
        val port = ServerSocket(0).use { it.localPort }
        val down = "http://localhost:$port"
        System.setProperty(ApiInventory.BASE_URL_PROPERTY, down)
        ApiInventory.BASE_URL_V2 = down
        var late: StoreServer? = null
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = main.get()
            val errorScreen = { activity.supportFragmentManager.fragments.filterIsInstance<DefaultDataFragment>().firstOrNull() }
            pump { errorScreen()?.view != null }
            val screen = errorScreen()
            assertNotNull("no error screen with the store down", screen)
            assertTrue(texts(screen).isNotEmpty())
            // Null means the splash started nothing while the store was down.
            assertEquals(null, shadowOf(activity).nextStartedActivity)

            // Starting on the same port makes the already-set down URL reachable.
            late = StoreServer.start(port)
            screen!!.requireView().findViewById<android.view.View>(R.id.innerLayout).performClick()
            var started: Intent? = null
            pump { started = shadowOf(activity).nextStartedActivity; started != null }
            assertEquals(HomeActivity::class.java.name, started?.component?.className)
            main.close()
        } finally {
            // The server and URLs are shared by the whole JVM, so later tests need them restored
            // even after a failed assertion.
            late?.stop()
            System.setProperty(ApiInventory.BASE_URL_PROPERTY, AppHarness.server.baseUrl())
            ApiInventory.BASE_URL_V2 = AppHarness.server.baseUrl()
        }
    }
}
