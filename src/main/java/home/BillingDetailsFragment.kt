/*
 * Shows a Compose billing-address form and routes its two submit actions. One action posts the
 * billing to the server through the user-profile view model, adding a shipping copy when shipping
 * is disabled. The other stores the address locally and moves on in the checkout flow.
 * onViewCreated reads the navigation flags from the arguments, loads cached default, settings and
 * login data, wires the title bar and the update observer, then passes the colours, countries and
 * both method references to BillingScreen. Those flags decide the later branches in the submit
 * methods, the back button and onScreenExit, so onViewCreated must run before either callback
 * fires.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.loader.CheckoutViewModel
import app.loader.UserProfileViewModel
import app.network.requests.ApiRepository
import app.support.BaseFragment
import app.support.FunctionObserver
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentBillingDetailsComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.login.LoginData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class BillingDetailsFragment : BaseFragment<UserProfileViewModel, FragmentBillingDetailsComposeBinding, ApiRepository>() {

    /**
     * Assigned in onViewCreated and read by submitBilling, so calling submitBilling before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    private lateinit var settingsData: SettingsData
    /**
     * Null means no login data is cached, and submitBilling then returns without sending anything.
     */
    private var loginData: LoginData? = null

    /**
     * Filled from the cached country list in onViewCreated and handed to BillingScreen as its
     * country choices.
     */
    private var countries: ArrayList<CountryDataItem>? = null

    /**
     * All five flags stay false unless the arguments set them, because Bundle.getBoolean returns
     * false for a missing key.
     */
    private var fromCartScreen: Boolean = false
    /**
     * When true, both the back button and onScreenExit refresh the home screen instead of simply
     * going back.
     */
    private var hideBottomBar: Boolean = false
    private var updateProfileInCheckout = false
    private var radioDefaultSelection = false
    /**
     * When true, saveAndNavigate marks the shared address as edited and pops this fragment instead
     * of moving forward.
     */
    private var isEditAddress = false

    /**
     * Scoped to the activity, so the isAddressEdited value set here is the same instance other
     * fragments of that activity read.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /**
     * Theme colours are read once, when the fragment is constructed, and surfaceColor repeats the
     * same getter as backgroundColor.
     */
    private val backgroundColor = AMSThemeColorUtils.getEPBackgroundColor()
    private val borderColor = AMSThemeColorUtils.getEPBorderColor()
    val primaryColor = AMSThemeColorUtils.getEPPrimaryColor()
    /** Packed colour (Color.value), read as a field by the Java content lambdas. */
    @JvmField val secondaryColor = AMSThemeColorUtils.getEPSecondaryColor().value.toLong()
    private val cursorColor = AMSThemeColorUtils.getCursorColor()
    private val surfaceColor = AMSThemeColorUtils.getEPBackgroundColor()
    private val lineColor = AMSThemeColorUtils.getEPLineColor()
    val dropBackColor = AMSThemeColorUtils.getEPDropBackColor()

    override fun provideApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<UserProfileViewModel> = UserProfileViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBillingDetailsComposeBinding =
        FragmentBillingDetailsComposeBinding.inflate(inflater, container, false)

    /**
     * The repository wraps the API service built by remoteDataSource, and the base class uses it
     * as the view model's data source.
     */
    override fun createUiState(): ApiRepository =
        ApiRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
            hideBottomBar = it.getBoolean("hide_bottom_bar", false)
            updateProfileInCheckout = it.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = it.getBoolean("radio_default_selection")
            isEditAddress = it.getBoolean("is_edit_address")
        }
        attachToHome(requireContext())
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Falls back to an empty SettingsData when nothing is cached, so settingsData is never
        // null after this line.
        settingsData = ApiData.getInstance().getSettingsData(requireContext()) ?: SettingsData()
        loginData = ApiData.getInstance().getLoginData(requireContext())
        binding.apply {
            amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            val titleText = getString(R.string.billing_details)
            amsTitleBar.setTitleBarStaticHeading(titleText)
            amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    // With the bottom bar hidden, back refreshes home rather than dispatching a
                    // normal back press.
                    if (hideBottomBar) {
                        refreshHome(requireContext())
                    } else {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
            // The cast throws if the cached list is null or is not an ArrayList.
            countries = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
            // Update responses go to BillingUpdateObserver, and observing with viewLifecycleOwner
            // stops delivery once the view is destroyed.
            viewModel.updateProfileResponse.observe(
                viewLifecycleOwner,
                FunctionObserver(BillingUpdateObserver(this@BillingDetailsFragment, 0), 3)
            )
            // The Color is rebuilt from the packed secondaryColor value. The two submit callbacks
            // are bound method references, so the screen calls back into this fragment.
            amsComposeView.setContent {
                BillingScreen(
                    countries = countries,
                    checkoutViewModel = checkoutViewModel,
                    isUpdateProfile = updateProfileInCheckout,
                    radioDefaultSelection = radioDefaultSelection,
                    backgroundColor = backgroundColor,
                    borderColor = borderColor,
                    primaryColor = primaryColor,
                    secondaryColor = Color(secondaryColor.toULong()),
                    cursorColor = cursorColor,
                    surfaceColor = surfaceColor,
                    onSubmitAddress = this@BillingDetailsFragment::saveAndNavigate,
                    onSubmitUpdateBilling = this@BillingDetailsFragment::submitBilling
                )
            }
        }
    }

    fun submitBilling(
        billing: Billing,
        city: String?,
        state: String?,
        address1: String?,
        address2: String?,
        firstName: String?,
        lastName: String?,
        company: String?,
        country: String?,
        postcode: String?
    ) {

        // The local copy lets the compiler smart-cast it to non-null for the token below.
        val loginData = loginData
                ?: return
        // The spinner is shown before the request, and nothing in this method hides it again.
        binding.progressBar.isVisible = true
        // The !! throws NullPointerException when the default data has no version info or URL for
        // this entry.
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
        // Joins the type and the token with a space, for example "Bearer abc123".
        val authToken = "${loginData.token_type} ${loginData.access_token}"
        // Billing is always sent. Shipping is added only when shipping is disabled, and it is
        // built from the same form fields, so it mirrors the billing address.
        val postHashMap = HashMap<String, Any?>().apply {
            put("billing", billing)
            if (ApiData.getInstance().getIsShippingDisabled()) {
                put(
                    "shipping", Shipping(
                        first_name = firstName,
                        last_name = lastName,
                        company = company,
                        address_1 = address1,
                        address_2 = address2,
                        city = city,
                        state = state,
                        postcode = postcode,
                        country = country
                    )
                )
            }
        }
        // Sends the update, and the result arrives through the updateProfileResponse observer set
        // up in onViewCreated.
        viewModel.updateUserProfile(apiUrl, authToken, postHashMap)
    }

    /**
     * Takes the same arguments as submitBilling so BillingScreen can call either one with the same
     * form values.
     */
    fun saveAndNavigate(
        billing: Billing,
        city: String?,
        state: String?,
        address1: String?,
        address2: String?,
        firstName: String?,
        lastName: String?,
        company: String?,
        country: String?,
        postcode: String?
    ) {
        // Save billing locally
        ApiData.getInstance().storeLocalBillingData(requireContext(), billing)

        // There are three exits. Editing pops back, disabled shipping stores a shipping copy and
        // jumps to the address step, and otherwise the shipping form opens next.
        if (isEditAddress) {
            checkoutViewModel.isAddressEdited.value = true
            (requireActivity() as HomeActivity).popFragment(this)
        } else if (ApiData.getInstance().getIsShippingDisabled()) {
            // Skip shipping step, go directly to AddressFragment
            val shipping = Shipping(
                first_name = firstName,
                last_name = lastName,
                company = company,
                address_1 = address1,
                address_2 = address2,
                city = city,
                state = state,
                postcode = postcode,
                country = country
            )
            // Stores the mirrored shipping address so the address step finds shipping data even
            // though no shipping form was shown.
            ApiData.getInstance().storeLocalShippingData(requireContext(), shipping)
            // Only from_cart_screen is passed on, so the next fragment does not see the other
            // flags.
            addChildFragment(AddressFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
            })
        } else {
            // Navigate to ShippingDetailsFragment
            addChildFragment(ShippingDetailsFragment().apply {
                // The shipping form receives the same from_cart_screen flag as the address step.
                arguments = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
            })
        }
    }

    /**
     * showContent and showNoInternet switch between the compose view and the no-internet image, so
     * exactly one of them is visible.
     */
    override fun showContent() {
        binding.apply {
            ivNoInternet.isVisible = false
            amsComposeView.isVisible = true
        }
    }

    override fun showNoInternet() {
        binding.apply {
            ivNoInternet.isVisible = true
            amsComposeView.isVisible = false
        }
    }

    override fun onScreenExit() {
        // Mirrors the back-button rule, so leaving by any route with the bottom bar hidden
        // refreshes home.
        if (hideBottomBar) {
            refreshHome(requireContext())
        }
    }
}
