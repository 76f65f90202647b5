/*
 * Shows the user's billing and shipping addresses as two Compose boxes and, when opened from the
 * cart, a Continue button that stores the shown addresses for the order and moves on.
 * loadAddresses reads the local checkout copies first (from the cart only), then the stored
 * profile, into Compose state that AddressContent draws, and sets the confirm flag on the
 * activity-scoped CheckoutViewModel. A server profile refresh stores the new profile and reruns
 * loadAddresses, as do the view model's edit and refresh flags and showing the fragment again.
 * Labels start in English and are swapped one by one as translations arrive.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentAddressBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping
import app.loader.AddressViewModel
import app.loader.CheckoutViewModel
import app.network.requests.ApiRepository2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.network.requests.UserProfileRepository
import app.support.BaseFragment
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The billing and shipping addresses, each with its edit button (see [AddressFormNavigation]).
 * From the cart ("from_cart_screen") it is the checkout's address step: "Continue" checks both
 * addresses (androidx.room.d) and goes on to the checkout fields ([BillingFormHost]). From the
 * profile it shows the user's addresses, edited on the server.
 */
class AddressFragment : BaseFragment<AddressViewModel, FragmentAddressBinding, UserProfileRepository>(),
    AMSTitleBarListener {

    /** Opened from the cart, as a checkout step. */
    @JvmField
    var fromCartScreen = false

    /** Edited addresses are saved to the user's profile as well. */
    @JvmField
    var updateProfileInCheckout = false

    /** The address forms start with their "use as default" choice on. */
    @JvmField
    var radioDefaultSelection = false

    /** Checkout flags the address screens share. */
    val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /** A billing address is there to use. */
    var billingConfirmed = false

    /** A shipping address is there to use (or the store does not ship). */
    var shippingConfirmed = false

    /**
     * Compose snapshot state, so writing these in loadAddresses redraws AddressContent with no
     * other call.
     */
    private val billingState = mutableStateOf<Billing?>(null)
    private val shippingState = mutableStateOf<Shipping?>(null)
    /**
     * Each translation callback copies the whole Labels with one field changed, so translations
     * arriving in any order keep each other's text.
     */
    private val labels = mutableStateOf(Labels())

    /**
     * Theme colours are read once when the fragment object is built, and the screen keeps those
     * values for its lifetime.
     */
    private val primaryColor = AMSThemeColorUtils.getDefaultPrimaryColor()
    private val secondaryColor = AMSThemeColorUtils.getDefaultSecondaryColor()
    private val backgroundColor = AMSThemeColorUtils.getDefaultBackgroundColor()
    private val boxColor = AMSThemeColorUtils.getDefaultImageColor()
    private val separatorColor = AMSThemeColorUtils.getDefaultSepColor()

    /** The screen's texts, translated as they arrive. */
    private data class Labels(
        val billing: String = "Billing address",
        val shipping: String = "Shipping address",
        val edit: String = "Edit",
        val add: String = "Add",
        val none: String = "No address yet",
        val next: String = "Continue"
    )

    override fun getViewModelClass(): Class<AddressViewModel> = AddressViewModel::class.java

    /**
     * A new RemoteDataSource is created here for the API client, as loadCountries also does for
     * its own repository.
     */
    override fun createUiState(): UserProfileRepository =
        UserProfileRepository(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddressBinding =
        FragmentAddressBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The defaults depend on each other: from the cart the default choice is on unless given
        // and profile updates default to off; otherwise the default choice is off and profile
        // updates default to the login state. With no arguments at all only
        // updateProfileInCheckout is set, to the login state.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
            radioDefaultSelection = it.getBoolean("radio_default_selection", fromCartScreen)
            updateProfileInCheckout = it.getBoolean("update_profile_in_checkout", !fromCartScreen && isLoggedIn())
        } ?: run { updateProfileInCheckout = isLoggedIn() }
        attachToHome(requireContext())
        binding.addressRoot.setBackgroundColor(backgroundColor.toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        // The heading is set when its translation arrives, so until then the title bar keeps the
        // heading it already had.
        translate(R.string.n_addresses) { binding.amsTitleBar.setTitleBarHeading(it) }
        translateLabels()
        binding.composeView.setContent { AddressContent() }

        // Only a true value reloads; false and null are ignored. LiveData hands its current value
        // to a new observer, so a true still held from an earlier edit reloads once more here.
        checkoutViewModel.isAddressEdited.observe(viewLifecycleOwner) { if (it == true) loadAddresses() }
        checkoutViewModel.isNeedToRefreshShipping.observe(viewLifecycleOwner) { if (it == true) loadAddresses() }
        // A null value is skipped without touching the spinner; any other resource hides it, but
        // only Success is stored and shown, so a failure leaves the earlier addresses on screen.
        viewModel.profileLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource == null) return@observe
            binding.progressBar.visibility = View.GONE
            if (resource is Resource.Success) {
                // The profile is stored through ApiData before loadAddresses runs, because
                // loadAddresses reads the profile from there, not from the resource.
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(resource.value))
                loadAddresses()
            }
        }
        // Stored addresses show at once; loadProfile then refreshes them from the server when a
        // token exists.
        loadAddresses()
        loadProfile()
        loadCountries()
    }

    /** The address forms pick countries and states from the store's list, kept once loaded. */
    private fun loadCountries() {
        // A non-empty stored list skips the request; an empty one is fetched again each time the
        // view is created.
        if (ApiData.getInstance().getAllCountries(requireContext()).isNotEmpty()) return
        // Without a countries endpoint in the default data nothing is fetched.
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_countries?.apiUrl ?: return
        val repository = ApiRepository2(RemoteDataSource().buildApi(ApiInterface::class.java))
        // Launched in the view's lifecycle scope, so the request is cancelled with the view;
        // isAdded is checked because requireContext throws once the fragment is detached.
        viewLifecycleOwner.lifecycleScope.launch {
            val countries = repository.getAllCountries(url)
            if (countries is Resource.Success && isAdded) {
                ApiData.getInstance().setCountries(requireContext(), countries.value)
            }
        }
    }

    /**
     * The login state is the flag in the CMS_SHARED_PREFERENCES preferences, false when it was
     * never written.
     */
    private fun isLoggedIn(): Boolean =
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

    /** Refreshes the signed-in user's stored profile (and so the addresses). */
    private fun loadProfile() {
        // A server call needs both stored login data and a non-empty access token; otherwise the
        // stored addresses are all that shows.
        val loginData = ApiData.getInstance().getLoginData(requireContext()) ?: return
        if (loginData.access_token.isNullOrEmpty()) return
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: return
        binding.progressBar.visibility = View.VISIBLE
        // The authorization value joins the token type and the token with a space, e.g. "Bearer
        // abc123".
        viewModel.getUserProfile(url, "${loginData.token_type} ${loginData.access_token}")
    }

    /**
     * The addresses to show: in the checkout the ones entered for this order come first, then the
     * profile's; from the profile only the profile's.
     */
    private fun loadAddresses() {
        // Returns early when the fragment is detached, since observers and onHiddenChanged also
        // call this.
        val context = context ?: return
        val profile = ApiData.getInstance().getUserProfileData(context)
        // The local checkout copy wins only from the cart. A profile address counts as missing
        // when both first_name and address_1 are null or empty, e.g. a profile billing holding
        // only an email shows as no address.
        val billing = (if (fromCartScreen) ApiData.getInstance().getLocalBillingData(context) else null)
            ?: profile?.billing?.takeUnless { it.first_name.isNullOrEmpty() && it.address_1.isNullOrEmpty() }
        val shipping = (if (fromCartScreen) ApiData.getInstance().getLocalShippingData(context) else null)
            ?: profile?.shipping?.takeUnless { it.first_name.isNullOrEmpty() && it.address_1.isNullOrEmpty() }
        billingState.value = billing
        shippingState.value = shipping
        billingConfirmed = billing != null
        // With shipping disabled in the store, shipping counts as confirmed, so a billing address
        // alone enables confirmation.
        shippingConfirmed = shipping != null || ApiData.getInstance().getIsShippingDisabled()
        // True only when both flags hold; the view model is activity-scoped, so other fragments of
        // the same activity see this value.
        checkoutViewModel.confirmEnabled.value = billingConfirmed && shippingConfirmed
    }

    /**
     * A fragment shown again after being hidden reloads, picking up addresses stored while it was
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadAddresses()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Back goes through the activity's dispatcher, so callbacks registered there run as they
        // would for the system back key.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun translate(resId: Int, onText: (String) -> Unit) {
        // Translations arriving after the fragment is detached are dropped, so label and title
        // updates only reach an attached fragment.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(resId)) { if (isAdded) onText(it) }
    }

    private fun translateLabels() {
        translate(R.string.n_billing_address) { labels.value = labels.value.copy(billing = it) }
        translate(R.string.n_shipping_address) { labels.value = labels.value.copy(shipping = it) }
        translate(R.string.n_edit) { labels.value = labels.value.copy(edit = it) }
        translate(R.string.n_add) { labels.value = labels.value.copy(add = it) }
        translate(R.string.n_no_address) { labels.value = labels.value.copy(none = it) }
        translate(R.string.n_continue) { labels.value = labels.value.copy(next = it) }
    }

    /** One line per filled part of an address. */
    private fun addressLines(
        name: String?, company: String?, line1: String?, line2: String?, city: String?,
        state: String?, postcode: String?, country: String?, extra: List<String?> = emptyList()
    ): String = listOf(
        name, company, line1, line2,
        listOf(city, state, postcode).filter { !it.isNullOrBlank() }.joinToString(", "),
        country
    ).plus(extra).filter { !it.isNullOrBlank() }.joinToString("\n")

    /**
     * Reads all three state holders, so any label or address change recomposes it.
     */
    @Composable
    private fun AddressContent() {
        val text = labels.value
        val billing = billingState.value
        val shipping = shippingState.value
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            AddressBox(
                title = text.billing,
                body = billing?.let {
                    // Billing text: first and last name joined by a space, company, street lines,
                    // one "city, state, postcode" line, country, then email and phone, with blank
                    // parts dropped, e.g. city "Paris", no state and postcode "75001" give "Paris,
                    // 75001".
                    addressLines(
                        listOfNotNull(it.first_name, it.last_name).joinToString(" "), it.company,
                        it.address_1, it.address_2, it.city, it.state, it.postcode, it.country,
                        listOf(it.email, it.phone)
                    )
                },
                action = if (billing == null) text.add else text.edit,
                emptyText = text.none,
                onAction = { AddressFormNavigation(this@AddressFragment, 0).invoke() }
            )
            // With shipping disabled the shipping box is not drawn at all.
            if (!ApiData.getInstance().getIsShippingDisabled()) {
                Spacer(modifier = Modifier.height(16.dp))
                AddressBox(
                    title = text.shipping,
                    body = shipping?.let {
                        addressLines(
                            listOfNotNull(it.first_name, it.last_name).joinToString(" "), it.company,
                            it.address_1, it.address_2, it.city, it.state, it.postcode, it.country
                        )
                    },
                    action = if (shipping == null) text.add else text.edit,
                    emptyText = text.none,
                    onAction = { AddressFormNavigation(this@AddressFragment, 1).invoke() }
                )
            }
            // The Continue button appears only when the screen was opened from the cart.
            if (fromCartScreen) {
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = text.next,
                    color = backgroundColor,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(primaryColor)
                        .clickable { confirmAddresses() }
                        .padding(14.dp)
                )
            }
        }
    }

    @Composable
    private fun AddressBox(title: String, body: String?, action: String, emptyText: String, onAction: () -> Unit) {
        // The fill and the border share one rounded shape, the border drawn over the fill, with
        // the inner padding applied last.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(boxColor)
                .border(1.dp, separatorColor, RoundedCornerShape(10.dp))
                .padding(14.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title takes the rest of the row, which pushes the action text to the right
                // edge.
                Text(text = title, color = primaryColor, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(
                    text = action,
                    color = primaryColor,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable(onClick = onAction).padding(4.dp)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // A null body, meaning no address, shows the translated empty text instead.
            Text(text = body ?: emptyText, color = secondaryColor)
        }
    }

    /** Checks the addresses of the order; when both are complete the checkout goes on. */
    private fun confirmAddresses() {
        // Whatever is shown is what the order uses; with no shipping address it ships to the billing one.
        billingState.value?.let { ApiData.getInstance().storeLocalBillingData(requireContext(), it) }
        (shippingState.value ?: billingState.value?.let { Shipping(it.address_1, it.address_2, it.city, it.company, it.country, it.first_name, it.last_name, it.postcode, it.state) })
            ?.let { ApiData.getInstance().storeLocalShippingData(requireContext(), it) }
        // The stores above run first, so with billing missing only a shown shipping address is
        // stored, and the translated message is shown instead of moving on.
        if (billingState.value == null) {
            // The text is sent for translation, and the result goes to ValidationMessageCallback
            // created with this fragment and 0.
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.n_add_billing_first), ValidationMessageCallback(this, 0))
            return
        }
        // With a billing address present, d receives the billing address, this fragment, 1 and the
        // shown shipping address, which may be null, and the result is invoked at once.
        androidx.room.d(billingState.value, this, 1, shippingState.value).invoke()
    }
}
