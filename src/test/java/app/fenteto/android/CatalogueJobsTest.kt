package app.fenteto.android

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.homeFragment
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.settle
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import home.CartFragment
import home.ProductCategoryFragment
import home.ProductDetailsFragment
import home.ProductFilterFragment
import home.ProductListComposeFragment
import home.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The catalogue jobs from the home dashboard, against the store server's catalogue: the
 * dashboard (6), product categories (7), a product list with sort and filter (8), product
 * details with variations and related items (9) and adding to the local cart (10); then the
 * branches they rest on (sub-categories, stock limits, out-of-stock products and variations,
 * the dashboard's recently viewed block).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so a list's lower rows are composed too
class CatalogueJobsTest {

    private lateinit var controller: ActivityController<HomeActivity>
    private val home: HomeActivity get() = controller.get()

    @Before
    fun startApp() {
        // Compose's endless shimmer animations would otherwise keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
        controller = AppHarness.startHome()
        assertTrue(pump { texts(homeFragment(home)).contains("Classic T-shirt") })
    }

    @After
    fun stopApp() {
        controller.close()
        ShadowChoreographer.setPaused(false)
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Waits until a [T] is the top screen and shows [text]; returns it. */
    private inline fun <reified T : Fragment> screen(text: String): T {
        val found = pump { top(home) is T && texts(top(home)).contains(text) }
        assertTrue("no ${T::class.simpleName} showing '$text'; top ${top(home)} shows ${texts(top(home))}", found)
        return top(home) as T
    }

    /** Taps [text] on the top screen (after the tap debounce's second). */
    private fun tap(text: String) {
        settle(1_100)
        assertTrue("'$text' not on ${top(home)}: ${texts(top(home))}", click(top(home)?.view, text))
    }

    /** Taps the "View all" link of the dashboard section titled [title]. */
    private fun viewAll(title: String) {
        fun find(v: View?): View? {
            if (v !is ViewGroup) return null
            val header = v.findViewById<TextView?>(R.id.tvHeaderTitle)
            if (header != null && header.parent?.parent === v && header.text.toString() == title) return v.findViewById(R.id.tvViewAll)
            for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val link = find(homeFragment(home)?.view)
        assertTrue("no section '$title'", link != null && link.visibility == View.VISIBLE)
        link!!.performClick()
    }

    /** The names of [names] in the order the top screen shows them. */
    private fun shownOrder(names: List<String>): List<String> = texts(top(home)).filter { it in names }.distinct()

    private fun cart() = ApiData.getInstance().getCartProducts(home).map { it.name to it.quantity }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        settle(500)
    }

    /** Taps the untitled clickable (the arrow) inside the Compose row that shows [text]. */
    /** Opens [product]'s details, adds it twice there and goes back. */
    private fun addTwoOnDetails(product: String) {
        tap(product)
        screen<ProductDetailsFragment>("Add to cart")
        tap("Add to cart")
        tap("Add to cart")
        assertTrue(pump { cart() == listOf(product to "2") })
        back()
    }

    private fun tapArrowOf(text: String) {
        fun rows(v: View?, out: MutableList<SemanticsNode>) {
            if (v is RootForTest) out.add(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) rows(v.getChildAt(i), out)
        }
        fun hasText(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.children.any { hasText(it) }
        fun row(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull { row(it) } ?: n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && hasText(it) }
        val roots = ArrayList<SemanticsNode>().also { rows(top(home)?.view, it) }
        val arrow = roots.firstNotNullOfOrNull { row(it) }?.children?.firstOrNull {
            it.config.getOrNull(SemanticsActions.OnClick) != null && !hasText(it)
        }
        assertTrue("no arrow beside '$text'", arrow != null)
        settle(1_100)
        arrow!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    // ---- the jobs -------------------------------------------------------------------------

    /** Job 6: the dashboard shows the store's sections in their order, with product cards. */
    @Test
    fun dashboardShowsTheStoreSectionsInOrder() {
        val shown = texts(homeFragment(home))
        val sections = listOf("Shop by category", "Featured", "New arrivals", "On sale", "Featured stories", "Latest posts", "More")
        assertEquals(sections, shown.filter { it in sections }.distinct())
        // A featured product on sale: name, sale price, struck-through regular price, reviews.
        val card = shown.indexOf("Classic T-shirt")
        assertEquals(listOf("Classic T-shirt", "$18.00", "$22.00", "(2)"), shown.subList(card, card + 4))
        assertFalse("the recently viewed block shows while empty", shown.contains("Recently viewed"))
    }

    /** Job 7: "view all" categories lists the store's top categories; one opens its products. */
    @Test
    fun categoriesListTheStoreTreeAndOpenTheirProducts() {
        viewAll("Shop by category")
        val categories = screen<ProductCategoryFragment>("Accessories")
        assertEquals(listOf("Clothing", "(4)", "Accessories", "(4)", "Home", "(3)"),
            texts(categories).dropWhile { it != "Clothing" }.take(6))
        tap("Clothing")
        screen<ProductListComposeFragment>("Classic T-shirt")
        assertEquals(listOf("Classic T-shirt", "V-neck T-shirt", "Zip Hoodie", "Pullover Hoodie").sorted(),
            shownOrder(CLOTHING).sorted())
    }

    /** Job 8: a dashboard category opens its product list; sorting by price reorders it. */
    @Test
    fun productListSortsByPrice() {
        tap("Accessories")
        screen<ProductListComposeFragment>("Canvas Belt")
        // The store's default sorting is by popularity.
        assertEquals(listOf("Baseball Cap", "Sunglasses", "Wool Beanie", "Canvas Belt"), shownOrder(ACCESSORIES))
        tap("Sort")
        screen<Fragment>("Price: low to high")
        tap("Price: low to high")
        assertTrue(pump { shownOrder(ACCESSORIES) == listOf("Wool Beanie", "Baseball Cap", "Canvas Belt", "Sunglasses") })
    }

    /** Job 9: a product card opens its details; choosing a colour shows that variation's stock. */
    @Test
    fun productDetailsShowVariationsAndRelatedItems() {
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("You may also like")
        val shown = texts(details)
        assertTrue(shown.containsAll(listOf("Classic T-shirt", "TS-CLASSIC", "Color", "Red", "Blue", "Size", "Reviews (2)", "V-neck T-shirt")))
        tap("Blue")
        assertTrue("Blue/M has 4 in stock: ${texts(details)}", pump { texts(details).contains("4 in stock") })
    }

    /** Job 9: a related item opens its details, and a related item of that one opens too. */
    @Test
    fun relatedItemsOpenTheirDetails() {
        tap("Classic T-shirt")
        val first = screen<ProductDetailsFragment>("You may also like")
        tap("V-neck T-shirt")
        assertTrue(pump { top(home) !== first && texts(top(home)).contains("TS-VNECK") })
        val second = screen<ProductDetailsFragment>("You may also like")
        tap("Classic T-shirt")
        assertTrue(pump { top(home) !== second && top(home) is ProductDetailsFragment && texts(top(home)).contains("TS-CLASSIC") })
    }

    /** Another option of the same attribute replaces the first: price and stock follow it. */
    @Test
    fun switchingAnOptionShowsThatVariation() {
        tap("Cotton Cushion")
        val details = screen<ProductDetailsFragment>("Add to cart")
        tap("Black")
        assertTrue("Black: ${texts(details)}", pump { texts(details).containsAll(listOf("$32.00", "Only 1 left in stock")) })
        tap("Blue")
        assertTrue("Blue: ${texts(details)}", pump { texts(details).containsAll(listOf("$24.00", "9 in stock")) })
    }

    /** Job 10: "Add to cart" stores the line locally and the badge counts it. */
    @Test
    fun addToCartStoresTheLineAndCountsIt() {
        tap("Baseball Cap")
        val details = screen<ProductDetailsFragment>("Add to cart")
        tap("Add to cart")
        assertTrue(pump { texts(details).contains("Product added to cart") })
        assertEquals(listOf("Baseball Cap" to "1"), cart())
        tap("Add to cart")
        assertTrue(pump { cart() == listOf("Baseball Cap" to "2") })
        back()
        // Back on the dashboard the title bar's cart badge shows the count.
        assertTrue(pump { texts(homeFragment(home)).firstOrNull() == "2" })
    }

    /** The Shop tab's title bar counts the cart's lines each time the tab is shown, also lines added on Home meanwhile. */
    @Test
    fun shopTabCountsTheLinesAddedWhileItWasHidden() {
        home.selectTab(HomeActivity.TAB_SHOP)
        val shop = screen<ProductCategoryFragment>("Accessories")
        home.selectTab(HomeActivity.TAB_HOME)
        addTwoOnDetails("Baseball Cap")
        home.selectTab(HomeActivity.TAB_SHOP)
        assertTrue(pump { top(home) === shop && "1" in texts(shop) })
    }

    /** A list opened from the Shop tab's category row shows back in its title bar, and back closes it; Shop keeps its own left button. */
    @Test
    fun listOpenedFromShopShowsBackAndItClosesTheList() {
        fun left(screen: Fragment, field: String) = AMSTitleBar::class.java.getDeclaredField(field).apply { isAccessible = true }
            .get(allOf(screen.view, AMSTitleBar::class.java).first { it.isShown })
        home.selectTab(HomeActivity.TAB_SHOP)
        val shop = screen<ProductCategoryFragment>("Accessories")
        assertEquals(AMSTitleBar.LeftButtonType.MENU, left(shop, "leftType"))
        tap("Accessories")
        val list = screen<ProductListComposeFragment>("Canvas Belt")
        val back = left(list, "leftButton") as View
        assertTrue("the list shows no left button", back.isShown)
        settle(1_100)
        assertTrue(back.performClick())
        assertTrue(pump { top(home) === shop })
    }

    /** A list card shows the quantity added on the details screen, and its + raises that line. */
    @Test
    fun listCardStepsTheQuantityAddedFromDetails() {
        addTwoOnDetails("Baseball Cap")
        tap("Accessories")
        screen<ProductListComposeFragment>("Canvas Belt")
        tap("+")
        assertTrue(pump { cart() == listOf("Baseball Cap" to "3") })
    }

    /** A list left open under a product's details shows, back on it, the quantity added there. */
    @Test
    fun listUnderDetailsShowsTheQuantityAddedThere() {
        tap("Accessories")
        screen<ProductListComposeFragment>("Canvas Belt")
        addTwoOnDetails("Wool Beanie")
        screen<ProductListComposeFragment>("Canvas Belt")
        tap("+")
        assertTrue(pump { cart() == listOf("Wool Beanie" to "3") })
    }

    /** A related card on a product's details shows the cart's quantity, and its + raises that line. */
    @Test
    fun relatedCardStepsTheQuantityInTheCart() {
        addTwoOnDetails("Baseball Cap")
        tap("Sunglasses")
        screen<ProductDetailsFragment>("Baseball Cap")
        tap("+")
        assertTrue(pump { cart() == listOf("Baseball Cap" to "3") })
    }

    /** An option no variation has with the other row's choice (Blue with S) is muted: its tap leaves S's variation and Add on. */
    @Test
    fun optionNoVariationMatchesIsMuted() {
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Add to cart")
        val add = details.view!!.findViewById<View>(R.id.btnAddCart)
        tap("S")
        tap("Blue")
        assertFalse(pump(5_000) { !add.isEnabled })
        assertTrue(texts(details).toString(), texts(details).contains("5 in stock"))
    }

    /** A choice in one option row updates the other: after Blue, M, then Red, Red's S can be chosen. */
    @Test
    fun optionRowFollowsTheOtherRowsChoice() {
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Add to cart")
        tap("Blue")
        tap("M")
        tap("Red")
        tap("S")
        assertTrue("Red/S has 5 in stock: ${texts(details)}", pump { texts(details).contains("5 in stock") })
    }

    /** A product with options offers no Add on a list card: its options are chosen on its details. */
    @Test
    fun variableProductCardOffersNoAdd() {
        tap("Clothing")
        screen<ProductListComposeFragment>("Classic T-shirt")
        fun card(name: String) = texts(top(home)).dropWhile { it != name }.drop(1).takeWhile { it !in CLOTHING }
        assertTrue(card("V-neck T-shirt").toString(), "Add" in card("V-neck T-shirt"))
        assertFalse(card("Classic T-shirt").toString(), "Add" in card("Classic T-shirt"))
    }

    // ---- rules and branches the jobs rest on ------------------------------------------------

    /** A category with children opens them by its arrow; a child lists only its own products. */
    @Test
    fun subCategoryListsOnlyItsProducts() {
        viewAll("Shop by category")
        screen<ProductCategoryFragment>("Clothing")
        tapArrowOf("Clothing")
        screen<ProductCategoryFragment>("Hoodies")
        tap("T-shirts")
        screen<ProductListComposeFragment>("V-neck T-shirt")
        assertEquals(listOf("Classic T-shirt", "V-neck T-shirt"), shownOrder(CLOTHING).sorted())
    }

    /** A category answer whose data is empty shows an empty page (reading its first entry threw). */
    @Test
    fun aCategoryAnswerWithoutDataShowsAnEmptyPage() {
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = "{\"data\":[]}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val empty = ProductCategoryFragment().apply {
                arguments = android.os.Bundle().apply {
                    putString("category_url", "http://localhost:${server.address.port}/categories?category=")
                    putString("category_title", "Empty")
                }
            }
            home.showFragment(empty, true)
            assertTrue(pump { empty.isAdded && !empty.isRequestPending && empty.categoryViewModel.categoryData.value is home.LiveDataResult.Value })
            assertTrue(empty.categoryList.isEmpty())
        } finally {
            server.stop(0)
        }
    }

    /** The filter screen offers the listed products' colours; one colour narrows the list. */
    @Test
    fun filterByColourNarrowsTheList() {
        viewAll("Shop by category")
        screen<ProductCategoryFragment>("Clothing")
        tap("Clothing")
        screen<ProductListComposeFragment>("Pullover Hoodie")
        tap("Filter")
        screen<ProductFilterFragment>("Black")
        tap("Blue")
        tap("Apply")
        screen<ProductListComposeFragment>("Classic T-shirt")
        assertTrue(pump { shownOrder(CLOTHING).sorted() == listOf("Classic T-shirt", "Zip Hoodie") })
    }

    /** A product with no stock says so and cannot go into the cart. */
    @Test
    fun outOfStockProductIsNotAdded() {
        tap("Pullover Hoodie")
        val details = screen<ProductDetailsFragment>("Pullover Hoodie")
        assertTrue(pump { texts(details).contains("Out of stock") })
        details.view!!.findViewById<View>(R.id.btnAddCart).performClick()
        settle(500)
        assertEquals(emptyList<Pair<String, String>>(), cart())
    }

    /** A variation without stock (Blue, L) cannot be added though the product has stock. */
    @Test
    fun outOfStockVariationIsNotAdded() {
        tap("Classic T-shirt")
        val details = screen<ProductDetailsFragment>("Add to cart")
        tap("Blue")
        tap("L")
        assertTrue(pump { texts(details).contains("Out of stock") })
        details.view!!.findViewById<View>(R.id.btnAddCart).performClick()
        settle(500)
        assertEquals(emptyList<Pair<String, String>>(), cart())
    }

    /** The cart never holds more of a product than the store has in stock (Sunglasses: 7). */
    @Test
    fun cartStopsAtTheStoresStock() {
        tap("Sunglasses")
        val details = screen<ProductDetailsFragment>("7 in stock")
        val add = details.view!!.findViewById<View>(R.id.btnAddCart)
        repeat(8) {
            add.performClick()
            settle(300)
        }
        assertEquals(listOf("Sunglasses" to "7"), cart())
    }

    /** A variation's own stock caps the cart (Cotton Cushion Black: 1 left of the product's 14). */
    @Test
    fun cartStopsAtTheVariationsStock() {
        tap("Cotton Cushion")
        val details = screen<ProductDetailsFragment>("Add to cart")
        tap("Black")
        assertTrue(pump { texts(details).contains("Only 1 left in stock") })
        val add = details.view!!.findViewById<View>(R.id.btnAddCart)
        repeat(3) {
            add.performClick()
            settle(300)
        }
        assertEquals(listOf("Cotton Cushion" to "1"), cart())
    }

    /** The cart's + stops at the line's stock as the product page does (Sunglasses: 7). */
    @Test
    fun cartPlusStopsAtTheLinesStock() {
        tap("Sunglasses")
        val add = screen<ProductDetailsFragment>("7 in stock").view!!.findViewById<View>(R.id.btnAddCart)
        repeat(7) {
            add.performClick()
            settle(300)
        }
        back()
        assertTrue(click(home.window.decorView, "Cart"))
        screen<CartFragment>("Sunglasses")
        tap("+")
        settle(1_000)
        assertEquals(listOf("Sunglasses" to "7"), cart())
    }

    /** A product looked at shows in the dashboard's recently viewed block on the way back. */
    @Test
    fun viewedProductShowsInRecentlyViewed() {
        tap("Sunglasses")
        screen<ProductDetailsFragment>("Sunglasses")
        back()
        assertTrue(pump { top(home) === homeFragment(home) && texts(homeFragment(home)).contains("Recently viewed") })
        val shown = texts(homeFragment(home))
        assertEquals("Sunglasses", shown[shown.indexOf("Recently viewed") + 1])
    }

    /** Job 19: the product list's search lists the store's products that match, and keeps the term. */
    @Test
    fun productSearchListsTheMatchingProducts() {
        tap("Accessories")
        val list = screen<ProductListComposeFragment>("Canvas Belt")
        search(list, "hoodie")
        val results = screen<ProductListComposeFragment>("Pullover Hoodie")
        assertTrue(results !== list)
        assertEquals(listOf("Pullover Hoodie", "Zip Hoodie"), shownOrder(CLOTHING + ACCESSORIES).sorted())
        assertEquals("hoodie", ApiData.getInstance().getProductSearchData(home)?.first())
    }

    /** The search text goes to the store whole: "cotton & wool" is one term, which no product has. */
    @Test
    fun productSearchSendsTheWholeText() {
        tap("Accessories")
        val list = screen<ProductListComposeFragment>("Canvas Belt")
        search(list, "cotton & wool")
        val results = screen<ProductListComposeFragment>("No products found")
        assertTrue(results !== list)
    }

    /** The search button of [list]'s title bar, then [text] sent from the search screen. */
    private fun search(list: Fragment, text: String) {
        val bar = allOf(list.view, AMSTitleBar::class.java).first { it.isShown }
        val buttons = AMSTitleBar::class.java.getDeclaredField("rightContainer").apply { isAccessible = true }.get(bar) as ViewGroup
        settle(1_100)
        assertTrue(buttons.getChildAt(0).performClick())
        assertTrue(pump { top(home) is SearchFragment })
        val field = allOf(top(home)?.view, EditText::class.java).first { it.isShown }
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun <T : View> allOf(root: View?, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (type.isInstance(root)) out.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) allOf(root.getChildAt(i), type, out)
        return out
    }

    private companion object {
        val ACCESSORIES = listOf("Baseball Cap", "Wool Beanie", "Canvas Belt", "Sunglasses")
        val CLOTHING = listOf("Classic T-shirt", "V-neck T-shirt", "Zip Hoodie", "Pullover Hoodie")
    }
}
