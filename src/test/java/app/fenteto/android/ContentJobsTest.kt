package app.fenteto.android

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import com.google.gson.JsonParser
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import home.ArticleDetailFragment
import home.BookmarkFragment
import home.CategoryFragment
import home.CustomPostComposeFragment
import home.DetailsFragment
import home.LoginFragment
import home.PageListFragment
import home.PageListFragment2
import home.ProfileFragmentCompose
import home.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The content jobs: blog posts (list, details, share), blog
 * categories, store pages (list and details) and search with its history, each reached the way a
 * user reaches it from the home screen, against the store server.
 */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {

    // ---- job 16: blog posts list and details ----------------------------------------------------

    @Test
    fun latestPostsListOpensAPostAndShareSendsItsLink() {
        val home = startHome()
        val list = openLatestPosts(home)
        assertTrue(click(list.view, "How to wash cotton tees"))
        val details = waitFor<DetailsFragment>(home) { texts(it).contains("How to wash cotton tees") }
        assertTrue("title bar: ${texts(details)}", rightButton(details.view, 0))
        val chooser = shadowOf(home).nextStartedActivity
        assertNotNull("share started nothing", chooser)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(AppHarness.server.baseUrl() + "/site/wash-cotton", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bookmarkOnAPostRowAsksForALoginThenSavesTheBookmarkAtTheStore() {
        val home = startHome()
        val list = openLatestPosts(home)
        assertTrue("no bookmark toggle: ${texts(list)}", tapInRow(list.view, "How to wash cotton tees"))
        // Signed out, the tap opens the login screen; the bookmark is made once signed in.
        logIn(waitFor<LoginFragment>(home) { true }, "demo@example.com", "demo1234")
        assertTrue("still on ${top(home)}", until { top(home) === list })
        assertTrue("store's bookmarks: ${storeBookmarks(home)}", until { storeBookmarks(home).contains(202L) })
        // The Account tab's saved posts list it.
        openSaved(home)
    }

    /** Signed in from a row's bookmark, another row's bookmark on the same list is saved too. */
    @Test
    fun afterTheLoginFromARowsBookmarkAnotherRowsBookmarkIsSaved() {
        val home = startHome()
        val list = bookmarkSignedOut(home)
        assertTrue(tapInRow(list.view, "Welcome to our new store"))
        assertTrue("store's bookmarks: ${storeBookmarks(home)}", until { storeBookmarks(home).contains(201L) })
    }

    /** A bookmark taken off on the Saved screen leaves the store and the screen. */
    @Test
    fun removingABookmarkOnTheSavedScreenTakesItsRowAway() {
        val home = startHome()
        bookmarkSignedOut(home)
        val saved = openSaved(home)
        assertTrue(tapInRow(saved.view, "How to wash cotton tees"))
        assertTrue("store's bookmarks: ${storeBookmarks(home)}", until { storeBookmarks(home).isEmpty() })
        assertTrue("shown: ${texts(saved)}", until { !texts(saved).contains("How to wash cotton tees") })
    }

    /** A screen tall enough for the related posts under the post (a lazy list lays out only what shows). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2400dp")
    fun aPostOpenedByIdShowsItsRelatedPostsWhoseBookmarkAsksForALogin() {
        val home = startHome()
        // As the side menu opens a post item.
        val post = DetailsFragment().apply {
            arguments = android.os.Bundle().apply { putString("postId", "202"); putString("postTitle", "How to wash cotton tees"); putBoolean("fromPost", true) }
        }
        home.showFragment(post, true)
        // Related by category (the store's related_to): the other post of "Care tips".
        assertTrue("shown: ${texts(post)}", until { texts(post).containsAll(listOf("Related posts", "Caring for wool")) })
        assertFalse(texts(post).contains("Holiday opening hours"))

        assertTrue(tapInRow(post.view, "Caring for wool"))
        val login = waitFor<LoginFragment>(home) { true }
        assertEquals("205", login.bookmarkItemId)
    }

    /** A tag chip on a post lists the posts with that tag. */
    @Test
    fun aPostsTagChipListsThePostsWithThatTag() {
        val home = startHome()
        val list = openLatestPosts(home)
        assertTrue(click(list.view, "How to wash cotton tees"))
        val details = waitFor<DetailsFragment>(home) { texts(it).contains("#cotton") }
        assertTrue(click(details.view, "#cotton"))
        val tagged = waitFor<ArticleDetailFragment>(home) { it !== list && texts(it).contains("How to wash cotton tees") }
        assertFalse("not tagged cotton: ${texts(tagged)}", texts(tagged).contains("Welcome to our new store"))
    }

    // ---- job 17: blog categories -----------------------------------------------------------------

    @Test
    fun blogTabListsTheCategoriesAndACategoryListsItsPosts() {
        val home = startHome()
        home.selectTab(HomeActivity.TAB_BLOG)
        val categories = waitFor<CategoryFragment>(home) { texts(it).containsAll(listOf("News", "Style guides")) }
        assertTrue(click(categories.view, "News"))
        val news = waitFor<ArticleDetailFragment>(home) { texts(it).contains("Holiday opening hours") }
        assertTrue(texts(news).contains("Welcome to our new store"))
        assertFalse("posts of another category: ${texts(news)}", texts(news).contains("Caring for wool"))
    }

    /** Below Android 13 the blog tab lists the categories too (the list was built only from 13 on). */
    @Test
    fun blogTabListsTheCategoriesBelowAndroid13() {
        val home = startHome()
        val sdk = android.os.Build.VERSION.SDK_INT
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION::class.java, "SDK_INT", 32)
        try {
            home.selectTab(HomeActivity.TAB_BLOG)
            waitFor<CategoryFragment>(home) { texts(it).containsAll(listOf("News", "Style guides")) }
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun aBlogCategoryWithSubcategoriesOpensThemByItsArrow() {
        val home = startHome()
        home.selectTab(HomeActivity.TAB_BLOG)
        val categories = waitFor<CategoryFragment>(home) { texts(it).contains("Style guides") }
        assertFalse(texts(categories).contains("Care tips"))
        assertTrue(tapInRow(categories.view, "Style guides"))
        val sub = waitFor<CategoryFragment>(home) { it !== categories && texts(it).contains("Care tips") }
        assertTrue(click(sub.view, "Care tips"))
        waitFor<ArticleDetailFragment>(home) { texts(it).containsAll(listOf("How to wash cotton tees", "Caring for wool")) }
    }

    /**
     * The side menu's custom post type entry lists its posts; its taxonomy entry the terms, a term
     * its posts (once: they reloaded without end), and a post opens with its own content.
     */
    @Test
    fun sideMenuCustomPostTypeAndTaxonomyEntriesListTheirPostsAndTerms() {
        val home = startHome()
        val lookbooks = openLookbooks(home)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(until { top(home) !== lookbooks })

        assertTrue(click(AppHarness.openSideMenu(home).view, "Seasons"))
        val seasons = waitFor<PageListFragment2>(home) { texts(it).containsAll(listOf("Winter", "Summer")) }
        assertTrue(click(seasons.view, "Summer"))
        val summer = waitFor<CustomPostComposeFragment>(home) { texts(it).contains("Summer lookbook") }
        assertFalse("posts of another season: ${texts(summer)}", texts(summer).contains("Winter lookbook"))
        assertTrue(click(summer.view, "Summer lookbook"))
        val post = waitFor<DetailsFragment>(home) { htmlOf(it).isNotEmpty() }
        until(2_000) { false }
        assertTrue("post content: ${htmlOf(post)}", htmlOf(post).all { it.contains("Tees, caps and sunglasses.") })
    }

    /** A post tapped in the side menu's custom post type list (asked for by its id) opens with its own content. */
    @Test
    fun aLookbookTappedInTheSideMenusLookbooksListShowsItsContent() {
        val home = startHome()
        assertTrue(click(openLookbooks(home).view, "Holiday lookbook"))
        waitFor<DetailsFragment>(home) { htmlOf(it).any { h -> h.contains("Gift boxes, scarves and mugs.") } }
    }

    // ---- job 18: pages list and details ----------------------------------------------------------

    @Test
    fun morePagesListOpensAPageWithItsContent() {
        val home = startHome()
        assertTrue(clickViewAll(home, "More"))
        val pages = waitFor<PageListFragment>(home) { texts(it).contains("Shipping and returns") }
        assertTrue(click(pages.view, "Shipping and returns"))
        val page = waitFor<DetailsFragment>(home) { texts(it).contains("Shipping and returns") }
        assertTrue("page content: ${htmlOf(page)}", until { htmlOf(page).any { it.contains("Orders ship within two working days.") } })
    }

    /** A page of a list the store sends (here a page search's) opens that page. */
    @Test
    fun aPageListedByThePageSearchOpensThatPage() {
        val home = startHome()
        // As the page search opens its results.
        val pages = PageListFragment().apply {
            arguments = android.os.Bundle().apply { putString("searchValue", "returns"); putString("postTitle", "returns") }
        }
        home.showFragment(pages, true)
        assertTrue("shown: ${texts(pages)}", until { texts(pages).contains("Shipping and returns") })
        assertTrue(click(pages.view, "Shipping and returns"))
        waitFor<DetailsFragment>(home) { texts(it).contains("Shipping and returns") }
    }

    @Test
    fun aPageTheStoreDoesNotHaveShowsTheTimeout() {
        val home = startHome()
        // As the side menu opens a page item.
        val missing = DetailsFragment().apply {
            arguments = android.os.Bundle().apply { putString("pageId", "999"); putString("pageTitle", "Gone") }
        }
        home.showFragment(missing, true)
        assertTrue("shown: ${texts(missing)}", until { texts(missing).containsAll(listOf("Something went wrong, please try again", "Retry")) })
    }

    // ---- job 19: search with history -------------------------------------------------------------

    @Test
    fun postSearchListsMatchingPostsAndKeepsTheHistory() {
        val home = startHome()
        val list = openLatestPosts(home)
        assertTrue(rightButton(list.view, 0))
        val search = waitFor<SearchFragment>(home) { true }
        assertTrue(type(search.view, "wool"))
        val results = waitFor<ArticleDetailFragment>(home) { it !== list && texts(it).contains("Caring for wool") }
        assertFalse("not a match: ${texts(results)}", texts(results).contains("Holiday opening hours"))
        assertEquals(listOf("wool"), ApiData.getInstance().getPostSearchData(home)?.take(1))
        // Back on the search screen the history offers the term again.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(until { texts(search).contains("wool") })
    }

    @Test
    fun aSearchWithoutMatchesSaysNoPostsFound() {
        val home = startHome()
        val list = openLatestPosts(home)
        assertTrue(rightButton(list.view, 0))
        val search = waitFor<SearchFragment>(home) { true }
        assertTrue(type(search.view, "zebra-${counter.incrementAndGet()}"))
        waitFor<ArticleDetailFragment>(home) { it !== list && texts(it).contains("No posts found") }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private val counter = AtomicInteger()

    private var started: org.robolectric.android.controller.ActivityController<HomeActivity>? = null

    @org.junit.Before
    fun pauseFrames() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    }

    @After
    fun closeApp() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        started?.close()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    }

    /**
     * Runs the main looper (and its clock) in 100 ms steps while the network answers, until
     * [done] or [timeoutMs] of wall time.
     */
    private fun until(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        // A placeholder's endless animation makes Robolectric run frames for ever: after a while
        // animations are turned off (as on a device with animations off) so the looper settles.
        val calm = Thread {
            try {
                Thread.sleep(4_000)
                Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
            } catch (e: InterruptedException) {
                return@Thread
            }
        }.apply { isDaemon = true; start() }
        try {
            while (System.currentTimeMillis() < end) {
                looper.idleFor(Duration.ofMillis(100))
                if (done()) return true
                Thread.sleep(10)
            }
        } finally {
            calm.interrupt()
        }
        return done()
    }

    private fun startHome(): HomeActivity {
        val home = AppHarness.startHome().also { started = it }.get()
        assertTrue(until { texts(AppHarness.homeFragment(home)).contains("Latest posts") })
        return home
    }

    /** Waits until the screen on top is a [T] and [done] holds for it. */
    private inline fun <reified T : Fragment> waitFor(home: HomeActivity, crossinline done: (T) -> Boolean): T {
        var found: T? = null
        until { (top(home) as? T)?.takeIf { done(it) }?.also { found = it } != null }
        return found ?: throw AssertionError("expected ${T::class.java.simpleName}; on top: ${top(home)?.javaClass?.simpleName} ${texts(top(home))}")
    }

    /** Signed out, a Latest posts row's bookmark; the login it asks for (a new account) saves it: the list. */
    private fun bookmarkSignedOut(home: HomeActivity): ArticleDetailFragment {
        val list = openLatestPosts(home)
        assertTrue(tapInRow(list.view, "How to wash cotton tees"))
        logIn(waitFor<LoginFragment>(home) { true }, newAccount())
        assertTrue("on ${top(home)}", until { top(home) === list && storeBookmarks(home) == listOf(202L) })
        return list
    }

    /** The Account tab's saved posts, once they list "How to wash cotton tees". */
    private fun openSaved(home: HomeActivity): BookmarkFragment {
        assertTrue(click(home.window.decorView, "Account"))
        val profile = waitFor<ProfileFragmentCompose>(home) { texts(it).contains("Saved") }
        assertTrue(click(profile.view, "Saved"))
        return waitFor<BookmarkFragment>(home) { texts(it).contains("How to wash cotton tees") }
    }

    /** The side menu's "Lookbooks" entry: the list of the store's lookbooks. */
    private fun openLookbooks(home: HomeActivity): PageListFragment2 {
        assertTrue(click(AppHarness.openSideMenu(home).view, "Lookbooks"))
        return waitFor(home) { texts(it).containsAll(listOf("Winter lookbook", "Summer lookbook", "Holiday lookbook")) }
    }

    /** The dashboard's "Latest posts" block's "View all": the blog post list. */
    private fun openLatestPosts(home: HomeActivity): ArticleDetailFragment {
        assertTrue(clickViewAll(home, "Latest posts"))
        return waitFor(home) { texts(it).contains("How to wash cotton tees") }
    }

    /** Clicks the "View all" of the dashboard block headed [label]. */
    private fun clickViewAll(home: HomeActivity, label: String): Boolean {
        val header = all(AppHarness.homeFragment(home)?.view, TextView::class.java).firstOrNull { it.text.toString() == label && it.isShown }
            ?: return false
        return click(header.parent as View, "View all")
    }

    private fun <T : View> all(root: View?, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (root == null) return out
        if (type.isInstance(root)) out.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) all(root.getChildAt(i), type, out)
        return out
    }

    /**
     * The HTML the web views under [fragment] were given. Compose roots are laid out first, as
     * texts() does: Robolectric draws nothing, and a lazy list composes (and so loads) the items
     * that came after its last pass only when measured.
     */
    private fun htmlOf(fragment: Fragment): List<String> {
        all(fragment.view, View::class.java).forEach { (it as? RootForTest)?.measureAndLayoutForTest() }
        return all(fragment.view, WebView::class.java).mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data ?: shadowOf(it).lastLoadedUrl }
    }

    /** Clicks the [index]-th right button of the first shown title bar under [root]. */
    private fun rightButton(root: View?, index: Int): Boolean {
        val bar = all(root, AMSTitleBar::class.java).firstOrNull { it.isShown } ?: return false
        val field = AMSTitleBar::class.java.getDeclaredField("rightContainer").apply { isAccessible = true }
        val button = (field.get(bar) as ViewGroup).getChildAt(index) ?: return false
        return button.performClick()
    }

    /**
     * Taps the one clickable inside the clickable row showing [title]: a post's bookmark toggle,
     * a category's arrow.
     */
    private fun tapInRow(root: View?, title: String): Boolean {
        fun shows(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true || n.children.any { shows(it) }
        fun clickables(n: SemanticsNode, out: MutableList<SemanticsNode>): List<SemanticsNode> {
            if (n.config.getOrNull(SemanticsActions.OnClick) != null) out.add(n)
            n.children.forEach { clickables(it, out) }
            return out
        }
        for (compose in all(root, View::class.java).filterIsInstance<RootForTest>()) {
            compose.measureAndLayoutForTest()
            val row = clickables(compose.semanticsOwner.unmergedRootSemanticsNode, ArrayList()).lastOrNull { shows(it) } ?: continue
            val toggle = clickables(row, ArrayList()).firstOrNull { it !== row } ?: return false
            return toggle.config[SemanticsActions.OnClick].action?.invoke() == true
        }
        return false
    }

    /** The post ids the store keeps bookmarked for the user the app signed in. */
    private fun storeBookmarks(context: android.content.Context): List<Long> {
        val login = ApiData.getInstance().getLoginData(context) ?: return emptyList()
        val c = URL(AppHarness.server.baseUrl() + "/api/wc/bookmarks").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "${login.token_type} ${login.access_token}")
        if (c.responseCode != 200) return emptyList()
        val answer = JsonParser.parseString(c.inputStream.bufferedReader().readText())
        val posts = if (answer.isJsonArray) answer.asJsonArray else answer.asJsonObject.getAsJsonArray("data")
        return posts.map { it.asJsonObject.get("id").asLong }
    }

    /** A new account at the store (as a sign-up makes), with the password "secret-1": its email. */
    private fun newAccount(): String {
        val email = "reader-${System.nanoTime()}-${counter.incrementAndGet()}@example.com"
        val c = URL(AppHarness.server.baseUrl() + "/api/wc/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("{\"email\": \"$email\", \"password\": \"secret-1\"}".toByteArray()) }
        assertEquals(201, c.responseCode)
        return email
    }

    /** Logs in as [email] with [password] on the login screen [login]. */
    private fun logIn(login: LoginFragment, email: String, password: String = "secret-1") {
        val form = login.binding.amsLoginView
        if (texts(form).contains("Already have an account? Log in")) click(form, "Already have an account? Log in")
        form.emailInput.setText(email)
        form.passwordInput.setText(password)
        form.continueButton.performClick()
    }

    /** Types [text] in the search field under [root] and sends the keyboard's search action. */
    private fun type(root: View?, text: String): Boolean {
        val field = all(root, EditText::class.java).firstOrNull { it.isShown } ?: return false
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return true
    }
}
