/*
 * Binds the cart's applied coupons into RecyclerView rows, each a CouponViewBinding held by a
 * LabelViewHolder. Every bind paints the code and the action text in the theme's primary color and
 * shows the code. It then asks AMSLanguageUtils for the translated coupon and remove labels and
 * ties the action text to the removal callback.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import app.fenteto.android.R
import app.fenteto.android.dao.DispatchLambda
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.cart.CouponsAppliedProduct
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import u.CouponViewBinding

/**
 * The coupons applied in the cart, one row each ("Coupon: CODE" and "Remove"). Tapping "Remove"
 * calls [onRemove] with the coupon and true.
 */
class AppliedCouponsAdapter(
    private val context: Context,
    private val coupons: List<CouponModelElement>?,
    private val onRemove: (CouponModelElement, Boolean) -> Unit
) : RecyclerView.Adapter<LabelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder =
        LabelViewHolder(CouponViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A null coupon list counts as empty, so no rows exist.
     */
    override fun getItemCount(): Int = coupons?.size ?: 0

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // A null list or a position past its end returns early and leaves the recycled row as it
        // was.
        val coupon = coupons?.getOrNull(position) ?: return
        holder.label.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        holder.binding.couponText.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        holder.binding.couponText.text = coupon.code
        // "Coupon: CODE" arrives with the label translated.
        val properties = CouponsAppliedProduct.CouponProperties(coupon.code ?: "", coupon.amount)
        // Receives the translated coupon label together with the binding, the coupon's code (blank
        // when missing) and its amount.
        val couponLabel = DispatchLambda(6, holder.binding, properties)
        AMSLanguageUtils.downloadLanguageStaticModel(context.getString(R.string.n_coupon)) { couponLabel(it) }
        val removeLabel = androidx.room.e(holder, 12)
        AMSLanguageUtils.downloadLanguageStaticModel(context.getString(R.string.n_remove)) { removeLabel(it) }
        // Each bind replaces the listener, so a tap removes the coupon last bound to this row.
        holder.label.setOnClickListener { onRemove(coupon, true) }
    }
}
