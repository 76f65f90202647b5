/*
 * Turns a save event from the shipping form into a Shipping record, then either stores it on the
 * device and moves on or sends it to the user-profile endpoint. onViewCreated loads cached default
 * and login data, reads navigation flags from the arguments, subscribes to the view model's save
 * event and mounts the Compose content. Each event goes to resolveShippingDetails, which fills the
 * lateinit shippingDetails and then picks saveShippingAndContinue or submitAuthenticatedShipping.
 * Both of those read that field, so they must run only after it is set.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentShippingDetailsComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.login.LoginData
import app.fenteto.android.network.models.userProfile.Shipping
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch
import app.loader.CheckoutViewModel
import app.loader.SaveShippingCoroutine
import app.loader.ShippingViewModel
import app.network.requests.CheckoutRepository
import app.support.BaseFragment

class ShippingDetailsFragment : BaseFragment<ShippingViewModel, FragmentShippingDetailsComposeBinding, CheckoutRepository>() {
    /**
     * Scoped to the activity, so other fragments there see the same instance;
     * saveShippingAndContinue raises its refresh flag after an edit.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    private val primaryColor: Color
    private val backgroundColor: Color
    private val lineColor: Color
    private val borderColor: Color
    /** Packed colour (Color.value), read as a field by the Java content lambdas. */
    @JvmField val secondaryColor: Long
    private val cursorColor: Color
    private val backgroundColorAlt: Color
    val dropBackColor: Color
    private var fromCartScreen = false
    private var hideBottomBar = false
    private var updateProfileInCheckout = false
    private var radioDefaultSelection = false
    private lateinit var defaultData: DefaultData
    private var loginData: LoginData? = null
    private lateinit var mainCountriesList: ArrayList<CountryDataItem>
    private var customAddress = false
    private lateinit var shippingDetails: Shipping
    private var isEditAddress: Boolean = false


    /**
     * Theme colours are read once, at construction, and stay fixed for the life of this instance.
     */
    init {
        backgroundColor = AMSThemeColorUtils.getEPBackgroundColor()
        borderColor = AMSThemeColorUtils.getEPBorderColor()
        primaryColor = AMSThemeColorUtils.getEPPrimaryColor()
        secondaryColor = AMSThemeColorUtils.getEPSecondaryColor().value.toLong()
        cursorColor = AMSThemeColorUtils.getEPCursorColor()
        backgroundColorAlt = AMSThemeColorUtils.getEPBackgroundColor()
        lineColor = AMSThemeColorUtils.getEPLineColor()
        dropBackColor = AMSThemeColorUtils.getEPDropBackColor()
    }

    override fun createUiState(): CheckoutRepository {
        return CheckoutRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentShippingDetailsComposeBinding {
        return FragmentShippingDetailsComposeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // defaultData must be loaded here because submitAuthenticatedShipping reads its API URL
        // without another lookup.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())
        ApiData.getInstance().getSettingsData(requireContext())

        // Without arguments every flag stays false, which later sends resolveShippingDetails down
        // its submit path.
        val bundle = arguments
        if (bundle != null) {
            fromCartScreen = bundle.getBoolean("from_cart_screen")
            hideBottomBar = bundle.getBoolean("hide_bottom_bar", false)
            updateProfileInCheckout = bundle.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = bundle.getBoolean("radio_default_selection")
            isEditAddress = bundle.getBoolean("is_edit_address")
        }

        // Sets customAddress before any event can arrive, so resolveShippingDetails builds the
        // address from the typed values.
        appendCustomAddress(requireContext())

        binding.shippingRoot.setBackgroundColor(backgroundColor.toArgb())

        val titleBar = binding.amsTitleBar
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        titleBar.setTitleBarStaticHeading(getString(R.string.shipping_address))
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(type: AMSTitleBar.LeftButtonType) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
            }
        })

        // Cached for matching typed country and state names to codes; the cast assumes ApiData
        // returns an ArrayList.
        mainCountriesList = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        val model = getViewModel()

        // Observing on viewLifecycleOwner stops delivery once the view is destroyed; null events
        // and any type other than SAVE_SHPPING are ignored.
        model.saveShippingEvent
            .observe(viewLifecycleOwner) { clickEvent ->
                if (clickEvent != null && clickEvent.value == ClickEvent.ClickTypes.SAVE_SHPPING) {
                    resolveShippingDetails(
                        clickEvent.firstName,
                        clickEvent.lastName,
                        clickEvent.company,
                        clickEvent.country,
                        clickEvent.addressLine1,
                        clickEvent.addressLine2,
                        clickEvent.city,
                        clickEvent.state,
                        clickEvent.zipCode
                    )
                }
            }

        binding.amsComposeView.setContent { ComposeContent(this) }
    }

    /**
     * Picks one source for the address: typed values when customAddress is set, else the profile
     * billing for a logged-in user not coming from the cart, else locally stored billing with the
     * profile's as fallback.
     */
    fun resolveShippingDetails(
        firstName: String?,
        lastName: String?,
        company: String?,
        country: String?,
        addressLine1: String?,
        addressLine2: String?,
        city: String?,
        state: String?,
        zipCode: String?
    ) {
        if (customAddress) {
            // Names match case-insensitively and the first match wins. Typed "india" matches an
            // item named "India", so that item's code is sent, and the state is then looked up
            // only among its states. With no match, the typed strings are sent unchanged.
            val filteredCountries = mainCountriesList
                .filter { it.name.equals(country, true) }

            var countryCode = country
            var stateCode = state

            if (filteredCountries.isNotEmpty()) {
                val selectedCountry = filteredCountries.first()
                countryCode = selectedCountry.code

                val filteredStates = selectedCountry.states
                    .filter { it.name.equals(state, true) }

                if (filteredStates.isNotEmpty()) {
                    stateCode = filteredStates.first().code
                }
            }

            shippingDetails = Shipping(
                addressLine1,
                addressLine2,
                city,
                company,
                countryCode,
                firstName,
                lastName,
                zipCode,
                stateCode
            )
        }  else if (loginData != null && !fromCartScreen) {
            val userProfileData =
                ApiData.getInstance().getUserProfileData(requireContext())

            if (userProfileData != null) {
                val billing = userProfileData.billing

                // A missing profile or billing leaves shippingDetails unassigned; a null company
                // becomes an empty string.
                if (billing != null) {
                    shippingDetails = Shipping(
                        billing.address_1,
                        billing.address_2,
                        billing.city,
                        billing.company ?: "",
                        billing.country,
                        billing.first_name,
                        billing.last_name,
                        billing.postcode,
                        billing.state
                    )
                }
            }
        } else {
            // Locally stored billing wins over the profile's; if both are null nothing is
            // assigned.
            var billing = ApiData.getInstance().getLocalBillingData(requireContext())

            if (billing == null) {
                val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
                billing = userProfileData?.billing
            }

            if (billing != null) {
                shippingDetails = Shipping(
                    billing.address_1,
                    billing.address_2,
                    billing.city,
                    billing.company ?: "",
                    billing.country,
                    billing.first_name,
                    billing.last_name,
                    billing.postcode,
                    billing.state
                )
            }
        }

        // isInitialized stays true once any call has assigned the field, so a later call whose
        // branch assigns nothing reuses the earlier address instead of reaching the error path.
        if (::shippingDetails.isInitialized) {
            SentryLogcatAdapter.e(
                ShippingDetailsFragment::class.java.name,
                "shipping details resolved"
            )

            // Not from the cart always submits to the server. From the cart, a logged-in user with
            // radioDefaultSelection submits, while a guest, or a logged-in user without it, saves
            // locally and continues.
            if (fromCartScreen) {
                // Login state here comes from the isLoggedIn preference, defaulting to false, not
                // from loginData.
                val preferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isLogin = preferences.getBoolean("isLoggedIn", false)

                if (isLogin) {
                    if (radioDefaultSelection) {
                        submitAuthenticatedShipping()
                    } else {
                        saveShippingAndContinue()
                    }
                } else {
                    saveShippingAndContinue()
                }
            } else {
                submitAuthenticatedShipping()
            }
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.something_went_wrong_please_try_again)) {
            }
        }
    }

    /** The form sends the address as typed: it is used as given, its country and state matched to codes. */
    fun appendCustomAddress(context: Context) {
        customAddress = true
    }

    /**
     * Stores the address locally, then seeds local billing from the profile when none is stored
     * yet, so the billing-first lookup in resolveShippingDetails finds it on later calls.
     */
    fun saveShippingAndContinue() {
        ApiData.getInstance().storeLocalShippingData(requireContext(), shippingDetails)

        if (ApiData.getInstance().getLocalBillingData(requireContext()) == null) {
            val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())

            userProfileData?.billing?.let {
                ApiData.getInstance()
                    .storeLocalBillingData(requireContext(), it)
            }
        }

        // When editing, the shared view model is told to refresh and the host, which must be
        // HomeActivity for the cast, is called back; otherwise the address list opens as a child
        // fragment carrying the from-cart flag.
        if(isEditAddress) {
            checkoutViewModel.isNeedToRefreshShipping.value = true
            (requireActivity() as HomeActivity).addAnimationBlock(this)
        }
        else {
            val addressFragment: Fragment = AddressFragment()

            val addressBundle = Bundle()
            addressBundle.putBoolean("from_cart_screen", fromCartScreen)
            addressFragment.setArguments(addressBundle)

            addChildFragment(addressFragment)
        }
    }

    /**
     * Sends shippingDetails as the "shipping" entry to the user-profile URL. With no loginData
     * nothing happens, not even the progress bar.
     */
    fun submitAuthenticatedShipping() {
        // Copied to a local val so the null check smart-casts; the property is a var.
        val loginData = this.loginData
        if (loginData != null) {
            binding.progressBar.visibility = View.VISIBLE

            val model = getViewModel()

            // The !! throws if defaultData lacks the version info or this endpoint.
            val apiUrl =
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!

            // Token type and access token joined by one space, e.g. "Bearer abc".
            val token =
                loginData.token_type + " " + loginData.access_token

            val params = HashMap<String?, Any?>()
            params.put("shipping", shippingDetails)

            // Launched in the view model's scope, so the request is tied to the view model rather
            // than to this view.
            model.viewModelScope.launch(block = SaveShippingCoroutine(model, apiUrl, token, params))
        }
    }

    /**
     * showNoInternet and showContent set the two views to opposite visibility, so only one shows
     * at a time.
     */
    override fun showNoInternet() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.visibility = View.GONE
    }

    override fun showContent() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsComposeView.visibility = View.VISIBLE
    }

    /**
     * Home is refreshed on page show only when the hide_bottom_bar argument was true.
     */
    override fun onPageShown() {
        if (hideBottomBar) {
            refreshHome(requireContext())
        }
    }
}
