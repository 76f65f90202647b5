package home

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import app.fenteto.android.R
import app.fenteto.android.network.models.order.CreateOrderResponse

/**
 * Opens the payment page of a pending [order] in the payment screen, which follows the order's
 * status; an order with no payment page shakes the pay [button] instead.
 */
fun OrderDetailsFragment.payForOrder(order: CreateOrderResponse, button: View) {
    // An empty checkout payment URL counts as absent, so the plain payment_url is then used
    // instead.
    val url = order.order_checkout_payment_url.takeUnless { it.isNullOrEmpty() } ?: order.payment_url
    // With neither URL there is nothing to open, and the shake is the only feedback.
    if (url.isNullOrEmpty()) {
        button.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
        return
    }
    addChildFragment(PaymentFragment().apply {
        arguments = Bundle().apply {
            putString("payment_url", url)
            putString("order_id", order.id.toString())
            putBoolean("from_my_order", true)
        }
    })
}
