/*
 * Builds the form as a scrolling Compose column whose values and error messages live in two
 * remembered state maps keyed by the address field names. The starting values come from the
 * locally saved shipping address, else the stored profile's shipping, else an empty Shipping.
 * Country and state are drop-downs when there are countries (and, for the state, states of the
 * chosen country), otherwise free text fields. The answer to the save arrives through
 * saveShippingResult, which is observed for as long as this composition holds the fragment.
 */
package home

import android.view.View
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.userProfile.Shipping
import app.fenteto.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The shipping address form of [fragment]: names, company, country and state, address lines, city
 * and postcode, filled with the address entered before. Saving sends the form's fields as a
 * [ClickEvent] (the fragment resolves and stores them); the store's answer to a profile save
 * continues the checkout or shows the store's message.
 */
@Composable
fun ComposeContent(fragment: ShippingDetailsFragment) {
    val context = LocalContext.current
    val colors = AddressFormColors(
        background = AMSThemeColorUtils.getEPBackgroundColor(),
        border = AMSThemeColorUtils.getEPBorderColor(),
        primary = AMSThemeColorUtils.getEPPrimaryColor(),
        secondary = AMSThemeColorUtils.getEPSecondaryColor(),
        cursor = AMSThemeColorUtils.getEPCursorColor(),
        dropBack = AMSThemeColorUtils.getEPDropBackColor()
    )
    // remember keeps the map across recompositions, so the starting address is read only when the
    // form first enters the composition.
    val values = remember {
        val start = ApiData.getInstance().getLocalShippingData(context)
            ?: ApiData.getInstance().getUserProfileData(context)?.shipping
            ?: Shipping()
        mutableStateMapOf(
            "first_name" to start.first_name.orEmpty(), "last_name" to start.last_name.orEmpty(),
            "company" to start.company.orEmpty(), "country" to start.country.orEmpty(),
            "address_1" to start.address_1.orEmpty(), "address_2" to start.address_2.orEmpty(),
            "city" to start.city.orEmpty(), "state" to start.state.orEmpty(),
            "postcode" to start.postcode.orEmpty()
        )
    }
    // One message per field key; an empty map shows no errors.
    val errors = remember { mutableStateMapOf<String, String>() }
    val countries = remember { ApiData.getInstance().getAllCountries(context) }
    // Recomputed on each recomposition from the chosen country. A country whose entry lists states
    // turns the state field into a drop-down, while an unmatched country or one without states
    // leaves it as free text.
    val states = countries.firstOrNull { it.code == values["country"] }?.states.orEmpty()

    // The answer to saving the address to the profile.
    DisposableEffect(fragment) {
        // Observing with viewLifecycleOwner and removing the observer in onDispose means that a
        // new composition does not leave a second observer attached.
        val observer = Observer<Resource<UserProfileData>> { onShippingSaved(fragment, it) }
        fragment.viewModel.saveShippingResult.observe(fragment.viewLifecycleOwner, observer)
        onDispose { fragment.viewModel.saveShippingResult.removeObserver(observer) }
    }

    @Composable
    fun field(key: String, label: Int) =
        AddressTextField(context.getString(label), values[key].orEmpty(), colors, errors[key]) {
            values[key] = it
            errors.remove(key)
        }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        field("first_name", R.string.n_first_name)
        field("last_name", R.string.n_last_name)
        field("company", R.string.n_company)
        if (countries.isNotEmpty()) {
            AddressDropdownField(
                context.getString(R.string.n_country), values["country"].orEmpty(),
                countries.map { (it.code ?: it.name) to it.name }, colors, errors["country"]
            ) {
                // Picking a different country empties the state, because the old state code
                // belongs to another country's list; picking the same country keeps it.
                if (values["country"] != it) values["state"] = ""
                values["country"] = it
                errors.remove("country")
            }
        } else {
            field("country", R.string.n_country)
        }
        field("address_1", R.string.n_address_1)
        field("address_2", R.string.n_address_2)
        field("city", R.string.n_city)
        if (states.isNotEmpty()) {
            AddressDropdownField(
                context.getString(R.string.n_state), values["state"].orEmpty(),
                states.map { (it.code ?: it.name) to it.name }, colors, errors["state"]
            ) {
                values["state"] = it
                errors.remove("state")
            }
        } else {
            field("state", R.string.n_state)
        }
        field("postcode", R.string.n_postcode)
        AddressSubmitButton(context.getString(R.string.n_save_address), colors) {
            // Old messages are cleared first, so fields that have been fixed lose them. Company,
            // address_2 and state are not checked.
            errors.clear()
            for (key in listOf("first_name", "last_name", "country", "address_1", "city", "postcode")) {
                if (values[key].isNullOrBlank()) errors[key] = context.getString(R.string.n_required_field)
            }
            // Any blank required field stops here, and no event is sent.
            if (errors.isNotEmpty()) return@AddressSubmitButton
            // The fragment matches country and state names to their codes; the codes picked here
            // are passed as their names' stand-ins and are kept when nothing matches.
            val country = countries.firstOrNull { it.code == values["country"] }
            // The state is looked up only within the matched country; without a match, the state
            // text is sent as typed, trimmed.
            val state = country?.states?.firstOrNull { it.code == values["state"] }
            fragment.viewModel.saveShippingEvent.value = ClickEvent(
                ClickEvent.ClickTypes.SAVE_SHPPING,
                firstName = values["first_name"]?.trim(),
                lastName = values["last_name"]?.trim(),
                company = values["company"]?.trim(),
                country = country?.name ?: values["country"]?.trim(),
                addressLine1 = values["address_1"]?.trim(),
                addressLine2 = values["address_2"]?.trim(),
                city = values["city"]?.trim(),
                state = state?.name ?: values["state"]?.trim(),
                zipCode = values["postcode"]?.trim()
            )
            // The event is handled once; a rebuilt screen does not submit again.
            fragment.viewModel.saveShippingEvent.value = null
        }
    }
}

/** The store saved (or refused) the shipping address sent with the profile. */
private fun onShippingSaved(fragment: ShippingDetailsFragment, result: Resource<UserProfileData>?) {
    // A null value or a result arriving after the fragment is detached is ignored.
    if (result == null || !fragment.isAdded) return
    // The spinner is hidden for both outcomes.
    fragment.binding.progressBar.visibility = View.GONE
    when (result) {
        is Resource.Success -> {
            // The answered profile is stored as JSON, so later reads of the profile data see the
            // new shipping address.
            ApiData.getInstance().setUserProfileData(fragment.requireContext(), Gson().toJson(result.value))
            fragment.saveShippingAndContinue()
        }
        is Resource.Failure -> Toast.makeText(
            fragment.requireContext(),
            result.errorBody?.message ?: fragment.getString(R.string.n_address_not_saved),
            Toast.LENGTH_SHORT
        ).show()
    }
}
