package app.fenteto.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSViewUtils
import home.HomeFragment
import home.LoginFragment
import home.MenuFragment
import home.ProfileFragmentCompose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import storeserver.StoreServer
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Test helpers shared by the job tests: one store server for the whole test JVM (the app's base
 * URL is pointed at it), the app started the way a user starts it, and readers of what a screen
 * shows (views and Compose).
 */
object AppHarness {

    /** The store server stand-in; started once, the app's base URL points at it. */
    val server: StoreServer by lazy {
        // Port 0 lets the system pick a free port. The property and both URL fields are set before
        // any screen reads them, and because this is lazy, every later read reuses the same
        // server.
        StoreServer.start(0).also {
            System.setProperty(ApiInventory.BASE_URL_PROPERTY, it.baseUrl())
            ApiInventory.BASE_URL_V1 = it.baseUrl()
            ApiInventory.BASE_URL_V2 = it.baseUrl()
        }
    }

    /** Runs the main looper (and its clock) while the network answers, until [done] or timeout. */
    fun pump(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        // The deadline is wall time because the network answers on real threads, while idleFor
        // moves only Robolectric's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Advancing the looper's clock by 100 ms also runs delayed posts such as animations
            // and debounced work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            // Hands real time to the network threads between passes.
            Thread.sleep(20)
        }
        // One last check, so a condition met during the final sleep still counts as success.
        return done()
    }

    /** Lets pending work settle for about [ms] of wall time. */
    fun settle(ms: Long = 1_000) {
        // The condition is never true, so this always runs for the full [ms].
        pump(ms) { false }
    }

    /**
     * Every text the view tree shows: TextViews and the Compose semantics texts. Compose roots are
     * laid out first, as a draw would: Robolectric draws nothing, and a lazy list composes the
     * items that came after its last pass only when measured.
     */
    fun texts(view: View?, out: MutableList<String> = ArrayList()): List<String> {
        if (view == null) return out
        // Hidden subtrees are skipped, so texts of GONE or INVISIBLE views are never reported.
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is RootForTest) {
            view.measureAndLayoutForTest()
            fun visit(n: SemanticsNode) {
                // Text is a list, so one node can add several strings; EditableText adds at most
                // one.
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                n.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                n.children.forEach { visit(it) }
            }
            // The unmerged tree keeps each text as its own entry instead of folding it into a
            // clickable parent.
            visit(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        // A Compose root is also a ViewGroup, so views hosted inside it are read too.
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** The texts of [fragment]'s view. */
    fun texts(fragment: Fragment?): List<String> = texts(fragment?.view)

    /**
     * Clicks the first view or Compose node under [root] showing [text] (or its nearest clickable
     * ancestor); false when none is found.
     */
    fun click(root: View?, text: String): Boolean {
        if (root == null || root.visibility != View.VISIBLE) return false
        if (root is TextView && root.text.toString() == text) {
            // Climbs to the nearest clickable ancestor; with none, the text view itself is
            // clicked.
            var v: View? = root
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: root).performClick()
            return true
        }
        if (root is RootForTest) {
            root.measureAndLayoutForTest()
            var hit: SemanticsNode? = null
            fun visit(n: SemanticsNode, clickable: SemanticsNode?) {
                // The first match in depth-first order wins; later nodes are not looked at.
                if (hit != null) return
                // [clickable] carries the nearest node with a click action down to the nodes below
                // it.
                val c = if (n.config.getOrNull(SemanticsActions.OnClick) != null) n else clickable
                // Text that has no clickable node above it is no hit, and the search goes on.
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && c != null) hit = c
                n.children.forEach { visit(it, c) }
            }
            visit(root.semanticsOwner.unmergedRootSemanticsNode, null)
            // Any found action counts as a click, whatever it returns; with no hit, the view
            // children are tried next.
            hit?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()?.let { return true }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) if (click(root.getChildAt(i), text)) return true
        return false
    }

    /**
     * Starts the app from its launcher the way a user does (MainActivity, splash, store data)
     * and follows the routing to HomeActivity; returns it once the home dashboard shows.
     */
    fun startHome(): ActivityController<HomeActivity> {
        // Runs before any activity exists, so the first Compose frame uses this test's
        // Choreographer; reading [server] starts it before the splash asks for data.
        freshTest()
        server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var started: Intent? = null
        // Robolectric only records the intent the splash starts. HomeActivity is then built from
        // that intent, so its extras reach it.
        pump { started = shadowOf(main.get()).nextStartedActivity; started != null }
        assertNotNull("the splash opened no activity", started)
        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
        // Any text on the home fragment means the dashboard has drawn.
        pump { texts(homeFragment(home.get())).isNotEmpty() }
        return home
    }

    /**
     * Called before a test starts the app. Robolectric makes a new Choreographer for each test, but
     * Compose's main dispatcher keeps the one of the JVM's first test (whose pending frame was
     * dropped with that test's looper), so no Compose frame would come after it: point it at this
     * test's. The one-second tap guard keeps an earlier test's clock time: clear it. Robolectric's
     * default network lacks the internet capability that a connected phone's network has: add it.
     */
    fun freshTest() {
        // Once a test: each test has its own application object.
        if (freshFor === RuntimeEnvironment.getApplication()) return
        // Identity is compared, so the reset runs once per application object, that is once per
        // test.
        freshFor = RuntimeEnvironment.getApplication()
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val now = Choreographer.getInstance()
        // These are private fields. A rename in Compose or the base library fails here with
        // NoSuchFieldException.
        fun field(cls: Class<*>, name: String) = cls.getDeclaredField(name).apply { isAccessible = true }
        // Robolectric resets the main Choreographer before it empties the main queue: a frame asked
        // for in between from another thread (one left from the last test; which one is not known) stays
        // "scheduled" with its message gone, and no frame, so no traversal that lifts the first
        // window's sync barrier, would come again.
        field(Choreographer::class.java, "mFrameScheduled").setBoolean(now, false)
        // The dispatcher and its frame clock each hold their own reference, so both are moved.
        field(AndroidUiDispatcher::class.java, "choreographer").set(dispatcher, now)
        field(AndroidUiFrameClock::class.java, "choreographer").set(dispatcher.frameClock, now)
        // Leftover flags would make new frame requests look already posted, so none would be sent.
        field(AndroidUiDispatcher::class.java, "scheduledFrameDispatch").setBoolean(dispatcher, false)
        field(AndroidUiDispatcher::class.java, "scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        (field(AndroidUiDispatcher::class.java, "toRunOnFrame").get(dispatcher) as MutableList<*>).clear()
        // A static field, hence the null receiver.
        field(AMSViewUtils::class.java, "lastClickTime").setLong(null, 0L)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        // A network without capabilities gets a new set, so the internet capability can always be
        // added.
        val capabilities = connectivity.getNetworkCapabilities(network) ?: ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    private var freshFor: Any? = null

    fun homeFragment(activity: HomeActivity): HomeFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()

    /** The screen the home activity shows on top (the last visible fragment it holds). */
    fun top(activity: HomeActivity): Fragment? =
        activity.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null }

    /** Opens [fragment] through the app's own navigation and waits until it shows [text]. */
    fun open(activity: HomeActivity, fragment: Fragment, text: String? = null): Fragment {
        activity.showFragment(fragment, true)
        // With [text] null this waits only for the view to exist.
        pump { fragment.view != null && (text == null || texts(fragment).contains(text)) }
        return fragment
    }

    /** The Account tab of the bottom bar: the profile screen. */
    fun openAccount(home: HomeActivity): ProfileFragmentCompose {
        // The tab is found by its label string resource, so it follows the app's strings.
        assertTrue("no Account tab", click(home.window.decorView, home.getString(R.string.k_tab_account)))
        pump { (top(home) as? ProfileFragmentCompose)?.let { texts(it).isNotEmpty() } == true }
        return top(home) as ProfileFragmentCompose
    }

    /** The profile screen's "Login / Sign up" header: the login screen. */
    fun openLogin(home: HomeActivity): LoginFragment {
        val account = openAccount(home)
        // The header text may appear after the profile's first texts, so it is waited for before
        // the click.
        pump { texts(account).contains("Login / Sign up") }
        assertTrue("no login header: ${texts(account)}", click(account.view, "Login / Sign up"))
        pump { (top(home) as? LoginFragment)?.view != null }
        return top(home) as LoginFragment
    }

    /** The home screen's MENU button: the drawer with the side menu, once the store's menus show. */
    fun openSideMenu(home: HomeActivity): MenuFragment {
        // Depth-first search that includes [root] itself.
        fun <T : View> first(root: View?, type: Class<T>, test: (T) -> Boolean = { true }): T? {
            if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
            if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), type, test)?.let { return it }
            return null
        }
        val bar = first(homeFragment(home)?.view, AMSTitleBar::class.java)
        // The MENU button is the first visible ImageView in the title bar that has a click
        // listener.
        val button = first(bar, ImageView::class.java) { it.visibility == View.VISIBLE && it.hasOnClickListeners() }
        assertNotNull("no MENU button on the home screen", button)
        button!!.performClick()
        var menu: MenuFragment? = null
        pump {
            menu = home.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().firstOrNull()
            // Both menus answer on their own: wait for an entry of each.
            menu?.let { texts(it).containsAll(listOf("Shop", "Terms and conditions")) } == true
        }
        assertNotNull("the MENU button opened no side menu", menu)
        return menu!!
    }

    /** Types [text] into the [index]th Compose text field under [root]. */
    fun typeInto(root: View?, index: Int, text: String) {
        // Fields are collected in depth-first order over all Compose roots. [index] counts from 0
        // in that order, and an index past the end throws.
        val fields = ArrayList<SemanticsNode>()
        fun find(v: View?) {
            if (v == null || v.visibility != View.VISIBLE) return
            if (v is RootForTest) {
                fun visit(n: SemanticsNode) {
                    if (n.config.getOrNull(SemanticsActions.SetText) != null) fields.add(n)
                    n.children.forEach { visit(it) }
                }
                visit(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(root)
        // SetText replaces the field's whole content.
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(500)
    }
}
