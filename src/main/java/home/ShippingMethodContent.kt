package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentShippingMethodBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.order.ProductItems
import app.fenteto.android.network.models.shipping.ShippingMethodResponse
import app.fenteto.android.network.models.userProfile.Shipping
import app.loader.ShippingViewModel
import app.network.requests.CheckoutRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.shipping.AMSShippingComposeView
import com.obvomex.baselibrary.shipping.AMSShippingListComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.shimmerLoadingAnimation
import kotlin.jvm.internal.Ref
import theme.ThemeColors

/**
 * The checkout's shipping method: the methods the store offers for the order's address and
 * lines (see [CartCallback] kind 0 and app.fenteto.android.dao.DispatchLambda kind 22); the one
 * chosen is kept for the order and the payment method comes next.
 */
class ShippingMethodContent : BaseFragment<ShippingViewModel, FragmentShippingMethodBinding, CheckoutRepository>(),
    AMSTitleBarListener, AMSShippingComposeView.ShippingSelectListener {

    /** The methods the store answered, in the order the list shows them. */
    val shippingMethods: ArrayList<Any?> = ArrayList()

    /** The order's lines as the shipping request sends them. */
    val productLines: ArrayList<ProductItems> = ArrayList()

    /** The address the methods are asked for. */
    var shippingAddress: Shipping? = null

    /** The title bar's elevation, following the list's scroll. */
    var toolbarElevation: Float = 0f
        set(value) {
            field = value
            // The binding exists only while the view does; the field keeps the value in the
            // meantime.
            if (view != null) binding.amsTitleBar.elevation = value
        }

    override fun getViewModelClass(): Class<ShippingViewModel> = ShippingViewModel::class.java

    override fun createUiState(): CheckoutRepository =
        CheckoutRepository(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShippingMethodBinding =
        FragmentShippingMethodBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachToHome(requireContext())
        binding.shippingMethodRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.n_shipping_method)) {
            // The heading arrives later and may come after the screen has closed.
            if (isAdded) binding.amsTitleBar.setTitleBarHeading(it)
        }
        binding.shippingMethodsComposeView.setListener(this)
        // The shimmer stays until the methods arrive.
        binding.shimmerView.visibility = View.VISIBLE
        // MainFragmentContent kind 7 and up draws shippingContent().
        @Suppress("UNCHECKED_CAST")
        binding.shimmerView.setContent(
            composableLambdaInstance(472685268, true, composables.MainFragmentContent(this, 7)) as @Composable () -> Unit
        )

        // The request reads the store's addresses from the theme's copy of the default data.
        if (ThemeColors.defaultData == null) ThemeColors.defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Both lists are emptied so a recreated view does not keep the former methods or lines.
        shippingMethods.clear()
        productLines.clear()
        // Runs CartCallback kind 0 with an empty list; the class comment ties it to the methods
        // request.
        CartCallback(this, 0).invoke(emptyList<Any>())
    }

    /**
     * Shows the methods of [resource]; [taxDisplay] "incl" shows prices with their tax. The
     * observer of [CartCallback] kind 0 calls this.
     */
    fun handleShippingMethods(resource: Resource<*>?, taxDisplay: String) {
        // A null result or a detached screen is ignored.
        if (resource == null || !isAdded) return
        // DispatchLambda kind 22 takes the tax display as a shared reference, e.g. "incl".
        val display = Ref.ObjectRef<String>()
        display.element = taxDisplay
        // The answer replaces the earlier methods rather than adding to them.
        shippingMethods.clear()
        app.fenteto.android.dao.DispatchLambda(22, this, display).invoke(resource)
    }

    override fun onShippingSelected(position: Int, value: AMSShippingListComposeValue) {
        // A position outside the list, or an entry that is not a ShippingMethodResponse, is
        // ignored.
        val method = shippingMethods.getOrNull(position) as? ShippingMethodResponse ?: return
        // Stored before the payment screen opens, so the order carries it.
        ApiData.getInstance().setShippingMethod(requireContext(), method)
        addChildFragment(PaymentMethodContent())
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Back acts like the system back.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** What the shimmer view shows while the methods load. */
    @Composable
    fun shippingContent() {
        renderContent()
    }

    /** Placeholder rows, one per method the list will show. */
    @Composable
    fun renderContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSShimmerCompose.shimmerBackColor)
                .padding(16.dp)
        ) {
            // Three short rows, then a taller block below.
            repeat(3) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(AMSShimmerCompose.shimmerColor)
                        .fillMaxWidth()
                        .height(22.dp)
                        .shimmerLoadingAnimation()
                )
            }
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(AMSShimmerCompose.shimmerColor)
                    .fillMaxWidth()
                    .height(44.dp)
                    .shimmerLoadingAnimation()
            )
        }
    }
}
