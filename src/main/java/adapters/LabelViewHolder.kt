package adapters

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import u.CouponViewBinding

/**
 * A coupon row of the cart's coupon lists; [label] is the row's action text ("Apply", "Remove"),
 * set once its translation arrives.
 */
class LabelViewHolder(val binding: CouponViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * This is the binding's action view, the one the adapter colours and makes tappable.
     */
    val label: TextView = binding.tvCouponAction
}
