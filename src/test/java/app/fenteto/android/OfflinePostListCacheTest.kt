/*
 * A dynamic proxy that implements ApiInterface answers only getAllBlogsResponse and counts each
 * call, and an in-memory Room database holds the cache. Each fetch builds a new PostListFetcher
 * and PostRepository over that same proxy and database. The single test first fetches while
 * connected and then cuts the shadow network off. The call count must stay at one for the rest of
 * the test, so every later result has to come from the database.
 */
package app.fenteto.android

import android.app.Application
import android.net.ConnectivityManager
import androidx.room.Room
import app.fenteto.android.base.AppDatabase
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.NetworkManager
import app.network.requests.PostListFetcher
import app.network.requests.PostRepository
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.ThemeColors

/**
 * Offline cache (job 33): a blog post list fetched online by PostListFetcher with offline mode on
 * is written through PostListDao into a Room database, and the same fetcher reads it back from
 * there (paged, filtered by category and searched) once the device is offline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the database needs no app start-up
class OfflinePostListCacheTest {

    /**
     * Three posts with ids 11, 12 and 13, in categories [3], [35] and [3, 8]. Only 12 is sticky,
     * only 11 has an image, "Olives" appears only in 12's content, and every title contains
     * "post".
     */
    private val posts = """[
      {"id":11,"date":"2024-01-01T10:00:00","slug":"first","status":"publish","type":"post",
       "link":"https://store.test/first","title":{"rendered":"First post"},
       "content":{"rendered":"<p>Hello</p>","protected":false},"excerpt":{"rendered":"Hi"},
       "featured_image_src":"https://store.test/1.jpg","sticky":false,"format":"standard",
       "categories":[3]},
      {"id":12,"date":"2024-01-02T10:00:00","slug":"second","status":"publish","type":"post",
       "link":"https://store.test/second","title":{"rendered":"Second post"},
       "content":{"rendered":"<p>Olives</p>","protected":false},"excerpt":{"rendered":"Oh"},
       "sticky":true,"format":"standard","categories":[35]},
      {"id":13,"date":"2024-01-03T10:00:00","slug":"third","status":"publish","type":"post",
       "link":"https://store.test/third","title":{"rendered":"Third post"},
       "content":{"rendered":"<p>Bye</p>","protected":false},"excerpt":{"rendered":"Bye"},
       "sticky":false,"format":"standard","categories":[3,8]}
    ]"""

    /**
     * Counts proxy calls. It becomes 1 after the online fetch, and the last assertion checks that
     * no offline fetch added to it.
     */
    private var networkCalls = 0

    /** The store's posts endpoint; every other call fails the test. */
    private val api = Proxy.newProxyInstance(
        ApiInterface::class.java.classLoader, arrayOf(ApiInterface::class.java)
    ) { _, method, _ ->
        if (method.name != "getAllBlogsResponse") throw UnsupportedOperationException(method.name)
        // Counted before the parse, so even a call whose answer is never used still counts.
        networkCalls++
        JsonParser.parseString(posts)
    } as ApiInterface

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built per test instance, so the test starts with an empty cache, and closed in tearDown.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()

    @After
    fun tearDown() {
        database.close()
        // offlineModeEnabled is a global static flag, so it is reset here to keep it from carrying
        // into other tests in the same JVM.
        ThemeColors.offlineModeEnabled = false
    }

    /**
     * Each call copies the maps into new HashMaps and blocks until the suspending fetch returns.
     */
    private fun fetch(params: Map<String, Any>, query: Map<String, Any>) = runBlocking {
        PostListFetcher(
            HashMap(params), PostRepository(api, database, NetworkManager(context)),
            "https://store.test/wp-json/wp/v2/posts", HashMap(query)
        ).fetch()
    }

    @Test
    fun postListCachedOnlineIsReadBackOffline() {
        // Set before the online fetch, because the post list is written to the cache only while
        // offline mode is on.
        ThemeColors.offlineModeEnabled = true
        val blogs = mapOf<String, Any>("item_type" to "blogs")

        assertTrue(NetworkManager(context).isConnectedToInternet())
        // With per_page 10 and page 1, the one page holds all three posts.
        val online = fetch(blogs, mapOf("per_page" to 10, "page" to 1))
        assertEquals(listOf(11L, 12L, 13L), online.map { it.id })
        assertEquals(1, networkCalls)

        // Offline from here on.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Both the default network and the active network info are cleared, so NetworkManager
        // reports no connection, as the next line checks.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(NetworkManager(context).isConnectedToInternet())

        // Offline paging: per_page 2, page 1 gives 11 and 12, and page 2 starts at offset 2,
        // giving only 13.
        val page1 = fetch(blogs, mapOf("per_page" to 2, "page" to 1))
        assertEquals(listOf(11L, 12L), page1.map { it.id })
        assertEquals("First post", page1[0].title?.rendered)
        assertEquals("<p>Hello</p>", page1[0].content?.rendered)
        assertEquals("Hi", page1[0].excerpt?.rendered)
        assertEquals("https://store.test/1.jpg", page1[0].featuredImageSource)
        assertEquals(true, page1[1].sticky)
        assertEquals(listOf(13L), fetch(blogs, mapOf("per_page" to 2, "page" to 2)).map { it.id })

        // Category 3 (from the posts' numeric "categories" arrays; not 35), alone and with a
        // search, and a search in the content.
        assertEquals(
            listOf(11L, 13L),
            fetch(blogs + ("id" to "3"), mapOf("per_page" to 10, "page" to 1)).map { it.id }
        )
        // Every title contains "post", so adding the search keeps the category result of 11 and
        // 13, which shows the two filters combine.
        assertEquals(
            listOf(11L, 13L),
            fetch(blogs + ("id" to "3"), mapOf("per_page" to 10, "page" to 1, "search" to "post")).map { it.id }
        )
        // "Olives" is only in 12's content and not in its title.
        assertEquals(
            listOf(12L),
            fetch(blogs, mapOf("per_page" to 10, "page" to 1, "search" to "Olives")).map { it.id }
        )
        // Still one call after all the offline fetches above.
        assertEquals(1, networkCalls)
    }
}
