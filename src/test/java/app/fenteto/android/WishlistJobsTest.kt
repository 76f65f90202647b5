package app.fenteto.android

import android.content.Context
import android.graphics.drawable.DrawableWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.homeFragment
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.settle
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.AppHarness.typeInto
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.JsonParser
import home.BillingFragmentHost
import home.GalleryFragment
import home.LoginFragment
import home.OrderResultFragment
import home.ProductDetailsFragment
import home.ProductDetailsFragment2
import home.ProductListComposeFragment
import home.ProfileFragmentCompose
import home.WishListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/**
 * The wishlist (job 15), product reviews (24), in-app purchases (31) and the product image
 * gallery (34), driven from the app's start against the store server, with the refusals they
 * rest on. Play Billing has no store here: a purchase the app is told of must still be verified
 * by the store, which refuses it, so nothing is unlocked.
 */
@RunWith(RobolectricTestRunner::class)
class WishlistJobsTest {

    /**
     * Null until start() runs; stopApp closes it only when a test has started the app.
     */
    private var controller: ActivityController<HomeActivity>? = null
    /**
     * Throws if read before start().
     */
    private val home: HomeActivity get() = controller!!.get()

    @Before
    fun pauseFrames() {
        // Compose's endless shimmer animations would otherwise keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stopApp() {
        controller?.close()
        // Clears the static pause so that it does not carry over to the tests that run after this
        // class.
        ShadowChoreographer.setPaused(false)
    }

    // ---- the jobs -------------------------------------------------------------------------

    /** Job 15: the heart on a product's details wishlists it at the store; the wishlist screen loads it. */
    @Test
    fun wishlistHeartAddsTheProductAndTheWishlistScreenLoadsIt() {
        // The login is stored before start, so the app finds it in its preferences when it starts.
        val token = signIn(newEmail("wish"))
        start()
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Reviews (2)")
        details.view!!.findViewById<View>(R.id.clWishlist).performClick()
        // pump returns whether the condition came true in time, and the store is asked again over
        // HTTP on each check.
        assertTrue(pump { storeWishlist(token) == listOf("Classic T-shirt") })
        back()
        assertTrue(click(home.window.decorView, "Account"))
        screen<ProfileFragmentCompose>("Wishlist")
        tap("Wishlist")
        // The screen shows the wishlist the store answered. Its pages and the whole list (which
        // stores the ids and counts them) are two loads that may land in either order: the count
        // shows once the whole list is in.
        val wishlist = screen<WishListFragment>("Wishlist")
        assertTrue(texts(wishlist).toString(), pump { texts(wishlist).containsAll(listOf("Classic T-shirt", "1 Items")) })
        // The Classic T-shirt is product 101 at the store, so the phone keeps the id the store
        // answered and not a name.
        assertEquals(listOf("101"), ApiData.getInstance().getWishListData(home))
    }

    /** The heart in a product's title bar adds it to the wishlist; a second tap removes it. */
    @Test
    fun titleBarHeartAddsAndThenRemoves() {
        val token = signIn(newEmail("title-heart"))
        start()
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Reviews (2)")
        // wishButton is private in AMSTitleBar, so it is read by reflection, and again on each
        // call.
        fun heart() = AMSTitleBar::class.java.getDeclaredField("wishButton").apply { isAccessible = true }
            .get(details.view!!.findViewById(R.id.amsTitleBar)) as View
        heart().performClick()
        assertTrue(pump { storeWishlist(token) == listOf("Classic T-shirt") })
        // Waits past the tap debounce's second; a second tap inside it would be dropped and
        // nothing removed.
        settle(1_100)
        heart().performClick()
        assertTrue(pump { storeWishlist(token).isEmpty() })
    }

    /** A list card's heart shows the user's wishlisted product; one tap removes it at the store. */
    @Test
    fun listHeartShowsTheWishlistAndOneTapRemoves() {
        val token = signIn(newEmail("hearts"))
        // The product is wishlisted at the store before start, so the card's heart starts full and
        // one tap removes it.
        request("/api/wc/wishlist/add", JsonObject().apply { addProperty("id", "101") }, "Bearer $token")
        start()
        tap("Clothing")
        screen<ProductListComposeFragment>("Classic T-shirt")
        // A null text picks the card's clickable that shows no text, which is the heart.
        tapOnCard("Classic T-shirt", null)
        assertTrue(pump { storeWishlist(token).isEmpty() })
    }

