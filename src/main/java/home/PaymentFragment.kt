/*
 * Places an order from the locally saved cart, addresses, shipping method, payment method, coupons
 * and checkout fields, then shows the returned payment page in an embedded web view and waits for
 * the payment outcome. When the arguments carry from_my_order set to true, the given payment URL
 * loads directly and no new order is created. The outcome can arrive by three routes: the
 * cash-on-delivery check on the create-order response, page URLs published through
 * NetworkUtils.payment, and order-details answers whose status is on-hold or processing. Each
 * route that reaches an outcome calls showRedirection, which clears the cart state, stops the
 * timers and, on its first call only, schedules navigation five seconds later. Three countdown
 * timers are kept as fields; onPause cancels all of them and onResume restarts only timer and
 * pollTimer.
 */
package home

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.compose.ui.graphics.toArgb
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import app.support.BaseFragment
import app.loader.CartViewModel
import app.loader.CartViewModel2
import app.loader.CheckoutViewModel2
import app.network.requests.UserRepository
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentPaymentsBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.order.GetOrderDetails
import app.fenteto.android.network.models.order.ShippingMethod
import app.fenteto.android.network.models.rewards.RewardLines
import app.fenteto.android.network.models.shipping.Coupons
import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping

import com.obvomex.baselibrary.model.AMSWebViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson

import theme.NetworkUtils
import theme.ProductUtils

/**
 * Implements AMSTitleBarListener so the title bar's left button opens the leave-payment dialog;
 * the other listener callbacks here only forward to the default implementation.
 */
