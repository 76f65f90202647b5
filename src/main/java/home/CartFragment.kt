package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.AppliedCouponsAdapter
import app.fenteto.android.databinding.FragmentCartBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.cart.VerifyCartItems
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.order.ProductItems
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.shipping.Coupons
import app.loader.ApplyCouponViewModel
import app.loader.CartViewModel
import app.loader.CartViewModel2
import app.network.requests.ApiRepository2
import app.network.requests.CouponRepository
import app.support.BaseFragment
import app.support.RepositoryViewModelFactory
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import theme.ProductUtils
import u.CouponAdapter
import java.math.BigDecimal

/**
 * The cart: the lines of the local cart (stored as "cart_products") with their quantities, the
 * coupons and the redeemed reward points, the totals, and the checkout button. Opened by
 * theme.CartNavigator.openCart with "fromBottom" = false and the store's "default_data" and
 * "settings_data" as JSON.
 */
class CartFragment : BaseFragment<CartViewModel, FragmentCartBinding, ApiRepository2>(),
    AMSTitleBarListener {

    /** The store's data: from the "default_data" argument, else the stored copy. */
    lateinit var defaultData: DefaultData

    /** The store's settings (price format): from the "settings_data" argument, else the stored copy. */
    var settingsData: SettingsData? = null

    /** The cart lines as last read from the stored cart. */
    var cartProducts: ArrayList<CartProductItem> = ArrayList()

    /** The same lines as the item-removal sheet reads them. */
    @JvmField
    var cartItems: ArrayList<CartProductItem> = ArrayList()

    /** True when a coupon or reward discount is shown in the summary. */
    var hasDiscount = false

    /** Coupons may be applied unless the store turned them off. */
    var couponsEnabled = true

    /** The applied coupons' list adapter (rebuilt by [CartAmountHandler]). */
    lateinit var appliedAdapter: AppliedCouponsAdapter

    /** The activity's cart: its count, coupons and total for the badge and the order. */
    private val cartViewModel2: CartViewModel2 by activityViewModels()

    /**
     * Built on first use by getCouponViewModel and scoped to this fragment, so the applied coupons
     * live as long as the fragment.
     */
    private var couponViewModel: ApplyCouponViewModel? = null

    /** A code typed or picked and not yet answered; null while the offered coupons are loading. */
    private var pendingCouponCode: String? = null

    /** True from the checkout tap until the store's cart check answers. */
    private var checkingCart = false

    /** True from a check of the applied coupons on changed lines ([recheckCoupons]) until the store answers. */
    private var recheckingCoupons = false

    private val linesState = mutableStateOf<List<CartProductItem>>(emptyList())

    private val primaryColor = AMSThemeColorUtils.getDefaultPrimaryColor()
    private val secondaryColor = AMSThemeColorUtils.getDefaultSecondaryColor()
    private val backgroundColor = AMSThemeColorUtils.getDefaultBackgroundColor()
    private val separatorColor = AMSThemeColorUtils.getDefaultSepColor()

    override fun getViewModelClass(): Class<CartViewModel> = CartViewModel::class.java

    override fun createUiState(): ApiRepository2 =
        ApiRepository2(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartBinding =
        FragmentCartBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    /** The coupon model of this screen (the coupons applied and the store's coupon answers). */
    fun getCouponViewModel(): ApplyCouponViewModel {
        // Every later call returns the cached model; the factory and repository are built only
        // once.
        couponViewModel?.let { return it }
        val factory = RepositoryViewModelFactory(
            CouponRepository(RemoteDataSource().buildApi(ApiInterface::class.java)),
            requireActivity().application
        )
        return ViewModelProvider(this, factory)[ApplyCouponViewModel::class.java].also { couponViewModel = it }
    }

    /** The coupon model under the name the amount handler reads. */
    val couponStore: ApplyCouponViewModel
        get() = getCouponViewModel()

    /** The activity's cart model. */
    fun getCartViewModel(): CartViewModel2 = cartViewModel2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: defaultData is lateinit, and almost every step after this reads it.
        readArguments()
        attachToHome(requireContext())
        // Only an explicit "no" turns coupons off; a missing setting keeps them on.
        couponsEnabled = settingValue("woocommerce_enable_coupons") != "no"

        binding.cartRoot.setBackgroundColor(backgroundColor.toArgb())
        setupTitleBar()
        setupSummaryColors()
        binding.cvCartItems.setContent { CartLines() }

        binding.cvApplyCoupon.visibility = if (couponsEnabled) View.VISIBLE else View.GONE
        binding.cvApplyCoupon.setOnClickListener { toggleCouponEntry() }
        binding.btnApplyCoupon.setOnClickListener {
            val code = binding.etCouponCode.text.toString().trim()
            if (code.isNotEmpty()) applyCoupon(code)
        }
        binding.ivCouponDiscount.setOnClickListener { clearCoupons() }
        binding.cvRedeemRewards.setOnClickListener { addChildFragment(RewardsFragment()) }
        binding.ivRewardsCancel.setOnClickListener { clearRewards() }
        binding.btnCheckout.setOnClickListener { checkout() }

        // Answers that arrive while a code is pending are ignored here. That code's answer comes
        // through the cart check in onCartChecked, so this observer only lists the offered
        // coupons.
        getCouponViewModel().couponLiveData.observe(viewLifecycleOwner) { if (pendingCouponCode == null) onCouponAnswer(it) }
        viewModel.cartLiveData.observe(viewLifecycleOwner) { onCartChecked(it) }
        viewModel.pageLiveData.observe(viewLifecycleOwner) { resource ->
            // The redeem card is offered only when the store's rewards settings load.
            val redeemable = resource is Resource.Success && isLoggedIn() && !hasRewards()
            binding.cvRedeemRewards.visibility = if (redeemable) View.VISIBLE else View.GONE
        }
        viewModel.selectedId.observe(viewLifecycleOwner) { cartViewModel2.loadCartCount(requireContext()) }
        cartViewModel2.discountAmount.observe(viewLifecycleOwner) { amount ->
            if (amount != null) {
                // The points redeemed go with the order as "_ams_wc_points_redeemed".
                theme.NetworkUtils.points_discount =
                    if ((amount.toDoubleOrNull() ?: 0.0) > 0.0) theme.NetworkUtils.appliedPointsText else ""
                CartAmountHandler(this, settingsData ?: SettingsData(), 1).invoke(amount)
            }
        }

        // The lines load first, so restoreCoupons and its cart check see the current cart.
        updateSummary()
        restoreCoupons()
        loadRewardsSettings()
    }

    private fun readArguments() {
        val gson = Gson()
        val args = arguments
        // Malformed JSON falls back to the stored copy instead of throwing.
        defaultData = args?.getString("default_data")?.let {
            runCatching { gson.fromJson(it, DefaultData::class.java) }.getOrNull()
        } ?: ApiData.getInstance().getDefaultData(requireContext())
        settingsData = args?.getString("settings_data")?.let {
            runCatching { gson.fromJson(it, SettingsData::class.java) }.getOrNull()
        } ?: ApiData.getInstance().getSettingsData(requireContext())
    }

    private fun settingValue(id: String): String? =
        settingsData?.firstOrNull { it.id == id }?.value?.toString()

    private fun setupTitleBar() {
        val titleBar = binding.amsTitleBar
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        titleBar.setTitleBarListener(this)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(app.fenteto.android.R.string.n_cart)) {
            if (isAdded) titleBar.setTitleBarHeading(it)
        }
        CartRightButtonsUpdater(this, !isLoggedIn()).invoke(null)
    }

    private fun setupSummaryColors() {
        listOf(
            binding.tvSubtotalHeading, binding.tvSubtotalAmount, binding.tvTotalHeading,
            binding.tvTotalAmount, binding.tvCouponHeading, binding.tvCouponDiscountAmount,
            binding.tvRewardsHeading, binding.tvRewardsAmount, binding.tvApplyCoupon,
            binding.tvRedeemRewards, binding.tvAppliedRewards, binding.tvEmptyCart
        ).forEach { it.setTextColor(primaryColor.toArgb()) }
        listOf(binding.cvApplyCoupon, binding.cvRedeemRewards, binding.cvRedeemRewards1).forEach {
            it.setCardBackgroundColor(AMSThemeColorUtils.getDefaultImageColor().toArgb())
        }
        binding.btnCheckout.setBackgroundColor(primaryColor.toArgb())
        binding.btnCheckout.setTextColor(backgroundColor.toArgb())
        binding.ivEmptyCart.setImageResource(AMSThemeColorUtils.orderEmpty)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        when (rightButton) {
            AMSTitleBar.RightButtonType.WISH -> addChildFragment(WishListFragment())
            AMSTitleBar.RightButtonType.PROFILE_ICON -> addChildFragment(ProfileFragmentCompose())
            else -> Unit
        }
    }

    /**
     * The same preferences file that updateCartItem writes the cart to.
     */
    private fun isLoggedIn(): Boolean =
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

    private fun currencySymbol(): String = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)

    // ---- the cart lines ----------------------------------------------------------------------

    /** Re-reads the stored cart. */
    private fun reloadCart() {
        cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        // Both names point to one list, so the removal sheet always reads the lines shown here.
        cartItems = cartProducts
        // A copy, so later changes to cartProducts never alter the shown list in place.
        linesState.value = ArrayList(cartProducts)
    }

    /** Stores [quantity] for the cart line of [item] (same product, variation and attributes). */
    fun updateCartItem(item: CartProductItem, quantity: Int) {
        val context = context ?: return
        val stored = ApiData.getInstance().getCartProducts(context)
        // All four must match: the same product in two sizes or with other attributes is a
        // separate line. Only the first match changes.
        val index = stored.indexOfFirst {
            it.id == item.id && it.variationId == item.variationId && it.attributes == item.attributes && it.name == item.name
        }
        // A line no longer in the stored cart is left alone.
        if (index < 0) return
        stored[index].quantity = quantity.toString()
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("cart_products", Gson().toJson(stored))
            .apply()
        ProductUtils.refreshFlag = true
        cartViewModel2.loadCartCount(context)
    }

    /** Removes the cart line at [position], then refreshes the lines, the totals and the badge. */
    fun removeItem(position: Int) {
        ApiData.getInstance().removeCartProduct(requireContext(), position)
        ProductUtils.refreshFlag = true
        // Discounts were worked out on the old subtotal.
        if (getCouponViewModel().appliedCoupons.isNotEmpty()) clearCoupons()
        if (hasRewards()) clearRewards()
        cartViewModel2.refreshCart(requireContext())
        cartViewModel2.loadCartCount(requireContext())
        updateSummary()
    }

    /** Shows the lines and summary when [hasItems], else the empty-cart view. */
    fun setEmptyView(hasItems: Boolean) {
        binding.nestedScrollView.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.rlCheckout.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.llEmptyCart.visibility = if (hasItems) View.GONE else View.VISIBLE
    }

    override fun showContent() {
        binding.progressBar.visibility = View.GONE
        // Decided from cartProducts, so the lines must be reloaded before this runs.
        setEmptyView(cartProducts.isNotEmpty())
    }

    /** Reloads the lines and works out the totals again. */
    fun updateSummary() {
        reloadCart()
        refreshTotals()
        showContent()
    }

    /** The summary after a coupon was taken off. */
    fun refreshCartSummary() {
        syncCouponsToOrder()
        refreshTotals()
    }

    /** The subtotal of the lines, the discounts shown and the total to pay. */
    fun refreshTotals() {
        val symbol = currencySymbol()
        var subtotal = BigDecimal.ZERO
        for (item in cartProducts) {
            val price = ProductUtils.parseAmount(item.price, settingsData, symbol)
            // BigDecimal keeps cent sums exact, e.g. 3 × 19.99 = 59.97, with no float drift. An
            // unreadable quantity counts as 0 here.
            subtotal = subtotal.add(BigDecimal(price.toString()).multiply(BigDecimal(item.quantity.toIntOrNull() ?: 0)))
        }
        binding.tvSubtotalAmount.text = HtmlCompat.fromHtml(
            ProductUtils.formatAmount(subtotal.toPlainString(), settingsData, symbol), HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // The discounts are read back from the summary text, so those rows must be filled before
        // totals are worked out. E.g. "-$5.00" gives 5.0.
        val coupon = shownAmount(binding.tvCouponDiscountAmount.text.toString())
        val rewards = shownAmount(binding.tvRewardsAmount.text.toString())
        hasDiscount = coupon > 0.0 || rewards > 0.0
        val total = subtotal.subtract(BigDecimal(coupon.toString())).subtract(BigDecimal(rewards.toString()))
            .max(BigDecimal.ZERO)
        binding.tvTotalAmount.text = HtmlCompat.fromHtml(
            ProductUtils.formatAmount(total.toPlainString(), settingsData, symbol), HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // This total is the one the activity's cart hands to the order.
        cartViewModel2.cartTotal.value = total.toPlainString()
    }

    /** An amount as a summary row shows it ("-$5.00"); blank or hidden counts as 0. */
    private fun shownAmount(text: String): Double =
        if (text.isBlank()) 0.0 else ProductUtils.parseAmount(text.replace("-", ""), settingsData, currencySymbol())

    @Composable
    private fun CartLines() {
        val lines = linesState.value
        Column(modifier = Modifier.fillMaxWidth()) {
            lines.forEachIndexed { index, item -> CartLine(index, item) }
        }
    }

    @Composable
    private fun CartLine(index: Int, item: CartProductItem) {
        // An unreadable quantity shows as 1.
        val quantity = item.quantity.toIntOrNull() ?: 1
        val onChange = CartActionLambda(this, currencySymbol(), 0)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .border(1.dp, androidx.compose.ui.graphics.Color(separatorColor.toArgb()), RoundedCornerShape(10.dp))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = item.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(8.dp))
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = theme.stripHtml(item.name),
                    color = primaryColor,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                val options = item.selectedAttributes.mapNotNull { it.option }.joinToString(", ")
                if (options.isNotEmpty()) Text(text = options, color = secondaryColor, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = priceText(item.price), color = primaryColor)
                    // The old price is shown struck through only when it is set and differs from
                    // the current price.
                    if (item.oldPrice.isNotEmpty() && item.oldPrice != item.price) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = priceText(item.oldPrice),
                            color = secondaryColor,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.LineThrough
                        )
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    StepButton("−") {
                        // Going below one asks whether to remove the line.
                        if (quantity <= 1) onChange(item, true, index, 0)
                        else onChange(item, false, index, quantity - 1)
                    }
                    Text(text = quantity.toString(), color = primaryColor)
                    // A line whose stock the store counts stops there, as the product page does.
                    StepButton("+") {
                        // A missing stock_quantity counts as 0, so a line whose stock is managed
                        // then cannot grow.
                        if (item.value?.manage_stock != true || quantity < (item.value?.stock_quantity ?: 0)) onChange(item, false, index, quantity + 1)
                    }
                }
            }
            Text(
                text = "✕",
                color = secondaryColor,
                modifier = Modifier.clickable { onChange(item, true, index, 0) }.padding(8.dp)
            )
        }
    }

    @Composable
    private fun StepButton(label: String, onClick: () -> Unit) {
        Text(
            text = label,
            color = primaryColor,
            fontSize = 18.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(androidx.compose.ui.graphics.Color(AMSThemeColorUtils.getDefaultImageColor().toArgb()))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 2.dp)
        )
    }

    /** A stored line price ("$12.00" or "12.00") as text in the store's format. */
    private fun priceText(price: String): String {
        // Parsed, then formatted again, so "$12.00" and "12.00" both come out in the store's
        // format.
        val amount = ProductUtils.parseAmount(price, settingsData, currencySymbol())
        return HtmlCompat.fromHtml(
            ProductUtils.formatAmount(amount.toString(), settingsData, currencySymbol()), HtmlCompat.FROM_HTML_MODE_COMPACT
        ).toString()
    }

    // ---- coupons -----------------------------------------------------------------------------

    private fun couponsUrl(): String? = defaultData.api_version_info?.api_ams_wc_get_coupons?.apiUrl

    /** Opens or closes the coupon field; opening it lists the coupons the store offers. */
    private fun toggleCouponEntry() {
        val entry = binding.llCouponEntry
        if (entry.visibility == View.VISIBLE) {
            entry.visibility = View.GONE
            return
        }
        entry.visibility = View.VISIBLE
        // With no coupons URL, the field opens without a list.
        val url = couponsUrl() ?: return
        // A null pending code marks the next coupon answer as the offered list rather than a
        // code's answer.
        pendingCouponCode = null
        getCouponViewModel().checkCoupon(url)
    }

    /** Asks the store for [code] and its discount: the cart check works it out on the cart's lines. */
    fun applyCoupon(code: String) {
        val url = defaultData.api_version_info?.api_ams_wc_verify_cart?.apiUrl
        if (url == null) {
            toast(getString(app.fenteto.android.R.string.n_coupon_invalid))
            return
        }
        // The duplicate check ignores case: "SAVE10" matches an applied "save10".
        if (getCouponViewModel().appliedCoupons.any { it.code.equals(code, ignoreCase = true) }) {
            toast(getString(app.fenteto.android.R.string.n_coupon_already_applied))
            return
        }
        pendingCouponCode = code
        binding.progressBar.visibility = View.VISIBLE
        // The store checks the code against all the cart's lines, with only this code sent.
        viewModel.verifyCart(url, VerifyCartItems(cartLines(), arrayListOf(code)))
    }

    private fun onCouponAnswer(resource: Resource<ArrayList<CouponModelElement>>?) {
        // A null answer is ignored before the spinner is touched.
        if (resource == null) return
        binding.progressBar.visibility = View.GONE
        val code = pendingCouponCode
        // Cleared before handling, so a later answer is never taken for this code.
        pendingCouponCode = null
        if (code == null) {
            // The coupons the store offers, each applied with a tap.
            val offered = (resource as? Resource.Success)?.value.orEmpty()
            binding.rvCoupons.layoutManager = LinearLayoutManager(requireContext())
            binding.rvCoupons.adapter = CouponAdapter(offered, CartCouponHandler(this, 0))
            return
        }
        when (resource) {
            is Resource.Success -> {
                val coupon = resource.value.firstOrNull { it.code.equals(code, ignoreCase = true) }
                if (coupon == null) {
                    toast(getString(app.fenteto.android.R.string.n_coupon_invalid))
                    return
                }
                // The store gives the money off on the subtotal as "discount"; the applied list
                // keeps it as the coupon's amount, which the summary adds up.
                val discount = coupon.discount ?: coupon.amount
                getCouponViewModel().appliedCoupons.add(CouponModelElement(code = coupon.code ?: code, amount = discount))
                binding.etCouponCode.setText("")
                binding.llCouponEntry.visibility = View.GONE
                publishCoupons()
            }
            is Resource.Failure -> toast(resource.errorBody?.message ?: getString(app.fenteto.android.R.string.n_coupon_invalid))
        }
    }

    /** Shows the applied coupons and their total, and hands them to the order. */
    private fun publishCoupons() {
        val applied = getCouponViewModel().appliedCoupons
        // Unreadable amounts count as 0, e.g. "5.00" and "2.50" give 7.5.
        val total = applied.sumOf { it.amount?.toDoubleOrNull() ?: 0.0 }
        syncCouponsToOrder()
        binding.ivCouponDiscount.visibility = if (applied.isEmpty()) View.GONE else View.VISIBLE
        CartAmountHandler(this, settingsData ?: SettingsData(), 0).invoke(total.toFloat())
        // With no coupons left, the row is cleared and the totals are redone here.
        if (applied.isEmpty()) {
            binding.tvCouponDiscountAmount.text = ""
            refreshTotals()
        }
    }

    /** Hands the applied coupons to the order (as its coupon lines). */
    private fun syncCouponsToOrder() {
        val applied = getCouponViewModel().appliedCoupons
        // A missing amount or code becomes "".
        val lines = applied.map { Coupons(amount = it.amount ?: "", code = it.code ?: "") }
        cartViewModel2.appliedCoupons.value = lines
        // A copy, so later edits to this screen's list do not change the activity's list.
        cartViewModel2.couponElements.value = ArrayList(applied)
        theme.NetworkUtils.applyCoupons = lines
    }

    /** Takes off every applied coupon. */
    fun clearCoupons() {
        getCouponViewModel().appliedCoupons.clear()
        binding.tvCouponDiscountAmount.text = ""
        publishCoupons()
    }

    /**
     * Shows again the coupons applied before (the activity's cart keeps them for the order); they
     * were worked out on the lines of an earlier cart screen, so the store checks them again.
     */
    private fun restoreCoupons() {
        if (!couponsEnabled) return
        val applied = getCouponViewModel().appliedCoupons
        // The activity's coupons are taken only when this screen holds none, so nothing is added
        // twice.
        if (applied.isEmpty()) cartViewModel2.couponElements.value?.let { applied.addAll(it) }
        if (applied.isNotEmpty()) recheckCoupons()
    }

    /** Shows the applied coupons, and has the cart check work out their discounts again on the lines, as [applyCoupon] does. */
    private fun recheckCoupons() {
        publishCoupons()
        val url = defaultData.api_version_info?.api_ams_wc_verify_cart?.apiUrl ?: return
        recheckingCoupons = true
        viewModel.verifyCart(url, VerifyCartItems(cartLines(), ArrayList(getCouponViewModel().appliedCoupons.mapNotNull { it.code })))
    }

    // ---- rewards -----------------------------------------------------------------------------

    private fun hasRewards(): Boolean = theme.NetworkUtils.points_discount.isNotEmpty()

    private fun loadRewardsSettings() {
        val active = defaultData.active_plugins.any {
            it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
        }
        val url = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl
        // Fetched only when the points plugin is active, a URL exists and the user is logged in.
        if (active && url != null && isLoggedIn()) viewModel.getRewards(url)
    }

    /** Takes off the redeemed points. */
    fun clearRewards() {
        theme.NetworkUtils.points_discount = ""
        theme.NetworkUtils.appliedPointsText = ""
        binding.tvRewardsAmount.text = ""
        // The activity's discount is reset as well, so a later screen does not reapply the points.
        cartViewModel2.discountAmount.value = "0"
        CartAmountHandler(this, settingsData ?: SettingsData(), 1).invoke("0")
        // The redeem card stays only when the rewards settings loaded.
        if (viewModel.pageLiveData.value !is Resource.Success) binding.cvRedeemRewards.visibility = View.GONE
        refreshTotals()
    }

    // ---- checkout ----------------------------------------------------------------------------

    /** Has the store check the lines (price, stock) and coupons, then goes on to the addresses. */
    private fun checkout() {
        // Repeated taps within the guard's window are ignored.
        if (!AMSViewUtils.preventMultipleClicks()) return
        if (cartProducts.isEmpty()) return
        val url = defaultData.api_version_info?.api_ams_wc_verify_cart?.apiUrl
        // Without a cart check URL, checkout goes straight to the addresses.
        if (url == null) {
            openAddresses()
            return
        }
        val codes = ArrayList(getCouponViewModel().appliedCoupons.mapNotNull { it.code })
        binding.progressBar.visibility = View.VISIBLE
        // Set before the request, so onCartChecked takes the answer as the checkout's.
        checkingCart = true
        viewModel.verifyCart(url, VerifyCartItems(cartLines(), codes))
    }

    /** The cart's lines as the store's cart check takes them. */
    private fun cartLines(): ArrayList<ProductItems> {
        val lines = ArrayList<ProductItems>()
        for (item in cartProducts) {
            // A line with id 0 sends its variation id as the product id, e.g. id 0 with variation
            // "55" gives ("55", "55", quantity).
            val id = if (item.id == 0L) item.variationId.orEmpty() else item.id.toString()
            // An unreadable quantity is sent as 1.
            lines.add(ProductItems(id, item.variationId.orEmpty(), item.quantity.toIntOrNull() ?: 1))
        }
        return lines
    }

    /**
     * Every cart check shares one live value. The answer goes first to a coupon recheck, then to a
     * pending code, then to checkout; this order decides who owns it.
     */
    private fun onCartChecked(resource: Resource<*>?) {
        // The applied coupons checked again (recheckCoupons): the store's discounts replace the kept ones;
        // refused (a minimum spend the new lines miss), the store's reason shows and the coupons come off.
        if (resource != null && recheckingCoupons) {
            recheckingCoupons = false
            if (resource is Resource.Failure) {
                toast(resource.errorBody?.message ?: getString(app.fenteto.android.R.string.n_coupon_invalid))
                return clearCoupons()
            }
            // Applied coupons take the store's discount for their code, matched ignoring case. A
            // coupon with no line in the answer keeps its earlier amount.
            val lines = (resource as? Resource.Success)?.let { Gson().fromJson((it.value as JsonElement).asJsonObject["coupon_lines"], Array<CouponModelElement>::class.java) }
            getCouponViewModel().appliedCoupons.replaceAll { c -> lines?.firstOrNull { it.code.equals(c.code, ignoreCase = true) }?.let { c.copy(amount = it.discount ?: it.amount) } ?: c }
            return publishCoupons()
        }
        // A coupon's answer (applyCoupon): the cart check's line of the coupon, as a coupon look-up answers it.
        if (resource != null && !checkingCart && pendingCouponCode != null) return onCouponAnswer(when (resource) {
            is Resource.Success -> Resource.Success(ArrayList(Gson().fromJson((resource.value as JsonElement).asJsonObject["coupon_lines"], Array<CouponModelElement>::class.java).asList()))
            is Resource.Failure -> resource
        })
        // Only the answer to a tap of this screen goes on; a kept answer is not replayed.
        if (resource == null || !checkingCart) return
        checkingCart = false
        binding.progressBar.visibility = View.GONE
        when (resource) {
            is Resource.Success -> openAddresses()
            is Resource.Failure -> toast(resource.errorBody?.message ?: getString(app.fenteto.android.R.string.n_cart_check_failed))
        }
    }

    private fun openAddresses() {
        addChildFragment(AddressFragment().apply {
            arguments = Bundle().apply {
                putBoolean("from_cart_screen", true)
                putBoolean("radio_default_selection", true)
            }
        })
    }

    private fun toast(message: String) {
        if (isAdded) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        onPageShown()
    }

    /** Also when a screen closed over the cart shows it again (BaseFragment.onVisibleAgain). */
    override fun onPageShown() {
        // Lines may have changed on another screen (product details, rewards); the applied coupons are checked again then.
        val before = cartLines()
        // defaultData is lateinit, and the view may be gone, so the reload waits until both exist.
        if (::defaultData.isInitialized && view != null) updateSummary()
        if (cartLines() != before && getCouponViewModel().appliedCoupons.isNotEmpty()) recheckCoupons()
    }
}
