package home

import android.view.View
import app.fenteto.android.network.models.asyncDashboard.Value

/**
 * The quantity buttons of the product details screen: kind 0 takes one off [value]'s quantity in
 * the cart (0 removes it), kind 1 adds one, up to the stock when the store manages it.
 */
class QuantityClickListener(
    val fragment: ProductDetailsFragment,
    val value: Value,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = fragment.binding
        // Empty or non-numeric text counts as 1.
        val current = binding.tvProductQuantity.text.toString().trim().toIntOrNull() ?: 1
        val quantity = if (kind == 0) {
            (current - 1).coerceAtLeast(0)
        } else {
            val stock = value.stock_quantity
            // At the managed stock the quantity stays put: with stock 5, 5 stays 5. Unmanaged or
            // unknown stock sets no cap.
            if (value.manage_stock == true && stock != null && current >= stock) {
                current
            } else {
                current + 1
            }
        }
        // The field never shows less than 1, but updateCartQuantity gets the raw value, which can
        // be 0.
        fragment.quantity = quantity.coerceAtLeast(1)
        binding.tvProductQuantity.setText(fragment.quantity.toString())
        fragment.updateCartQuantity(value, quantity)
        // At 0 the counter hides and the add-to-cart button returns.
        if (quantity == 0) {
            binding.rlCartCount.visibility = View.GONE
            binding.btnAddCart.visibility = View.VISIBLE
        }
    }
}
