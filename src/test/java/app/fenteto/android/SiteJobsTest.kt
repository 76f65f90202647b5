/*
 * Robolectric tests that drive the home activity against the shared test store server and check
 * the store-site screens: the terms page, the side menu, web-mode posts, web-view links and the
 * file picker, the chat, ads and the offline cache. Most tests start home through AppHarness, pump
 * until a condition on the shown texts or the top fragment holds, click by text, and then assert
 * on the fragment that opened or on the URL its WebView last loaded. The store's configuration is
 * varied in two ways: changeDefaultData rewrites the stored default data before a second start,
 * and server switches turn a feature on for one block and off again in finally. Offline tests
 * destroy the online activity, cut the shadow network and start again from the launcher, so the
 * cached data must carry the screens.
 */
package app.fenteto.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.openAccount
import app.fenteto.android.AppHarness.openLogin
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import home.ArticleDetailFragment
import home.CategoryFragment
import home.ChatScreenFragment
import home.DetailsFragment
import home.LoginFragment
import home.ProductListComposeFragment
import home.ProfileFragmentCompose
import home.TermsConditionsFragment
import home.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import theme.ThemeColors

/**
 * The store's site inside the app (jobs 21, 28, 29, 30, 32, 33): the terms page from the login
 * screen, the side menu built from the store's menus, posts in web mode, the chat with the store,
 * screens with ads that never fill, and the offline cache of the dashboard and menus.
 */
@RunWith(RobolectricTestRunner::class)
class SiteJobsTest {

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has set
     * up for the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Read from the shared server on each use; expected WebView addresses are built on it, e.g.
     * "$base/site/terms-and-conditions".
     */
    private val base get() = AppHarness.server.baseUrl()

    // ---- job 21: terms and conditions ----

    @Test
    fun termsLineOnTheLoginScreenOpensTheStoresTermsPage() {
        val home = AppHarness.startHome().get()
        val login = openLogin(home)
        // The line is matched with startsWith, so a shown text that begins with the resource
        // string counts even if more text follows it.
        val line = context.getString(R.string.terms_and_conditions_full_text)
        pump { texts(login).any { it.startsWith(line) } }
        assertTrue("no terms line: ${texts(login)}", click(login.view, texts(login).first { it.startsWith(line) }))

        // Both the fragment and its WebView are awaited, so the single() call below does not run
        // before the WebView exists.
        pump { top(home) is TermsConditionsFragment && webViews(top(home)?.view).isNotEmpty() }
        val terms = top(home) as? TermsConditionsFragment
        assertNotNull("the terms line opened ${top(home)}", terms)
        assertTrue(texts(terms).contains("Terms & Conditions"))
        val web = webViews(terms!!.view).single()
        // The shadow keeps the last URL passed to the WebView, so the address is checked without
        // any page being loaded.
        assertEquals("$base/site/terms-and-conditions", shadowOf(web).lastLoadedUrl)

        // The title bar's back button returns to the login screen.
        assertTrue(leftButton(terms.view)!!.performClick())
        pump { top(home) is LoginFragment }
        assertTrue(top(home) is LoginFragment)
    }

    @Test
    fun storeWithoutATermsPageShowsNoTermsLine() {
        // This first start only fills the stored default data that changeDefaultData edits; the
        // second start below is the one under test.
        val first = AppHarness.startHome().get()
        changeDefaultData(first) {
            // An empty terms URL is written into the general settings; the login screen built
            // after the next start must then leave out the terms line.
            it.getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("general_settings")
                .addProperty("website_terms_conditions_page_url", "")
        }
        val home = AppHarness.startHome().get()
        val login = openLogin(home)
        // The condition never holds, so this just waits out the pump's limit and gives a late
        // terms line time to appear before its absence is asserted.
        pump(3_000) { false }
        val line = context.getString(R.string.terms_and_conditions_full_text)
        assertTrue(texts(login).none { it.startsWith(line) })
    }

    // ---- job 28: side menu ----

    @Test
    fun sideMenuShowsTheStoresMenusAndOpensAPage() {
        val home = AppHarness.startHome().get()
        val menu = AppHarness.openSideMenu(home)
        // These labels are the store server's menu titles; all must be shown, in any order.
        val expected = listOf("Home", "Shop", "Blog", "About us", "Shipping and returns", "Terms and conditions")
        pump { texts(menu).containsAll(expected) }
        val shown = texts(menu)
        expected.forEach {
            assertTrue("side menu: $shown", shown.contains(it))
        }

        assertTrue(click(menu.view, "About us"))
        pump { top(home) is DetailsFragment && texts(top(home)).contains("About us") }
        val page = top(home)
        assertTrue("About us opened $page", page is DetailsFragment)
        // The page id travels in the fragment's arguments under "pageId"; 401 is the id the store
        // server gives the About us page.
        assertEquals("401", page!!.arguments?.getString("pageId"))
    }

