package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.loader.CartViewModel2
import app.loader.ProductDetailsState
import app.network.requests.ProductDetailsRequests
import app.support.BaseFragment
import app.fenteto.android.BaseApplication
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.settings.SettingsData
import com.android.billingclient.api.Purchase
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import factory.ViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.CartNavigator
import theme.NetworkUtils
import java.lang.ref.WeakReference

// Shows a product's details: purchase verification, shimmer placeholders, wishlist and cart
// actions, related products and title bar and page callbacks.
class ProductDetailsFragment : BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRequests>()
    , AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    var cartUpdatePending = false
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    var attributesEnabled = false
    var reviewRatingEnabled = false
    val cartItems = ArrayList<Value>()
    private val cartViewModel by lazy {
        ViewModelProvider(requireActivity())[CartViewModel2::class.java]
    }
    val primaryTextColor = Color.Black
    val highlightColor = Color.Black

    val debounceDelay: (Long) = 1000
    var appAccountToken = ""

    fun showProductShimmer() {

        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE
        val shimmerColor = AMSThemeColorUtils.shimmerColor
        val shimmerBackColor = AMSThemeColorUtils.shimmerBackColor
        val shimmerBackColorBox = AMSThemeColorUtils.shimmerBackColorBox
        binding.shimmerComposeView.setContent(
            content = {
                ShimmerComposeScreenUi(
                    shimmerBackGroundColor = shimmerBackColor,
                    shimmerEffectColor = shimmerColor,
                    shimmerBackGroundColorBox = shimmerBackColorBox
                )
            })
    }

    fun showReviewsShimmer() {
        try {
            binding.llReviewsRating.visibility = View.GONE
            binding.shimmerReviewCount.visibility = View.VISIBLE
            binding.shimmerReviewCount.setContent {
                ShimmerReviewCount()
            }
        } catch (e: Exception) {
        }
    }

    fun showVariationsShimmer() {

        binding.rvVariations.visibility = View.GONE
        // The cart buttons stay hidden with the variations list until the placeholder is replaced.
        binding.rlCartButtonsParent.visibility = View.GONE

        // Skips re-setting the Compose content when the placeholder is already showing.
        if (binding.shimmerVariations.visibility != View.VISIBLE) {

            binding.shimmerVariations.visibility = View.VISIBLE
            binding.shimmerVariations.setContent {
                ShimmerVariationsUi()
            }

        }

    }

    fun updateQuantity(qty: String) {

        binding.tvQuantity.let { textView ->
            if (qty.isNotEmpty()) textView.visibility = View.VISIBLE else textView.visibility =
                View.GONE
            // Visibility is set at once, but the text is filled in later by the callback.
            AMSLanguageUtils.downloadLanguageModel(qty) { textView.text = it }
            textView.setTextColor(highlightColor.toArgb())
        }
    }

    fun addRelatedProducts(items: List<Value>) {

        // The section is hidden only when both this batch and everything gathered so far are
        // empty. Items are always appended, and repeated calls never remove earlier ones.
        if (items.isEmpty() && cartItems.isEmpty()) binding.llRelatedProducts.visibility = View.GONE
        cartItems.addAll(items)

    }

    override fun getPostResponse() {}
    override fun getAdapterType(isPaging: Boolean) {}

    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {

        val item = cartItems.filter { it.id.toString() == itemId.itemId }
        // Navigates only when exactly one related item has this id; no match or duplicates do
        // nothing.
        if (item.isNotEmpty() && item.size == 1) openProductDetails2(item[0], itemId.itemId?.toLong()!!)

    }

    override fun isIAP(id: String, isIAP: (Boolean) -> Unit) {

        val currentTime = System.currentTimeMillis()
        // Measures the current clock time against debounceDelay; when that check fails the
        // callback is never invoked.
        if (currentTime < debounceDelay) return

        val iap = defaultData.theme?.subscription_add_ons?.iap
        // Only an Android IAP status equal to 1 routes the answer through checkNetwork; any other
        // status, or a missing iap block, reports true.
        val needsNetworkCheck = iap?.data?.android?.status == 1
        // Launched on the main dispatcher, so isIAP is always called on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            if (needsNetworkCheck) {
                checkNetwork(id) { isSuccess ->
                    isIAP(isSuccess)
                }
            } else isIAP(true)
        }
    }

    // Scrolls to top when scrollable is requested
    override fun scrollToTop() {

        binding.nestedScrollView.smoothScrollTo(0, 0)

    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).weakApplicationRef = WeakReference(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).weakApplicationRef = null
    }

    override fun createViewModelFactory(): ViewModelFactory {
        return ProductDetailsRequests(
            remoteDataSource.buildApi(
                ApiInterface::class.java
            )
        )
    }

    override fun getViewModelClass(): Class<ProductDetailsState> =
        ProductDetailsState::class.java

    override fun onFilterClicked() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    popBackStackFromChild()
                }
            })
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductDetailsBinding {
        return FragmentProductDetailsBinding.inflate(inflater, container, false)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {

        super<AMSTitleBarListener>.onRightButtonClick(leftButton)
        if (leftButton == AMSTitleBar.RightButtonType.CART) {
            CartNavigator.openCart(this@ProductDetailsFragment, defaultData, settingsData)
        } else if (leftButton == AMSTitleBar.RightButtonType.WISH) {

            if (NetworkUtils.isNetworkAvailable(requireContext())) {

                val product = getViewModel().product()
                // Simple products use their own id. Otherwise a non-zero parent_id is used, so all
                // variations share one wishlist entry. A null or 0 parent_id falls back to the
                // product's own id.
                val productId = if (product.type == "simple") product.id.toString()
                else if (product.parent_id != null && product.parent_id != 0L) product.parent_id.toString()
                else product.id.toString()

                // cartUpdatePending holds the current wishlist membership, so the request asks for
                // the opposite state.
                wishlistClicked(productId, !cartUpdatePending) {
                    updateWishlistIcon(it)
                }

            } else AMSLanguageUtils.downloadLanguageStaticModel(getString(2131952293)) {
                // The text arrives through a callback that may run after the fragment is detached.
                // Without isAdded, requireContext would throw.
                if (isAdded) Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }

        }

    }

    fun openOrderResult(isSuccess: Boolean) {

        val orderResultFragment = OrderResultFragment()
        val bundle = Bundle()
        // show_order is written only on failure. On success it stays absent from the bundle.
        if (!isSuccess) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", isSuccess)
        orderResultFragment.arguments = bundle
        addChildFragment(orderResultFragment)
    }

    override fun onRefreshButtonClick() {}
    override fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit) {}
    override fun onSortingClicked() {}
    override fun onLoginClicked() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when the fragment becomes visible after a network change. Resetting the
        // flag below keeps this to once per change.
        if (!hidden && NetworkUtils.networkChanged) {
            getProductViewModel().loading.value = true
            // Membership is decided by whether the stored wishlist contains this product's id as a
            // string.
            cartUpdatePending = ApiData.getInstance().getWishListData(requireContext())
                .contains(getViewModel().product().id.toString())
            // In the wishlist, the icon keeps its own colours. Otherwise it is tinted with
            // primaryTextColor.
            if (cartUpdatePending) {
                updateWishlistIcon(true)
                binding.ivWishlist.clearColorFilter()
            } else {
                updateWishlistIcon(false)
                binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())
            }

            setWishlistIcon(cartUpdatePending)
            NetworkUtils.networkChanged = false
        }
    }

    override fun onPurchase(purchase: Purchase) {
        // Purchases in any other state, such as pending, are not verified.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val model = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                getViewModel().product().id.toString()
            )

            // Verification runs only for a non-empty product id. The !! throws if the
            // verify-purchase URL is missing from defaultData.
            if (getViewModel().product().id.toString().isNotEmpty()) {
                getViewModel().callVerifyPurchaseApi(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    model
                )
            }

            getViewModel().resultData.observe(viewLifecycleOwner, Observer { result ->
                result?.getContentIfNotHandled()?.let { response ->
                }
            })

        }
    }

}