class PaymentFragment : BaseFragment<CheckoutViewModel2, FragmentPaymentsBinding, UserRepository>(),
    AMSTitleBarListener {
    /**
     * Started in onViewCreated and restarted from its full duration by loadPaymentUrl and
     * onResume; cancelled whenever an outcome is reached or the fragment pauses.
     */
    private var timer: CountDownTimer? = null
    /**
     * Created but not started in onViewCreated; loadPaymentUrl starts it first, once a payment
     * page is loading.
     */
    private var pollTimer: PaymentCountdownTimer? = null
    /**
     * Assigned from the isLoggedIn preference inside submitOrder; it picks the authenticated
     * create-order endpoint there and the navigation target in showRedirection.
     */
    var loggedIn: Boolean = false
    /**
     * Set by the first showRedirection call; after that no further delayed navigation is posted,
     * the create-order observer no longer loads a page, and onResume no longer restarts the
     * timers.
     */
    private var redirected: Boolean = false
    /**
     * Receives one ShippingMethod per submitOrder call and is sent as shipping_lines only when the
     * stored shipping method has a title.
     */
    private var shippingLines: ArrayList<Any> = ArrayList()
    private val cartViewModel: CartViewModel2 by activityViewModels()

    /**
     * One map per cart product, built in submitOrder with product_id, an optional variation_id, a
     * variation attribute map, quantity and, when the service equals 6, a formatted price.
     */
    private var lineItems: ArrayList<HashMap<String, Any>> = ArrayList()
    /**
     * Request body for order creation; the nested maps and lists are stored by reference, so the
     * body holds whatever those fields contain when createOrder is called.
     */
    var orderPayload: HashMap<String, Any> = HashMap()


    /**
     * Filled from the stored shipping address, or from the billing address when no shipping
     * address is found; keys with null or empty values are left out.
     */
    private var shippingAddress: HashMap<String, Any> = HashMap()
    /**
     * Filled from the billing address with the same empty-value skipping, plus phone and email,
     * which the shipping map never gets.
     */
    private var billingAddress: HashMap<String, Any> = HashMap()
    private val orderViewModel: CartViewModel by activityViewModels()
    /**
     * Optional status taken from the order_status argument and sent as the order status; a payment
     * method id of cod replaces it with processing.
     */
    private var orderStatus: String = ""

    /** False once the payment time (five minutes) ran out. */
    var timerActive: Boolean = true

    /**
     * Supplies BaseFragment with the hosting activity's Application, so it can only be called
     * while the fragment is attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Repository handed to BaseFragment, built on the ApiInterface instance that
     * remoteDataSource.buildApi returns.
     */
    override fun createUiState(): UserRepository {
        return UserRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Tells BaseFragment which ViewModel class to create; viewModel below is therefore a
     * CheckoutViewModel2 holding the checkout, order-details and order-status LiveData.
     */
    override fun getViewModelClass(): Class<CheckoutViewModel2> {
        return CheckoutViewModel2::class.java
    }

    /**
     * Inflates with attachToParent false: the fragment machinery adds the root view itself, and
     * container only supplies layout parameters.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPaymentsBinding {
        return FragmentPaymentsBinding.inflate(inflater, container, false)
    }

    /**
     * Starts the payment countdown, uses the arguments to choose between loading an existing
     * payment page and creating an order, and registers the observers that turn server responses
     * and page URLs into a redirect.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.paymentRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())

        // start() returns the same CountDownTimer, so timer is already running when the view is
        // created, before any payment page loads.
        timer = PaymentCountdownTimer(this, 0).start()

        pollTimer = PaymentCountdownTimer(this, 1)

        val bundleExtra: Bundle? = arguments
        // Any exception in this block lands in the catch and falls back to creating a new order;
        // this includes the !! on a missing payment_url when from_my_order is true.
        try {
            if (bundleExtra?.containsKey("order_status") == true) {
                val s = bundleExtra.getString("order_status")
                orderStatus = s ?: ""
            }

            // hide_bottom_bar defaults to false, so attachToHome runs only when the argument is
            // present and true.
            if (bundleExtra?.getBoolean("hide_bottom_bar", false) == true) {
                attachToHome(requireContext())
            }

            // The presence of from_my_order alone selects this branch; when its value is false an
            // order is still created, and orderId keeps the order_id argument until the
            // create-order response replaces it.
            if (bundleExtra?.containsKey("from_my_order") == true) {
                val fromMyOrder = bundleExtra.getBoolean("from_my_order")
                val paymentUrl = bundleExtra.getString("payment_url")
                val orderIdFromArgs = bundleExtra.getString("order_id")
                orderId = orderIdFromArgs ?: ""
                if (fromMyOrder) {
                    loadPaymentUrl(paymentUrl!!)
                } else {
                    submitOrder()
                }
            } else {
                submitOrder()
            }
        } catch (e: Exception) {
            submitOrder()
        }
        // Create-order result. Loading is ignored, and an error shows its message in an alert and
        // leaves the timers running.
        viewModel.checkoutApiResponse.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Loading -> {
                }

                is NetworkResult.Success -> it.data?.let { order ->
                    // The placed order's payment page opens, and its status is followed from now on.
                    orderId = order.id.toString()
                    // The checkout payment URL is used when it is non-null and non-empty;
                    // otherwise payment_url is used, which may itself be null or empty, and then
                    // no page loads.
                    val url = order.order_checkout_payment_url.takeUnless { u -> u.isNullOrEmpty() } ?: order.payment_url
                    // Cash on delivery needs no web payment, so the order counts as successful at
                    // once and both timers stop; the id comparison ignores case, so COD also
                    // matches.
                    if (ApiData.getInstance().getPaymentMethod(requireContext())?.id?.equals("cod", ignoreCase = true) == true) {
                        showRedirection(true)
                        timer?.cancel()
                        pollTimer?.cancel()
                    } else if (!redirected && !url.isNullOrEmpty()) loadPaymentUrl(url)
                }
                is NetworkResult.Error -> {
                    showAlertDialog(requireContext(), it.message)
                }
            }
        }
        )

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.tuktukc_payment))
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.OTHER_TEXT)

        // Maps each page URL published on NetworkUtils.payment to successful, failed or initiated.
        // Branch order matters: payment-success with status=success is checked first, then with
        // status=error, and only then does payment-success alone count as success.
        NetworkUtils.payment.observe(viewLifecycleOwner, Observer {
            val status = when {
                (it.contains("payment-success") && it.contains("status=success")) -> {
                    // orderDetails is read from the query and decoded with urlDecode; prefixing
                    // ?orderDetails= and decoding again turns a nested payment_status into a query
                    // parameter of its own. For example, an orderDetails value that decodes to
                    // x&payment_status=success yields success.
                    val encodedOrderDetails = it.toUri().getQueryParameter("orderDetails")
                    val decodedOrderDetails = encodedOrderDetails?.urlDecode()
                    val decodedUrl = "?orderDetails=$decodedOrderDetails".urlDecode()
                    val paymentStatus = decodedUrl.toUri().getQueryParameter("payment_status")
                    // Any other value counts as a failure; a missing payment_status also fails,
                    // because a null receiver never equals success.
                    if (paymentStatus.equals("success", ignoreCase = true)) "successful"
                    else "failed"
                }

                (it.contains("payment-success") && it.contains("status=error")) -> "failed"
                it.contains("payment-success") -> "successful"

                // Both the thank-you and thankyou spellings count as success. A URL that matches
                // none of payment-success, thank-you, payment=failed or thankyou stays initiated.
                it.contains("thank-you") -> "successful"

                it.contains("payment=failed") -> "failed"
                it.contains("thankyou") -> "successful"

                else -> "initiated"
            }

            // initiated changes nothing, so intermediate pages keep the web view loaded and the
            // timers running. Successful and failed both stop the timers and redirect, and differ
            // only in where showRedirection navigates.
            if (status == "successful" || status == "succeeded") {
                showRedirection(true)
                timer?.cancel()
                pollTimer?.cancel()
            } else if (status == "failed") {
                showRedirection(false)
                timer?.cancel()
                pollTimer?.cancel()
            }
        })

        // Answers to fetchOrderDetails. An on-hold or processing status is treated as paid; any
        // other status is ignored and the wait continues. showRedirection removes this observer,
        // so answers that arrive later cannot redirect again.
        viewModel.orderDetailsApiResponse.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Loading -> {}

                is NetworkResult.Success -> {
                    val data = it.data
                    if (data != null) {
                        val status = data.status
                        if (status == "on-hold" || status == "processing") {
                            showRedirection(true)
                            timer?.cancel()
                            pollTimer?.cancel()
                        }
                    }
                }
                else -> {}
            }
        })

        viewModel.orderStatusResponse.observe(viewLifecycleOwner, Observer {

        })
    }

    /**
     * Shows the web view, passes the logged-in session cookies when the isLoggedIn preference is
     * set, loads paymentUrl, then restarts both timers and requests the order details once. It is
     * called from the from_my_order path and from the create-order observer.
     */
    fun loadPaymentUrl(paymentUrl: String) {
        binding.wvPayments.visibility = View.VISIBLE
        val wvConfig = AMSWebViewModel()

        wvConfig.setSwipeRefresh(false)
        wvConfig.setHomeHeader("0")

        // Read here from the preference because loggedIn is only assigned in submitOrder, which
        // the from_my_order path skips.
        val isLoggedIn =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

        if (isLoggedIn) {
            // Missing cookie fields fall back to empty strings and an expiry of 0L, so a null
            // cookie set still configures the view, with empty values.
            val cookies = ApiData.getInstance().getAuthCookies(requireContext())
            binding.wvPayments.setWordPress(true)
            binding.wvPayments.setCookieName(cookies?.cookie_hash ?: "")
            binding.wvPayments.setCookieValue(cookies?.wordpress_logged_in_ ?: "")
            binding.wvPayments.setCookieValue2(cookies?.wordpress_ ?: "")
            binding.wvPayments.setExpDate(cookies?.expiration ?: 0L)
        } else {
            // Guests get an empty cookie name, and none of the other cookie values are set.
            binding.wvPayments.setCookieName("")
        }

        binding.wvPayments.setConfig(wvConfig)
        binding.wvPayments.setStatusHeight(0F)
        binding.wvPayments.loadWebUrl(paymentUrl)
        binding.wvPayments.setWebViewVisibility(View.GONE, false)
        // CountDownTimer.start() restarts from the full duration, so the countdown begun in
        // onViewCreated starts over once the page loads.
        timer?.start()
        pollTimer?.start()
        // Sends one order-details request now, using orderId as set from the arguments or from the
        // create-order response.
        fetchOrderDetails()

    }

    /**
     * Empty until it is set from the order_id argument or from the created order's id.
     * fetchOrderDetails sends it, onResume restarts polling only when it is non-empty, and
     * navigation passes it to attachToOrder and attachToCart.
     */
    private var orderId = ""

    /**
     * Posts a GetOrderDetails request for orderId to the configured order-details URL. If the
     * activity or the URL is missing, the !! throws inside the try, the stack trace is printed and
     * no request is sent. The answer arrives on orderDetailsApiResponse.
     */
    fun fetchOrderDetails() {
        try {
            val baseURL = ApiData.getInstance().getDefaultData(activity?.applicationContext!!)
                .api_version_info?.api_ams_wc_get_order_details?.apiUrl

            val orderDetails = GetOrderDetails()
            orderDetails.order_id = orderId
            viewModel.getOrderDetails(baseURL!!, orderDetails)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reward and checkout-field meta entries collected in submitOrder and sent as meta_data.
     */
    private val metaData = ArrayList<RewardLines>()
    /**
     * Created together with the fragment and started only by showRedirection; onPause cancels it
     * and onResume does not restart it.
     */
    private val retryTimer = PaymentCountdownTimer(this, 2)

    /**
     * Builds orderPayload from locally stored checkout data and posts it through
     * viewModel.createOrder; the response comes back on checkoutApiResponse. Both create-order
     * URLs are required by !!, even though each call uses only one of them.
     */
    fun submitOrder() {
        var coupons: List<Coupons> = emptyList()
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val baseUrl = defaultData.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val baseUrl2 = defaultData.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!
        val selectedPaymentMethod =
            ApiData.getInstance().getPaymentMethod(requireContext())
        var selectedShipping: Shipping? =
            ApiData.getInstance().getLocalShippingData(requireContext())
        var selectedBilling: Billing? = ApiData.getInstance().getLocalBillingData(requireContext())
        val selectedShippingLine =
            ApiData.getInstance().getShippingMethod(requireContext())
        var shippingLine = ShippingMethod()
        val shopSettings =
            ApiData.getInstance().getSettingsData(requireContext())

        if (selectedShippingLine != null) {
            shippingLine = ShippingMethod(
                cost = selectedShippingLine.cost,
                title = selectedShippingLine.title,
                method_id = selectedShippingLine.method_id,
                id = selectedShippingLine.id
            )
        }
        // Locally stored addresses that are missing fall back to the user profile's billing and
        // shipping addresses, billing first.
        if (selectedBilling == null) {
            selectedBilling =
                ApiData.getInstance().getUserProfileData(requireContext())?.billing
        }
        if (selectedShipping == null) {
            selectedShipping =
                ApiData.getInstance().getUserProfileData(requireContext())?.shipping
        }
        // With no shipping address anywhere, the billing fields are copied into the shipping map;
        // the null-safe checks leave the map empty when billing is missing too.
        if (selectedShipping == null) {
            if (!selectedBilling?.address_1.isNullOrEmpty()) {
                shippingAddress["address_1"] = selectedBilling?.address_1 !!
            }
            if (!selectedBilling?.address_2.isNullOrEmpty()) {
                shippingAddress["address_2"] = selectedBilling?.address_2 !!
            }
            if (!selectedBilling?.city.isNullOrEmpty()) {
                shippingAddress["city"] = selectedBilling?.city !!
            }
            if (!selectedBilling?.company.isNullOrEmpty()) {
                shippingAddress["company"] = selectedBilling?.company !!
            }
            if (!selectedBilling?.country.isNullOrEmpty()) {
                shippingAddress["country"] = selectedBilling?.country !!
            }
            if (!selectedBilling?.first_name.isNullOrEmpty()) {
                shippingAddress["first_name"] = selectedBilling?.first_name !!
            }
            if (!selectedBilling?.last_name.isNullOrEmpty()) {
                shippingAddress["last_name"] = selectedBilling?.last_name !!
            }
            if (!selectedBilling?.postcode.isNullOrEmpty()) {
                shippingAddress["postcode"] = selectedBilling?.postcode !!
            }
            if (!selectedBilling?.state.isNullOrEmpty()) {
                shippingAddress["state"] = selectedBilling?.state !!
            }
        } else {
            if (!selectedShipping.address_1.isNullOrEmpty()) {
                shippingAddress["address_1"] = selectedShipping.address_1 !!
            }
            if (!selectedShipping.address_2.isNullOrEmpty()) {
                shippingAddress["address_2"] = selectedShipping.address_2 !!
            }
            if (!selectedShipping.city.isNullOrEmpty()) {
                shippingAddress["city"] = selectedShipping.city !!
            }
            if (!selectedShipping.company.isNullOrEmpty()) {
                shippingAddress["company"] = selectedShipping.company !!
            }
            if (!selectedShipping.country.isNullOrEmpty()) {
                shippingAddress["country"] = selectedShipping.country !!
            }
            if (!selectedShipping.first_name.isNullOrEmpty()) {
                shippingAddress["first_name"] = selectedShipping.first_name !!
            }
            if (!selectedShipping.last_name.isNullOrEmpty()) {
                shippingAddress["last_name"] = selectedShipping.last_name !!
            }
            if (!selectedShipping.postcode.isNullOrEmpty()) {
                shippingAddress["postcode"] = selectedShipping.postcode !!
            }
            if (!selectedShipping.state.isNullOrEmpty()) {
                shippingAddress["state"] = selectedShipping.state !!
            }
        }

        // Billing is copied field by field, each only when non-null and non-empty, so the server
        // receives no blank keys; for example, an empty company leaves company out.
        if (!selectedBilling?.address_1.isNullOrEmpty()) {
            billingAddress["address_1"] = selectedBilling?.address_1 !!
        }
        if (!selectedBilling?.address_2.isNullOrEmpty()) {
            billingAddress["address_2"] = selectedBilling?.address_2 !!
        }
        if (!selectedBilling?.city.isNullOrEmpty()) {
            billingAddress["city"] = selectedBilling?.city !!
        }
        if (!selectedBilling?.company.isNullOrEmpty()) {
            billingAddress["company"] = selectedBilling?.company !!
        }
        if (!selectedBilling?.country.isNullOrEmpty()) {
            billingAddress["country"] = selectedBilling?.country !!
        }
        if (!selectedBilling?.first_name.isNullOrEmpty()) {
            billingAddress["first_name"] = selectedBilling?.first_name !!
        }
        if (!selectedBilling?.last_name.isNullOrEmpty()) {
            billingAddress["last_name"] = selectedBilling?.last_name !!
        }
        if (!selectedBilling?.postcode.isNullOrEmpty()) {
            billingAddress["postcode"] = selectedBilling?.postcode !!
        }
        if (!selectedBilling?.state.isNullOrEmpty()) {
            billingAddress["state"] = selectedBilling?.state !!
        }
        if (!selectedBilling?.phone.isNullOrEmpty()) {
            billingAddress["phone"] = selectedBilling?.phone !!
        }
        if (!selectedBilling?.email.isNullOrEmpty()) {
            billingAddress["email"] = selectedBilling?.email !!
        }

        // The shipping line is always added, even as an empty ShippingMethod when no method is
        // stored, but it is only sent when that method has a title.
        shippingLines.add(shippingLine)
        val products = ApiData.getInstance().getCartProducts(requireContext())

        for (i in 0 until products.size) {
            val item = HashMap<String, Any>()
            val variation = HashMap<String, Any>()
            // A product id of 0 sends variationId as product_id with no variation_id; for example,
            // id 0 and variationId 57 give product_id 57.
            if (products[i].id == 0L) {
                item["product_id"] = products[i].variationId ?: ""
            } else {
                // With a non-empty variationId both ids are sent, and each selected attribute
                // becomes a variation entry; for example, slug color with option red gives
                // attribute_color = red. A null option throws at the !!.
                if (products[i].variationId?.isNotEmpty() == true) {
                    item["variation_id"] = products[i].variationId ?: ""
                    item["product_id"] = products[i].id.toString()
                    for (k in products[i].selectedAttributes) {
                        val attribute = k
                        variation["attribute_" + attribute.slug] = attribute.option !!
                    }
                } else {
                    item["product_id"] = products[i].id.toString()
                }
            }
            // variation is always present and stays empty for products without a variation;
            // quantity must parse as an Int, or toInt() throws.
            item["variation"] = variation
            item["quantity"] = products[i].quantity.toInt()

            // Each item gets a formatted price only when the service equals 6; a formatting
            // exception leaves that item without a price and the loop continues.
            if (ApiData.getInstance().getDefaultData(requireContext()).service == 6) {
                try {
                    val product = products[i]
                    val currencySymbol =
                        ApiData.getInstance().getDefaultData(requireContext()).currency_symbol
                    val cleanPrice = AMSViewUtils.asHtmlString2(currencySymbol)
                    val productPrice = NetworkUtils.formatPrice(
                        product.price, shopSettings, cleanPrice
                    )
                    item["price"] = productPrice
                } catch (_: Exception) {

                }
            }
            lineItems.add(item)
        }

        loggedIn = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getBoolean("isLoggedIn", false)

        // A non-empty points_discount is sent as an _ams_wc_points_redeemed meta entry;
        // showRedirection clears it afterwards.
        if (NetworkUtils.points_discount.isNotEmpty()) {
            metaData.add(RewardLines("_ams_wc_points_redeemed", NetworkUtils.points_discount))
        }

        // Each saved checkout field becomes one key/value meta entry, added after the points
        // entry.
        val fieldMetaData = ApiData.getInstance().getSavedCheckoutFields(requireContext())
        if (fieldMetaData != null && fieldMetaData.size > 0) {
            for (i in 0 until fieldMetaData.size) {
                metaData.add(
                    RewardLines(
                        fieldMetaData[i].key,
                        fieldMetaData[i].value
                    )
                )
            }
        }

        // A service value of 5 takes the customer id from the default data; otherwise the profile
        // id is used, or an empty string when there is no profile.
        orderPayload["customer_id"] = if (defaultData.service == 5
        ) defaultData.user_id.toString() else
            ApiData.getInstance().getUserProfileData(requireContext())?.id ?: ""
        orderPayload["payment_method"] = selectedPaymentMethod?.id ?: ""
        orderPayload["payment_method_title"] = selectedPaymentMethod?.method_title ?: ""
        orderPayload["currency"] = defaultData.currency.toString()
        orderPayload["shipping"] = shippingAddress
        orderPayload["billing"] = billingAddress
        if (selectedShippingLine?.title != null) {
            orderPayload["shipping_lines"] = shippingLines
        }
        orderPayload["line_items"] = lineItems

        // Prefer coupons from UI; fall back to applyCoupons, then to the coupon array mapped to minimal Coupons objects
        val liveCoupons = cartViewModel.appliedCoupons.value
        val persisted = NetworkUtils.applyCoupons
        // Map coupon array entries to minimal Coupons payload
        val mappedFromArray: List<Coupons> = try {
            val arr = cartViewModel.couponElements.value
            if (arr.isNullOrEmpty()) emptyList() else arr.mapNotNull { item ->
                val code = item.code
                val amount = item.amount
                // Entries missing a code or an amount are dropped, and any exception while reading
                // the array yields no coupons from this source.
                if (code.isNullOrEmpty() || amount.isNullOrEmpty()) null else Coupons().apply {
                    this.code = code
                    this.amount = amount
                }
            }
        } catch (_: Exception) {
            emptyList()
        }

        // Only the first non-empty source is used, and sources are never merged; for example, an
        // empty live list and two persisted coupons send the two persisted ones.
        if (!liveCoupons.isNullOrEmpty()) {
            coupons = liveCoupons!!
        } else if (persisted.isNotEmpty()) {
            coupons = persisted
        } else if (mappedFromArray.isNotEmpty()) {
            coupons = mappedFromArray
        }
        // Debug: log coupon sources
        Log.d(
            "OrderDebug",
            "couponsLive=${liveCoupons?.size ?: 0}, applyCoupons=${persisted.size}, mappedFromArray=${mappedFromArray.size}"
        )
        // Each coupon is copied into a new Coupons that holds only amount and code; when there are
        // no coupons, an empty list is still sent as coupon_lines.
        if (coupons.isNotEmpty()) {
            val final = ArrayList<Coupons>()
            for (c in coupons) {
                final.add(Coupons(amount = c.amount, code = c.code))
            }
            orderPayload["coupon_lines"] = final
        } else {
            orderPayload["coupon_lines"] = ArrayList<Coupons>()
        }

        // The order_status argument is applied first, so a payment method id of exactly cod below
        // overrides it with processing.
        if (orderStatus.isNotEmpty()) {
            orderPayload["status"] = orderStatus
        }

        if (selectedPaymentMethod?.id == "cod") {
            orderPayload["status"] = "processing"
        }

        orderPayload["meta_data"] = metaData

        // When the service equals 6, amount is the cart total from the view model; failing that,
        // it is the sum of parsed price times quantity, with a non-numeric quantity counted as 1.
        // For example, prices 10 and 5 with quantities 2 and x give 25. An exception leaves amount
        // unset.
        if (defaultData.service == 6) {
            try {
                val cartTotal = cartViewModel.cartTotal.value
                if (cartTotal != null) {
                    orderPayload["amount"] = cartTotal.toDouble()
                } else {
                    val currencySymbol = defaultData.currency_symbol
                    val cleanPrice = AMSViewUtils.asHtmlString2(currencySymbol)
                    val totalAmount = products.sumOf { product ->
                        NetworkUtils.parsePrice(
                            product.price,
                            shopSettings,
                            cleanPrice
                        ) * (product.quantity.toIntOrNull() ?: 1)
                    }
                    orderPayload["amount"] = totalAmount
                }
            } catch (_: Exception) {

            }
        }
        // Debug: print final payload and coupon_lines size before API call
        try {
            Log.d("OrderDebug", "CreateOrder payload: " + Gson().toJson(orderPayload))
        } catch (_: Exception) {
            Log.d("OrderDebug", "CreateOrder payload (hash): $orderPayload")
        }
        // Logs the coupon_lines size, or -1 when that entry is not a List.
        val cl = orderPayload["coupon_lines"]
        val clSize = when (cl) {
            is List<*> -> cl.size
            else -> -1
        }
        Log.d("OrderDebug", "coupon_lines size before API call: $clSize")
        // Logged-in users post to the create-order URL with the token type and access token joined
        // by one space, for example Bearer abc; guests post to the guest URL with an empty string.
        if (loggedIn) {
            val loginData = ApiData.getInstance().getLoginData(requireContext())
            viewModel.createOrder(
                baseUrl, "${loginData?.token_type} ${loginData?.access_token}", orderPayload
            )
        } else {
            viewModel.createOrder(baseUrl2, "", orderPayload)
        }
    }

    /**
     * Ends the payment flow for either outcome. It empties the stored cart and its coupon and
     * points state, stops the countdown and polling, starts retryTimer and shows the redirect
     * layout. On the first call only, it navigates after 5000 ms: success goes to attachToOrder
     * for logged-in users or attachToShoppingHome for guests, and failure goes to attachToCart
     * with the order id.
     */
    fun showRedirection(success: Boolean) {
        // The stored cart is emptied for both outcomes, not only for success.
        ApiData.getInstance().emptyCartData(requireContext())
        ProductUtils.refreshFlag = true

        // Exceptions while resetting the shared view-model and NetworkUtils state are printed and
        // do not stop the redirect.
        try {
            cartViewModel.cartItems.clear()
            cartViewModel.couponElements.value = ArrayList()
            cartViewModel.appliedCoupons.value = emptyList()
            // The coupons and points went with this order; the next order starts without them.
            NetworkUtils.applyCoupons = emptyList()
            NetworkUtils.points_discount = ""
            NetworkUtils.appliedPointsText = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        timer?.cancel()
        pollTimer?.cancel()
        binding.amsTitleBar.setOtherText("")
        retryTimer.start()

        // Later order-details answers are no longer observed, so polling results arriving after
        // this point cannot trigger showRedirection again.
        viewModel.orderDetailsApiResponse.removeObservers(viewLifecycleOwner)
        binding.llRedirection.visibility = View.VISIBLE
        if (!redirected) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (success) {
                    if (loggedIn) {
                        attachToOrder(orderId, true)
                    } else {
                        attachToShoppingHome()
                    }
                } else attachToCart(orderId)
            }, 5000)
        }
        // Set after the check, so only the first call posts navigation; later calls still reset
        // the state and show the layout.
        redirected = true
    }

    /**
     * Forwards to the listener's default behaviour; the right button has no extra action on this
     * screen.
     */
    override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(type)

    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()

    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()

    }

    override fun onSearchFinished(searchText: String) {
        super.onSearchFinished(searchText)

    }

    /**
     * Asks before leaving the payment page: confirming passes orderId to attachToCart, and
     * declining just closes the dialog. Because the dialog is not cancelable, back presses and
     * outside touches do not close it, so one of the two buttons must be used.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        val exitDialog = AlertDialog.Builder(requireContext())
        // Inflated with a null root because the dialog takes over the view once setView is called.
        val exitDialogInflater = layoutInflater.inflate(R.layout.dialog_exit_template1, null)
        val exitDialogHeading = exitDialogInflater.findViewById<TextView>(R.id.title)
        exitDialogHeading.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        val exitDialogDescription: TextView = exitDialogInflater.findViewById(R.id.description)
        exitDialogDescription.setTextColor(
            AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        )
        val cancelExitDialog = exitDialogInflater.findViewById<Button>(R.id.btn_cancel)
        val confirmExitDialog = exitDialogInflater.findViewById<Button>(R.id.btn_ok)

        exitDialogInflater.setBackgroundColor((AMSThemeColorUtils.getDefaultBackgroundColor().toArgb()))
        cancelExitDialog.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        confirmExitDialog.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

        // The heading, the description and both button labels are each passed through
        // AMSLanguageUtils.downloadLanguageStaticModel with an observer bound to the view it
        // fills.
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.tuktukc_alert_canceled),
            LanguageTextObserver(exitDialogHeading, 1)
        )

        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.tuktukc_orderCancelledTitle),
            LanguageTextObserver(exitDialogDescription, 2)
        )

        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.tuktukc_yes),
            LanguageButtonObserver(confirmExitDialog, 0)
        )

        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.tuktukc_no),
            LanguageButtonObserver(cancelExitDialog, 1)
        )


        exitDialog.setView(exitDialogInflater)
        exitDialog.setCancelable(false)
        exitDialog.setCancelable(false)
        val dialog = exitDialog.create()
        dialog.show()


        confirmExitDialog.setOnClickListener {
            attachToCart(orderId)
            dialog.dismiss()
        }

        cancelExitDialog.setOnClickListener { dialog.dismiss() }
    }

    /**
     * All three timers stop while the fragment is paused; onResume restarts only timer and
     * pollTimer.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
        pollTimer?.cancel()
        retryTimer.cancel()
    }

    /**
     * Restarts the countdown from its full duration unless a redirect has happened or timerActive
     * has been cleared, and restarts polling only once an order id exists.
     */
    override fun onResume() {
        super.onResume()
        if (!redirected && timerActive) {
            timer?.cancel()
            timer?.start()
            if (orderId.isNotEmpty()) {
                pollTimer?.cancel()
                pollTimer?.start()
            }
        }
    }

}