    @Test
    fun sideMenuEntryWithChildrenUnfoldsAndOpensItsProductCategory() {
        val home = AppHarness.startHome().get()
        val menu = AppHarness.openSideMenu(home)
        // Children stay folded until their parent is tapped, so Clothing must be absent before the
        // tap on Shop.
        assertFalse("side menu: ${texts(menu)}", texts(menu).contains("Clothing"))
        assertTrue(click(menu.view, "Shop"))
        pump { texts(menu).contains("Clothing") }
        assertTrue("after Shop: ${texts(menu)}", texts(menu).contains("Accessories"))

        // Clothing opens the product list of its category (the store's product_cat 10).
        assertTrue(click(menu.view, "Clothing"))
        // Fragment commits run later on the main thread; running the pending ones here lets the
        // lookup below find the new list without a pump.
        home.supportFragmentManager.executePendingTransactions()
        // singleOrNull also gives null when two lists are present, so opening the category twice
        // fails the test too.
        val list = home.supportFragmentManager.fragments.filterIsInstance<ProductListComposeFragment>().singleOrNull()
        assertNotNull("Clothing opened ${top(home)}", list)
        assertEquals("Clothing", list!!.arguments?.getString("productListTitle"))
        // The category filter must sit inside the query with another parameter after it, e.g.
        // "...?category=10&...".
        assertTrue(list.arguments?.getString("product_url").toString(), list.arguments?.getString("product_url")!!.contains("?category=10&"))
    }

    // ---- job 29: web views ----

    @Test
    fun blogPostInWebModeOpensThePostsPageInAWebView() {
        val first = AppHarness.startHome().get()
        // Web mode for posts is turned on in the stored data; the next start reads it and opens
        // posts in a WebView instead of the native detail screen.
        changeDefaultData(first) {
            it.getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("post_settings")
                .addProperty("enable_web_view_interface_bool", 1)
        }
        val home = AppHarness.startHome().get()
        val post = "Welcome to our new store"
        pump { texts(AppHarness.homeFragment(home)).contains(post) }
        assertTrue("dashboard: ${texts(AppHarness.homeFragment(home))}", click(AppHarness.homeFragment(home)?.view, post))

        // Waits until the top fragment is the web screen and one of its WebViews has been given a
        // URL.
        pump { (top(home) as? WebViewFragment)?.let { webViews(it.view).any { w -> shadowOf(w).lastLoadedUrl != null } } == true }
        val web = top(home)
        assertTrue("the post opened $web", web is WebViewFragment)
        assertTrue(texts(web).contains(post))
        // mapNotNull then single requires exactly one WebView with a loaded address.
        assertEquals("$base/site/welcome", webViews(web!!.view).mapNotNull { shadowOf(it).lastLoadedUrl }.single())
    }