    /** A heart tapped on a list card is kept on the phone: the stored wishlist is the store's answer. */
    @Test
    fun listHeartIsKeptOnThePhone() {
        signIn(newEmail("keep"))
        start()
        tap("Clothing")
        screen<ProductListComposeFragment>("Classic T-shirt")
        tapOnCard("Classic T-shirt", null)
        // On failure the message shows the wishlist the phone holds.
        assertTrue(ApiData.getInstance().getWishListData(home).toString(), pump { ApiData.getInstance().getWishListData(home) == listOf("101") })
    }

    /** Job 15: a wishlist screen's card shows the cart's quantity, and its + raises that line. */
    @Test
    fun wishlistCardStepsTheQuantityInTheCart() {
        val token = signIn(newEmail("cart"))
        request("/api/wc/wishlist/add", JsonObject().apply { addProperty("id", "105") }, "Bearer $token")
        start()
        tap("Baseball Cap")
        screen<ProductDetailsFragment>("Add to cart")
        // tap settles 1_100 first, so this second Add is not swallowed by the debounce and the
        // quantity reaches 2.
        tap("Add to cart")
        tap("Add to cart")
        assertTrue(pump { ApiData.getInstance().getCartProducts(home).map { it.quantity } == listOf("2") })
        back()
        openWishlistWithCap()
        // The card's + looks the product up in the wishlist screen's own list, which
        // openWishlistWithCap waits to be filled.
        tapOnCard("Baseball Cap", "+")
        assertTrue(pump { ApiData.getInstance().getCartProducts(home).map { it.quantity } == listOf("3") })
    }

    /** Job 15: the wishlist, shown again after a product's details, shows the quantity added there, and its + steps from it. */
    @Test
    fun wishlistShownAgainAfterDetailsStepsTheNewQuantity() {
        val token = signIn(newEmail("again"))
        request("/api/wc/wishlist/add", JsonObject().apply { addProperty("id", "105") }, "Bearer $token")
        start()
        val wishlist = openWishlistWithCap()
        tapOnCard("Baseball Cap", "Add")
        assertTrue(pump { ApiData.getInstance().getCartProducts(home).map { it.quantity } == listOf("1") })
        tap("Baseball Cap")
        screen<ProductDetailsFragment>("Add to cart")
        tap("Add to cart")
        assertTrue(pump { ApiData.getInstance().getCartProducts(home).map { it.quantity } == listOf("2") })
        back()
        // Checks identity: back must show the same wishlist instance again, with its card
        // refreshed to the quantity 2 that was set on the details.
        assertTrue(texts(wishlist).toString(), pump { top(home) === wishlist && texts(wishlist).contains("2") })
        tapOnCard("Baseball Cap", "+")
        assertTrue(pump { ApiData.getInstance().getCartProducts(home).map { it.quantity } == listOf("3") })
    }

    /** Job 15 from the dashboard: a product card's heart wishlists it at the store and turns into the full heart. */
    @Test
    fun dashboardHeartAddsTheProductAndShowsTheFullHeart() {
        val token = signIn(newEmail("dashboard"))
        start()
        val heart = dashboardHeart("Baseball Cap")
        heart.performClick()
        assertTrue(pump { storeWishlist(token) == listOf("Baseball Cap") })
        // ic_favcircle is the full heart. The assertion message gives the drawable name shown
        // instead.
        assertTrue(picture(heart), pump { picture(heart) == "ic_favcircle" })
    }

    /** Job 24: the reviews heading opens the store's rating summary of the product. */
    @Test
    fun reviewsScreenShowsTheStoresRatingSummary() {
        start()
        tap("Classic T-shirt")
        screen<ProductDetailsFragment>("Reviews (2)")
        tap("Reviews (2)")
        val reviews = screen<BillingFragmentHost>("2 reviews")
        assertTrue(texts(reviews).containsAll(listOf("4.5", "Write a review")))
        assertTrue(texts(reviews).toString(), pump { texts(reviews).contains("Good value.") })
    }

    /** Job 24: a guest writes a rated review; the store keeps it and the app says so. */
    @Test
    fun writtenReviewReachesTheStore() {
        start()
        val before = storeReviews(104)
        tap("Pullover Hoodie")
        screen<ProductDetailsFragment>("Pullover Hoodie")
        home.supportFragmentManager.fragments.filterIsInstance<ProductDetailsFragment>().first()
            .view!!.findViewById<View>(R.id.llWriteReview).performClick()
        val form = screen<ProductDetailsFragment2>("Submit")
        // Taps a star so the review has a rating; without one the store refuses it, as
        // reviewWithoutRatingIsRefusedWithTheStoresReason shows.
        click(form.view, "☆")
        // nanoTime makes the text differ on each run.
        val text = "Warm and soft ${System.nanoTime()}"
        // The form's text fields in order: 0 is the name, 1 the email, 2 the review.
        typeInto(form.view, 0, "Lee Guest")
        typeInto(form.view, 1, newEmail("review"))
        typeInto(form.view, 2, text)
        tap("Submit")
        assertTrue(pump { dialogMessage() == "Your review has been submitted successfully" })
        // The store is counted again: exactly one more review for product 104.
        assertEquals(before + 1, storeReviews(104))
    }

