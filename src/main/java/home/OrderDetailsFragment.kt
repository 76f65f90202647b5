/*
 * Shows one order's details: the line items in a list, plus subtotal, discount, shipping, tax and
 * total labels. On view creation it reads the optional is_iap flag, registers itself as the title
 * bar listener, loads localized titles and observes the order held by the activity-scoped
 * OrderViewModel through an OrderDetailsCallback. setupItemsList and bindTotals both take a
 * CreateOrderResponse; the first fills the RecyclerView, the second the amount labels. All amounts
 * except the subtotal go through PriceUtils.formatCurrencyAmount and are then parsed as HTML
 * before display.
 */
package home

import u.LineItemAdapter
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentOrderDetailsBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.order.CreateOrderResponse
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import app.loader.OrderDetailsViewModel
import app.loader.OrderViewModel
import app.network.requests.OrdersRepository
import app.support.BaseFragment
import app.support.FunctionObserver
import theme.PriceUtils
import theme.ThemeColors

@StabilityInferred(parameters = 0)
open class OrderDetailsFragment :
    BaseFragment<OrderDetailsViewModel, FragmentOrderDetailsBinding, OrdersRepository>(),
    AMSTitleBarListener {

    private val orderViewModel: OrderViewModel by activityViewModels()

    private lateinit var mAdapter: LineItemAdapter

    /**
     * The theme colors are read once, when the fragment instance is created, so later changes in
     * AMSThemeColorUtils do not reach an existing instance.
     */
    val backColor = AMSThemeColorUtils.orderBackColor
    val primaryColor = AMSThemeColorUtils.orderPrimaryColor
    val secondaryColor = AMSThemeColorUtils.orderSecondaryColor
    val boxBackColor = AMSThemeColorUtils.orderBoxBackColor
    /**
     * The placeholder is chosen by the dark-mode setting at construction time and stays fixed for
     * this instance.
     */
    val placeholderRes =
        if (ThemeColors.isDarkMode()) R.drawable.product_placehorder else R.drawable.product_placehorder_light

    override fun provideApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<OrderDetailsViewModel> = OrderDetailsViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentOrderDetailsBinding {
        return FragmentOrderDetailsBinding.inflate(inflater, container, false)
    }

    override fun createUiState(): OrdersRepository {
        return OrdersRepository(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    /**
     * Stays false when there are no arguments or when the arguments lack the is_iap key.
     */
    var isIap = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An exception while reading the arguments is only printed, so view setup continues with
        // isIap still false.
        arguments?.let {
            try {
                if (it.containsKey("is_iap")) {
                    isIap =
                        it.getBoolean("is_iap")
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        getBinding().amsTitleBar.setTitleBarListener(this)
        // The outer download's result is not used. Only after it completes is the line item title
        // requested and then written to tvLineItemTitle.
        AMSLanguageUtils.downloadLanguageStaticModel(resources.getString(R.string.category_product_title)) {
            val string = resources.getString(R.string.product_details_image_title)
            AMSLanguageUtils.downloadLanguageStaticModel(string) {
                getBinding().tvLineItemTitle.text = it
            }
        }
        // The view model is scoped to the activity, so this observes the order shared with that
        // activity's other fragments. Using viewLifecycleOwner stops updates once this view is
        // destroyed.
        orderViewModel.orderLiveData.observe(viewLifecycleOwner, FunctionObserver(OrderDetailsCallback(this, 11), 12))
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.default_order_number)) {
            getBinding().tvOrderTitle.text = it
        }
    }

    /**
     * line_items and currency_symbol must be non-null, or the !! operators throw. mAdapter is
     * lateinit and is assigned only here, so reading it before the first call throws.
     */
    fun setupItemsList(response: CreateOrderResponse) {

        val list = response.line_items!!
        mAdapter = LineItemAdapter(
            list,
            requireContext(),
            response.currency_symbol!!,
            true,
            OrderDetailsCallback(this, 10)
        )
        getBinding().rvProductDetails.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OrderDetailsFragment.mAdapter
        }
    }

    fun bindTotals(response: CreateOrderResponse) {
        // Subtotals are strings. Any that fail to parse count as 0.0, and a null list gives 0.0.
        // For example, "10.50", "abc" and "4.50" sum to 15.0, which is passed on as "15.0".
        val totalSubtotal = response.line_items?.sumOf { it.subtotal.toDoubleOrNull() ?: 0.0 } ?: 0.0
        // The !! below makes bindTotals throw if getSettingsData returns null.
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())

        getBinding().tvSubtotalAmount.text = PriceUtils.formatPrice(
            totalSubtotal.toString(),
            settingsData!!,
            AMSViewUtils.asHtmlString2(response.currency_symbol)
        )

        // Discount
        run {
            val discountStr = response.discount_total
            val discountFormatted = PriceUtils.formatCurrencyAmount(response.discount_total, settingsData, response.currency_symbol!!)
            val spannedDiscount = Html.fromHtml(discountFormatted, Html.FROM_HTML_MODE_COMPACT)
            // A minus is prefixed only when the raw discount parses to a number above zero. "5.00"
            // gets a leading "-", while null, "0.00" or unparsable text shows without a sign.
            val isNonZeroDiscount = (discountStr?.toDoubleOrNull() ?: 0.0) > 0.0
            val finalDiscountText = if (isNonZeroDiscount) SpannableStringBuilder().append("-").append(spannedDiscount) else spannedDiscount
            getBinding().tvDiscountAmount.text = finalDiscountText
        }

        // Shipping
        getBinding().tvShippingAmount.text = Html.fromHtml(
            PriceUtils.formatCurrencyAmount(
                response.shipping_total, settingsData, response.currency_symbol!!
            ), Html.FROM_HTML_MODE_COMPACT
        )
        // Tax
        run {
            val taxFormatted = PriceUtils.formatCurrencyAmount(response.total_tax, settingsData, response.currency_symbol!!)
            val spannedTax = Html.fromHtml(taxFormatted, Html.FROM_HTML_MODE_COMPACT)
            // Tax is added to the order, not deducted, so no minus sign is prefixed to it.
            getBinding().tvTaxAmount.text = spannedTax
        }
        // Final total
        getBinding().tvTotalAmount.text = Html.fromHtml(
            PriceUtils.formatCurrencyAmount(
                response.total,
                settingsData,
                response.currency_symbol!!
            ), Html.FROM_HTML_MODE_COMPACT
        )
    }


}
