/*
 * Keeps the billing form's values and error messages in two Compose state maps keyed by the
 * Billing field names, so an edit recomposes the fields that read them. The values are seeded
 * once, from the stored checkout billing, then the profile's billing, then an empty Billing.
 * Country and state show as dropdowns when the countries list, or the chosen country's states, are
 * non-empty, and as text fields otherwise. Submit checks the values, trims them into a new Billing
 * and passes it to one of the two callbacks.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.userProfile.Billing
import app.loader.CheckoutViewModel

/** What a billing form submit passes on: the address, then city, state, address lines, names, company, country, postcode. */
typealias BillingSubmit = (Billing, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> Unit

/**
 * The billing address form of [BillingDetailsFragment]: names, company, country and state (from
 * [countries]), address lines, city, postcode, phone and email, filled with the address entered
 * before (this checkout's, else the profile's). A complete form goes to [onSubmitUpdateBilling]
 * when [isUpdateProfile] or, signed in, [radioDefaultSelection] (saved to the profile, as the
 * shipping form does), else to [onSubmitAddress].
 */
@Composable
fun BillingScreen(
    countries: ArrayList<CountryDataItem>?,
    checkoutViewModel: CheckoutViewModel,
    isUpdateProfile: Boolean,
    radioDefaultSelection: Boolean,
    backgroundColor: Color,
    borderColor: Color,
    primaryColor: Color,
    secondaryColor: Color,
    cursorColor: Color,
    surfaceColor: Color,
    onSubmitAddress: BillingSubmit,
    onSubmitUpdateBilling: BillingSubmit
) {
    val context = LocalContext.current
    val colors = AddressFormColors(backgroundColor, borderColor, primaryColor, secondaryColor, cursorColor, surfaceColor)
    // remember has no keys, so the stored address is read only on the first composition; later
    // recompositions keep what the user typed instead of loading the address again.
    val values = remember {
        val start = ApiData.getInstance().getLocalBillingData(context)
            ?: ApiData.getInstance().getUserProfileData(context)?.billing
            ?: Billing()
        // The field helper, both dropdowns, the required list and v() all use these keys exactly
        // as written; a key missing here reads as empty through orEmpty and is submitted as null.
        mutableStateMapOf(
            "first_name" to start.first_name.orEmpty(), "last_name" to start.last_name.orEmpty(),
            "company" to start.company.orEmpty(), "country" to start.country.orEmpty(),
            "address_1" to start.address_1.orEmpty(), "address_2" to start.address_2.orEmpty(),
            "city" to start.city.orEmpty(), "state" to start.state.orEmpty(),
            "postcode" to start.postcode.orEmpty(), "phone" to start.phone.orEmpty(),
            "email" to start.email.orEmpty()
        )
    }
    // An absent key means no error; a present key holds the message shown under that field.
    val errors = remember { mutableStateMapOf<String, String>() }
    val required = context.getString(R.string.n_required_field)
    val countryList = countries.orEmpty()
    // This is worked out again on every recomposition from the current country value, so picking a
    // country swaps the state field. A code such as "US" that matches an item's code gives that
    // item's states; free text or an unknown code gives none, and the state stays a text field.
    val states = countryList.firstOrNull { it.code == values["country"] }?.states.orEmpty()

    // Each call draws one text field bound to values[key]. Typing writes to the map, which
    // recomposes the form, and removes that key's error so its message goes away as soon as the
    // user edits.
    @Composable
    fun field(key: String, label: Int, keyboard: KeyboardType = KeyboardType.Text) =
        AddressTextField(context.getString(label), values[key].orEmpty(), colors, errors[key], keyboard) {
            values[key] = it
            errors.remove(key)
        }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        field("first_name", R.string.n_first_name)
        field("last_name", R.string.n_last_name)
        field("company", R.string.n_company)
        if (countryList.isNotEmpty()) {
            AddressDropdownField(
                context.getString(R.string.n_country), values["country"].orEmpty(),
                countryList.map { (it.code ?: it.name) to it.name }, colors, errors["country"]
            ) {
                // This must run before the assignment. The old state only belongs to the old
                // country, so a real change empties it, while picking the same country again keeps
                // it.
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
        field("phone", R.string.n_phone, KeyboardType.Phone)
        field("email", R.string.n_email, KeyboardType.Email)
        AddressSubmitButton(context.getString(R.string.n_save_address), colors) {
            // Errors are built again from nothing on each tap, so corrected fields lose their
            // message; company, address_2 and state are never required.
            errors.clear()
            for (key in listOf("first_name", "last_name", "country", "address_1", "city", "postcode", "phone", "email")) {
                if (values[key].isNullOrBlank()) errors[key] = required
            }
            val email = values["email"].orEmpty()
            // Only a non-blank email is checked against the pattern; a blank one already has the
            // required message and keeps it.
            if (email.isNotBlank() && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                errors["email"] = context.getString(R.string.n_invalid_email)
            }
            // Any error stops here, so neither callback runs.
            if (errors.isNotEmpty()) return@AddressSubmitButton
            val v = { key: String -> values[key]?.trim() }
            val billing = Billing(
                address_1 = v("address_1"), address_2 = v("address_2"), city = v("city"),
                company = v("company"), country = v("country"), email = v("email"),
                first_name = v("first_name"), last_name = v("last_name"), phone = v("phone"),
                postcode = v("postcode"), state = v("state")
            )
            val signedIn = ApiData.getInstance().getLoginData(context) != null
            // && binds tighter than ||, so isUpdateProfile alone picks the update callback, while
            // radioDefaultSelection also needs stored login data. With isUpdateProfile false,
            // radioDefaultSelection true and no login, onSubmitAddress runs.
            val submit = if (isUpdateProfile || radioDefaultSelection && signedIn) onSubmitUpdateBilling else onSubmitAddress
            // The extra arguments repeat fields of the trimmed billing in the order BillingSubmit
            // lists them.
            submit(
                billing, billing.city, billing.state, billing.address_1, billing.address_2,
                billing.first_name, billing.last_name, billing.company, billing.country, billing.postcode
            )
        }
    }
}
