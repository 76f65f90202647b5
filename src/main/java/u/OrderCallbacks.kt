/*
 * Paging adapter that shows orders as cards: each bind colors and fonts the row, fills in id,
 * date, status and price, nests a LineItemAdapter for the order's line items, and shows the
 * checkout button only for pending orders. Taps on the card and on line items go to onOrderClick.
 * Play Billing lookups run in scope on the main thread through queryPurchaseStatus, which chains a
 * purchases query and a product-details query. The single-line-item check stores its result in
 * initialized, and a checkout tap can replace the button text with a price.
 */
package u

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.graphics.toArgb
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import app.fenteto.android.BaseApplication
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.order.CreateOrderResponse

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

import theme.ThemeColors
import theme.NetworkUtils

import java.text.SimpleDateFormat

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Rows are diffed with OrderDiffCallback, and context supplies resources, saved settings and the
 * application's billing client.
 */
class OrderCallbacks(
    val context: Context,
    val onOrderClick: (CreateOrderResponse) -> Unit,
) : PagingDataAdapter<CreateOrderResponse, OrderViewHolder>(OrderDiffCallback) {

    /**
     * Main dispatcher so billing results can touch views right after resuming; the Job is created
     * here and is not tied to any view lifecycle.
     */
    val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Replaced on every bind, so it only ever refers to the line-item adapter of the row bound
     * last.
     */
    lateinit var mAdapter: LineItemAdapter
    /**
     * Theme colors are read once at construction, so a later theme change does not reach rows of
     * this adapter.
     */
    val primaryColor = AMSThemeColorUtils.getOrderPrimaryColor()
    val secondaryColor = AMSThemeColorUtils.getOrderSecondaryColor()
    val secondary2Color = AMSThemeColorUtils.getOrderSecondary2Color()

    /**
     * Exposed as a plain Java field and set from the billing coroutine in onBindViewHolder, so it
     * holds the purchase state of whichever single-item check finished last.
     */
    @JvmField
    var initialized = false

    /** Position of the order whose pay button was tapped last. */
    var index = 0

    /** Whether the order tapped last is an in-app purchase. */
    var enabled = false

    /** Order taps as (order, pay button, in-app purchase); by default they open the order. */
    var orderCallback: (CreateOrderResponse, Boolean, Boolean) -> Unit = { order, _, _ -> onOrderClick(order) }

    /** The scope of the billing queries, under the name the checkout state lambdas use. */
    val coroutineScope: CoroutineScope
        get() = scope

    /** The pay button of the order at [index] was tapped. */
    fun onPaymentClick(order: CreateOrderResponse, isPay: Boolean, index: Int) {
        // Stored before the callback runs so that orderCallback can read which position was
        // tapped.
        this.index = index
        orderCallback(order, isPay, enabled)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val item = getItem(position)

        // Every color is set again on each bind because recycled holders keep the colors of the
        // order they showed before, including the gray that is set below for unfinished orders.
        holder.titleView.setTextColor(primaryColor.toArgb())
        holder.subtitleView.setTextColor(secondary2Color.toArgb())
        holder.priceView.setTextColor(primaryColor.toArgb())
        holder.quantityView.setTextColor(secondaryColor.toArgb())
        holder.divider.setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())
        // The pressed-state background follows ThemeColors.isDarkMode() as it is at bind time.
        holder.container.setBackgroundResource(
            if (ThemeColors.isDarkMode()) {
                R.drawable.order_container_dark_state
            } else {
                R.drawable.order_container_light_state
            }
        )
        holder.titleView.text = "#" + item?.id

        // Typefaces change only when dynamic fonts are on and the typeface is non-null; otherwise
        // the views keep their current typeface.
        if (AMSFontUtils.hasDynamicFonts) {
            if (AMSFontUtils.getCurrentHeadingTypeface() != null) {
                holder.titleView.typeface = AMSFontUtils.getCurrentHeadingTypeface()!!
                holder.priceView.typeface = AMSFontUtils.getCurrentHeadingTypeface()!!
            }
            if (AMSFontUtils.getCurrentParagraphTypeface() != null) {
                holder.subtitleView.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                holder.quantityView.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
            }
        }
        try {
            // Built with the default data's date format and passed to downloadLanguageModel below,
            // not shown directly.
            val formattedDateTemp = NetworkUtils.formatDate(
                item?.date_created,
                NetworkUtils.toDateFormat(
                    ApiData.getInstance().getDefaultData(context).date_format
                )
            )
            // Keeps the part before T, the yyyy-MM-dd text the parser expects; a null date gives
            // an empty string, parse throws, and the subtitle stays empty.
            val dateSplit = item?.date_created?.split("T")?.get(0) ?: ""
            val formattedDate = try {
                val input = SimpleDateFormat("yyyy-MM-dd")
                val output = SimpleDateFormat("d MMMM, yyyy")
                val d = input.parse(dateSplit)!!
                output.format(d)!!
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            holder.subtitleView.text = formattedDate

            // When the callback runs, it replaces the day-month-year text with the string it
            // receives for formattedDateTemp.
            AMSLanguageUtils.downloadLanguageModel(formattedDateTemp) { string ->
                holder.subtitleView.text = string
            }
        } catch (e: Exception) {
            // Any exception in the date steps is swallowed so that the rest of the row still
            // binds.
            print("-------Date Exception in MyOrdersAdapter--------")
        }

        // Any status other than completed, null included, grays the status text and overrides the
        // color set above.
        if(item?.status != "completed"){
            holder.quantityView.setTextColor(context.getColor(R.color.gray))
        }

        // A null or empty status clears the text so that a recycled holder does not keep the
        // previous order's status.
        if(item?.status.isNullOrEmpty()){
            holder.quantityView.text = ""
        }else{
            AMSLanguageUtils.downloadLanguageModel(item?.status ?: "") { string ->
                holder.quantityView.text = string
            }
        }

        val settingsData = ApiData.getInstance().getSettingsData(context)
        // The total goes through BigDecimal.toPlainString, so a value such as 1.0E7 reaches
        // formatPrice as 10000000; the result is then parsed as HTML.
        holder.priceView.text = Html.fromHtml(
            NetworkUtils.formatPrice(
                item?.total?.toBigDecimal()?.toPlainString().toString(),
                settingsData,
                item?.currency_symbol!!
            ), Html.FROM_HTML_MODE_COMPACT
        )

        val billingClient = (context.applicationContext as BaseApplication).billingClient
        // Purchase status is checked only when the billing client is connected and the order has
        // exactly one line item, using that item's product id.
        if (billingClient.isReady && item != null && item.line_items?.size == 1) {
            val lineItems = item.line_items!!
            scope.launch {
                val (purchased, _) = queryPurchaseStatus(lineItems[0].product_id.toString())
                initialized = purchased
            }
        }

        // The nested list shows line items without dividers, and a tap on any of them opens the
        // whole order.
        mAdapter = LineItemAdapter(
            items = item!!.line_items!!,
            context = context,
            currency = item.currency_symbol!!,
            showDividers = false,
            callback = { onOrderClick(item) }
        )

        holder.optionsList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        holder.container.setOnClickListener {
            onOrderClick(item)
        }

        holder.actionButton.run {
            // The button text starts as the go-to-checkout string, passed through
            // downloadLanguageStaticModel.
            val s = this.resources.getString(R.string.go_to_checkout)
            AMSLanguageUtils.downloadLanguageStaticModel(s) { string ->
                this@run.setButtonText(string)
            }

            this.setOnClickListener {
                // A tap looks up the order id as an in-app product, and only a bought product with
                // a price puts that price on the button.
                scope.launch {
                    val pair = queryPurchaseStatus(item.id.toString())
                    if (pair.first && !pair.second.isNullOrEmpty()) {
                        this@run.setButtonText(pair.second!!)
                    }
                }
            }

            // Only pending orders keep the checkout button
            when(item.status?.lowercase()) {
                "pending" -> this.visibility = View.VISIBLE
                "processing", "on-hold", "completed", "cancelled", "refunded", "failed", "trash" -> this.visibility = View.GONE
                else -> this.visibility = View.GONE
            }
        }
    }

    // Returns whether the product was bought in-app and, if so, its formatted price
    suspend fun queryPurchaseStatus(orderId: String): Pair<Boolean, String?> {
        val billingClient = (context.applicationContext as BaseApplication).billingClient
        // Suspends until the continuation handed to BillingQueryListener is resumed with the
        // in-app purchases; the cast lets one listener type serve both queries.
        val purchases = suspendCancellableCoroutine<List<Purchase>> { handler ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
                BillingQueryListener(handler as CancellableContinuation<Any?>)
            )
        }
        // When no purchase lists this id, the method returns (false, null) without running the
        // details query.
        val purchase = purchases.firstOrNull { it.products.contains(orderId) } ?: return Pair(false, null)
        val productList = listOf(orderId)
        // Requests details for that single id as an in-app product so that its formatted price can
        // be read.
        val productDetails = suspendCancellableCoroutine<List<ProductDetails>> { handler ->
            val productList1 = productList.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(productList1).build()
            (context.applicationContext as BaseApplication).billingClient.queryProductDetailsAsync(
                params,
                BillingQueryListener(handler as CancellableContinuation<Any?>)
            )
        }
        val pp = productDetails.firstOrNull { it.productId == orderId }

        // The price is null when the details lack this id or have no one-time offer, so (true,
        // null) can be returned.
        return Pair(true, pp?.oneTimePurchaseOfferDetails?.formattedPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_account_orders_item_layout, parent, false)
        return OrderViewHolder(view)
    }
}
