/*
 * Serves as a one-argument callback for CartFragment that refreshes its discount rows, with the
 * constructor's mode choosing how the argument is read. Both branches work directly on the
 * fragment's state: binding, couponStore, appliedAdapter, defaultData and hasDiscount. A positive
 * amount sets hasDiscount to true and calls refreshTotals. A zero or negative amount only changes
 * visibility and leaves hasDiscount and the totals as they were.
 */
package home

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.AppliedCouponsAdapter
import app.fenteto.android.R
import app.fenteto.android.network.models.settings.SettingsData
import com.obvomex.baselibrary.utils.AMSViewUtils
import theme.NetworkUtils

/**
 * Updates the cart screen after a discount changes: mode 0 handles a coupon discount
 * amount (Float), any other mode handles an applied rewards amount (String).
 */
class CartAmountHandler(
    private val fragment: CartFragment,
    private val settingsData: SettingsData,
    private val mode: Int
) : Function1<Any?, Unit> {
    /**
     * The argument's type must match the mode: mode 0 casts to Float and every other mode to
     * String, so a mismatch throws ClassCastException, and a null rewards value fails at the !!
     * below.
     */
    override fun invoke(p1: Any?) {
        val binding = fragment.binding
        when (mode) {
            0 -> {
                val discount = p1 as Float
                val appliedCoupons = fragment.couponStore.appliedCoupons
                // When coupons are enabled, the applied list is rebuilt on every call: the
                // apply-coupon card shows only while nothing is applied, and a new adapter, wired
                // to a CartCouponHandler in mode 1, replaces the fragment's appliedAdapter.
                if (fragment.couponsEnabled) {
                    if (!appliedCoupons.isNullOrEmpty()) {
                        binding.cvApplyCoupon.visibility = View.GONE
                        binding.rvAppliedCoupons.visibility = View.VISIBLE
                    } else {
                        binding.cvApplyCoupon.visibility = View.VISIBLE
                        binding.rvAppliedCoupons.visibility = View.GONE
                    }
                    val context = fragment.requireContext()
                    fragment.appliedAdapter = AppliedCouponsAdapter(context, appliedCoupons, CartCouponHandler(fragment, 1))
                    val rvAppliedCoupons = fragment.binding.rvAppliedCoupons
                    rvAppliedCoupons.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false)
                    rvAppliedCoupons.isNestedScrollingEnabled = true
                    rvAppliedCoupons.adapter = fragment.appliedAdapter
                }
                // For example, a discount of 5.0 is formatted with the settings and the
                // HTML-decoded currency symbol and shown with a leading minus, while 0.0 or a
                // negative value hides the amount, its icon and its heading.
                if (discount > 0.0F) {
                    binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                    binding.tvCouponHeading.visibility = View.VISIBLE
                    val amount = NetworkUtils.formatPrice(
                        discount.toString(),
                        settingsData,
                        AMSViewUtils.asHtmlString2(fragment.defaultData.currency_symbol)
                    )
                    binding.tvCouponDiscountAmount.text = Html.fromHtml("-$amount", 63)
                    fragment.hasDiscount = true
                    fragment.refreshTotals()
                } else {
                    binding.tvCouponDiscountAmount.visibility = View.GONE
                    binding.ivCouponDiscount.visibility = View.GONE
                    binding.tvCouponHeading.visibility = View.GONE
                }
            }
            else -> {
                val rewardsAmount = p1 as String?
                if (rewardsAmount!!.toFloat() > 0) {
                    binding.cvRedeemRewards.visibility = View.GONE
                    binding.cvRedeemRewards1.visibility = View.VISIBLE
                    binding.tvRewardsAmount.visibility = View.VISIBLE
                    binding.tvAppliedRewards.text = NetworkUtils.rewardsPrefix + fragment.resources.getString(R.string.rewards)
                    binding.tvRewardsHeading.visibility = View.VISIBLE
                    binding.tvRewardsAmount.text = Html.fromHtml(
                        "-" + NetworkUtils.formatPrice(
                            rewardsAmount,
                            settingsData,
                            AMSViewUtils.asHtmlString2(fragment.defaultData.currency_symbol)
                        ),
                        63
                    )
                    fragment.hasDiscount = true
                    fragment.refreshTotals()
                } else {
                    binding.tvRewardsAmount.visibility = View.GONE
                    binding.ivRewardsCancel.visibility = View.GONE
                    binding.tvRewardsHeading.visibility = View.GONE
                    binding.cvRedeemRewards.visibility = View.VISIBLE
                    binding.cvRedeemRewards1.visibility = View.GONE
                }
            }
        }
    }
}
