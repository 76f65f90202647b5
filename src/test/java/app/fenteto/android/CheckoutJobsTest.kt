/*
 * Runs the checkout screens end to end under Robolectric: each test starts the home activity
 * through AppHarness, fills the locally stored cart through ApiData, and moves through the screens
 * by tapping shown text or calling Compose semantics actions. It then checks totals, the fragment
 * on top, values kept in ApiData and NetworkUtils, or what the store's HTTP API returns. The
 * private call helper talks to the harness server directly, outside the app, to register
 * customers, edit profiles and create or read orders. Signing in writes the login data, the
 * profile and the logged-in preference as the login screen would, so the app treats the account as
 * signed in without the login screen ever showing. Coupons, redeemed points and the language
 * switches sit in static fields, which the @After method and a finally block reset so one test's
 * state does not reach the next.
 */
package app.fenteto.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.fenteto.android.AppHarness.click
import app.fenteto.android.AppHarness.pump
import app.fenteto.android.AppHarness.texts
import app.fenteto.android.AppHarness.top
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import home.AddressFragment
import home.BillingDetailsFragment
import home.BillingFormHost
import home.CartFragment
import home.HomeFragment
import home.PaymentMethodContent
import home.ProductListComposeFragment
import home.MyOrdersFragment
import home.ProductDetailsFragment
import home.ProductDetailsFragment2
import home.ProfileFragmentCompose
import home.RewardsFragment
import home.ShippingDetailsFragment
import home.ShippingMethodContent
import home.TrackOrderFragment
import home.WishListFragment
import android.widget.TextView
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsView
import com.obvomex.baselibrary.shipping.AMSShippingComposeView
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import org.junit.After
import org.junit.Before
import theme.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import java.time.Duration
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * The checkout jobs: the cart with coupons (11), the address step with the billing form and the
 * store's extra checkout fields (12), shipping and payment method, the order and the web payment
 * whose status is polled (13), the orders list and details with a review of a bought item (14),
 * and redeeming reward points in the cart (23). Each starts from the launcher and goes through
 * the app's own navigation: Cart tab → cart check → addresses → checkout fields → shipping
 * method → payment method → payment.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {

    @Test
    fun cartAppliesAStoreCouponAndTheCheckedCartGoesOnToTheAddresses() {
        val home = AppHarness.startHome().get()
        // putInCart empties the cart first, so the cart holds exactly this one line of two shirts.
        putInCart(home, product(102, "V-neck T-shirt", "15.00", 2))
        val cart = openCart(home)
        assertTrue(texts(cart).toString(), texts(cart).contains("V-neck T-shirt"))

        // Two shirts at 15.00 make 30.00, and the total is expected at 25.00, so SAVE5 must take
        // 5.00 off the whole cart.
        applyCoupon(cart, "SAVE5")
        val total = cart.requireView().findViewById<android.widget.TextView>(R.id.tvTotalAmount)
        // The total is rewritten only when the coupon reply arrives, so the view is polled rather
        // than read once; the assert after it fails with the text that was actually shown.
        pump { total.text.contains("25.00") }
        assertTrue("total: ${total.text} ${texts(cart)}", total.text.contains("25.00"))

        // Checkout runs the cart check first, and only a cart that passes it is expected to reach
        // AddressFragment.
        cart.requireView().findViewById<View>(R.id.btnCheckout).performClick()
        pump { top(home) is AddressFragment }
        assertTrue("top: ${top(home)}", top(home) is AddressFragment)
    }

    @Test
    fun aProductCouponTakesItsDiscountOffTheLinesItNames() {
        val home = AppHarness.startHome().get()
        // Two caps at 16.00 and one mug at 12.00 make 44.00 before the coupon.
        putInCart(home, product(105, "Baseball Cap", "16.00", 2), product(109, "Ceramic Mug", "12.00", 1))
        val cart = openCart(home)
        // CAPS2: $2 off each Baseball Cap; the mug keeps its price.
        applyCoupon(cart, "CAPS2")
        val total = cart.requireView().findViewById<TextView>(R.id.tvTotalAmount)
        // 44.00 less 2.00 on each of the two caps gives 40.00; a discount spread over the mug as
        // well would give another figure. The latest toast goes into the message in case the
        // coupon is refused.
        pump { total.text.contains("40.00") }
        assertTrue("total: ${total.text} ${texts(cart)} ${ShadowToast.getTextOfLatestToast()}", total.text.contains("40.00"))
    }

    @Test
    fun billingAddressEnteredInTheCheckoutFormIsKeptForTheOrder() {
        val home = AppHarness.startHome().get()
        // withAddress = false leaves the new customer with no saved address, so the form starts
        // almost empty.
        val account = signIn(home, withAddress = false)
        // The customer's profile holds the country and state only; the form starts from them.
        call("/api/wc/profile", mapOf("billing" to mapOf("country" to "US", "state" to "TX")), account.auth)
        // The profile is stored again after the change, so the locally kept copy carries the
        // country and state the form should start from.
        storeProfile(home, account)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        // The address step loads the store's countries for the forms' country and state menus.
        pump { top(home) is AddressFragment && ApiData.getInstance().getAllCountries(home).isNotEmpty() }
        // The message lists every shown text, so a missing Add button is easy to spot.
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, "Add"))
        pump { top(home) is BillingDetailsFragment && texts(top(home)).contains("Save address") }
        // The form is held in a local, so every fill goes to the same screen while it stays on
        // top.
        val form = top(home)!!
        fill(form, "First name", "Ada")
        fill(form, "Last name", "Lovelace")
        // The prefilled country and state from the profile show as their menu labels, not as the
        // codes sent to the store.
        assertTrue(texts(form).toString(), texts(form).containsAll(listOf("United States (US)", "Texas")))
        fill(form, "Street address", "12 Analytical Row")
        fill(form, "Town / City", "Austin")
        fill(form, "Postcode / ZIP", "73301")
        fill(form, "Phone", "5550101")
        fill(form, "Email address", "ada@example.com")
        assertTrue(click(form.view, "Save address"))

        // The form keeps the address for this order and goes back to the address step.
        pump { top(home) is AddressFragment }
        assertTrue("top: ${top(home)}", top(home) is AddressFragment)
        // The locally kept billing holds the codes US and TX, not the labels the menus showed,
        // next to the typed fields.
        val billing = ApiData.getInstance().getLocalBillingData(home)
        assertEquals(listOf("Ada", "12 Analytical Row", "Austin", "TX", "73301", "US", "ada@example.com"),
            listOf(billing?.first_name, billing?.address_1, billing?.city, billing?.state, billing?.postcode, billing?.country, billing?.email))
    }

    @Test
    fun shippingAddressEditedInItsFormIsKeptForTheOrder() {
        val home = AppHarness.startHome().get()
        signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        // Waiting for the saved street makes sure both address boxes are drawn before any Edit is
        // looked for.
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        // Without this gap the Edit tap could fall inside the app's tap guard after the Checkout
        // tap and be dropped.
        pause()
        // The second address box is the shipping one.
        assertTrue(texts(top(home)).toString(), clickLast(top(home)!!.view, "Edit"))
        pump { top(home) is ShippingDetailsFragment && texts(top(home)).contains("Save address") }
        // The form's title-bar back shows the address step again; Edit opens the form once more.
        val bar = top(home)!!.requireView().findViewById<AMSTitleBar>(R.id.amsTitleBar)
        // The title bar keeps its back button in the private field leftButton, so reflection
        // reaches it; performClick returns true only when a click listener ran, which the assert
        // requires.
        assertTrue((AMSTitleBar::class.java.getDeclaredField("leftButton").apply { isAccessible = true }.get(bar) as View).performClick())
        pump { top(home) is AddressFragment }
        assertTrue("top: ${top(home)}", top(home) is AddressFragment)
        pause()
        // Edit is tapped a second time after coming back, so a form that can open only once would
        // fail here.
        assertTrue(clickLast(top(home)!!.view, "Edit"))
        pump { top(home) is ShippingDetailsFragment && texts(top(home)).contains("Save address") }
        val form = top(home)!!
        fill(form, "Street address", "1 Difference Engine Way")
        assertTrue(click(form.view, "Save address"))

        pump { top(home) is AddressFragment }
        assertTrue("top: ${top(home)}", top(home) is AddressFragment)
        // Only the shipping copy changes and billing keeps its first street, so the two forms are
        // shown not to write into each other's data.
        assertEquals("1 Difference Engine Way", ApiData.getInstance().getLocalShippingData(home)?.address_1)
        assertEquals("12 Analytical Row", ApiData.getInstance().getLocalBillingData(home)?.address_1)
    }

    /** The billing address edited in the checkout form reaches the store's profile, as the shipping form's does. */
    @Test
    fun billingAddressEditedInTheCheckoutFormReachesTheStoresProfile() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        pause()
        // Plain click is used here, where the shipping test needs clickLast; the wait after it
        // checks that the billing form is the one that opened.
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, "Edit"))
        pump { top(home) is BillingDetailsFragment && texts(top(home)).contains("Save address") }
        fill(top(home)!!, "Street address", "7 Jacquard Loom Lane")
        assertTrue(click(top(home)!!.view, "Save address"))

        // The new street on the address step shows that saving returned there with the edited
        // data.
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("7 Jacquard Loom Lane") } }
        assertTrue(texts(top(home)).toString(), texts(top(home)).any { it.contains("7 Jacquard Loom Lane") })
        // The profile is read straight from the store over HTTP rather than from the app's copy,
        // so this proves the edit was sent.
        val billing = call("/api/wc/profile", null, account.auth).second.getAsJsonObject("billing")
        assertEquals("7 Jacquard Loom Lane", billing.get("address_1")?.asString)
    }

    @Test
    fun signedInCheckoutOffersTheStoresShippingRatesAndPlacesTheOrderWithTheChosenPayment() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 2))
        checkout(openCart(home))
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        pause()
        // Continue on the address step leads to BillingFormHost, which holds the store's extra
        // checkout fields.
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, "Continue"))
        pump { top(home) is BillingFormHost && texts(top(home)).contains("Continue") }
        // The additional information: the order notes go with the order.
        fill(top(home)!!, "Order notes", "Leave it at the door")
        assertTrue(click(top(home)!!.view, "Continue"))
        // The elvis operator binds tighter than the comparison, so a missing fragment, view or
        // group counts as zero children and the wait goes on until the store's rates are drawn.
        pump { (top(home) as? ShippingMethodContent)?.view?.findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView)?.methodGroup?.childCount ?: 0 > 0 }
        val shipping = top(home)!!.requireView().findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView)
        assertTrue(texts(shipping).toString(), texts(shipping).any { it.startsWith("Flat rate") })
        // No rate is tapped first; the check below expects Flat rate, the rate listed above, to be
        // the one taken.
        shipping.selectButton.performClick()
        pump { top(home) is PaymentMethodContent }
        assertTrue("top: ${top(home)}", top(home) is PaymentMethodContent)
        // The chosen method is kept in ApiData for the order request, and its title is read back
        // from there.
        assertEquals("Flat rate", ApiData.getInstance().getShippingMethod(home)?.title)

        // Cash on delivery: the order goes to the store, the cart empties and My orders opens.
        val payment = top(home)!!
        // The payment screen fills in only after its own request, so both labels are awaited
        // before any tap.
        pump { texts(payment).containsAll(listOf("Cash on delivery", "Place order")) }
        assertTrue(texts(payment).toString(), click(payment.view, "Cash on delivery"))
        assertTrue(click(payment.view, "Place order"))
        // Placing the order goes through the store, so the wait gets a 60-second budget.
        pump(60_000) { top(home) is MyOrdersFragment }
        assertTrue("top: ${top(home)}", top(home) is MyOrdersFragment)
        assertTrue(ApiData.getInstance().getCartProducts(home).isEmpty())
        // The orders endpoint answers with a JSON array; call wraps it under list, and toString
        // gives one string to search for the product, the cod method id and the note.
        val orders = call("/api/wc/orders", null, account.auth).second.toString()
        assertTrue(orders, orders.contains("Baseball Cap") && orders.contains("cod") && orders.contains("Leave it at the door"))
    }

    /** Job 13 with a variation chosen on its details screen: the cart shows its options, the store records it. */
    @Test
    fun anOrderOfAVariationIsPlacedAndTheStoreRecordsTheVariation() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // The product list on Home must be drawn before its tile can be tapped.
        pump { texts(home.window.decorView).contains("Classic T-shirt") }
        assertTrue(click(home.window.decorView, "Classic T-shirt"))
        pump { top(home) is ProductDetailsFragment && texts(top(home)).contains("Add to cart") }
        val details = top(home)!!
        for (option in listOf("Blue", "M")) {
            // A pause before each option tap keeps the app's tap guard from dropping the second
            // choice.
            pause()
            assertTrue(texts(details).toString(), click(details.view, option))
        }
        // The wait treats the stock line as the sign that both options took and a variation was
        // found.
        pump { texts(details).contains("4 in stock") }
        pause()
        details.requireView().findViewById<View>(R.id.btnAddCart).performClick()
        pump { ApiData.getInstance().getCartProducts(home).isNotEmpty() }
        val cart = openCart(home)
        // The cart line shows the chosen attributes joined as "Blue, M".
        assertTrue(texts(cart).toString(), texts(cart).contains("Blue, M"))

        checkout(cart)
        placeCashOnDeliveryOrder(home)
        val orders = call("/api/wc/orders", null, account.auth).second.toString()
        // The store is expected to name the line with its options and to record variation_id 1013
        // for it.
        assertTrue(orders, orders.contains("Classic T-shirt - Blue, M") && orders.contains("\"variation_id\":1013"))
    }

    /** With a language chosen, the shipping choice's button takes its label translated after the list showed (it stayed empty). */
    @Test
    fun theShippingButtonShowsItsLabelTranslatedAfterTheListShowed() {
        val home = AppHarness.startHome().get()
        signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        pause()
        assertTrue(click(top(home)!!.view, "Continue"))
        pump { top(home) is BillingFormHost && texts(top(home)).contains("Continue") }
        // These switches are set only now, so only the shipping step is drawn with translation
        // turned on; the finally block restores them because static values outlive the test.
        AMSLanguageUtils.isLanguageEnabled = true
        AMSLanguageUtils.downloadedLanguage = "fr"
        try {
            assertTrue(click(top(home)!!.view, "Continue"))
            pump { (top(home) as? ShippingMethodContent)?.view?.findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView)?.methodGroup?.childCount ?: 0 > 0 }
            val button = top(home)!!.requireView().findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView).selectButton
            // pump's result goes into assertTrue, so the test fails if the label never becomes
            // Select within the wait.
            assertTrue("button: '${button.text}'", pump { button.text == "Select" })
        } finally {
            AMSLanguageUtils.isLanguageEnabled = false
            AMSLanguageUtils.downloadedLanguage = "en"
        }
    }

    /** A cash-on-delivery order the store refuses (a line sold out since the cart check) leaves the cart as it was. */
    @Test
    fun aCashOnDeliveryOrderTheStoreRefusesKeepsTheCart() {
        val home = AppHarness.startHome().get()
        signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        // Only AddressFragment is awaited: the cart check has already passed with the cap alone.
        pump { top(home) is AddressFragment }
        // The hoodie is added after the cart check, bypassing the cart screen; the cart-check test
        // below shows the store refusing it for stock.
        ApiData.getInstance().addCartProduct(home, product(104, "Pullover Hoodie", "40.00", 1))
        // Here the order step is expected to end on an alert dialog instead of My orders.
        placeCashOnDeliveryOrder(home) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // A condition that never holds lets six seconds run, giving any late navigation or cart
        // clearing time to happen before the checks.
        pump(6_000) { false }
        // Two lines remain, the cap and the hoodie, so the refusal left the cart untouched.
        assertEquals(2, ApiData.getInstance().getCartProducts(home).size)
        assertTrue("top: ${top(home)}", top(home) !is MyOrdersFragment)
    }

    /** A customer with a billing address and no shipping one places the order, shipped to the billing address. */
    @Test
    fun anOrderWithOnlyABillingAddressIsPlacedAndShippedThere() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = false)
        // The billing address is complete while no shipping address is set.
        call("/api/wc/profile", mapOf("billing" to mapOf("first_name" to "Ada", "last_name" to "Lovelace", "address_1" to "12 Analytical Row",
            "city" to "Austin", "state" to "TX", "postcode" to "73301", "country" to "US", "phone" to "5550101")), account.auth)
        storeProfile(home, account)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        placeCashOnDeliveryOrder(home)
        // The fresh customer has only this order, so element 0 of the wrapped array is it.
        val order = call("/api/wc/orders", null, account.auth).second.getAsJsonArray("list").get(0).asJsonObject
        assertEquals("Austin", order.getAsJsonObject("shipping").get("city").asString)
    }

    /** After an order, back from My orders shows Home, not the checkout screens of the placed order. */
    @Test
    fun backFromMyOrdersAfterAnOrderShowsHome() {
        val home = AppHarness.startHome().get()
        signIn(home, withAddress = true)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        placeCashOnDeliveryOrder(home)
        // Back is sent through the activity's dispatcher, as a system back press would be.
        home.onBackPressedDispatcher.onBackPressed()
        pump { top(home) is HomeFragment }
        assertTrue("top: ${top(home)}", top(home) is HomeFragment)
    }

    /** A guest's order empties the cart: Home, shown after it, counts nothing on either cart badge. */
    @Test
    fun afterAGuestsOrderHomeShowsNoCartCount() {
        // The cart is filled on the application context before the activity starts, so Home opens
        // with it already there; nobody signs in, so this is a guest.
        putInCart(RuntimeEnvironment.getApplication(), product(111, "Scented Candle", "14.50", 2), product(105, "Baseball Cap", "16.00", 1))
        val home = AppHarness.startHome().get()
        // A guest has no profile, so a billing address is stored locally for the address step to
        // show, which placeCashOnDeliveryOrder waits for.
        ApiData.getInstance().storeLocalBillingData(home, Billing(address_1 = "12 Analytical Row", city = "Austin", country = "US", email = "ada@example.com",
            first_name = "Ada", last_name = "Lovelace", phone = "5550101", postcode = "73301", state = "TX"))
        openCart(home)
        home.onBackPressedDispatcher.onBackPressed()
        // Two candles and one cap give a badge of 3 on Home before the order.
        assertTrue("before the order: ${texts(top(home))}", pump { top(home) is HomeFragment && texts(top(home)).firstOrNull() == "3" })
        checkout(openCart(home))
        // A guest's order is expected to end on HomeFragment, not My orders.
        placeCashOnDeliveryOrder(home) { it is HomeFragment }
        val bottomBar = home.findViewById<View>(R.id.bottomNav)
        // Neither 2, the line count, nor 3, the unit count, may show on the bottom bar or as
        // Home's first text afterwards.
        assertTrue("${texts(bottomBar)} ${texts(top(home))}", pump { texts(bottomBar).none { it in listOf("2", "3") } && texts(top(home)).firstOrNull() !in listOf("2", "3") })
    }

    /** The order's shipping address keeps the fields only it fills (the billing one has no company or line 2). */
    @Test
    fun theShippingAddressesOwnCompanyAndSecondLineGoWithTheOrder() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // Only the shipping box gets a company and a second line; the billing copy written by
        // signIn has neither.
        call("/api/wc/profile", mapOf("shipping" to mapOf("company" to "Natarajan Labs", "address_2" to "Floor 3")), account.auth)
        storeProfile(home, account)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        placeCashOnDeliveryOrder(home)
        val shipping = call("/api/wc/orders", null, account.auth).second.getAsJsonArray("list").get(0).asJsonObject.getAsJsonObject("shipping")
        assertEquals(listOf("Natarajan Labs", "Floor 3"), listOf(shipping.get("company")?.asString, shipping.get("address_2")?.asString))
    }

    /** The address step refreshes the profile from the store: an address changed there after login shows. */
    @Test
    fun theAddressStepShowsAnAddressChangedAtTheStoreAfterLogin() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // The city is changed at the store without storing the profile again, so the app's local
        // copy still has the old city when checkout starts.
        call("/api/wc/profile", mapOf("shipping" to mapOf("city" to "Dallas")), account.auth)
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("Dallas") } }
        assertTrue(texts(top(home)).toString(), texts(top(home)).any { it.contains("Dallas") })
    }

    @Test
    fun myOrdersListsTheOrderAndItsDetailsOfferAReviewOfTheBoughtItem() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // The order is created directly at the store, bypassing the checkout screens: three mugs,
        // cash on delivery, status processing.
        val placed = call("/api/wc/orders/create", mapOf(
            "payment_method" to "cod", "status" to "processing",
            "line_items" to listOf(mapOf("product_id" to "109", "quantity" to 3))
        ), account.auth)
        // 201 is the created status; if the store answers otherwise, the message shows its body.
        assertEquals(placed.second.toString(), 201, placed.first)
        val id = placed.second.get("id").asString

        assertTrue(click(home.window.decorView, "Account"))
        pump { top(home) is ProfileFragmentCompose && texts(top(home)).contains("My orders") }
        assertTrue(click(top(home)!!.view, "My orders"))
        // The list loads after the screen, so the wait holds until a row with the id is drawn.
        pump { top(home) is MyOrdersFragment && texts(top(home)).any { it.contains(id) } }
        val list = top(home)!!
        assertTrue(texts(list).toString(), texts(list).any { it.contains(id) })
        // The row is tapped by its whole text, taken from the first shown text that contains the
        // id.
        assertTrue(click(list.view, texts(list).first { it.contains(id) }))

        pump { top(home) is TrackOrderFragment && texts(top(home)).contains("Ceramic Mug") }
        val details = top(home)!!
        assertTrue(texts(details).toString(), texts(details).contains("Ceramic Mug"))
        // Three mugs at 12.00 make 36.00.
        assertTrue(texts(details).toString(), texts(details).any { it.contains("36.00") })
        assertTrue(click(details.view, "Write a review"))
        pump { top(home) is ProductDetailsFragment2 }
        // The review opens the product screen for the bought item, passed as the product_id
        // argument.
        assertEquals("109", top(home)?.arguments?.getString("product_id"))
    }

    /** The order notes, sent as the app sends them (the `order_comments` field), are the order's note and show in its details. */
    @Test
    fun orderNotesSentWithTheOrderShowInItsDetails() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // The note goes in as a meta_data entry keyed order_comments, the way the app sends it.
        val id = placeOrder(account, "meta_data" to listOf(mapOf("key" to "order_comments", "value" to "Leave it at the door")))
        val details = openOrderDetails(home, id)
        assertEquals("Leave it at the door", details.requireView().findViewById<TextView>(R.id.tvOrderNotesText).text.toString())
    }

    /** The details show the order's shipping address under "Shipping details", not the billing one. */
    @Test
    fun orderDetailsShowTheShippingAddressUnderShippingDetails() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = true)
        // Billing and shipping differ in city and country, so the test can tell which one the box
        // shows.
        val id = placeOrder(account, "billing" to mapOf("first_name" to "Ada", "last_name" to "Lovelace", "address_1" to "1 Pike St", "city" to "Seattle"),
            "shipping" to mapOf("first_name" to "Ada", "last_name" to "Lovelace", "address_1" to "Marienplatz 1", "city" to "München", "country" to "DE"))
        val shipping = openOrderDetails(home, id).requireView().findViewById<TextView>(R.id.tvShippingDetailsText).text.toString()
        assertTrue(shipping, shipping.contains("München") && !shipping.contains("Seattle"))
    }

    /** An address without a second line shows no "null" in the order's details. */
    @Test
    fun orderDetailsShowNoNullForAnAddressLineNotGiven() {
        val home = AppHarness.startHome().get()
        // placeOrder gets no address fields here, yet both boxes are expected to show the
        // profile's street.
        val details = openOrderDetails(home, placeOrder(signIn(home, withAddress = true))).requireView()
        val shown = listOf(R.id.tvBillingDetailsText, R.id.tvShippingDetailsText).map { details.findViewById<TextView>(it).text.toString() }
        assertTrue(shown.toString(), shown.all { it.contains("12 Analytical Row") && !it.contains("null") })
    }

    @Test
    fun rewardPointsRedeemedInTheCartTakeTheirValueOffTheTotal() {
        val home = AppHarness.startHome().get()
        val cart = redeemOnTwoVNecks(home, "200")

        // Two shirts make 30.00; 200 points are expected to be worth 2.00, leaving 28.00.
        pump { top(home) is CartFragment && cart.requireView().findViewById<TextView>(R.id.tvRewardsAmount).text.contains("2.00") }
        val total = cart.requireView().findViewById<TextView>(R.id.tvTotalAmount)
        assertTrue("total: ${total.text} ${texts(cart)}", total.text.contains("28.00"))
        // The points kept in NetworkUtils for the order are the raw entry, as text.
        assertEquals("200", NetworkUtils.points_discount)
    }

    /** Points worth less than one unit (80 points, 0.80) show in the cart and come off the total. */
    @Test
    fun rewardPointsWorthLessThanOneUnitTakeTheirValueOffTheTotal() {
        val home = AppHarness.startHome().get()
        val cart = redeemOnTwoVNecks(home, "80")

        val total = cart.requireView().findViewById<TextView>(R.id.tvTotalAmount)
        // At the same rate as 200 points for 2.00, 80 points are 0.80, and 30.00 less 0.80 is
        // 29.20.
        pump { top(home) is CartFragment && total.text.contains("29.20") }
        assertTrue("total: ${total.text}", total.text.contains("29.20"))
    }

    /** The demo user, 2 × V-neck T-shirt at 15.00 in the cart, redeems [points] on the cart's rewards card. */
    private fun redeemOnTwoVNecks(home: HomeActivity, points: String): CartFragment {
        // The rewards tests log in a fixed existing account rather than registering a new one
        // through signIn.
        logIn(home, "demo@example.com", "demo1234")
        putInCart(home, product(102, "V-neck T-shirt", "15.00", 2))
        val cart = openCart(home)
        val view = openRewards(home, cart)
        view.pointsInput.setText(points)
        view.redeemButton.performClick()
        return cart
    }

    /** A coupon is checked again when lines were added on another screen: cart and order carry the store's discount. */
    @Test
    fun anAppliedCouponIsCheckedAgainAfterTheLinesChanged() {
        val home = AppHarness.startHome().get()
        // Two caps at 16.00 and a beanie at 11.00 make 43.00 when WELCOME10 is applied.
        putInCart(home, product(105, "Baseball Cap", "16.00", 2), product(106, "Wool Beanie", "11.00", 1))
        applyCoupon(openCart(home), "WELCOME10")
        home.onBackPressedDispatcher.onBackPressed()
        // Back leaves the cart, and Sunglasses must be drawn on Home before it can be tapped.
        pump { top(home) !is CartFragment && texts(home.window.decorView).contains("Sunglasses") }
        pause()
        assertTrue(click(home.window.decorView, "Sunglasses"))
        pump { top(home) is ProductDetailsFragment && texts(top(home)).contains("7 in stock") }
        pause()
        top(home)!!.requireView().findViewById<View>(R.id.btnAddCart).performClick()
        // The sunglasses become the third line, added on a screen where the cart is not shown.
        pump { ApiData.getInstance().getCartProducts(home).size == 3 }
        val total = openCart(home).requireView().findViewById<TextView>(R.id.tvTotalAmount)
        // 92.70 plus the stored discount of 10.30 makes 103.00, so the coupon was worked out again
        // over all three lines instead of keeping its first amount.
        pump { total.text.contains("92.70") }
        assertTrue("total: ${total.text}", total.text.contains("92.70"))
        // single() also fails unless exactly one coupon is kept.
        assertEquals("10.30", NetworkUtils.applyCoupons.single().amount)
    }

    /** The cart shown again after its title bar's wishlist closes shows the line added there, the coupon worked out again. */
    @Test
    fun theCartShownAgainAfterTheWishlistShowsTheLineAddedThere() {
        val home = AppHarness.startHome().get()
        val account = signIn(home, withAddress = false)
        // The mug goes onto the customer's wishlist at the store, for the wishlist screen to list.
        call("/api/wc/wishlist/add", mapOf("id" to "109"), account.auth)
        putInCart(home, product(105, "Baseball Cap", "16.00", 2))
        val cart = openCart(home)
        applyCoupon(cart, "WELCOME10")
        // The wishlist button is the first child of the title bar's private rightContainer, which
        // reflection reaches.
        val bar = cart.requireView().findViewById<AMSTitleBar>(R.id.amsTitleBar)
        (AMSTitleBar::class.java.getDeclaredField("rightContainer").apply { isAccessible = true }.get(bar) as ViewGroup).getChildAt(0).performClick()
        // The card's Add looks the product up in the screen's own list, which a second request fills.
        pump { (top(home) as? WishListFragment)?.wishListItems?.any { it.id == 109L } == true && texts(top(home)).contains("Ceramic Mug") }
        pause()
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, "Add"))
        pump { ApiData.getInstance().getCartProducts(home).size == 2 }
        // Back returns to the same cart fragment, whose view is read below.
        home.onBackPressedDispatcher.onBackPressed()
        val total = cart.requireView().findViewById<TextView>(R.id.tvTotalAmount)
        // Two caps and one mug make 44.00; a coupon amount of 4.40 leaves 39.60.
        pump { total.text.contains("39.60") }
        assertTrue("total: ${total.text} ${texts(cart)}", total.text.contains("39.60") && texts(cart).contains("Ceramic Mug"))
        assertEquals("4.40", NetworkUtils.applyCoupons.single().amount)
    }

    /** A coupon the store refuses when checked again on lines lowered on a product list comes off, with the store's reason. */
    @Test
    fun aCouponRefusedWhenCheckedAgainComesOffWithTheStoresReason() {
        val home = AppHarness.startHome().get()
        pump { texts(home.window.decorView).contains("Baseball Cap") }
        assertTrue(click(home.window.decorView, "Baseball Cap"))
        pump { top(home) is ProductDetailsFragment && texts(top(home)).contains("Add to cart") }
        // Two taps on Add to cart, each after a pause, raise the single line to quantity 2.
        repeat(2) { pause(); top(home)!!.requireView().findViewById<View>(R.id.btnAddCart).performClick() }
        pump { ApiData.getInstance().getCartProducts(home).singleOrNull()?.quantity == "2" }
        home.onBackPressedDispatcher.onBackPressed()
        // SAVE5 is applied while two caps make 32.00.
        applyCoupon(openCart(home), "SAVE5")
        home.onBackPressedDispatcher.onBackPressed()
        pump { top(home) !is CartFragment && texts(home.window.decorView).contains("Accessories") }
        pause()
        assertTrue(click(home.window.decorView, "Accessories"))
        // The minus button is the character − rather than a hyphen, matched exactly as drawn on
        // the product list.
        pump { top(home) is ProductListComposeFragment && texts(top(home)).contains("−") }
        pause()
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, "−"))
        // One cap at 16.00 is now below the 30.00 minimum named in the store's message.
        pump { ApiData.getInstance().getCartProducts(home).single().quantity == "1" }
        val total = openCart(home).requireView().findViewById<TextView>(R.id.tvTotalAmount)
        pump { total.text.contains("16.00") }
        assertTrue("total: ${total.text}", total.text.contains("16.00"))
        // The toast carries the store's own refusal text unchanged.
        assertEquals("The minimum spend for coupon \"SAVE5\" is 30.00.", ShadowToast.getTextOfLatestToast())
        assertTrue(NetworkUtils.applyCoupons.isEmpty())
    }

    // ---- the rules the jobs rest on ---------------------------------------------------------

    @Test
    fun anExpiredCouponIsRefusedWithTheStoresReasonAndTheTotalStays() {
        val home = AppHarness.startHome().get()
        putInCart(home, product(109, "Ceramic Mug", "12.00", 1))
        val cart = openCart(home)
        applyCoupon(cart, "OLD2023")
        // The store's refusal reaches the user as a toast containing "expired".
        assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().toString().contains("expired"))
        val total = cart.requireView().findViewById<TextView>(R.id.tvTotalAmount)
        // The mug's 12.00 stays the total, and no coupon is kept.
        assertTrue("total: ${total.text}", total.text.contains("12.00"))
        assertTrue(NetworkUtils.applyCoupons.isEmpty())
    }

    @Test
    fun theCartCheckRefusesAnOutOfStockLineAndStaysInTheCart() {
        val home = AppHarness.startHome().get()
        putInCart(home, product(104, "Pullover Hoodie", "40.00", 1))
        val cart = openCart(home)
        checkout(cart)
        // The refusal arrives as a toast, and the cart must still be on top afterwards.
        pump { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().toString().contains("stock"))
        assertTrue("top: ${top(home)}", top(home) is CartFragment)
    }

    @Test
    fun anAddressWithoutItsStateIsNotAcceptedForTheOrder() {
        val home = AppHarness.startHome().get()
        // An empty state makes the otherwise complete saved address fail the check on Continue.
        signIn(home, withAddress = true, state = "")
        putInCart(home, product(105, "Baseball Cap", "16.00", 1))
        checkout(openCart(home))
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        val address = top(home)!!
        pause()
        assertTrue(click(address.view, "Continue"))
        pump { ShadowToast.getLatestToast() != null }
        // The toast text is compared with the app's own string resource.
        assertEquals(home.getString(R.string.billing_state_required), ShadowToast.getTextOfLatestToast())
        // Identity, not just type, shows that the same address screen stayed without being
        // replaced.
        assertTrue("top: ${top(home)}", top(home) === address)
    }

    @Test
    fun redeemingMorePointsThanTheCartAllowsIsRefused() {
        val home = AppHarness.startHome().get()
        logIn(home, "demo@example.com", "demo1234")
        putInCart(home, product(109, "Ceramic Mug", "12.00", 1))
        val cart = openCart(home)
        val view = openRewards(home, cart)
        // 5000 points are more than a 12.00 cart allows.
        view.pointsInput.setText("5000")
        view.redeemButton.performClick()
        // The fixed wait gives any navigation time to happen before the checks show none did.
        pump(2_000) { false }
        assertTrue("top: ${top(home)}", top(home) is RewardsFragment)
        // An empty string means no points are kept for the order.
        assertEquals("", NetworkUtils.points_discount)
    }

    /** After a refused entry, a valid number of points on the same screen is redeemed. */
    @Test
    fun aValidEntryAfterARefusedOneIsRedeemed() {
        val home = AppHarness.startHome().get()
        logIn(home, "demo@example.com", "demo1234")
        putInCart(home, product(102, "V-neck T-shirt", "15.00", 2))
        val cart = openCart(home)
        val view = openRewards(home, cart)
        // The entry has a letter O in place of a zero.
        view.pointsInput.setText("35O")
        view.redeemButton.performClick()
        pump(2_000) { false }
        // The toast names the problem, and the same view and field are used again next.
        assertEquals("Please enter digits", ShadowToast.getTextOfLatestToast())
        view.pointsInput.setText("350")
        view.redeemButton.performClick()
        pump { top(home) is CartFragment }
        assertEquals("350", NetworkUtils.points_discount)
    }

    // ---- helpers -------------------------------------------------------------------------

    private fun product(id: Long, name: String, price: String, quantity: Int) = CartProductItem(
        name = name, price = "$$price", oldPrice = "$$price", quantity = quantity.toString(), id = id, variationId = ""
    )

    /**
     * Takes a Context, so it also works before the activity exists, as the guest test needs.
     */
    private fun putInCart(context: Context, vararg lines: CartProductItem) {
        ApiData.getInstance().emptyCartData(context)
        lines.forEach { ApiData.getInstance().addCartProduct(context, it) }
    }

    /** Opens the cart through the bottom bar's Cart tab. */
    private fun openCart(home: HomeActivity): CartFragment {
        // The Cart text is looked for anywhere in the window, which reaches the bottom bar's tab.
        assertTrue("no Cart tab", click(home.window.decorView, "Cart"))
        // The view is awaited before the cast, which would fail while any other fragment is on
        // top.
        pump { (top(home) as? CartFragment)?.view != null }
        val cart = top(home) as CartFragment
        // Some text showing means the cart's lines or its empty state have been drawn.
        pump { texts(cart).isNotEmpty() }
        return cart
    }

    private fun applyCoupon(cart: Fragment, code: String) {
        val view = cart.requireView()
        // The coupon card opens the entry; the fixed two-second wait lets it show before the code
        // is typed.
        view.findViewById<View>(R.id.cvApplyCoupon).performClick()
        pump(2000) { false }
        view.findViewById<EditText>(R.id.etCouponCode).setText(code)
        view.findViewById<View>(R.id.btnApplyCoupon).performClick()
        // The wait ends once the progress bar is no longer visible; whether the coupon was taken
        // is left for the caller to check.
        pump { view.findViewById<View>(R.id.progressBar).visibility != View.VISIBLE }
    }

    /** A user's pause between taps (the app ignores a second tap within a second). */
    private fun pause() {
        // idleFor runs everything queued on the main looper while advancing the clock 1.1 seconds,
        // just past the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
    }

    /** Taps the cart's checkout button. */
    private fun checkout(cart: Fragment) {
        // No wait follows; each caller waits for whatever screen the tap should lead to.
        cart.requireView().findViewById<View>(R.id.btnCheckout).performClick()
    }

    /** Opens the redeem screen from the cart's rewards card; its view once the balance shows. */
    private fun openRewards(home: HomeActivity, cart: Fragment): AMSRedeemRewardsView {
        val redeem = cart.requireView().findViewById<View>(R.id.cvRedeemRewards)
        // The card is hidden at first, so it is awaited before the tap.
        pump { redeem.visibility == View.VISIBLE }
        redeem.performClick()
        pump { top(home) is RewardsFragment }
        // The redeem screen uses the same id, cvRedeemRewards, for its own view, looked up under
        // the new fragment.
        val view = top(home)!!.requireView().findViewById<AMSRedeemRewardsView>(R.id.cvRedeemRewards)
        // The wait ends once some text contains 500, which the helper takes as the loaded balance.
        pump { texts(view).any { it.contains("500") } }
        return view
    }

    /** From the address step: Continue, Continue, the first shipping rate, cash on delivery, Place order; then [placed] shows (My orders). */
    private fun placeCashOnDeliveryOrder(home: HomeActivity, placed: (Fragment?) -> Boolean = { it is MyOrdersFragment }) {
        // Callers arrive straight from the checkout tap, so this first waits until the address
        // step shows the saved street.
        pump { top(home) is AddressFragment && texts(top(home)).any { it.contains("12 Analytical Row") } }
        pause()
        assertTrue(click(top(home)!!.view, "Continue"))
        pump { top(home) is BillingFormHost && texts(top(home)).contains("Continue") }
        assertTrue(click(top(home)!!.view, "Continue"))
        pump { (top(home) as? ShippingMethodContent)?.view?.findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView)?.methodGroup?.childCount ?: 0 > 0 }
        top(home)!!.requireView().findViewById<AMSShippingComposeView>(R.id.shippingMethodsComposeView).selectButton.performClick()
        pump { top(home) is PaymentMethodContent && texts(top(home)).containsAll(listOf("Cash on delivery", "Place order")) }
        val payment = top(home)!!
        assertTrue(click(payment.view, "Cash on delivery"))
        assertTrue(click(payment.view, "Place order"))
        // placed decides success, so a guest test can expect Home where signed-in tests expect My
        // orders and the refusal test an alert dialog.
        pump(60_000) { placed(top(home)) }
        assertTrue("top: ${top(home)}", placed(top(home)))
    }

    /** Places a cash-on-delivery order of one Ceramic Mug for [account] with the [extra] fields; its id. */
    private fun placeOrder(account: Account, vararg extra: Pair<String, Any>): String {
        // Map plus the extra pairs replaces keys already set, so extra can override payment_method
        // or line_items as well as add fields.
        val placed = call("/api/wc/orders/create", mapOf(
            "payment_method" to "cod", "line_items" to listOf(mapOf("product_id" to "109", "quantity" to 1))
        ) + extra, account.auth)
        assertEquals(placed.second.toString(), 201, placed.first)
        // The id is read as a string, the form the order list and details texts are searched with.
        return placed.second.get("id").asString
    }

    /** Opens the details of order [id] through Account → My orders. */
    private fun openOrderDetails(home: HomeActivity, id: String): Fragment {
        assertTrue(click(home.window.decorView, "Account"))
        pump { top(home) is ProfileFragmentCompose && texts(top(home)).contains("My orders") }
        assertTrue(click(top(home)!!.view, "My orders"))
        pump { top(home) is MyOrdersFragment && texts(top(home)).any { it.contains(id) } }
        assertTrue(texts(top(home)).toString(), click(top(home)!!.view, texts(top(home)).first { it.contains(id) }))
        pump { top(home) is TrackOrderFragment && texts(top(home)).contains("Ceramic Mug") }
        assertTrue("top: ${top(home)}", top(home) is TrackOrderFragment)
        return top(home)!!
    }

    /** Types [value] into the Compose text field labelled [label] under [fragment]. */
    private fun fill(fragment: Fragment, label: String, value: String) {
        // done stops the walk after the first match, so only one field is written.
        var done = false
        fun visit(n: SemanticsNode, field: SemanticsNode?) {
            if (done) return
            // f is the nearest node, this one or an ancestor, that accepts SetText, so a label
            // node inside a field writes into that field.
            val f = if (n.config.getOrNull(SemanticsActions.SetText) != null) n else field
            // The label must equal a node's whole text, not just part of it.
            if (f != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true) {
                f.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                done = true
                return
            }
            n.children.forEach { visit(it, f) }
        }
        // Each Compose root under the fragment is walked from its unmerged tree, where labels and
        // fields stay separate nodes.
        composeRoots(fragment.view).forEach { visit(it.semanticsOwner.unmergedRootSemanticsNode, null) }
        assertTrue("no field $label in ${texts(fragment)}", done)
        // A short wait lets the new value recompose before the next step.
        pump(300) { false }
    }

    /** Clicks the last clickable Compose node under [root] that shows [text]. */
    private fun clickLast(root: View?, text: String): Boolean {
        var hit: SemanticsNode? = null
        fun visit(n: SemanticsNode, clickable: SemanticsNode?) {
            // c carries the nearest clickable node, this one or an ancestor, down the tree.
            val c = if (n.config.getOrNull(SemanticsActions.OnClick) != null) n else clickable
            // Every match overwrites hit, so the last match in depth-first order wins; of two Edit
            // boxes that is the later one.
            if (c != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) hit = c
            n.children.forEach { visit(it, c) }
        }
        composeRoots(root).forEach {
            // Layout is forced first, so nodes composed since the last frame are in the tree while
            // frames are paused.
            it.measureAndLayoutForTest()
            visit(it.semanticsOwner.unmergedRootSemanticsNode, null)
        }
        // Returns false when nothing matched or when the click action itself reports false.
        return hit?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
    }

    /**
     * Collects every RootForTest in the view tree, depth first, into one shared list; a null view
     * adds nothing.
     */
    private fun composeRoots(view: View?, out: MutableList<RootForTest> = ArrayList()): List<RootForTest> {
        if (view == null) return out
        // The walk still goes on into a Compose host, since it is itself a ViewGroup.
        if (view is RootForTest) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoots(view.getChildAt(i), out)
        return out
    }

    /** A signed-in customer: the email and the Authorization header the app sends. */
    private data class Account(val email: String, val auth: String)

    /**
     * Registers a new customer with the store (with a saved US address when [withAddress]) and
     * signs in as the login screen stores it.
     */
    private fun signIn(context: Context, withAddress: Boolean, state: String = "TX"): Account {
        /**
         * nanoTime plus a counter keeps every registered email distinct, so each test gets a new
         * customer.
         */
        val email = "checkout${System.nanoTime()}-${counter.incrementAndGet()}@example.com"
        call("/api/wc/register", mapOf("email" to email, "password" to "secret123", "first_name" to "Ada", "last_name" to "Lovelace"))
        /**
         * store = false because the profile is stored only after the address is written below.
         */
        val account = logIn(context, email, "secret123", store = false)
        if (withAddress) {
            val address = mapOf(
                "first_name" to "Ada", "last_name" to "Lovelace", "address_1" to "12 Analytical Row",
                "city" to "Austin", "state" to state, "postcode" to "73301", "country" to "US"
            )
            // Billing adds email and phone to the shared address, and shipping gets the address
            // alone.
            call("/api/wc/profile", mapOf("billing" to address + mapOf("email" to email, "phone" to "5550101"), "shipping" to address), account.auth)
        }
        storeProfile(context, account)
        return account
    }

    /** Signs in with the store's login as the login screen does: login data, profile, the flag. */
    private fun logIn(context: Context, email: String, password: String, store: Boolean = true): Account {
        val login = call("/api/wc/login", mapOf("username" to email, "password" to password, "login_type" to "0")).second
        // The token sits in a JSON string nested under data.result.userProfile.data, so that
        // string is parsed a second time.
        val data = login.getAsJsonObject("data").getAsJsonObject("result").getAsJsonObject("userProfile").get("data").asString
        val token = JsonParser.parseString(data).asJsonObject
        // The Authorization value is the token type, a space, then the access token.
        val account = Account(email, token.get("token_type").asString + " " + token.get("access_token").asString)
        // commit writes the flag synchronously, so it is in place before the app next reads it.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).commit()
        // The nested string itself is kept as the login data, not the outer reply.
        ApiData.getInstance().setLoginData(context, data)
        if (store) storeProfile(context, account)
        return account
    }

    private fun storeProfile(context: Context, account: Account) {
        // Reads the profile from the store and keeps its JSON text as the app's local profile.
        ApiData.getInstance().setUserProfileData(context, call("/api/wc/profile", null, account.auth).second.toString())
    }

    private fun call(path: String, body: Any?, token: String? = null): Pair<Int, JsonObject> {
        // Requests go straight to the harness server, outside the app's own network code.
        val c = URL(AppHarness.server.baseUrl() + path).openConnection() as HttpURLConnection
        // A null body means GET; any body, even an empty map, means POST.
        c.requestMethod = if (body == null) "GET" else "POST"
        c.setRequestProperty("Content-Type", "application/json")
        if (token != null) c.setRequestProperty("Authorization", token)
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        // Reading responseCode sends the request and waits for the status.
        val code = c.responseCode
        // A status of 400 and above is read from the error stream, so refusals still return their
        // JSON body.
        val text = (if (code < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        val json = JsonParser.parseString(text)
        // A top-level array, such as the order list, is wrapped under list, so every result is a
        // JsonObject.
        return code to (if (json.isJsonObject) json.asJsonObject else JsonObject().apply { add("list", json) })
    }

    @Before
    fun pauseFrames() {
        // Compose's endless loading animations would otherwise keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun resetCheckoutSingletons() {
        // These static fields outlive a test; clearing them stops one test's coupon or points from
        // changing the next test's totals.
        NetworkUtils.applyCoupons = emptyList()
        NetworkUtils.points_discount = ""
        NetworkUtils.appliedPointsText = ""
        // Frames run again so later tests start with the choreographer as usual.
        ShadowChoreographer.setPaused(false)
    }

    companion object {
        /**
         * Kept in the companion because JUnit makes a new instance for each test, so an instance
         * field would start at zero every time.
         */
        private val counter = AtomicInteger()
    }
}
