/*
 * Binds a list of order line items into RecyclerView rows. Each bind applies theme colours and
 * optional dynamic fonts, loads the item image, and shows the subtotal formatted with the store
 * settings and the given currency. It also fills a title and a metadata subtitle, each passed to
 * the language-model downloader with a LanguageCallback tagged by slot number. It then sets
 * divider and review visibility and attaches LineItemClickListener instances that share the
 * settings data, this adapter and the item.
 */
package u

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.order.LineItem
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import io.sentry.android.core.SentryLogcatAdapter
import java.math.BigDecimal
import theme.NetworkUtils

class LineItemAdapter(
    val items: ArrayList<LineItem>,
    val context: Context,
    val currency: String,
    val showDividers: Boolean,
    @JvmField val callback: (order : Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both colours are read once when the adapter is built, so a theme change later does not reach
     * rows of this adapter.
     */
    val primaryColor = AMSThemeColorUtils.getOrderPrimaryColor()
    val secondaryColor = AMSThemeColorUtils.getOrderSecondary2Color()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item_view, parent, false)
        return OrderItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because `onCreateViewHolder` creates every holder as
        // OrderItemViewHolder.
        val orderHolder = holder as OrderItemViewHolder
        /** THEMING */

        orderHolder.subtitleView.setTextColor(secondaryColor.toArgb())

        orderHolder.titleView.setTextColor(primaryColor.toArgb())

        orderHolder.priceView.setTextColor(primaryColor.toArgb())


        val item = items[position]

        // Typefaces are replaced only when dynamic fonts are on and the typeface is non-null;
        // otherwise the holder keeps whatever typeface it already has.
        if (AMSFontUtils.getHasDynamicFonts()) {
            // set heading fonts
            AMSFontUtils.getCurrentHeadingTypeface()?.let {
                orderHolder.titleView.typeface = it
                orderHolder.priceView.typeface = it
            }
            // set paragraph fonts
            AMSFontUtils.getCurrentParagraphTypeface()?.let {
                orderHolder.subtitleView.typeface = it
                orderHolder.quantityView?.typeface = it
            }
        }




        if (item.image?.src != null) {
            var imgSrc = item.image?.src ?: ""
            AMSViewUtils.setOrderImage(context, imgSrc, orderHolder.imageView)
        }

        AMSViewUtils.setOrderImage(context, item.ams_order_thumbnail, orderHolder.imageView)

        // Get Currency data

        val currencyData = ApiData.getInstance().getSettingsData(context)

        // A blank subtotal or a non-numeric one (which is caught below) leaves "0.00".
        // BigDecimal's plain string removes exponent notation, so "1E+3" is passed on as "1000".
        val lineItemTotal = item.subtotal.trim()
        var finalTotal = "0.00"
        try {
            if (lineItemTotal.isNotEmpty()) {
                val totalPrice = BigDecimal(lineItemTotal)
                finalTotal = NetworkUtils.formatPrice(totalPrice.toPlainString(), currencyData, currency)
            }
        } catch (e: NumberFormatException) {
            SentryLogcatAdapter.e("PriceError", "Invalid number format for total: ${item.total}", e)
        }
        // The formatted price is parsed as HTML, so any markup it contains renders as styled text.
        orderHolder.priceView.text = android.text.Html.fromHtml(finalTotal, 63)

        // `parent_name` wins over `name` when present, and the callback slot (1 or 0) records
        // which one was shown.
        if (!item.parent_name.isNullOrEmpty()) {
            orderHolder.titleView.text = item.parent_name
            AMSLanguageUtils.downloadLanguageModel(item.parent_name, LanguageCallback(orderHolder, 1))
        } else {
            orderHolder.titleView.text = item.name
            AMSLanguageUtils.downloadLanguageModel(item.name, LanguageCallback(orderHolder, 0))
        }




        var lineSubTitle = ""
        // Entries whose display_key starts with "_" are skipped and the rest are joined by commas
        // with no space, so Size=M, _hidden=x and Color=Red give "Size: M,Color: Red".
        item.meta_data?.forEachIndexed { index, metaData ->
            if (!metaData.display_key.startsWith("_")) {
                try {
                    if (index < item.meta_data!!.size) {
                        if (lineSubTitle.isNotEmpty()) {
                            lineSubTitle += ","
                        }
                        lineSubTitle += "${metaData.display_key}: ${metaData.display_value}"
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Visibility is set in both branches because a recycled holder may still show a previous
        // row's subtitle.
        if (lineSubTitle.isNotEmpty()) {
            orderHolder.subtitleView.visibility = View.VISIBLE
            orderHolder.subtitleView.text = lineSubTitle
            AMSLanguageUtils.downloadLanguageModel(lineSubTitle, LanguageCallback(orderHolder, 2))
        } else {
            orderHolder.subtitleView.visibility = View.GONE
        }

        orderHolder.quantityView.text = item.quantity.toString()





        val reviewsContainer = orderHolder.reviewContainer
        val divider = orderHolder.divider

        if (showDividers) {
            // The first row hides its divider, so separators appear only between rows; with
            // dividers off, the review area is hidden as well.
            if(position == 0) {
                divider.visibility = View.GONE
            }
            divider.setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())
        } else {
            divider.visibility = View.GONE
            reviewsContainer.visibility = View.GONE
        }

        //reviews enabled in store
        val reviews =
            currencyData?.find { it.id == "woocommerce_enable_review_rating" }?.value
        // Reviews stay visible only if the settings entry exists with the exact value "yes";
        // missing settings give null and hide them.
        if (reviews != "yes") {
            reviewsContainer.visibility = View.GONE
        }

        // The review area and the action button get listeners built from the same data, told apart
        // by slot 0 and slot 1.
        reviewsContainer.setOnClickListener(LineItemClickListener(
            currencyData, this, item, 0
        ))

        val onClickListener = LineItemClickListener(currencyData, this, item, 1)

        orderHolder.actionButton.setOnClickListener(onClickListener)
    }


}