    /**
     * Job 31: Play reports a purchase to the app; the app has the store verify it, the store
     * refuses, and the purchase result says it did not go through (nothing is unlocked).
     */
    @Test
    fun inAppPurchaseTheStoreCannotVerifyIsNotCompleted() {
        start()
        val application = home.application as BaseApplication
        // No Play store here: the billing client never becomes ready.
        assertFalse(application.billingClient.isReady)
        tap("Baseball Cap")
        screen<ProductDetailsFragment>("Baseball Cap")
        // Product 105 is the Baseball Cap shown on the screen.
        reportPurchase("GPA.0000-0000", "105")
        val result = screen<OrderResultFragment>("Purchase not completed")
        // Nothing was ordered, so there are no orders to view.
        assertEquals(View.GONE, result.binding.btnViewOrders.visibility)
    }

    /**
     * Job 31: with the store's in-app add-on on, an in-app product's Add on a list goes to Play,
     * which never connects here: the purchase did not go through and nothing is in the cart.
     * Continue shopping closes the result, back to the list.
     */
    @Test
    @Config(qualifiers = "h1400dp") // a tall screen, so the list's lower row is composed too
    fun inAppProductOnAListGoesToPlayAndIsNotCompleted() {
        // The switch is server-wide. The finally turns it off again so that later tests see the
        // store without the add-on.
        AppHarness.server.setSwitch("iap", true)
        try {
            start()
            tap("Accessories")
            screen<ProductListComposeFragment>("Canvas Belt")
            tapOnCard("Canvas Belt", "Add")
            screen<OrderResultFragment>("Purchase not completed")
            assertTrue(ApiData.getInstance().getCartProducts(home).isEmpty())
            tap("Continue shopping")
            // The pump result is not checked here; the next assertion names the top screen if it
            // fails.
            pump { top(home) is ProductListComposeFragment }
            assertTrue("top: ${top(home)}", top(home) is ProductListComposeFragment)
        } finally {
            AppHarness.server.setSwitch("iap", false)
        }
    }

    /** A purchase Play reports on a product list with no in-app product asked for there is not completed. */
    @Test
    fun purchaseReportOnAListWithoutItsProductIsNotCompleted() {
        start()
        tap("Accessories")
        screen<ProductListComposeFragment>("Baseball Cap")
        // No in-app product with the id canvas_belt was asked for on this list.
        reportPurchase("GPA.0000-0001", "canvas_belt")
        screen<OrderResultFragment>("Purchase not completed")
    }

    /** Job 34: tapping a product photo opens the gallery of all its photos; close goes back. */
    @Test
    fun productPhotoOpensTheGallery() {
        start()
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Reviews (2)")
        val pager = details.view!!.findViewById<ViewPager2>(R.id.viewPager)
        // The Classic T-shirt has two photos, and the gallery must show the same two.
        assertEquals(2, pager.adapter!!.itemCount)
        // Settles for the debounce. ViewPager2's first child is its inner RecyclerView, whose
        // first child is the page shown.
        settle(1_100)
        ((pager.getChildAt(0) as RecyclerView).getChildAt(0)).findViewById<View>(R.id.ivPhoto).performClick()
        assertTrue(pump { top(home) is GalleryFragment })
        val gallery = top(home) as GalleryFragment
        assertTrue(pump { gallery.binding.rvAllProductImages.adapter?.itemCount == 2 })
        settle(1_100)
        gallery.binding.cvCancel.performClick()
        assertTrue(pump { top(home) is ProductDetailsFragment })
    }

