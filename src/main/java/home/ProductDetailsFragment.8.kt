package home

import android.graphics.Rect
import android.view.View
import app.loader.AlertViewModel
import app.loader.ProductDetailsState
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.variations.VariationsData
import app.fenteto.android.network.models.wishlist.AddWishList
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import repository.ProductDetailsRepository
import theme.ProductUtils
import theme.enablewishlistProductpage
import theme.hide
import theme.show
import theme.showIf

class ProductDetailsFragment : BaseFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {

    private val bindingLazy = lazy { AlertViewModel() }

    private var isFromHomeScreen = false
    lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private var variationsData: VariationsData? = null
    val cartItems = arrayListOf<Value>()
    private val secondaryTextColor = 0L

    override fun refreshList() {}


    override fun showContent() {
        binding.ivNoInternet.hide()
        binding.nestedScrollView.show()
        if (isFromHomeScreen) {
            arguments?.let {
                // A missing product_id argument falls back to 0.
                fetchProductDetails(it.getLong("product_id", 0L))
            }
        }else{
            // Outside the home screen, the product comes from the one currently selected in
            // ApiData.
            fetchProductDetails((ApiData.getInstance().getSelectedProduct().value as Value).id)
        }

        // While the main product image is on screen the title bar is hidden and the floating buttons are shown
        if (binding.rlMainProductImage.getLocalVisibleRect(Rect())) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, false)
            binding.clCart.show()
            // The wishlist button needs both the global wishlist flag and the detail-page setting.
            binding.clWishlist.showIf(ProductUtils.enablewishlist &&
                enablewishlistProductpage(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
        } else {
            // With the image scrolled away, the floating buttons give way to the full title bar.
            binding.clCart.hide()
            binding.clBack.hide()
            binding.clWishlist.hide()
            binding.amsTitleBar.setStatusHeight(100f)
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        }

    }

    override fun showNoInternet() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE
        binding.amsTitleBar.setStatusHeight(100f)
        binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        // On the home screen the left button is the menu only when the activity enables it; a
        // pushed screen always gets back.
        if (isFromHomeScreen) {
            if ((requireActivity() as HomeActivity).isMenuEnabled())
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
    }


    override fun toggleProductsUi(showEmptyUi: Boolean) {
    }

    override fun openProductDetails(item: AMSPostListValue) {
        // Items are matched by comparing ids as strings. Only the first match opens, and nothing
        // opens when no cart item matches.
        val productList = cartItems.filter {
            it.id.toString() == item.itemId
        }
        if (productList.isNotEmpty()) {
            openProductDetails(productList[0], item.itemId?.toLong()?:0L)
        }
    }
    override fun wishlistClicked(id: String, add: Boolean, isSuccess: (Boolean) -> Unit) {
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // Elvis binds tighter than !=, so a null login, a null token and an empty token all count
        // as logged out.
        if (loginData?.access_token ?: "" != "") {
            val accessToken = loginData?.access_token ?: ""
            if (add) {
                // The wishlist add and remove URLs must be present in defaultData; a null URL
                // throws here.
                viewModel.addWishlist(apiUrl = defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    wishList = AddWishList(id),
                    token = "Bearer $accessToken", callback = {
                        isSuccess.invoke(true)
                    })
            } else {
                viewModel.removeWishlist(apiUrl = defaultData.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                    wishList = AddWishList(id),
                    token = "Bearer $accessToken", callback = {
                        isSuccess.invoke(true)
                    })
            }
        }else{
            // A logged-out tap reports false to the caller before the login screen opens as a
            // child fragment.
            isSuccess.invoke(false)
            bindingLazy.value.reset()
            addChildFragment(LoginFragment())
        }
    }

}
