/*
 * Lets the shopper pick one of the store's payment gateways at checkout and passes the choice on
 * to the payment screen. onViewCreated sets up the title bar, the pay-button label and the
 * ComposeView, then asks CheckoutViewModel2 for the gateways. The answer arrives on
 * detailsLiveData and goes through onPaymentMethods into methodsState, which paymentContent reads:
 * null draws shimmer placeholders, a list draws radio rows. selectedState is the index shared by
 * the rows, the radio buttons and placeOrder, which saves the method in ApiData before opening
 * PaymentFragment.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentPaymentMethodBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.payments.PaymentMethodResponse
import app.loader.CheckoutViewModel2
import app.network.requests.UserRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.payments.AMSPaymentsComposeValue
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.shimmerLoadingAnimation

/**
 * The checkout's payment method: the store's payment gateways; the one chosen is kept for the
 * order and [PaymentFragment] places the order and, for a gateway with a payment page, opens it.
 */
class PaymentMethodContent : BaseFragment<CheckoutViewModel2, FragmentPaymentMethodBinding, UserRepository>(),
    AMSTitleBarListener {

    /**
     * Null means still loading. An empty list means there are no methods, the request failed or no
     * URL was configured, and it draws an empty column with no pay button.
     */
    private val methodsState = mutableStateOf<List<PaymentMethodResponse>?>(null)
    /**
     * A position in methodsState's list, not a method id; it must be reset whenever the list is
     * replaced, as onPaymentMethods does.
     */
    private val selectedState = mutableStateOf(0)

    /** The label of the pay button (translated when it arrives). */
    private val buttonValue = AMSPaymentsComposeValue()

    /**
     * The four colours are read once, when the fragment object is built, not on each
     * recomposition.
     */
    private val primaryColor = AMSThemeColorUtils.getDefaultPrimaryColor()
    private val secondaryColor = AMSThemeColorUtils.getDefaultSecondaryColor()
    private val backgroundColor = AMSThemeColorUtils.getDefaultBackgroundColor()
    private val separatorColor = AMSThemeColorUtils.getDefaultSepColor()

    override fun getViewModelClass(): Class<CheckoutViewModel2> = CheckoutViewModel2::class.java

    override fun createUiState(): UserRepository =
        UserRepository(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPaymentMethodBinding =
        FragmentPaymentMethodBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachToHome(requireContext())
        binding.paymentMethodRoot.setBackgroundColor(backgroundColor.toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        // The translation can come back after the fragment has left its activity, hence the
        // isAdded check before touching the binding.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.n_payment_method)) {
            if (isAdded) binding.amsTitleBar.setTitleBarHeading(it)
        }
        // The untranslated label shows until the translated one replaces it.
        buttonValue.setText(getString(R.string.n_place_order))
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.n_place_order), ResultObserver(buttonValue, 3))
        // MainFragmentContent kind 6 draws paymentContent().
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(
            composableLambdaInstance(1599929606, true, composables.MainFragmentContent(this, 6)) as @Composable () -> Unit
        )

        // Tied to the view's lifecycle, so answers stop arriving once the view is destroyed.
        viewModel.detailsLiveData.observe(viewLifecycleOwner) { onPaymentMethods(it) }
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_payment_methods?.apiUrl
        // Without an endpoint the placeholders are swapped straight for an empty list instead of
        // waiting forever.
        if (url != null) viewModel.getPaymentMethods(url) else methodsState.value = emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun onPaymentMethods(result: Any?) {
        // Any other result, null included, changes no state, so the placeholders stay up.
        when (result) {
            is Resource.Success<*> -> {
                // A value that is not a list gives no methods, and elements of any other type are
                // dropped.
                val methods = (result.value as? List<*>).orEmpty().filterIsInstance<PaymentMethodResponse>()
                // The method chosen last time is chosen again.
                val previous = ApiData.getInstance().getPaymentMethod(requireContext())?.id
                // indexOfFirst gives -1 when the saved method is not in the new list or nothing
                // was saved, and that becomes 0, the first row. Example: a saved id found at
                // position 2 selects row 2; one not found selects row 0.
                selectedState.value = methods.indexOfFirst { it.id == previous }.coerceAtLeast(0)
                methodsState.value = methods
            }
            is Resource.Failure -> {
                methodsState.value = emptyList()
                // The server's own message comes first; the generic string is the fallback.
                val message = result.errorBody?.message ?: getString(R.string.n_payment_methods_failed)
                if (isAdded) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The back arrow goes through the same dispatcher as the system back button, so registered
     * back callbacks also run.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** The payment methods, or placeholders while they load. */
    @Composable
    fun paymentContent() {
        // Reading the state here makes this composable redraw when onPaymentMethods replaces the
        // list.
        val methods = methodsState.value
        if (methods == null) renderContent() else MethodList(methods)
    }

    /** Placeholder rows while the methods load. */
    @Composable
    fun renderContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSShimmerCompose.shimmerBackColor)
                .padding(16.dp)
        ) {
            // Three 48 dp bars with 16 dp gaps stand in for the rows while loading.
            repeat(3) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(AMSShimmerCompose.shimmerColor)
                        .fillMaxWidth()
                        .height(48.dp)
                        .shimmerLoadingAnimation()
                )
            }
        }
    }

    @Composable
    private fun MethodList(methods: List<PaymentMethodResponse>) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // The whole row and its radio button write the same index, so tapping either selects
            // the method.
            methods.forEachIndexed { index, method ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .border(1.dp, separatorColor, RoundedCornerShape(8.dp))
                        .clickable { selectedState.value = index }
                        .padding(8.dp)
                ) {
                    RadioButton(
                        selected = selectedState.value == index,
                        onClick = { selectedState.value = index },
                        colors = RadioButtonDefaults.colors(selectedColor = primaryColor, unselectedColor = secondaryColor)
                    )
                    Text(text = method.method_title, color = primaryColor)
                }
            }
            // With no methods there is nothing to pay with, so the pay button is left out.
            if (methods.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = buttonValue.text,
                    color = backgroundColor,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(primaryColor)
                        .clickable { placeOrder(methods) }
                        .padding(14.dp)
                )
            }
        }
    }

    /** Keeps the chosen method for the order and opens the payment screen, which places it. */
    private fun placeOrder(methods: List<PaymentMethodResponse>) {
        // An index outside the list makes the tap do nothing.
        val method = methods.getOrNull(selectedState.value) ?: return
        // Saving it here is also what lets onPaymentMethods reselect this method the next time the
        // screen opens.
        ApiData.getInstance().setPaymentMethod(requireContext(), method)
        addChildFragment(PaymentFragment().apply {
            arguments = Bundle().apply { putBoolean("hide_bottom_bar", true) }
        })
    }
}