    /** Job 34: a swipe to the gallery's second image lights its thumbnail, not the first's. */
    @Test
    fun gallerySwipeLightsTheShownImagesThumbnail() {
        start()
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Reviews (2)")
        settle(1_100)
        val photos = details.view!!.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        photos.getChildAt(0).findViewById<View>(R.id.ivPhoto).performClick()
        assertTrue(pump { top(home) is GalleryFragment })
        val gallery = top(home) as GalleryFragment
        assertTrue(pump { gallery.binding.rvAllProductImages.adapter?.itemCount == 2 })
        val pager = gallery.view!!.findViewById<ViewPager2>(R.id.viewPager)
        pager.beginFakeDrag()
        // Dragging by minus the full width moves one page forward, to the second image.
        pager.fakeDragBy(-pager.width.toFloat())
        pager.endFakeDrag()
        val thumbnails = gallery.binding.rvAllProductImages
        fun lit() = (0 until thumbnails.childCount).map { thumbnails.getChildAt(it).findViewById<View>(R.id.ivProduct).alpha }
        // Alpha 1 marks the lit thumbnail and 0.5 an unlit one, so after the swipe only the second
        // may be lit.
        assertTrue(lit().toString(), pump { lit() == listOf(0.5f, 1f) })
    }

    // ---- rules and branches the jobs rest on ------------------------------------------------

    /** The wishlist needs an account: without one the heart opens the login, the store is not asked. */
    @Test
    fun wishlistHeartWithoutAccountOpensTheLogin() {
        start()
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Reviews (2)")
        details.view!!.findViewById<View>(R.id.clWishlist).performClick()
        assertTrue(pump { top(home) is LoginFragment })
        // Nothing is stored on the phone either.
        assertEquals(emptyList<String>(), ApiData.getInstance().getWishListData(home))
    }

    /** A review without stars is refused by the store; its reason is shown and nothing is kept. */
    @Test
    fun reviewWithoutRatingIsRefusedWithTheStoresReason() {
        start()
        val before = storeReviews(104)
        tap("Pullover Hoodie")
        val details = screen<ProductDetailsFragment>("Pullover Hoodie")
        details.view!!.findViewById<View>(R.id.llWriteReview).performClick()
        val form = screen<ProductDetailsFragment2>("Submit")
        typeInto(form.view, 0, "No Stars")
        typeInto(form.view, 1, newEmail("stars"))
        typeInto(form.view, 2, "Fine.")
        tap("Submit")
        // The store's reason is shown word for word.
        assertTrue(pump { dialogMessage() == "The rating must be from 1 to 5." })
        assertEquals(before, storeReviews(104))
        // The form stays open so that stars can still be added.
        assertTrue(top(home) is ProductDetailsFragment2)
    }

    // ---- helpers --------------------------------------------------------------------------

    private fun start() {
        controller = AppHarness.startHome()
        // Every test begins on a loaded dashboard, one that already shows the Classic T-shirt.
        assertTrue(pump { texts(homeFragment(home)).contains("Classic T-shirt") })
    }

    /** The heart on the first dashboard product card titled [name]. */
    private fun dashboardHeart(name: String): ImageView {
        fun find(v: View?): ImageView? {
            if (v !is ViewGroup) return null
            // Only rlProduct cards whose title matches exactly count. The search is depth-first
            // and the first match wins.
            if (v.id == R.id.rlProduct && v.findViewById<TextView>(R.id.tvProductTitle)?.text.toString() == name) return v.findViewById(R.id.ivHeart)
            for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val heart = find(homeFragment(home)?.view)
        assertTrue("no dashboard card '$name'", heart != null && heart.isShown)
        return heart!!
    }

    /** The name of the drawable [view] shows (for an inset, the drawable it wraps). */
    private fun picture(view: ImageView): String =
        home.resources.getResourceEntryName(shadowOf(view.drawable.let { (it as? DrawableWrapper)?.drawable ?: it }).createdFromResId)

    /** Play reports a bought, unacknowledged purchase [orderId] of [productId] to the app. */
    private fun reportPurchase(orderId: String, productId: String) {
        // The billing result below uses response code 0, Play Billing's OK, so the app goes on to
        // have the store verify the purchase. The token differs on each call.
        val json = JsonObject().apply {
            addProperty("orderId", orderId); addProperty("packageName", home.packageName)
            addProperty("productId", productId); addProperty("purchaseTime", 1L)
            addProperty("purchaseState", 0); addProperty("purchaseToken", "token-${System.nanoTime()}")
            addProperty("acknowledged", false)
        }
        (home.application as BaseApplication).purchaseListener.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(0).build(), listOf(Purchase(json.toString(), "signature"))
        )
    }

    /**
     * Account → Wishlist, once the Baseball Cap's card shows and the screen's own list holds it:
     * the card's Add and + look the product up there, and a second request fills it.
     */
    private fun openWishlistWithCap(): WishListFragment {
        assertTrue(click(home.window.decorView, "Account"))
        screen<ProfileFragmentCompose>("Wishlist")
        tap("Wishlist")
        val wishlist = screen<WishListFragment>("Baseball Cap")
        // 105 is the Baseball Cap's id.
        assertTrue(pump { wishlist.wishListItems.any { it.id == 105L } })
        return wishlist
    }

