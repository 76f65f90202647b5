package u

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import adapters.LabelViewHolder
import app.fenteto.android.R
import app.fenteto.android.network.models.cart.CouponModelElement
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The coupons the store offers in the cart, one row each (code, what it takes off, "Apply"). A
 * tap on a row calls [onCouponClick] with the coupon and false (see [CouponClickListener]).
 */
class CouponAdapter(
    private val coupons: List<CouponModelElement>,
    @JvmField val onCouponClick: (CouponModelElement, Boolean) -> Unit
) : RecyclerView.Adapter<LabelViewHolder>() {

    /**
     * attachToParent must stay false: RecyclerView adds the row itself and refuses a view that
     * already has a parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder =
        LabelViewHolder(CouponViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = coupons.size

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val coupon = coupons[position]
        // Colours are set again on every bind, since rows are recycled.
        val color = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
        holder.binding.couponText.setTextColor(color)
        holder.label.setTextColor(color)
        // A missing code or amount is left out, e.g. "SAVE10 · 10%" with both, just "SAVE10"
        // without an amount.
        holder.binding.couponText.text = listOfNotNull(coupon.code, coupon.amount).joinToString(" · ")
        val context = holder.itemView.context
        AMSLanguageUtils.downloadLanguageStaticModel(context.getString(R.string.n_apply)) { holder.label.text = it }
        holder.binding.couponRoot.setOnClickListener(CouponClickListener(this, coupon, 0))
    }
}
