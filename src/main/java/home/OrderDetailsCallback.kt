/*
 * Fills in an order details screen through one callback class whose integer kind picks what to do
 * with the value it receives. Kind 11 is the main path: it takes a CreateOrderResponse, styles
 * every view in the fragment's binding, and fills in the order data. It also starts many
 * language-model requests, each with a new OrderDetailsCallback of another kind, so each result
 * later lands in its own label. Kind 10 opens a review screen, and the other kinds write one
 * string into one label. Each branch reads fragment.requireBinding() when it runs, not when the
 * callback is created.
 */
package home

import android.os.Bundle
import android.view.View
import androidx.compose.ui.graphics.toArgb
import app.fenteto.android.R
import app.fenteto.android.network.models.order.CreateOrderResponse
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import java.text.SimpleDateFormat

/**
 * Implementing the function type (Any?) -> Unit lets an instance be passed wherever a callback
 * lambda is expected. The type of p1 must match the kind: kind 11 needs a CreateOrderResponse and
 * every other kind needs a String, otherwise the cast throws ClassCastException.
 */
class OrderDetailsCallback(
    @JvmField val fragment: OrderDetailsFragment,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    /**
     * Any kind not listed, including 18, which kind 11 uses for the formatted date, falls to the
     * final else branch and writes into tvDateText.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 0 to 8 set the caption labels, not the value labels next to them; kind 11
            // sends the translated caption strings here.
            0 -> fragment.requireBinding().tvOrderId.text = p1 as String
            1 -> fragment.requireBinding().tvPaymentStatus.text = p1 as String
            2 -> fragment.requireBinding().tvDate.text = p1 as String
            3 -> fragment.requireBinding().tvBillingDetails.text = p1 as String
            4 -> fragment.requireBinding().tvShippingDetails.text = p1 as String
            5 -> fragment.requireBinding().tvOrderNotes.text = p1 as String
            6 -> fragment.requireBinding().tvSubtotal.text = p1 as String
            7 -> fragment.requireBinding().tvDiscount.text = p1 as String
            8 -> fragment.requireBinding().tvShipping.text = p1 as String
            // Kind 9 sets the title bar heading; no branch in this class creates a kind 9
            // callback.
            9 -> fragment.requireBinding().amsTitleBar.setTitleBarHeading(p1 as String)
            10 -> {
                val productId = p1 as String
                val nextFragment = NewReviewFragment()
                // The product id travels in the arguments Bundle under "product_id", so
                // NewReviewFragment has to read that same key.
                nextFragment.arguments = Bundle().apply {
                    putString("product_id", productId)
                }
                fragment.openFragment(nextFragment)
            }
            11 -> {
                val order = p1 as CreateOrderResponse; 
            
                fragment.requireBinding().let { 
                    it.orderDetailsNew.setBackgroundColor(fragment.backColor.toArgb()) 
                    // The next line calls setBackgroundResource on the same view, which replaces
                    // this color background, so the view ends up showing placeholderRes.
                    it.rlOrderDetails.setBackgroundColor(fragment.boxBackColor.toArgb()) 
                    it.rlOrderDetails.setBackgroundResource(fragment.placeholderRes) 
                    // Captions use secondaryColor and values use primaryColor. In the price block
                    // every row uses secondaryColor except the heading and the total row, which
                    // use primaryColor.
                    it.tvOrderId.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvOrderIdNumber.setTextColor(fragment.primaryColor.toArgb())
                    it.tvPaymentStatus.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvPaymentStatusText.setTextColor(fragment.primaryColor.toArgb())
                    it.tvPaymentMethod.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvPaymentMethodText.setTextColor(fragment.primaryColor.toArgb())
                    it.tvDate.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvDateText.setTextColor(fragment.primaryColor.toArgb())
                    it.rlBillingDetails.setBackgroundResource(fragment.placeholderRes) 
                    it.rlShippingDetails.setBackgroundResource(fragment.placeholderRes) 
                    it.tvShippingDetailsText.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvShippingDetails.setTextColor(fragment.primaryColor.toArgb())
                    it.tvBillingDetailsText.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvBillingDetails.setTextColor(fragment.primaryColor.toArgb())
                    it.rlProductDetails.setBackgroundResource(fragment.placeholderRes) 
                    it.rlOrderNote.setBackgroundResource(fragment.placeholderRes) 
                    it.tvOrderNotesText.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvOrderNotes.setTextColor(fragment.primaryColor.toArgb())
                    it.rlPrice.setBackgroundResource(fragment.placeholderRes) 
                    it.tvPriceDetails.setTextColor(fragment.primaryColor.toArgb())
                    it.tvSubtotal.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvSubtotalAmount.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvDiscount.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvDiscountAmount.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvShipping.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvShippingAmount.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvTax.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvTaxAmount.setTextColor(fragment.secondaryColor.toArgb())
                    it.tvTotal.setTextColor(fragment.primaryColor.toArgb())
                    it.tvTotalAmount.setTextColor(fragment.primaryColor.toArgb())
                    // Each fixed string is sent for translation with a kind that routes the result
                    // to its label: 13 is the price heading, 0 to 8 are the captions, 14 is tax
                    // and 15 is total. These numbers must stay in step with the branches of
                    // invoke.
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.price_details), OrderDetailsCallback(fragment, 13))
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.str_order_id_caps), OrderDetailsCallback(fragment, 0)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.payment_status), OrderDetailsCallback(fragment, 1)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.date), OrderDetailsCallback(fragment, 2)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.billing_details), OrderDetailsCallback(fragment, 3)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.shipping_details), OrderDetailsCallback(fragment, 4)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.order_notes), OrderDetailsCallback(fragment, 5)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.subtotal), OrderDetailsCallback(fragment, 6)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.discount), OrderDetailsCallback(fragment, 7)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.shipping), OrderDetailsCallback(fragment, 8)) 
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.tax), OrderDetailsCallback(fragment, 14))
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.total), OrderDetailsCallback(fragment, 15)) 
                    // Prefixes the id with "#", so an id of 1042 is shown as "#1042".
                    it.tvOrderIdNumber.text = "#" + order.id; 
                    // Kind 16 writes the translated status as it is, and for a non-empty status
                    // kind 17 writes it again with the first character upper-cased. The text that
                    // remains is whichever callback runs last.
                    AMSLanguageUtils.downloadLanguageModel(order.status ?: "", OrderDetailsCallback(fragment, 16)); 
                    // Any status other than exactly "completed", including null or a different
                    // letter case, recolors the status value with R.color.color_E57F6D instead of
                    // primaryColor.
                    if (order.status != "completed") {
                        it.tvPaymentStatusText.setTextColor(fragment.requireContext().getColor(R.color.color_E57F6D))
                    }
                    // A null or empty status clears the status text instead of requesting a
                    // translation.
                    if (order.status != null && order.status?.isNotEmpty() == true) {
                        AMSLanguageUtils.downloadLanguageModel(order.status ?: "", OrderDetailsCallback(fragment, 17))
                    } else {
                        it.tvPaymentStatusText.text = ""
                    }

                    // Parses the ISO-style timestamp and reformats it as full month name, day
                    // without a leading zero, and four-digit year, using the default locale. Any
                    // failure to parse, including a null date_created turned into the text "null",
                    // is caught, and the date value is then left unchanged.
                    try {
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        val outputFormat = SimpleDateFormat("MMMM d, yyyy")
                        val date = inputFormat.parse(order.date_created.toString())
                        val str = outputFormat.format(date!!)
                        AMSLanguageUtils.downloadLanguageModel(str, OrderDetailsCallback(fragment, 18)); 
                    } catch (exp: Exception) {
                        System.out.print("-------Date Exception in MyOrdersAdapter--------") 
                    } 
                    // A null payment method title shows as empty text.
                    it.tvPaymentMethodText.text = order.payment_method_title ?: ""; 
                    // The item list is built only when the order has line items; both isIap
                    // branches make the same call.
                    if (!order.line_items.isNullOrEmpty()) {
                        if (fragment.isIap) {
                            fragment.setupItemsList(order)
                        } else {
                            fragment.setupItemsList(order)
                        }
                    } 
                    // Builds the billing block as follows: first and last name on the first line,
                    // then company, email and phone, each on its own line only if non-empty. The
                    // address fields, joined by spaces, are added only when address_1 is
                    // non-empty.
                    if (order.billing != null) {
                        var bData = ""; 
                        bData = order.billing?.first_name + " "; 
                        bData += order.billing?.last_name + "\n"; 
                        if (!order.billing?.company.isNullOrEmpty()) { bData += order.billing?.company + "\n" } 
                        if (!order.billing?.email.isNullOrEmpty()) { bData += order.billing?.email + "\n" } 
                        if (!order.billing?.phone.isNullOrEmpty()) { bData += order.billing?.phone + "\n" } 
                        if (!order.billing?.address_1.isNullOrEmpty()) {
                            bData += order.billing?.address_1 + " "; bData += order.billing?.address_2 + " "
                            bData += order.billing?.city + " "; bData += order.billing?.state + " "
                            bData += order.billing?.country + " "; bData += order.billing?.postcode 
                        }
                        it.tvBillingDetailsText.text = bData 
                    }

                    // The shipping block follows the billing layout but has no email line. Its
                    // phone line always uses the billing phone. A null shipping object hides the
                    // whole shipping section instead.
                    if (order.shipping != null) {
                        var sData = ""; 
                        sData = order.shipping?.first_name + " "; 
                        sData += order.shipping?.last_name + "\n"; 
                        if (!order.shipping?.company.isNullOrEmpty()) { sData += order.shipping?.company + "\n" } 
                        sData += order.billing?.phone + "\n"; 
                        if (!order.shipping?.address_1.isNullOrEmpty()) {
                            sData += order.shipping?.address_1 + " "; sData += order.shipping?.address_2 + " "
                            sData += order.shipping?.city + " "; sData += order.shipping?.state + " "
                            sData += order.shipping?.country + " "; sData += order.shipping?.postcode 
                        }
                        it.tvShippingDetailsText.text = sData 
                    } else { it.rlShippingDetails.visibility = View.GONE } 
                    // A missing or empty customer note hides the notes section.
                    if (!order.customer_note.isNullOrEmpty()) {
                        it.tvOrderNotesText.text = order.customer_note 
                    } else { it.rlOrderNote.visibility = View.GONE } 
                    // Totals are bound here for every order, and bound once more below for IAP
                    // orders.
                    fragment.bindTotals(order)
                    // The pay button is rebuilt with the localized pay text, and a click hands
                    // this order and the button to fragment.payForOrder.
                    it.btnPay.apply { 
                        val buttonData = AMSButtonComposeValue(); 
                        buttonData.setButtonText(this.resources.getString(R.string.ams_pay)); 
                        this.createButtonView(buttonData) 
                        this.setOnClickListener { 
                            fragment.payForOrder(order, this)
                        } 
                        // Only pending orders can still be paid
                        this.visibility = when {
                            // The status is lowercased before comparing, so "Pending" also shows
                            // the button. A null status gives null, matches no branch and ends in
                            // the else branch as GONE.
                            order.status?.lowercase() == "pending" -> View.VISIBLE
                            order.status?.lowercase() == "processing" -> View.GONE
                            order.status?.lowercase() == "on-hold" -> View.GONE
                            order.status?.lowercase() == "completed" -> View.GONE
                            order.status?.lowercase() == "cancelled" -> View.GONE
                            order.status?.lowercase() == "refunded" -> View.GONE
                            order.status?.lowercase() == "failed" -> View.GONE
                            order.status?.lowercase() == "trash" -> View.GONE
                            else -> View.GONE
                        }
                    }
                    // For IAP orders the shipping section is hidden even if shipping data was
                    // filled in above.
                    if (fragment.isIap) {
                        it.rlShippingDetails.visibility = View.GONE
                        fragment.bindTotals(order)
                    } 
                    // Dynamic fonts apply only when the font utility reports them. Values,
                    // headings and the total row get the heading typeface; captions and the other
                    // price rows get the paragraph typeface. Each group is set only when its
                    // typeface is non-null, otherwise the layout's fonts stay.
                    if (AMSFontUtils.hasDynamicFonts) {
                        if (AMSFontUtils.currentHeadingTypeface != null) {
                            it.tvOrderIdNumber.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvPaymentStatusText.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvDateText.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvPaymentMethodText.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvBillingDetails.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvShippingDetails.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvOrderNotes.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvPriceDetails.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvTotal.typeface = AMSFontUtils.currentHeadingTypeface!!
                            it.tvTotalAmount.typeface = AMSFontUtils.currentHeadingTypeface!!
                        }

                        if (AMSFontUtils.currentParagraphTypeface != null) {
                            it.tvOrderId.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvPaymentStatus.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvDate.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvPaymentMethod.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvBillingDetailsText.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvShippingDetailsText.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvOrderNotesText.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvSubtotal.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvSubtotalAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvDiscount.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvDiscountAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvShipping.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvShippingAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvTax.typeface = AMSFontUtils.currentParagraphTypeface!!
                            it.tvTaxAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                        }
                    }
                }
            }
            // Kind 12 sets the payment method caption; kind 11 does not request a translation for
            // it.
            12 -> fragment.requireBinding().tvPaymentMethod.text = p1 as String
            13 -> fragment.requireBinding().tvPriceDetails.text = p1 as String
            14 -> fragment.requireBinding().tvTax.text = p1 as String
            15 -> fragment.requireBinding().tvTotal.text = p1 as String
            16 -> fragment.requireBinding().tvPaymentStatusText.text = p1 as String
            // The first character is upper-cased and the rest left as is, so "on-hold" becomes
            // "On-hold".
            17 -> {
                val status = p1 as String
                fragment.requireBinding().tvPaymentStatusText.text = status.replaceFirstChar { it.uppercase() }
            }
            else -> fragment.requireBinding().tvDateText.text = p1 as String
        }
    }
}
