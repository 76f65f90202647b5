package u

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fenteto.android.R

/**
 * One line item row of an order (order_item_view): its image, name, options, price and quantity,
 * the divider above it, and the "write a review" entry with its button.
 */
class OrderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder. Each id must exist in the row's layout: a null lookup fails here,
     * at construction, because the properties are non-null.
     */
    val imageView: ImageView = view.findViewById(R.id.productImage)
    val titleView: TextView = view.findViewById(R.id.titleTxt)
    val subtitleView: TextView = view.findViewById(R.id.descriptionTxt)
    val priceView: TextView = view.findViewById(R.id.priceTv)
    val quantityView: TextView = view.findViewById(R.id.qtyAndShippingTv)
    val divider: View = view.findViewById(R.id.lineItemDivider)
    val reviewContainer: View = view.findViewById(R.id.lineItemReview)
    val actionButton: TextView = view.findViewById(R.id.lineItemReviewButton)
}