    /** Waits until a [T] is the top screen and shows [text]; returns it. */
    private inline fun <reified T : Fragment> screen(text: String): T {
        // The pump result is kept so that a failure message can show what is on top instead.
        val found = pump { top(home) is T && texts(top(home)).contains(text) }
        assertTrue("no ${T::class.simpleName} showing '$text'; top ${top(home)} shows ${texts(top(home))}", found)
        return top(home) as T
    }

    /** Taps [text] on the top screen (after the tap debounce's second). */
    private fun tap(text: String) {
        // Waits past the tap debounce's second; a tap within it would be ignored.
        settle(1_100)
        assertTrue("'$text' not on ${top(home)}: ${texts(top(home))}", click(top(home)?.view, text))
    }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        // Gives the fragment transaction of the back press time to finish.
        settle(500)
    }

    /** Taps, on the list card showing [name], its clickable showing [text] (null: its untitled one, the heart). */
    private fun tapOnCard(name: String, text: String?) {
        // Collects every Compose root under the view, depth-first, since a screen may hold more
        // than one.
        fun roots(v: View?): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun shown(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { shown(it) }
        fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null
        // Children are searched first, so the innermost clickable node showing the name is taken
        // as the card.
        fun card(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull { card(it) } ?: n.takeIf { clickable(it) && name in shown(it) }
        // A child counts only if its shown texts are exactly [text], or none at all when text is
        // null. Direct children are tried before deeper ones.
        fun find(n: SemanticsNode): SemanticsNode? =
            n.children.firstOrNull { clickable(it) && shown(it) == listOfNotNull(text) } ?: n.children.firstNotNullOfOrNull { find(it) }
        settle(1_100)
        // Measures and lays out each root before its semantics are read.
        val target = roots(top(home)?.view).firstNotNullOfOrNull { it.measureAndLayoutForTest(); card(it.semanticsOwner.unmergedRootSemanticsNode) }?.let { find(it) }
        assertTrue("no '$text' on the card of '$name': ${texts(top(home))}", target != null)
        // Runs the OnClick action directly; no touch events are sent.
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The message of the alert dialog showing now, if any. */
    private fun dialogMessage(): String? =
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }

    /**
     * The counter keeps emails apart even if nanoTime repeats, because the store gives a taken
     * email no account.
     */
    private fun newEmail(tag: String) = "$tag-${System.nanoTime()}-${counter.incrementAndGet()}@example.com"

    /** Makes an account at the store and keeps its login as the app does after logging in; its token. */
    private fun signIn(email: String): String {
        AppHarness.server
        // The register answer is not checked; the fresh email is what lets it succeed.
        request("/api/wc/register", JsonObject().apply { addProperty("email", email); addProperty("password", "secret-1") })
        val answer = JsonParser.parseString(request("/api/wc/login", JsonObject().apply {
            addProperty("username", email); addProperty("password", "secret-1"); addProperty("login_type", "0")
        })).asJsonObject
        // The login data is itself a JSON string inside the answer. It is stored as it comes.
        val login = answer.getAsJsonObject("data").getAsJsonObject("result").getAsJsonObject("userProfile").get("data").asString
        // commit writes at once, so the login is on disk before the app is started.
        RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("login_data", login).commit()
        return JsonParser.parseString(login).asJsonObject.get("access_token").asString
    }

    /** The names of the products the store keeps on the wishlist of the user of [token]. */
    private fun storeWishlist(token: String): List<String> =
        JsonParser.parseString(request("/api/wc/wishlist", null, "Bearer $token")).asJsonArray
            .map { it.asJsonObject.get("name").asString }

    /** The number of reviews the store keeps for product [id]. */
    private fun storeReviews(id: Long): Int =
        JsonParser.parseString(request("/api/wc/reviews?per_page=100&product_id=" + URLEncoder.encode("$id", "UTF-8"), null)).asJsonArray.size()

    private fun request(path: String, body: JsonObject?, auth: String? = null): String {
        val c = URL(AppHarness.server.baseUrl() + path).openConnection() as HttpURLConnection
        if (auth != null) c.setRequestProperty("Authorization", auth)
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // For codes of 400 and above, HttpURLConnection's inputStream throws, so the body is read
        // from errorStream.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    companion object {
        /**
         * Shared by all tests in the class, so emails stay unique across them.
         */
        private val counter = AtomicInteger()
    }
}
