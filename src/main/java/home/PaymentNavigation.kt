package home

import android.app.AlertDialog
import android.content.Context
import app.fenteto.android.network.ApiData
import app.fenteto.android.ui.activities.HomeActivity
import theme.CartNavigator
import java.net.URLDecoder

/** Where the payment screen goes after a paid order: the signed-in user's orders. */
fun PaymentFragment.attachToOrder(orderId: String, paid: Boolean) {
    // A result that comes after the screen has left is ignored.
    if (!isAdded) return
    (activity as? HomeActivity)?.selectTab(0)
    // Tab 0 is selected before the orders list is added.
    addChildFragment(MyOrdersFragment())
}

/** Where the payment screen goes after a guest's paid order: the home screen. */
fun PaymentFragment.attachToShoppingHome() {
    if (!isAdded) return
    (activity as? HomeActivity)?.selectTab(0)
}

/** Where the payment screen goes when the payment failed or was cancelled: back to the cart. */
fun PaymentFragment.attachToCart(orderId: String) {
    if (!isAdded) return
    CartNavigator.openCart(
        this,
        ApiData.getInstance().getDefaultData(requireContext()),
        ApiData.getInstance().getSettingsData(requireContext())
    )
}

/** This text with its URL escapes ("%20", "+") decoded. */
fun String.urlDecode(): String = try {
    // A bad escape such as a lone "%" throws IllegalArgumentException, and the text is then
    // returned unchanged. "+" decodes to a space.
    URLDecoder.decode(this, "UTF-8")
} catch (e: IllegalArgumentException) {
    this
}

/** Shows [message] (the store's answer to a refused order) in a dialog with an OK button. */
fun showAlertDialog(context: Context, message: String?) {
    AlertDialog.Builder(context)
        .setMessage(message ?: "Something went wrong")
        .setCancelable(true)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}
