/*
 * Holds the views of one order row, looked up once when the holder is created so that binding does
 * not repeat findViewById. The properties are non-null, so a layout missing any of these ids fails
 * at construction. CheckoutClickListener starts its shake animation on actionButton.
 */
package u

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.fenteto.android.R

import com.obvomex.baselibrary.button.AMSButtonComposeView

class OrderViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.titleTxt)
    val subtitleView: TextView = itemView.findViewById(R.id.descriptionTxt)
    val priceView: TextView = itemView.findViewById(R.id.priceTv)
    val quantityView: TextView = itemView.findViewById(R.id.qtyAndShippingTv)
    val optionsList: RecyclerView = itemView.findViewById(R.id.optionsList)
    val container: ConstraintLayout = itemView.findViewById(R.id.mainLayout);
    val actionButton: AMSButtonComposeView = itemView.findViewById(R.id.actionButton);
    val divider: View = itemView.findViewById(R.id.terms_divider);
}
