/*
 * Shows the outcome of an in-app purchase order as a success or failure page in the store's theme
 * colours, with a way on to the orders list and a way back to shopping. The page is filled once in
 * onViewCreated from the two arguments. Both buttons leave through close(), which asks
 * HomeActivity to remove this fragment, and the orders button then opens MyOrdersFragment. The
 * binding exists only between onCreateView and onDestroyView.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentOrderResultBinding
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The result of an in-app purchase order. Arguments: "is_success" (the purchase went through
 * and its order was made), "show_order" (false hides the button to the orders list; shown by
 * default).
 */
class OrderResultFragment : Fragment() {

    private var _binding: FragmentOrderResultBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so click handlers must not
     * outlive the view.
     */
    val binding: FragmentOrderResultBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOrderResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key counts as failure, so the failure page is the default.
        val success = arguments?.getBoolean("is_success", false) ?: false
        val showOrder = arguments?.getBoolean("show_order", true) ?: true
        binding.llOrderResult.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        binding.tvResultTitle.setTextColor(AMSThemeColorUtils.getProductDetailPrimaryColor().toArgb())
        binding.tvResultMessage.setTextColor(AMSThemeColorUtils.getProductDetailSecondaryColor().toArgb())
        binding.ivResult.setImageResource(
            if (success) android.R.drawable.checkbox_on_background else android.R.drawable.ic_dialog_alert
        )
        binding.tvResultTitle.text = getString(if (success) R.string.order_result_success else R.string.order_result_failed)
        binding.tvResultMessage.text =
            getString(if (success) R.string.order_result_success_message else R.string.order_result_failed_message)
        binding.btnViewOrders.text = getString(R.string.order_result_view_orders)
        // The button needs both flags: a success with "show_order" false hides it, and a failure
        // never shows it.
        binding.btnViewOrders.visibility = if (success && showOrder) View.VISIBLE else View.GONE
        binding.btnViewOrders.setOnClickListener {
            // If the activity is not a HomeActivity, this does nothing and the orders list is not
            // opened either.
            close()
            (activity as? HomeActivity)?.showFragment(MyOrdersFragment(), true)
        }
        binding.btnContinueShopping.text = getString(R.string.order_result_continue)
        binding.btnContinueShopping.setOnClickListener { close() }
    }

    private fun close() {
        (activity as? HomeActivity)?.closeFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view tree alive while it sits on the
        // back stack.
        _binding = null
    }
}
