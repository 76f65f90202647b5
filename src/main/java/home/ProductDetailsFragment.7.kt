package home

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.core.graphics.toColorInt
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.loader.CartViewModel
import loader.ProductDetailsState
import app.support.BaseFragment
import repository.ProductRepository
import app.fenteto.android.BaseApplication
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.AdModel
import app.fenteto.android.network.models.defaultData.Android
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.ui.activities.HomeActivity
import u.ProductImageAdapter
import ads.NativeAdLoader
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import theme.AdLoader
import theme.CartNavigator
import theme.NetworkUtils
import theme.ThemeColors

/*
 * Product details screen: colours, icons, ads, tabs, related products, wishlist and cart
 * observers.
 */
class ProductDetailsFragment :
    BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    /**
     * Assigned first thing in onViewCreated; reading it before then throws.
     */
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    var lastClickTime: Long = 0
    lateinit var adapter: ProductImageAdapter
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity.
     */
    val sharedViewModelDelegate: Lazy<CartViewModel> = activityViewModels()
    val fontFamily: FontFamily? = null
    var selectedSku: String? = null
    var isFromHomeScreen = false
    var inAppPurchaseVisible = false
    var reviewRatingEnabled = false
    var isPurchasing = false
    var cartUpdatePending = false
    var addToCartHidden = false
    var debounceDelay = 0
    val accentColor = Color.Unspecified
    val primaryTextColor = Color.Unspecified
    val secondaryTextColor = Color.Unspecified
    val mutedTextColor = Color.Unspecified
    val backgroundColor = Color.Unspecified
    val highlightColor = Color.Unspecified
    val nonceValue = ""
    val borderColor = Color.Unspecified
    val animationDurationMs = Color.Unspecified
    val surfaceColor = Color.Unspecified

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        binding.productDetRoot.setBackgroundColor(backgroundColor.toArgb())

        binding.tvProductTitle.setTextColor(primaryTextColor.toArgb())

        binding.tvRating.setTextColor(secondaryTextColor.toArgb())
        binding.tvReviews.setTextColor(secondaryTextColor.toArgb())
        binding.tvNewPrice.setTextColor(primaryTextColor.toArgb())
        binding.tvOldPrice.setTextColor(mutedTextColor.toArgb())

        binding.viewShortDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvSkuLabel.setTextColor(mutedTextColor.toArgb())
        binding.tvSkuValue.setTextColor(mutedTextColor.toArgb())
        binding.viewRewards.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvRewards.setTextColor(secondaryTextColor.toArgb())
        binding.viewVariations.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewVariableDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewLongDescription.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewAdditionalInfo.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewProductImages.setBackgroundColor(animationDurationMs.toArgb())
        binding.viewReviews.setBackgroundColor(animationDurationMs.toArgb())
        binding.tvTotalRating.setTextColor(secondaryTextColor.toArgb())
        binding.tvCustomerReviews.setTextColor(primaryTextColor.toArgb())
        binding.ivMoreReviews.setColorFilter(mutedTextColor.toArgb())
        binding.tvWriteReview.setTextColor(secondaryTextColor.toArgb())

        val langCode =
            getString(com.obvomex.baselibrary.R.string.language_code)
        AMSLanguageUtils.downloadLanguageStaticModel(langCode, {})

        binding.viewRelatedProducts.setBackgroundColor(animationDurationMs.toArgb())

        // A null colorList passes null, but an empty list makes get(0) throw.
        val primaryButtonTextColor =
            AMSThemeColorUtils.getButtonTextColor(ThemeColors.getColorTheme().colorList?.get(0)).toArgb()

        val secondaryButtonTextColor =
            AMSThemeColorUtils.getButtonTextColor(null).toArgb()

        binding.btnAddCart.setTextColor(primaryButtonTextColor)


        binding.ivSubtractQuantity.setColorFilter(secondaryButtonTextColor)
        binding.ivAddQuantity.setColorFilter(secondaryButtonTextColor)
        binding.tvProductQuantity.setTextColor(secondaryButtonTextColor)


        binding.ivEmptyProduct.setImageResource(AMSThemeColorUtils.getPlaceHolderImage())

        // The floating round buttons use the background colour at 80% opacity.
        binding.clBack.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.cardElevation = 0f
        binding.clCart.radius = 100f
        binding.clWishlist.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())
        binding.clShare.setCardBackgroundColor(backgroundColor.copy(alpha = 0.8f).toArgb())


        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivRewards.setImageResource(AMSThemeColorUtils.getProductRewardsImage())

        showReviewsShimmer()

        applyDynamicFonts()

        AMSIconUtils.setIcon(
            binding.ivBack,
            AMSIconUtils.getHeaderBackIcon(),
            placeholder = 2131230956
        )

        AMSIconUtils.setIcon(binding.ivWishlist, 2131231015)


        AMSIconUtils.setIcon(
            binding.ivCart,
            AMSIconUtils.getHeaderCartIcon(),
            placeholder = 2131230976
        )

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // The 4-pixel stroke and the 20-pixel radius are raw pixels, not scaled by density.
        drawable.setStroke(4, borderColor.toArgb())
        drawable.setColor(android.graphics.Color.TRANSPARENT)
        drawable.cornerRadius = 20.toFloat()
        binding.llRewards.background = drawable

        // The name says dp, but the value is 1 dp converted to pixels and truncated. For example,
        // density 2.75 gives 2.75, which becomes 2 px.
        val borderWidthDp: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f, resources.displayMetrics
        ).toInt()
        // 6 dp in pixels, kept as a float. For example, density 2.75 gives 16.5 px.
        val cornerRadiusPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6.toFloat(),
                resources.displayMetrics
            )
        val borderColorText = "#B0B0B0".toColorInt()
        val transparent = android.graphics.Color.TRANSPARENT
        val borderDrawable = GradientDrawable()
        borderDrawable.shape = GradientDrawable.RECTANGLE
        borderDrawable.setStroke(borderWidthDp, borderColorText)
        borderDrawable.setColor(transparent)
        borderDrawable.cornerRadius = cornerRadiusPx
        binding.llWriteReview.setBackground(borderDrawable)

        // A missing chain compares null to 0 and is false, so the free-plan banner is shown only
        // for an explicit status of 0.
        val isFreeVersion =
            defaultData.theme?.subscription_add_ons?.white_label_feature?.status == 0
        if (isFreeVersion) {
            binding.rlFreePlan?.visibility =
                View.VISIBLE
        } else {
            binding.rlFreePlan?.visibility =
                View.GONE
        }

        binding.rlFreePlan.setOnClickListener {
        }



        // Native ads run only when implementation_version is non-empty and not "1". The block at
        // 532 tests the same condition in reverse, so at most one ad path loads.
        val isNativeAdEnabled =
            !defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() &&
                    defaultData.theme?.app_monetization?.implementation_version != "1"

        if (isNativeAdEnabled) {
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(
                requireActivity(),
                defaultData,
                "product_details",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // Runs 2000 ms later on the calling looper. onViewCreated runs on the main thread, so
        // myLooper() is non-null here.
        Handler(Looper.myLooper()!!).postDelayed({
            binding.productsView?.setProductPageinationInterface(this)
        }, 2000)

        // Requires theme, app_settings, general_settings and the flag to be present, because the
        // !! throws on a null chain. A flag of 1 hides add-to-cart and the cart count.
        val disableLogin =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!

        if (disableLogin) {
            binding.btnAddCart.visibility = View.GONE
            binding.rlCartCount.visibility = View.GONE
        } else {
            // Only shows the button when nothing has hidden it; the cart count stays hidden on
            // both branches.
            if (!addToCartHidden) {
                binding.btnAddCart.visibility = View.VISIBLE
            }
            binding.rlCartCount.visibility = View.GONE
        }


        adapter = ProductImageAdapter(ArrayList(), defaultData) { imageUrl, index ->
        }

        binding.viewPager.adapter = adapter

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab: TabLayout.Tab, position: Int -> }
            .attach()


        // Back button click
        binding.clBack.setOnClickListener { v: View ->
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }


        // Cart button click
        binding.clCart.setOnClickListener { v: View ->
        }

        // If the pair's first item is not a Value or its second is not a String, the cast throws
        // and the catch below loads the product from the fragment arguments instead.
        try {
            val selectedProduct = ApiData.getInstance().selectedProduct
            viewModel.product = selectedProduct.first as Value
            viewModel.setSelectedProductSource(selectedProduct.second as String)
            bindProduct(viewModel.product)

            // Offline with a product already bound: hide the content and show the no-internet
            // image.
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
            }

        } catch (e: Exception) {
            // Fallback path: a product may already be held by the view model (for example when the
            // view is recreated), so show the content if it is initialized and the empty image
            // otherwise.
            val bundle = arguments
            if (viewModel.isProductInitialized()) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.VISIBLE
            }
            val isOnline = NetworkUtils.isNetworkAvailable(requireContext())
            // Online with arguments: hide the placeholders and list views and show the shimmer
            // until the details fetch answers.
            if (isOnline) {
                if (bundle != null) {
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                    showProductShimmer()
                    // A missing "product_id" key yields 0, and the fetch below still runs with
                    // that id.
                    val productId = bundle.getLong("product_id", 0)
                    fetchProductDetails(productId)
                }
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
            }
        }

        val bundle = arguments
        binding.amsTitleBar.setStatusHeight(0f)
        binding.amsTitleBar.setTitleVisibility(View.GONE, false)
        binding.amsTitleBar.setTitleBarListener(this)

        if (bundle != null) {
            try {
                // "fromBottom" is read only when the key exists. The HomeActivity cast throws if
                // the host is another activity, and the catch below logs that and carries on.
                if (bundle.containsKey("fromBottom")) {
                    isFromHomeScreen = bundle.getBoolean("fromBottom")
                    if (isFromHomeScreen) {
                        val activity = requireActivity() as HomeActivity
                        if (activity.isMenuEnabled()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())

        // Only String values are acted on; other value types leave the defaults untouched.
        // inAppPurchaseVisible is only ever set to true here, never reset.
        if (settingsData != null) {
            for (item in settingsData!!) {
                if (item.id == "woocommerce_enable_reviews") {
                    if (item.value is String) {
                        if (item.value == "yes") {
                            inAppPurchaseVisible = true
                        }
                    }
                } else if (item.id == "woocommerce_enable_review_rating") {
                    reviewRatingEnabled =
                        item.value is String && item.value == "yes"
                } else if (item.id == "woocommerce_stock_format") {
                    if (item.value is String) {
                        selectedSku = item.value as String?
                    }
                } else if (item.id == "woocommerce_review_rating_verification_required") {
                    // "no" shows the write-review row; any other String hides it.
                    if (item.value is String) {
                        if (item.value == "no") {
                            binding.llWriteReview.visibility = View.VISIBLE
                        } else {
                            binding.llWriteReview.visibility = View.GONE
                        }
                    }
                } else if (item.id == "woocommerce_cart_redirect_after_add") {
                    if (item.value is String) {
                        isPurchasing = item.value == "yes"
                    }
                }
            }
        }

        // Every step in this block reads viewModel.product, so it runs only once a product is
        // held. Reviews are fetched only when the reviews setting was "yes".
        if (viewModel.isProductInitialized()) {
            if (inAppPurchaseVisible) {
                fetchProductReviews(getProductId())
            }

            // Variable products hide add-to-cart and show the variations shimmer until variation
            // data arrives.
            if (viewModel.product.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
                showVariationsShimmer()
            }

            // A null or 0 parent_id means this item is itself the parent, so fetch it and keep its
            // default variation id in lastClickTime. Otherwise it is a variation: keep its own id
            // and fetch the parent.
            if (viewModel.product.parent_id != null) {
                if (viewModel.product.parent_id == 0L) {
                    lastClickTime = viewModel.product.ams_default_variation_id
                    fetchProductDetails(viewModel.product.id)
                } else {
                    lastClickTime = viewModel.product.id
                    fetchProductDetails(viewModel.product.parent_id!!)
                }
            } else {
                lastClickTime = viewModel.product.ams_default_variation_id
                fetchProductDetails(viewModel.product.id)
            }

            val progSetting = defaultData.theme
            if (progSetting != null && progSetting.app_settings != null) {
                val productSetting = progSetting.app_settings.product_settings
                if (productSetting != null) {
                    if (productSetting.show_related_products_bool != null) {
                        // A filter that is empty or "default" uses the product's related_ids. Any
                        // other value loads the paginated list, featured only when the filter is
                        // "featured".
                        if (CartNavigator.isEnabled(productSetting.show_related_products_bool.toInt())) {
                            if (!productSetting.filter_related_products_by_on_detail_page.isNullOrEmpty() && productSetting.filter_related_products_by_on_detail_page != "default") {
                                CartNavigator.log(this, "Related Products: Load Paginated related products---------------")
                                showFeaturedRelatedProducts(productSetting.filter_related_products_by_on_detail_page == "featured")
                            } else {
                                CartNavigator.log(this, "Related Products: Load normal related products---------------")
                                showRelatedProducts(viewModel.product.related_ids)
                            }
                        } else {
                            CartNavigator.hide(binding.productsView)
                            CartNavigator.hide(binding.rvRelatedProducts)
                        }
                    }
                }
            }
        }


        // Pull-to-refresh refetches the details for the current product id.
        binding.swipeRefresh.setOnRefreshListener {
            fetchProductDetails(getProductId())
        }


        // The !! throws if active_plugins is null. The break keeps fetchPrSettings to one call
        // even if the plugin is listed twice.
        for (activePlugins in defaultData.active_plugins!!) {
            if (activePlugins.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php") {
                fetchPrSettings()
                break
            }
        }

        binding.llWriteReview.setOnClickListener {
        }

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        val rightList = mutableListOf<AMSTitleBar.RightButtonType>()
        // The wishlist button needs both the global wishlist switch and the detail-page flag set
        // to 1. The cart button is always added, and always last.
        if (NetworkUtils.isWishlistEnabled()) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
                rightList.add(AMSTitleBar.RightButtonType.WISH)
            }
        }
        rightList.add(AMSTitleBar.RightButtonType.CART)
        binding.amsTitleBar.setRightButton(rightList)

        if (NetworkUtils.isWishlistEnabled()) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
                binding.clWishlist.visibility = View.VISIBLE
            } else {
                binding.clWishlist.visibility = View.GONE
            }

        } else {
            binding.clWishlist.visibility = View.GONE
        }

        val wishListData = ApiData.getInstance().getWishListData(requireContext())

        // cartUpdatePending mirrors whether this product's id, as a string, is in the stored
        // wishlist.
        if (viewModel.isProductInitialized()) {
            if (wishListData.contains(viewModel.product.id.toString())) {
                cartUpdatePending = true
                updateWishlistIcon(true)
            } else {
                cartUpdatePending = false
                updateWishlistIcon(false)
            }
        }



        lifecycleScope.launch {
        }


        // The last setLeftButton call wins. It replaces the BACK set at 424 and repeats the choice
        // made from the "fromBottom" argument.
        if (isFromHomeScreen) {
            val activity = requireActivity() as HomeActivity
            if (activity.isMenuEnabled()) {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            } else {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

        }

        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
        }

        getSharedViewModel().updates().observe(viewLifecycleOwner, Observer {
        })



        viewModel.productDetailsResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.addToCartResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.wishlistResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.reviewsResult().observe(
            viewLifecycleOwner,
            Observer {
            }
        )


        viewModel.ratingResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.orderResult().observe(viewLifecycleOwner, Observer {
        })

        viewModel.messageResult().observe(viewLifecycleOwner, Observer {
        })

        binding.clWishlist.setOnClickListener {
        }

        viewModel.buttonStateResult().observe(viewLifecycleOwner, Observer {
        })

        getProductViewModel().cartUpdated().observe(
            viewLifecycleOwner, Observer { success ->
                updateCartBadge(getCartQuantity())
            }
        )

        getProductViewModel().cartEntities()
            .observe(viewLifecycleOwner, Observer { entityJson ->
                updateCartBadge(getCartQuantity())
            })

        // Sets the badge at once rather than waiting for the first cart emission.
        updateCartBadge(getCartQuantity())

        getProductViewModel().cartVersions().observe(viewLifecycleOwner, Observer { versions ->
        })



        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() != true &&
            defaultData.theme?.app_monetization?.implementation_version != "1"
        ) {

        } else {
            // Used only when implementation_version is empty or "1". Needs
            // product_detail_page_toggle == 1 and at least one ad, and uses only the first ad in
            // the list.
            defaultData.theme?.app_monetization?.android?.let { android: Android ->
                val productDetailPageAds = android.product_detail_page_ads
                if (android.product_detail_page_toggle?.toInt() == 1 && !productDetailPageAds.isNullOrEmpty()) {
                    val ad: AdModel = productDetailPageAds.first()

                    NativeAdLoader().loadAd(
                        requireActivity(),
                        ad.ad_unit_id.orEmpty(),
                        ad.ad_position.orEmpty(),
                        binding.llAdTop,
                        binding.llAdBottom
                    ) { }

                }
            }

        }



        getProductViewModel().cartChanged().observe(
            viewLifecycleOwner, Observer { success ->
                updateCartBadge(getCartQuantity())
            }
        )


        // Billing is queried only when the in-app purchase add-on status is 1, the client is ready
        // and the product is an in-app product.
        if (defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status == 1) {

            val bp = (this.provideApplication() as BaseApplication).getBillingClient()
            if (bp.isReady() && viewModel.isInAppProduct()) {
                queryProductDetails(viewModel.product.id.toString(), bp)
            }


        }



        getProductViewModel().cartAddResult().observe(viewLifecycleOwner, Observer { added ->
        })

        viewModel.statusResult().observe(viewLifecycleOwner, Observer {
        })

    }
}
