package app.fenteto.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import home.DefaultDataFragment
import home.HomeFragment
import home.SplashFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer
import java.time.Duration

/**
 * The start (job 1): the launcher (MainActivity) shows the splash, which loads the store's init
 * and default data, theme and settings from the store server and routes a normal start to
 * HomeActivity; its Home tab shows the store's dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        private lateinit var server: StoreServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StoreServer.start(0)
            System.setProperty(ApiInventory.BASE_URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ApiInventory.BASE_URL_PROPERTY)
        }
    }

    /** Runs the main looper (and its clock) while the network answers, until [done] or timeout. */
    private fun pump(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun startGoesFromSplashToTheHomeDashboard() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val mainActivity = main.get()
        assertTrue(
            mainActivity.supportFragmentManager.findFragmentById(R.id.fl_container) is SplashFragment
        )

        var started: Intent? = null
        pump { started = shadowOf(mainActivity).nextStartedActivity; started != null }
        assertNotNull("the splash opened no activity", started)
        // The normal start, not the offline/error screen's retry.
        assertTrue(mainActivity.supportFragmentManager.fragments.none { it is DefaultDataFragment })
        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
        val homeActivity = home.get()
        var dashboard: List<String> = emptyList()
        pump {
            val homeFragment = homeActivity.supportFragmentManager.fragments
                .filterIsInstance<HomeFragment>().firstOrNull()
            dashboard = homeFragment?.view?.let { texts(it) } ?: emptyList()
            dashboard.contains("Featured") && dashboard.contains("New arrivals")
        }
        assertTrue("home dashboard texts: $dashboard", dashboard.contains("Featured"))
        assertTrue("home dashboard texts: $dashboard", dashboard.contains("Shop by category"))
        home.close()
        main.close()
    }
}