    @Test
    fun webViewOfAPageWithoutAnAddressAsksTheStoreForTheLink() {
        val home = AppHarness.startHome().get()
        // The fragment is opened directly with only a page id and a title, so the address it loads
        // has to be fetched from the store.
        val web = AppHarness.open(home, WebViewFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("pageId", "402")
                putString("pageTitle", "Shipping and returns")
            }
        })
        pump { webViews(web.view).any { shadowOf(it).lastLoadedUrl != null } }
        assertEquals("$base/site/shipping-returns", webViews(web.view).mapNotNull { shadowOf(it).lastLoadedUrl }.single())
    }

    @Test
    fun fileFieldOnAWebPageAsksForThePermissionsThenOpensThePicker() {
        val home = AppHarness.startHome().get()
        val web = AppHarness.open(home, WebViewFragment().apply {
            arguments = android.os.Bundle().apply { putString("url", "$base/site/contact") }
        })
        val view = webViews(web.view).single()
        // The chrome client set on the WebView; its onShowFileChooser is called directly, as a
        // page's file field would call it.
        val chooser = shadowOf(view).webChromeClient
        assertNotNull("no file chooser on the web view", chooser)
        // The callback does nothing and the params are null, since the test only checks what the
        // chooser starts; true means the client took the request.
        assertTrue(chooser!!.onShowFileChooser(view, { }, null))

        // Nothing granted yet: the permissions are asked for first, and no picker shows.
        val asked = shadowOf(home).lastRequestedPermission
        assertNotNull("no permission request", asked)
        assertTrue(asked!!.requestedPermissions.toList().toString(), asked.requestedPermissions.contains(Manifest.permission.CAMERA))
        // This call also drains the queue of activities started for a result, so the count after
        // the grant holds only later starts.
        assertTrue(pickers(home).isEmpty())

        // The permissions are granted on the application shadow before the result is delivered, so
        // checks made inside the callback see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        home.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        // The condition never holds; the wait gives the picker time to be started after the
        // permission result.
        pump(1_000) { false }
        assertEquals(1, pickers(home).size)
    }

    /** The file pickers started since the last call (permission requests are started for a result too). */
    private fun pickers(home: HomeActivity): List<Intent> {
        // Intents whose action is not GET_CONTENT, such as permission requests, are read and
        // dropped.
        val found = ArrayList<Intent>()
        while (true) {
            // Each read removes the entry from the shadow's queue, so the loop ends on null and a
            // later call sees only newer starts.
            val next = shadowOf(home).nextStartedActivityForResult ?: break
            if (next.intent.action == Intent.ACTION_GET_CONTENT) found.add(next.intent)
        }
        return found
    }

    // ---- job 30: chat ----

    @Test
    fun chatFromTheAccountTabOpensTheStoresChatWithoutTheBottomBar() {
        val home = AppHarness.startHome().get()
        // The edit goes to the running home's stored data before the Account tab is opened, so the
        // account screen built afterwards reads it.
        changeDefaultData(home) {
            val modules = it.getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
                .getAsJsonObject("customer_support_modules")
            modules.addProperty("status", 1)
            // One support module with module_status 1; the next test differs only in this value.
            modules.add("data", JsonParser.parseString("""[{"module_status": 1}]"""))
            modules.getAsJsonObject("chatSetting").addProperty("showChatLinkInProfile", 1)
        }
        val account = openAccount(home)
        pump { texts(account).contains("Chat with us") }
        assertTrue("account: ${texts(account)}", click(account.view, "Chat with us"))

        pump { (top(home) as? ChatScreenFragment)?.let { webViews(it.view).any { w -> shadowOf(w).lastLoadedUrl != null } } == true }
        val chat = top(home)
        assertTrue("the chat row opened $chat", chat is ChatScreenFragment)
        assertEquals("$base/site/contact", webViews(chat!!.view).mapNotNull { shadowOf(it).lastLoadedUrl }.single())
        // The bottom bar is hidden while the chat shows and must be visible again after back.
        assertEquals(View.GONE, home.mBinding.bottomNav.visibility)

        // Back closes the chat on the Home tab, with the bottom bar back.
        home.onBackPressedDispatcher.onBackPressed()
        pump { top(home) !is ChatScreenFragment }
        // The chat may stay in the fragment manager, so the check is that none is both added and
        // not hidden.
        assertTrue(home.supportFragmentManager.fragments.none { it is ChatScreenFragment && it.isAdded && !it.isHidden })
        assertEquals(View.VISIBLE, home.mBinding.bottomNav.visibility)
    }

    @Test
    fun chatRowHiddenWhileNoSupportModuleIsOn() {
        val home = AppHarness.startHome().get()
        changeDefaultData(home) {
            val modules = it.getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
                .getAsJsonObject("customer_support_modules")
            modules.addProperty("status", 1)
            // With the only module at status 0, the chat row must stay hidden although the profile
            // chat link setting is on.
            modules.add("data", JsonParser.parseString("""[{"module_status": 0}]"""))
            modules.getAsJsonObject("chatSetting").addProperty("showChatLinkInProfile", 1)
        }
        val account = openAccount(home)
        // The condition never holds; the wait lets the account screen finish before the row's
        // absence is asserted.
        pump(3_000) { false }
        assertFalse(texts(account).contains("Chat with us"))
    }

    // ---- job 32: ads ----

    @Test
    fun appOpenAdThatNeverFillsLetsTheStartGoOnToTheDashboard() {
        val first = AppHarness.startHome().get()
        changeDefaultData(first) {
            val monetization = it.getAsJsonObject("theme").getAsJsonObject("app_monetization")
            // Implementation version "2" with an active app-open ad and an active banner; no ad
            // ever fills in the test, so the start must go on without one.
            monetization.addProperty("implementation_version", "2")
            monetization.add("app_monetization_data", JsonParser.parseString("""[
              {"type": "app_open", "ad_status": "active", "ad_position": "1", "android_ad_unit_id": "unit-open", "location": []},
              {"type": "banner", "ad_status": "active", "ad_position": "2", "android_ad_unit_id": "unit-banner",
               "location": [{"module_name": "post_details", "item": "all", "ad_position": "top"}]}
            ]"""))
        }
        // The next start shows the app-open ad (none comes) and goes on to the dashboard.
        val home = AppHarness.startHome().get()
        // The dashboard product shows only once the start has passed the app-open ad.
        pump { texts(AppHarness.homeFragment(home)).contains("Classic T-shirt") }
        assertTrue(texts(AppHarness.homeFragment(home)).contains("Classic T-shirt"))
        // The store's ads are kept for the screens that show them.
        assertEquals(listOf("app_open", "banner"), ApiData.getInstance().getAdvertisementsData(home)?.map { it.type })
    }

    // ---- job 33: offline cache ----

    @Test
    fun dashboardSeenOnlineShowsAgainWhenTheAppStartsOffline() {
        // The switch lives on the shared server, so the finally block turns it off again for the
        // tests after this one.
        AppHarness.server.setSwitch("enable_offline_mode", true)
        try {
            val online = AppHarness.startHome()
            pump { texts(AppHarness.homeFragment(online.get())).contains("Classic T-shirt") }
            // The online start sets this static flag from the store's offline-mode switch.
            assertTrue(ThemeColors.offlineModeEnabled)
            // The online activity is torn down so the offline start below is the only running
            // home.
            online.pause().stop().destroy()

            // From here the shadow connectivity manager reports no network.
            setOnline(false)
            val home = startOffline()
            // Without a network the dashboard can only come from what the online start cached.
            pump { texts(AppHarness.homeFragment(home)).contains("Classic T-shirt") }
            val dashboard = texts(AppHarness.homeFragment(home))
            assertTrue("offline dashboard: $dashboard", dashboard.containsAll(listOf("Featured", "Clothing", "Classic T-shirt")))
        } finally {
            AppHarness.server.setSwitch("enable_offline_mode", false)
            // The offline flags are static and outlive the test, so they are cleared whatever
            // happened.
            resetOfflineMode()
        }
    }

    @Test
    fun menusSeenOnlineShowOfflineWithTheirChildren() {
        AppHarness.server.setSwitch("enable_offline_mode", true)
        try {
            val online = AppHarness.startHome()
            val seen = AppHarness.openSideMenu(online.get())
            assertTrue(texts(seen).contains("Terms and conditions"))
            online.pause().stop().destroy()

            setOnline(false)
            val home = startOffline()
            val menu = AppHarness.openSideMenu(home)
            assertTrue("offline menu: ${texts(menu)}", texts(menu).containsAll(listOf("Shop", "About us", "Terms and conditions")))
            // Tapping Shop offline must still unfold its children, so the cache must hold the
            // menu's child entries too.
            assertTrue(click(menu.view, "Shop"))
            pump { texts(menu).contains("Clothing") }
            assertTrue("offline menu after Shop: ${texts(menu)}", texts(menu).contains("Accessories"))
        } finally {
            AppHarness.server.setSwitch("enable_offline_mode", false)
            resetOfflineMode()
        }
    }

    /** A blog category's posts seen online with offline mode on list again offline. */
    @Test
    fun blogCategorySeenOnlineListsItsPostsOffline() = blogCategorySeenOnline("News", "Welcome to our new store") { home ->
        val news = openBlogCategory(home, "News")
        // Both News posts must list offline, from what the online pass cached.
        pump { texts(news).containsAll(listOf("Holiday opening hours", "Welcome to our new store")) }
        assertTrue("offline News: ${texts(news)}", texts(news).containsAll(listOf("Holiday opening hours", "Welcome to our new store")))
        assertFalse(texts(news).contains("Caring for wool"))
    }

    /** Offline, a cached post's tag chip lists the cached posts with that tag only (a screen tall enough for the chips). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2400dp")
    fun tagOfACachedPostListsOnlyItsCachedPostsOffline() = blogCategorySeenOnline("Style guides", "How to wash cotton tees") { home ->
        val guides = openBlogCategory(home, "Style guides")
        pump { texts(guides).contains("Layering for winter") }
        assertTrue(click(guides.view, "Layering for winter"))
        pump { top(home) is DetailsFragment && texts(top(home)).contains("#winter") }
        assertTrue("post: ${texts(top(home))}", click(top(home)?.view, "#winter"))
        // The tag's list is the same fragment type as the category list, so the identity check
        // keeps the still-open guides list from matching.
        pump { top(home).let { it is ArticleDetailFragment && it !== guides && texts(it).contains("Caring for wool") } }
        // The cotton-tees post was cached from Style guides online, yet it must not appear under
        // #winter offline.
        assertFalse("offline #winter: ${texts(top(home))}", texts(top(home)).contains("How to wash cotton tees"))
    }

    // ---- helpers ----

    private fun prefs() = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Changes the store's default data as the app keeps it (a store configured otherwise). */
    private fun changeDefaultData(context: Context, change: (JsonObject) -> Unit) {
        // Reads the JSON the app stored under default_data, falling back to an empty object when
        // none is stored.
        val data = JsonParser.parseString(prefs().getString("default_data", "{}")).asJsonObject
        change(data)
        // Saved back through ApiData, so the next reader of the default data sees the edited
        // store.
        ApiData.getInstance().setDefaultData(context, data.toString())
    }

    private fun setOnline(on: Boolean) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Both the default network and the active network info are cleared, so either way of
        // checking the connection reports offline.
        shadowOf(connectivity).setDefaultNetworkActive(on)
        if (!on) shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    private fun resetOfflineMode() {
        // Two separate static flags hold the offline state; each is reset.
        ThemeColors.offlineModeEnabled = false
        AMSColorUtils.setOfflineModeEnabled(false)
    }

    /** The launcher started with no network: the home activity it opens. */
    private fun startOffline(): HomeActivity {
        // The harness is reset before the launcher is built, as in StartJobsTest's launch.
        AppHarness.freshTest()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var started: android.content.Intent? = null
        // Each read consumes the next started intent; the loop ends once the launcher has started
        // one.
        pump { started = shadowOf(main.get()).nextStartedActivity; started != null }
        assertEquals("offline start: ${main.get().supportFragmentManager.fragments}",
            HomeActivity::class.java.name, started?.component?.className)
        // Home is built from the very intent the launcher sent, so its extras carry over.
        val home: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java, started).setup()
        return home.get()
    }

    /**
     * With offline mode on, the Blog tab's category [name] seen online until it lists [post]; then
     * [offline] with the home activity of a start without network.
     */
    private fun blogCategorySeenOnline(name: String, post: String, offline: (HomeActivity) -> Unit) {
        // Turned on before the online start, so that start caches what it sees.
        AppHarness.server.setSwitch("enable_offline_mode", true)
        // The list's endless loading placeholders would otherwise keep the looper in frames.
        ShadowChoreographer.setPaused(true)
        try {
            val online = AppHarness.startHome()
            val seen = openBlogCategory(online.get(), name)
            // pump's result is asserted directly, so a timeout fails with the texts shown online.
            assertTrue("online $name: ${texts(seen)}", pump { texts(seen).contains(post) })
            online.pause().stop().destroy()

            setOnline(false)
            // The offline checks run on a new home started by the launcher without a network.
            offline(startOffline())
        } finally {
            ShadowChoreographer.setPaused(false)
            AppHarness.server.setSwitch("enable_offline_mode", false)
            resetOfflineMode()
        }
    }

    /** The Blog tab's category [name]: its post list. */
    private fun openBlogCategory(home: HomeActivity, name: String): ArticleDetailFragment {
        // The Blog tab shows a category list; the wait lasts until the named category is among its
        // texts.
        home.selectTab(HomeActivity.TAB_BLOG)
        pump { (top(home) as? CategoryFragment)?.let { texts(it).contains(name) } == true }
        assertTrue("blog tab: ${texts(top(home))}", click(top(home)?.view, name))
        pump { top(home) is ArticleDetailFragment }
        return top(home) as ArticleDetailFragment
    }

    /** The left button of the first title bar under [root]. */
    private fun leftButton(root: View?): ImageView? {
        // Only the first title bar under the root is searched.
        val bar = all(root, AMSTitleBar::class.java).firstOrNull() ?: return null
        // The back button is taken to be the first visible image in the bar that has a click
        // listener.
        return all(bar, ImageView::class.java).firstOrNull { it.visibility == View.VISIBLE && it.hasOnClickListeners() }
    }

    private fun webViews(root: View?) = all(root, WebView::class.java)

    /**
     * Depth-first, parent before children; all calls add to the same out list, and a null root
     * returns it unchanged.
     */
    private fun <T : View> all(root: View?, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (root == null) return out
        if (type.isInstance(root)) out.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) all(root.getChildAt(i), type, out)
        return out
    }
}
